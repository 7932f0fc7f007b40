/*
 * Uploads the current file structure to the remote server under the view's file structure name,
 * tagged with the metadata pair structure=true so it is told apart from file objects.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;

public class UpdateFileStructure extends AbstractFileAction
{

	//Default constructor
	
	public UpdateFileStructure()
	{
		actionPriority = 1;	
	}

	@Override
	public boolean execute()
	{
		this.loadComponent();
		File structure = fileSystem.retrieveStructure();
		
		FileObjectData objectStructure = File2FileObjectData.convertLocalFile(structure);
		objectStructure.setId(this.remoteView.getFileStructureName());
		objectStructure.setMetadata("structure", "true");
		
		// Without in-place update support, the old copy under the same id is removed before the
		// new one is stored.
		if(!this.remoteServer.isUpdateSupported())
    	{
    		FileObjectData file_structure = new FileObjectData("structure");
    		file_structure.setId(this.remoteView.getFileStructureName());
    		this.remoteServer.delete(file_structure);
    	}
		
		structure.delete();
		
		this.remoteServer.store(objectStructure, this.remoteView.getFileStructureName());
		return true;
	}
	
}
