/*
 * Shows a properties window for each selected remote object, passing the server's service key, or
 * for each selected local file, depending on the inherited transferType flag.
 */
package org.talnoto.dataGuard.DataObjectModel;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.ui.UIComponent;

public class PropertiesFileAction extends AbstractFileAction{
	public PropertiesFileAction(){
        actionPriority = 2;
    }
	
	public boolean execute(){
		loadComponent();
		// The flag is read as set, without the inversion MoveFileAction applies: true selects
		// remote objects. A null selection returns false, and a null frame from the factory is
		// skipped.
		if(transferType){
			if (selectedRemoteFiles == null) return false;
			for(AbstractObjectData data : selectedRemoteFiles){
				JFrame propFrame = UIComponent.getPropertiesFactory().showPropertiesFrame(data, remoteServer.getServiceKey());
				if(propFrame != null) propFrame.setVisible(true);
			}
		}
		else{
			if (selectedLocalFiles == null) return false;
			for(JFMFile file : selectedLocalFiles){
				JFrame propFrame = UIComponent.getPropertiesFactory().showPropertiesFrame(file);
				if(propFrame != null) propFrame.setVisible(true);
			}
		}
		return false;
	}

}
