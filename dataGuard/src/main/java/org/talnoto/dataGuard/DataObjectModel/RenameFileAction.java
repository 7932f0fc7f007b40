package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dataGuard.remoteView.XmlModel.FileNotExistException;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

/****
 * <p>
 * <b>Title</b>: RenameFileAction.java
 * </p>
 * 
 * <p>
 * <b>Description:</b><br>
 * Class for renaming an existing file on the remote systems.
 * </p>
 */
public class RenameFileAction extends AbstractFileAction
{
	/**
	 * The Frame for the progress dialog
	 */
	private JFrame progressFrame = null;
	
	/**
	 * The default constructor for the class
	 */
	public RenameFileAction()
	{
		actionPriority = 4;		
	}

	@Override
	public boolean execute()
	{
		// Components are loaded before the transferType check. With transferType false nothing
		// else happens, and true is returned.
		this.loadComponent();
		if(this.transferType)
		{		
			if(this.selectedRemoteFiles == null)
			{
				return false;
			}
			
			// Exactly one selected file is required.
			if(this.selectedRemoteFiles.length != 1)
			{
				return false;
			}
			
			//Retrieves the data from the selectedRemoteFile object
			AbstractObjectData object = this.selectedRemoteFiles[0];
			if(object == null) return false;

			String previousId = object.getId();
			
			//Gets the old filename to be later used as argument of the FileObjectData constructor
			String oldFileName = null;
			try {
				oldFileName = this.fileSystem.getFileName(previousId);
			} catch (FileNotExistException e) {
				this.stopProgressDialog();
				UIComponent.displayMessage("File Not Found in the File Structure");	
				return false;
			}
			
			//Gets the new filename to be used
			String newFileName = JOptionPane.showInputDialog(UIComponent.getDataGuardFrame(), "Enter the name of the File:","File Name",JOptionPane.PLAIN_MESSAGE);
			// Cancel gives null and stops here. An empty name is not rejected.
			if(newFileName == null) 
			{
				return false;
			}
			//Starts the progressbar
			this.startProgressDialog("Renaming");
			//generates a new RemoteId
			String remoteId = ObjectIdGenerator.generateID(this.fileSystem.getUserid(), newFileName);
			
			//Updates its object in the filestructure with the new id and name
			if(!this.fileSystem.updateFile(previousId, remoteId, newFileName))
			{
				// The structure refused the change, so nothing has been fetched or stored.
				this.stopProgressDialog();
				return false;
			}
			
			//A file kept in chunks has no whole to fetch: it is renamed in the filestructure alone
			if(this.fileSystem.getChunksData(remoteId) != null)
			{
				this.stopProgressDialog();
				this.remoteView.refresh();
				UIComponent.getAction().createUpdateFileStructureAction(remoteView);
				return true;
			}
			
			//Creates an object FileObjectData with the old filename such that it can be easier saved to the temporary folder
			FileObjectData toRename = new FileObjectData(oldFileName);
			// The fetch uses the old id, because the remote object still lives there although the
			// structure already holds the new one.
			toRename.setId(previousId);
			this.remoteServer.fetch(toRename, Utils.getDefaultDir());
			File thisFile = new File(Utils.getDefaultDir() + File.separator + oldFileName);
			
			//Decrypts the file and converts it again under the new name
			byte[] clearContent = new ObjectEncryptor().decryptObject(thisFile);
			if(clearContent == null)
			{
				//The file can not be read back: it keeps its old id and name
				this.fileSystem.updateFile(remoteId, previousId, oldFileName);
				this.stopProgressDialog();
				UIComponent.displayMessage("Rename Failed: " + oldFileName);
				return false;
			}
			File toSend = File2FileObjectData.createFile(clearContent, Utils.getDefaultDir() + File.separator + newFileName);
			FileObjectData data = File2FileObjectData.convertLocalFile(toSend);
			
			//Stores new data to RemoteServer, then deletes the old one
			this.remoteServer.store(data, remoteId);
			// The id is set only after storing, which uses remoteId explicitly.
			data.setId(remoteId);
			this.remoteServer.delete(toRename);	
			
			//Stops ProgressBar
			this.stopProgressDialog();
			
			//Delete the temporary data
			thisFile.delete();
			// Both the encrypted download and the plain copy are removed after the upload.
			toSend.delete();
			
			this.remoteView.refresh();
			UIComponent.getAction().createUpdateFileStructureAction(remoteView);	

		}
		
		return true;
	}

	@Override
	public void startProgressDialog(String progressTitle)
	{
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle, UIComponent.getDataGuardFrame());
		progressFrame.setVisible(true);
	}

	@Override
	public void stopProgressDialog()
	{
		//The dialog may not have been started yet
		if(progressFrame != null)
		{
			progressFrame.dispose();
		}
	}
	

}
