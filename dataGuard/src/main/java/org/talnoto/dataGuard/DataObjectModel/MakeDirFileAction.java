/*
 * Asks the user for a folder name and creates the folder, either in the remote file structure or
 * on the local disk as chosen by transferType. A remote folder is only a structure entry, with an
 * id built from the user id and the name, isDir set to true, the current time as lastmodified and
 * a blank size. It is added to the view, and a structure update is queued. A local folder is made
 * under localPath unless something with that name already exists.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;

import javax.swing.JOptionPane;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.remoteView.XmlModel.FolderNotExistException;
import org.talnoto.dataGuard.ui.UIComponent;

public class MakeDirFileAction extends AbstractFileAction {

	public MakeDirFileAction() {

		actionPriority = 5;
	}

	@Override
	public boolean execute() {

		loadComponent();

		String newDir = JOptionPane.showInputDialog(UIComponent.getDataGuardFrame(),
				"Enter the name of the new directory:", "New directory",
				JOptionPane.PLAIN_MESSAGE);

		// Cancelling the dialog returns null and ends the action.
		if (newDir == null) return false;

		if (transferType) {

			String remoteId = ObjectIdGenerator.generateID(
							fileSystem.getUserid(), newDir);
			
			FileObjectData folder = new FileObjectData(newDir);
			folder.setId(remoteId);
			
			folder.setMetadata("isDir", "true");
			folder.setMetadata("lastmodified",
					System.currentTimeMillis() + "");
			folder.setMetadata("size", "");
			
			try {
				fileSystem.createFolder(remotePath, folder);
			} catch (FolderNotExistException e) {
				System.out.println("Error creating a new folder");
				return false;
			}
			
			remoteView.addFile(folder);
			
			UIComponent.getAction().createUpdateFileStructureAction(remoteView);

		} else {

			String newDirPath = localPath + "//" + newDir;

			File folder = new File(newDirPath);

			if (!folder.exists()) {
				folder.mkdir();
				localView.refresh();
			} else {
				JOptionPane.showMessageDialog(
						UIComponent.getDataGuardFrame(),
						"Folder Name Not Valid",
						"Directory Creation Failed",
						JOptionPane.WARNING_MESSAGE);
			}
		}

		return true;
	}
}
