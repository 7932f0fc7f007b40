package org.talnoto.dataGuard.DataObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public class ObjectData extends AbstractObjectData {

	protected Icon theIcon=null;
	protected String iconType;


	public ObjectData(String name) 
	{
		// Every object gets its own metadata map, with the given name stored under "name".
		metadata = new HashMap<String, String>();
		metadata.put("name", name);
	}

	/**
	 * getIcon: A icon (local icon)
	 * The system will set a icon according to the file type
	 * 
	 * */
	public Icon getIcon() {
		// This is cached after the first lookup. When setIconType has not been called, the probe
		// file is "temp.null". If creating the file fails, the lookup still runs on the given
		// path.
		if (theIcon==null){ 
			FileSystemView fileSystemView = FileSystemView.getFileSystemView();
			File tmp = new File("temp."+iconType);
			boolean created = false;
			try {
				created = tmp.createNewFile();
			} catch (IOException e) {
				System.out.println("Problem with system icon");
			}
			theIcon=fileSystemView.getSystemIcon(tmp);
			if (created) tmp.delete(); // a file of that name that was there already stays
			return theIcon;
		}else return theIcon;
	}
	
	public void setIconType(String systemExtension){
		this.iconType=systemExtension; 
	}



}
