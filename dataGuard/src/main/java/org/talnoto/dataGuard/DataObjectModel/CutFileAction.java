/*
 * Puts the IDs of the selected remote entries on the DataGuard clipboard as a cut request, only
 * when the right panel is active. Otherwise execute does nothing and still returns true.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.util.Vector;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.Utilities.DataGuardClipboard;

public class CutFileAction extends AbstractFileAction {

	{
		// Priority 7 ranks it above CopyFileAction's 6 in AbstractFileAction.compareTo.
		this.actionPriority = 7;
	}
	
	@Override
	public boolean execute() {
		if(this.transferType){
			Vector<String> fileIDs = new Vector<String>();
			Vector<String> folderIDs = new Vector<String>();
			
			for(int count=0; count<this.selectedRemoteFiles.length; count++){
				// Every selected entry must be a FileObjectData, because of this cast; isDirectory
				// picks the folder list or the file list.
				if(((FileObjectData)this.selectedRemoteFiles[count]).isDirectory()){
					folderIDs.add(this.selectedRemoteFiles[count].getId());
				} else{
					fileIDs.add(this.selectedRemoteFiles[count].getId());
				}
			}
			
			// The string is built as marker;files;folders;x, with a comma after each ID and '.'
			// for an empty list; no files and folder d1 gives <<DATAGUARD>>;.;d1,;x
			String clipboardString = "<<DATAGUARD>>;";
			if(fileIDs.size()!=0){
				for(int count=0; count<fileIDs.size(); count++){
					clipboardString += fileIDs.get(count)+",";
				}
			} else{
				clipboardString += ".";
			}
			
			clipboardString += ";";
			
			if(folderIDs.size()!=0){
				for(int count=0; count<folderIDs.size(); count++){
					clipboardString += folderIDs.get(count)+",";
				}
			} else{
				clipboardString += ".";
			}
			
			clipboardString += ";x";
			
			System.out.println(clipboardString);
			
			new DataGuardClipboard().addToClipboard(clipboardString);
				
			return true;
		}
		else{
			//TODO: QUI VA IMPLEMENTATO IL TRAGITTAMENTO DEL CORRISPONDENTE FILE LOCALE
			return true;
		}
		
	}

}
