package org.talnoto.dataGuard.remoteView;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs, all but the first, have a close control.
 * A tab is closed only when all the listeners agree.
 */
public class CloseableTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	private Vector<CloseableTabbedPaneListener> listeners = new Vector<CloseableTabbedPaneListener>();

	public void addCloseableTabbedPaneListener(CloseableTabbedPaneListener listener) {
		listeners.add(listener);
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		// Checks the insertion index: a tab inserted at 0 gets no close button, and a tab already
		// showing its button keeps it after moving to 0.
		if (index > 0) {
			final JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			tab.setOpaque(false);
			tab.add(new JLabel(title));
			JButton close = new JButton("x");
			close.setToolTipText("Close");
			close.setMargin(new Insets(0, 2, 0, 2));
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The index is looked up at click time, since closing earlier tabs shifts this
					// one.
					closeTab(indexOfTabComponent(tab));
				}
			});
			tab.add(close);
			setTabComponentAt(index, tab);
		}
	}

	/**
	 * Asks every listener, removes the tab when all agree and tells them.
	 */
	public void closeTab(int index) {
		for (CloseableTabbedPaneListener listener : listeners) {
			// The first listener that refuses stops the close, and later listeners are not asked.
			if (!listener.closeTab(index)) {
				return;
			}
		}
		removeTabAt(index);
		// Listeners hear tabDeleted only after the tab is actually removed.
		for (CloseableTabbedPaneListener listener : listeners) {
			listener.tabDeleted();
		}
	}
}
