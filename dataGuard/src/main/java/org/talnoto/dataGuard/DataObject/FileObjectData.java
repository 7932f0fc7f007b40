package org.talnoto.dataGuard.DataObject;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class FileObjectData extends ObjectData {


	/**
	 * Defaults are set so the getters below parse valid values until real metadata arrives. The
	 * icon type is the text after the last dot: "report.pdf" gives "pdf". A name with no dot, such
	 * as "README", is used whole.
	 */
	public FileObjectData(String fileName) {
		super(fileName);
		metadata.put("size","0");  // in Bytes
		metadata.put("isDir","false");
		metadata.put("lastmodified","0");

		try{
			String systemExtension=fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
			setIconType(systemExtension);
		}catch(ArrayIndexOutOfBoundsException ex){
			setIconType("tmp");
		}
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * isDirectory: A boolean value representing whether the item is a 
	 * folder (true) or file (false)
	 * 
	 * */
	public boolean isDirectory(){
		// parseBoolean gives false for anything other than "true" in any case, and for a missing
		// value.
		return Boolean.parseBoolean(getMetadataValue("isDir"));
	}

	/**
	 * getSize: A long value representing the size of the item (in bytes).
	 * 
	 * */
	public long getSize(){
		try{
			// A missing or non-numeric size reads as 0 instead of throwing.
			return Long.parseLong(this.getMetadataValue("size"));
		}catch (NumberFormatException ex){
			return 0;
		}
	}

	public long getLastModified(){
		// There is no fallback here, so a non-numeric value throws NumberFormatException.
		return Long.parseLong(this.getMetadataValue("lastmodified"));
	}

	@Override
	public Icon getIcon() {
		// The icon is looked up once and cached. After an IOException nothing is cached, so the
		// next call tries again.
		if (theIcon==null){
			try{
				boolean isDir=Boolean.parseBoolean(this.getMetadataValue("isDir"));
				if (isDir){
					String name = this.getMetadataValue("name");
					if (name.equals("..")) {
						theIcon = (Icon)UIManager.get("FileChooser.upFolderIcon");
						return theIcon;
					}else {
						theIcon = (Icon) UIManager.get("FileView.directoryIcon");
						return theIcon;
					}
				}else{
					FileSystemView fileSystemView = FileSystemView.getFileSystemView();
					// The system derives the icon from an existing file's extension. The file is
					// created in the working directory and removed only if this call created it.
					File tmp = new File("temp."+iconType);
					boolean created = tmp.createNewFile();
					theIcon=fileSystemView.getSystemIcon(tmp);
					if (created) tmp.delete(); // a file of that name that was there already stays
					return theIcon;
				}
			} 
			catch (IOException e) {
				return null;
			}

		}else return theIcon;

	}


}
