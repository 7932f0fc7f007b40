package org.talnoto.dataGuard.DataObjectModel;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.IProgressDialog;

/**
 * This class offers a set of commons functionality to all the action will operate
 * with files.
 */
public abstract class AbstractFileAction implements IAction, IProgressDialog {
	/**
	 * These fields are filled by setRemoteView and setLocalView before an action runs.
	 */
	protected AbstractStorageServer remoteServer;
	protected IRemoteFileSystemView remoteView;
	protected JFMView localView;
	protected XmlFileSystemModel fileSystem;
	protected String remotePath;
	protected String localPath;
	protected JFMFile[] selectedLocalFiles;
	protected AbstractObjectData[] selectedRemoteFiles;
	protected String actionParameter;
	protected int actionPriority;
	/**
	 * This is recomputed from the active panel on every setRemoteView and setLocalView call.
	 */
	protected boolean transferType; // true when the active panel is the right one
	
	
	/**
	 * Set the action parameter.
	 */
	public void setActionParameter(String params){
		this.actionParameter = params;
	}
	
	/**
	 * Defines the action that must perform in a local machine.
	 * 
	 * @return true if it ends without errors.
	 */
	public boolean executeLocal(){
		// The default reports failure, so subclasses override whichever execute variants they
		// support.
		return false; 
	}
	
	/**
	 * Defines the action that must perform in a remote machine.
	 * 
	 * @return true if it ends without errors.
	 */
	public boolean executeRemote(){
		return false;
	}
	
	/**
	 * Defines the action that must perform in a local machine and in remote machine (at the same time).
	 * 
	 * @return true if it ends without errors.
	 */
	public boolean execute(){
		return false;
	}
	
	/**
	 * Set the view the triggered the request.
	 * 
	 * @param remote the remote view.
	 */
	public void setRemoteView(IRemoteView remote){
		// Only RemoteFileSystemView is accepted. For any other view the cast fails before any
		// field is assigned, so all remote fields stay unset.
		try {
			remoteView = (RemoteFileSystemView)remote;
			selectedRemoteFiles = remoteView.getSelectedFiles();
			fileSystem = remoteView.getFileSystem();
			remotePath = fileSystem.getCurrentFolderID();
			checkTransferType();
		} catch(ClassCastException ex){
			System.out.println("Fatal error binding IRemoteView and IAction");
		}
	}
	
	/**
	 * Set the list of the selected objects (eventually to open).
	 * @param objs
	 */
	public void setSelectedObjects(AbstractObjectData[] objs){
		selectedRemoteFiles = objs;
	}
	
	/**
	 * Set the local view.
	 * 
	 * @param local the local view.
	 */
	public void setLocalView(JFMView local){
		localView = local;
		// local must be non-null. Its selection and working directory are copied at this moment.
		selectedLocalFiles = localView.getSelectedFiles();
		localPath = localView.getCurrentWorkingDirectory().getAbsolutePath();	
		checkTransferType();
	}
	
	/**
	 * Loads the local component for the class.
	 */
	protected void loadComponent(){
		// This requires a successful setRemoteView first, because remoteView is otherwise null.
		remoteServer = remoteView.getRemoteServer();
	}
	
	/**
	 * Check the type of the transfer operation from the active panel.
	 */
	protected void checkTransferType(){
		if(UIComponent.getActivePanel() == UIComponent.RIGHT)
			transferType = true;
		else
			transferType = false;
	}
	
	/**
	 * Does nothing by default.
	 * @param progressTitle the title of the dialog.
	 */
	public void startProgressDialog(String progressTitle){
		
	}
	
	/**
	 * Does nothing by default.
	 */
	public void stopProgressDialog(){
		
	}
	
	/**
	 * Compare two actions sorting by priorities.
	 */
	@Override
	public int compareTo(IAction other) {
		// This never returns 0: equal priorities give 1 in both directions. Any other kind of
		// action always sorts below this one.
		if(other instanceof AbstractFileAction){
			AbstractFileAction act = (AbstractFileAction) other;
			if(actionPriority >= act.actionPriority)
				return 1;
			else
				return -1;
		}
		else
			return -1;
	}
	
}
