package org.talnoto.dataGuard.DataObjectModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.FileQueue.MultipleQueue;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * Turns UI commands into actions and queues each one on the queue that belongs to its remote view.
 */
public class ActionLoader implements ActionListener {
	boolean syncAction = true;

	
	/**
	 * Add an UpdateFileStructure into the FileQueue.
	 * 
	 * @param view remote view
	 */
	public synchronized void createUpdateFileStructureAction(IRemoteFileSystemView view){
		// Each create method is synchronized on this loader, so actions from one loader are added
		// to the queues one at a time.
		UpdateFileStructure ufs = new UpdateFileStructure();
		ufs.setRemoteView(view);
		MultipleQueue.getFileQueueManager(view).addAction(ufs);
	}
	
	/**
	 * Add an OpenFileAction into the FileQueue.
	 * 
	 * @param view remote view
	 */
	public synchronized void createOpenFileAction(IRemoteFileSystemView view){
		OpenFileAction ofa = new OpenFileAction();
		ofa.setRemoteView(view);
		MultipleQueue.getFileQueueManager(view).addAction(ofa);
	}
	
	/**
	 * Create an OpenFileAction on one or more selected files (in a remote location).
	 * @param view remote view
	 * @param selected list of the object selected (from remote view)
	 */
	public synchronized void createOpenFileAction(IRemoteFileSystemView view, AbstractObjectData[] selected){
		OpenFileAction ofa = new OpenFileAction();
		ofa.setRemoteView(view);
		ofa.setSelectedObjects(selected);
		MultipleQueue.getFileQueueManager(view).addAction(ofa);
	}
	
	/**
	 * Add an UpdateFileAction into the FileQueue
	 * 
	 * @param objId
	 * @param file
	 * @param view
	 */
	public synchronized void createUpdateFileAction( String objId, File file, IRemoteFileSystemView view){
		// This action receives its view through the constructor instead of setRemoteView.
		UpdateFileAction ufa = new UpdateFileAction(objId, file, view);
		MultipleQueue.getFileQueueManager(view).addAction(ufa);
	}
	
	/**
	 * Add an IndexAction into the FileQueue.
	 * @param view remote view
	 * @param files list of the files to be indexed
	 * @param indexes array type of the file to be indexed
	 */
	public synchronized void createIndexAction(IRemoteFileSystemView view, JFMFile[] files, int[] indexes){
		// The action gets the view's storage server, not the view itself.
		IndexAction ia = new IndexAction(view.getRemoteServer(), files, indexes);
		MultipleQueue.getFileQueueManager(view).addAction(ia);
	}
	
	/**
	 * Add a DragFileAction into the FileQueue.
	 * 
	 * @param view
	 * @param file
	 */
	public synchronized void createDragFileAction(IRemoteFileSystemView view, File file){
		DragFileAction drag = new DragFileAction(file);
		drag.setRemoteView(view);
		MultipleQueue.getFileQueueManager(view).addAction(drag);
	}
	
	public synchronized void createDragFileAction(IRemoteFileSystemView view, FileObjectData file, String localPath){
		DragFileAction drag = new DragFileAction(file);
		drag.setRemoteView(view);
		// The local path is set after setRemoteView, so it replaces nothing taken from the view.
		drag.setLocalPath(localPath);
		MultipleQueue.getFileQueueManager(view).addAction(drag);
	}
	
	/**
	 * Add an DragFileAction into the FileQueue
	 * 
	 * @param view
	 * @param file
	 * @param targetId
	 */
	public synchronized void createDragFileAction(IRemoteFileSystemView view, File file, String targetId){
		DragFileAction drag = new DragFileAction(file);
		drag.setRemoteView(view);
		// The target ID is set after setRemoteView, so it overrides the remote path taken from the
		// view's current folder.
		drag.setRemotePath(targetId);
		MultipleQueue.getFileQueueManager(view).addAction(drag);
	}
	
	
	/**
	 * Add an DragFileAction (from local to remote).
	 * @param view remote view.
	 * @param file JFM File.
	 * @param remotePath remote folder identifier.
	 */
	public synchronized void createDragFileAction(IRemoteFileSystemView view, JFMFile file, String remotePath){
		DragFileAction drag = new DragFileAction(file);
		drag.setRemoteView(view);
		drag.setRemotePath(remotePath);
		MultipleQueue.getFileQueueManager(view).addAction(drag);
	}
	
	
	/**
	 * Instantiates the action registered by the selected remote view for the event's
	 * command and adds it to the proper queue.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		IRemoteView nowSelected = UIComponent.getSelectedRemoteView();
		JFMView localSelected = UIComponent.getLeftPanel();
		
		// get the action command of the event
		String actionType = event.getActionCommand();
		// The selected remote view maps the command to an action class name. With no mapping, the
		// event is ignored.
		String actionClass = nowSelected.getAction(actionType);
		if(actionClass == null)
			return;
		IAction action = null;
		try {
			action = (IAction) Class.forName(actionClass).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		action.setRemoteView(nowSelected);
		action.setLocalView(localSelected);
		
		// SEARCH passes the keyword to whatever action is mapped. Only a FileSearchAction also
		// reads the checkboxes.
		if(actionType.equalsIgnoreCase("SEARCH")){
			action.setActionParameter(UIComponent.getSearchKeyword().getText());
			if(action instanceof FileSearchAction){
				JCheckBox metadata = UIComponent.getMetadataSearch();
				JCheckBox content = UIComponent.getContentSearch();
				// One box gives metadata-only or content-only search, and both boxes give both.
				// With neither box checked, nothing is queued.
				if(metadata.isSelected() && !content.isSelected())
					((FileSearchAction)action).setSearchType(FileSearchAction.METADATA_SEARCH);
				else if(!metadata.isSelected() && content.isSelected())
					((FileSearchAction)action).setSearchType(FileSearchAction.CONTENT_SEARCH);
				else if(metadata.isSelected() && content.isSelected()){
					((FileSearchAction)action).setSearchType(FileSearchAction.METADATA_AND_CONTENT_SEARCH);
				}
				else
					return;
			}
		}
		
		// Quit and Help go to the shared "DGService" queue. Every other action goes to the
		// selected view's queue, which requires that view to be an IRemoteFileSystemView.
		if(action instanceof QuitAction || action instanceof HelpAction){
			MultipleQueue.getFileQueueManager("DGService").addAction(action);
		}
		else
			MultipleQueue.getFileQueueManager((IRemoteFileSystemView)nowSelected).addAction(action);
		
	}

}
