/*
 * Deletes the selected files, either on the remote storage server or on the local disk, as chosen
 * by the inherited transferType flag. A remote delete removes each stored chunk of a file, or the
 * file object itself when there is no chunk map. It then drops the entry from the remote view and
 * from the file-system structure, and queues a structure update action. A local delete calls
 * delete on each selected file and then refreshes the local view. A progress frame stays open
 * across either loop, and the result is true only when every selected item was counted as deleted.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.util.Map;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.remoteView.XmlModel.FileNotExistException;
import org.talnoto.dataGuard.remoteView.XmlModel.FolderNotExistException;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

public class DeleteFileAction extends AbstractFileAction { 

	private JFrame progressFrame = null;
	
	public DeleteFileAction() { 
		// Priority kept in the inherited field; the other actions in this package use 0, 1, 5 and
		// 10.
		actionPriority = 3; 
	}

	@Override
	public boolean execute() {
		
		// Runs before any inherited field is read below.
		loadComponent();
		
		if (transferType) {
			
			if (selectedRemoteFiles == null) return false;	
			
			int deleteNumber = selectedRemoteFiles.length;
			int deleted = 0;
			
			startProgressDialog("Deleting");
			
			for (AbstractObjectData data : selectedRemoteFiles) {				
				
				// The values of the chunk map are the remote chunk ids; a null map sends the file
				// down the single-object delete.
				Map<String, String> chunksId = fileSystem.getChunksData(data.getId());
				
				if (chunksId != null) {
					
					int chunkLen = chunksId.size();
					int chunkCounter = 0;
					
					for (String chunkId : chunksId.values()) {
						FileObjectData deletedObj = new FileObjectData("deleting");
						deletedObj.setId(chunkId);
						chunkCounter += remoteServer.delete(deletedObj);
					}
					
					// A chunked file counts as deleted only when the summed delete results equal
					// the chunk count. For example, three chunks that each return 1 give 3 == 3,
					// while one chunk returning 0 leaves the file uncounted.
					if (chunkCounter == chunkLen) deleted++;
				} else
					deleted += remoteServer.delete(data);
				
				// The view and structure entries are removed whether or not the server delete
				// counted as a success.
				remoteView.deleteFile(data.getId());
 				
				// A missing isDir value parses as false, so the entry takes the file branch.
				boolean isDir = Boolean.parseBoolean(data.getMetadataValue("isDir"));
				if (! isDir) {
					try {
						fileSystem.deleteFile((FileObjectData) data);
					} catch (FileNotExistException e) {
						System.out.println("File not deleted from the structure");
					}
				} else {
					try {
						fileSystem.deleteFolder((FileObjectData) data);
					} catch (FolderNotExistException e) {
						System.out.println("Folder not deleted from the structure");
					}
				}	
			}
			
			stopProgressDialog();
			UIComponent.getAction().createUpdateFileStructureAction(remoteView);
			
			if (deleted == deleteNumber) return true;
		} else {
			
			if (selectedLocalFiles == null) return false;	
			
			int deleteNumber = selectedLocalFiles.length;
			int deleted = 0;
			
			startProgressDialog("Deleting");
			
			for (JFMFile file : selectedLocalFiles) {

				// Null entries and failed deletes are not counted, and the loop still tries the
				// remaining files.
				if (file != null && file.delete()) deleted++;
			}
			
			stopProgressDialog();
			localView.refresh();
			
			if (deleted == deleteNumber) return true;
		}
		
		return false;
	}

	@Override
	public void startProgressDialog(String progressTitle) {
		
		// A new frame owned by the main window is made for each run; stopProgressDialog disposes
		// this stored frame, so it must be called after this one.
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle, UIComponent.getDataGuardFrame());	
		progressFrame.setVisible(true);
	}

	@Override
	public void stopProgressDialog() {
		
		progressFrame.dispose();
	}

}
