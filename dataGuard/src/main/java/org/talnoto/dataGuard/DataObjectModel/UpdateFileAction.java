package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.XmlModel.FileNotExistException;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

/**
 * Uploads a locally changed file again under its existing object id. Chunks of the new content get
 * fresh ids.
 */
public class UpdateFileAction extends AbstractFileAction 
{
	private JFrame progressFrame = null;
	
	protected File fileToUpdate;
	protected String objectId;
	
	/**
	 * The file system is taken from the given view, so the action works without loadComponent.
	 */
	public UpdateFileAction(String objectId, File file, IRemoteFileSystemView viewToUpdate)
	{
		actionPriority = 1;
		fileToUpdate = file;
		this.objectId = objectId;
		this.remoteView = viewToUpdate;
		this.fileSystem = viewToUpdate.getFileSystem();
	}
	
	@Override
	public boolean execute() 
	{
		this.startProgressDialog("Updating");
		
		//Fetches data from the file
		Map<String, FileObjectData> files;
		
		//Creates the object that results from the conversion and checks whether it succeeded
		files = File2FileObjectData.convertLocalFile(this.fileToUpdate, this.remoteView.getRemoteServer().getUploadFileBound(), this.objectId);
		// The entry keyed by objectId is the whole file, and the remaining entries are chunks. A
		// missing whole entry aborts before anything remote is touched.
		FileObjectData object = files.remove(this.objectId);
		if(object == null) 
		{
			this.stopProgressDialog();
			UIComponent.displayMessage("Updating Failed: " + this.fileToUpdate.getName());
			return false; //ERROR if the object was null
		}
		
		//Fetches all the chunks related to the file from the fileSystem; will be used later on
		Map<String, String> chunksData = this.fileSystem.getChunksData(this.objectId);
		
		//Retrieve all the chunks of the file and delete them (only if the remoteServer does not support updates)
		if(!this.remoteView.getRemoteServer().isUpdateSupported())
		{
			// One object is reused for every delete, with only its id changed.
			FileObjectData deleteObj = new FileObjectData("deleting");			
			
			if(chunksData!=null)
			{
				for(String chunkId : chunksData.values())
				{
					deleteObj.setId(chunkId);
					this.remoteView.getRemoteServer().delete(deleteObj);
				}
			} else {
				deleteObj.setId(objectId);
				this.remoteView.getRemoteServer().delete(deleteObj);
			}
		}
		
			Map<String, String> chunkRemoteIds = new HashMap<String, String>();
			String remoteChunkId;
			
			// More than one leftover entry means the new content was split. Otherwise the whole
			// object overwrites objectId.
			if(files.size() > 1)
			{
				for(String name : files.keySet())
				{					
					FileObjectData chunk = files.get(name);
					// Set the remoteId and stores the chunk in the remoteView		
					 remoteChunkId = ObjectIdGenerator.generateID(this.remoteView.getFileSystem().getUserid(), chunk.getMetadataValue("name"));
					 this.remoteView.getRemoteServer().store(chunk, remoteChunkId);
					 
					 chunkRemoteIds.put(name, remoteChunkId);// For the chunks section of the filestructure
				}
			}
			else
			{
				this.remoteView.getRemoteServer().store(object, this.objectId);
			}
			
			//Update the metadata of the file
			if(chunkRemoteIds.size() == 0) chunkRemoteIds = null;
			else
			{
				this.remoteView.getFileSystem().updateFileChunks(objectId, chunkRemoteIds);
				chunkRemoteIds.clear();
				chunkRemoteIds = null;
			}
		
		try
		{
			//Update the last modified information and displays it to the file structure
			this.remoteView.getFileSystem().setFileModified(objectId, Long.parseLong(object.getMetadataValue("modified")));
			this.remoteView.getFileSystem().setFileSize(objectId,Long.parseLong(object.getMetadataValue("size")));
		} 
		catch (FileNotExistException e)
		{
			e.printStackTrace();
		}
		// The local plain file is deleted once uploaded.
		fileToUpdate.delete();//Delete the unwrapped file
		
		this.stopProgressDialog();
		this.remoteView.refresh();

		return true;
	}
	
	
	@Override
	public void startProgressDialog(String progressTitle)
	{
		this.progressFrame = ProgressBarFactory.createProgressFrame(progressTitle, UIComponent.getDataGuardFrame());
		this.progressFrame.setVisible(true);		
	}
	
	@Override
	public void stopProgressDialog()
	{
		this.progressFrame.dispose();
	}

}
