/*
 * Shuts the application down. When ThreadBox reports running threads, it first asks for
 * confirmation; it then closes all file queues and runs Utils.cleanUp behind a progress frame
 * before calling System.exit.
 */
package org.talnoto.dataGuard.DataObjectModel;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.talnoto.dataGuard.ExtApps.ThreadBox;
import org.talnoto.dataGuard.FileQueue.MultipleQueue;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

public class QuitAction extends AbstractFileAction {

	private JFrame progressFrame = null;
	
	
    public QuitAction() {
        actionPriority = 1;
    }

    public boolean execute() {
    	boolean close = true;
    	if(ThreadBox.threadRunning())
    		if(JOptionPane.showConfirmDialog(UIComponent.getDataGuardFrame(), "There are files open, do you want to continue?", "Confirm",JOptionPane.YES_NO_CANCEL_OPTION) != JOptionPane.YES_OPTION){
    			close = false;
    	}
    	if (close){
    		startProgressDialog("Saving FileSystem...");
    		MultipleQueue.closeAll();
       		Utils.cleanUp();
       		stopProgressDialog();
       		// System.exit does not return, so the final return false is reached only when quitting
       		// was declined.
       		System.exit(0);
    	}
        return false;
    }
    
	public void startProgressDialog(String progressTitle) {
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle,UIComponent.getDataGuardFrame());
		progressFrame.setVisible(true);
	}
	
	public void stopProgressDialog() {
		progressFrame.dispose();
	}
    
    /**
     * These methods are empty: quitting reads none of the views or parameters.
     */
    public boolean executeLocal() {
		return false;
    	
    }
    
    public boolean executeRemote() {
		return false;
    	
    }
    
    public void setActionParameter(String param) {}
    
    public void setRemoteView(IRemoteView remote) {}
    
    public void setLocalView(JFMView local) {}
}
