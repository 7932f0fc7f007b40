/*
 * Keeps a list of remote views in step with the tabs of a CloseableTabbedPane, so one index serves
 * both. The manager listens to its own pane: each selection change makes the selected view the
 * right panel, and each close request goes through closeTab. The security listener's writable flag
 * is turned off when a second tab is added. It is turned back on when a selection change or a tab
 * deletion finds exactly one tab.
 */
package org.talnoto.dataGuard.remoteView;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.talnoto.dataGuard.ExtApps.ThreadBox;
import org.talnoto.dataGuard.FileQueue.MultipleQueue;
import org.talnoto.dataGuard.encryption.Security;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.FileSystem.SearchView.RemoteFileSearchView;
import org.talnoto.dataGuard.ui.UIComponent;

public class TabManager implements ChangeListener, CloseableTabbedPaneListener {
    /**
     * Must keep the pane's tab order, since stateChanged and closeTab index it with pane indices.
     */
    protected Vector<IRemoteView> tabs;
    protected CloseableTabbedPane pane = new CloseableTabbedPane();

    public TabManager() {
        tabs = new Vector<IRemoteView>();
        pane.addChangeListener(this);
        pane.addCloseableTabbedPaneListener(this);
    }

    public void addTab(IRemoteView view, String title) {
        // The view goes into the list before the pane, so any selection event fired below already
        // finds it at the new index.
        tabs.add(view);
        pane.addTab(title, view.getOutputPane());
        getTabbedPane().setSelectedIndex(getTabbedPane().getTabCount()-1);
        if (tabs.size() > 1) {
        	Security.getSecurityListener().setWritable(false);
        }
    }

    public CloseableTabbedPane getTabbedPane() {
        return pane;
    }

    public void notifyOfNewFile() {
        pane.setForegroundAt(1, Color.RED);
    }

    public IRemoteView getSelectedTab() {
        return (IRemoteView) pane.getSelectedComponent();
    }

    public void stateChanged(ChangeEvent e) {
		// Only a count of exactly one restores writing; with zero tabs the flag is left as it was.
		if (tabs.size() == 1) {
			Security.getSecurityListener().setWritable(true);
		}
        if (pane.getSelectedIndex() == 1) {
            pane.setForegroundAt(1, Color.BLACK);
        }
        try {
            // With no tab selected the index is -1 and get throws; the catch prints it and leaves
            // the right panel unchanged.
            UIComponent.setRightPanel(tabs.get(pane.getSelectedIndex()));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean closeTab(int tabIndexToClose) {
        IRemoteView remoteView = tabs.elementAt(tabIndexToClose);
        boolean close = true;
        
        // Close the current tab
        if (remoteView instanceof RemoteFileSearchView) {
            // Search tabs close at once, without a prompt or a disconnect.
            tabs.remove(tabIndexToClose);
            return close;
        }

        if (remoteView instanceof RemoteFileSystemView) {
            if (JOptionPane.showConfirmDialog(UIComponent.getDataGuardFrame(), "Are you sure to disconnect?", "Confirm", 
                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return false;
            }
        
            // The second prompt appears only when ThreadBox reports a running thread for this
            // view; No and Cancel both keep the tab open.
            if (ThreadBox.threadRunning(remoteView)) {
                if (JOptionPane.showConfirmDialog(UIComponent.getDataGuardFrame(), "There are files open, do you want to continue?", "Confirm",
                    JOptionPane.YES_NO_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
                    return false;
                }
            }

            if (close) {
                
                MultipleQueue.close(remoteView.getRemoteUniqueCode());
                remoteView.getRemoteServer().disconnect();
                ThreadBox.removeRemoteView(remoteView);
                tabs.remove(tabIndexToClose);
            }
        }

        return close;
    }

	@Override
	public void tabDeleted() {
		if (tabs.size() == 1) {
			Security.getSecurityListener().setWritable(true);
		}		
	}
}
