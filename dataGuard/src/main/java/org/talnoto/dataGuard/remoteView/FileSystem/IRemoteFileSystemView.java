/*
 * Declares what a remote file-system panel offers beyond IRemoteView: adding and deleting entries,
 * listing a folder by id, reading the current selection, exposing its XmlFileSystemModel and
 * structure file name, and supplying the context menus for a file, a folder or empty space.
 */
package org.talnoto.dataGuard.remoteView.FileSystem;

import javax.swing.JPopupMenu;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;

public interface IRemoteFileSystemView extends IRemoteView
{

	public void addFile(AbstractObjectData object);

	public void deleteFile(String fileId);

	public void openDirectory(String dirName);

	public String[] getSelectedFilesName();

	public AbstractObjectData[] getSelectedFiles();

	public void refresh();
	public void format();
	public int getSelectedFilesNumber();
	public AbstractObjectData getSelectedFile();
	
	public XmlFileSystemModel getFileSystem();
	
	public void displayContentsOfDirectory(String dirId);
	
	public String getFileStructureName();
	
	public JPopupMenu getFilePopupMenu();
	public JPopupMenu getFolderPopupMenu();
	public JPopupMenu getVoidPopupMenu();
}
