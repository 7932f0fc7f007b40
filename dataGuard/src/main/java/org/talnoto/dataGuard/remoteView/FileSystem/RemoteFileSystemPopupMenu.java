/*
 * Builds the right-click menus for the remote file list: one for a file row, one for a folder row
 * and one for empty space. The constructor creates all the items once, each with an action command
 * and the shared listener from UIComponent.getAction(). Each menu is put together from those items
 * the first time it is requested and then reused.
 */
package org.talnoto.dataGuard.remoteView.FileSystem;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.talnoto.dataGuard.ui.UIComponent;

public class RemoteFileSystemPopupMenu {

	protected JPopupMenu filePopup;
	protected JPopupMenu folderPopup;
	protected JPopupMenu voidPopup;
	
	/**
	 * Files and folders get their own item objects even when the label and command match, because
	 * a Swing component can belong to only one container at a time; adding one item to two menus
	 * would take it out of the first.
	 */
	protected JMenuItem transferFile;
	protected JMenuItem transferFolder;
	
	protected JMenuItem cutFile;
	protected JMenuItem copyFile;
	
	protected JMenuItem cutFolder;
	protected JMenuItem copyFolder;
	
	protected JMenuItem pasteFolder;
	
	protected JMenuItem pasteVoid;
	
	protected JMenuItem renameFile;
	protected JMenuItem deleteFile;
	protected JMenuItem propertiesFile;
	
	protected JMenuItem renameFolder;
	protected JMenuItem deleteFolder;
	protected JMenuItem propertiesFolder;
	
	protected JMenuItem newfolder;
	
	public RemoteFileSystemPopupMenu()
	{
		this.initializeMenuItem();
	}
	
	/**
	 * The command strings are the keys that the view's actions map turns into action class names,
	 * for example "MAKE_DIR" for New Folder and "PROP" for Properties. This runs from the
	 * constructor, so an override runs before a subclass's own field initializers.
	 */
	protected void initializeMenuItem()
	{
		transferFile = new JMenuItem("Transfer");
		transferFile.setActionCommand("TRANSFER");
		transferFile.addActionListener(UIComponent.getAction());

		cutFile = new JMenuItem("Cut");
		cutFile.setActionCommand("CUT");
		cutFile.addActionListener(UIComponent.getAction());

		copyFile = new JMenuItem("Copy");
		copyFile.setActionCommand("COPY");
		copyFile.addActionListener(UIComponent.getAction());

		transferFolder = new JMenuItem("Transfer");
		transferFolder.setActionCommand("TRANSFER");
		transferFolder.addActionListener(UIComponent.getAction());

		cutFolder = new JMenuItem("Cut");
		cutFolder.setActionCommand("CUT");
		cutFolder.addActionListener(UIComponent.getAction());

		copyFolder = new JMenuItem("Copy");
		copyFolder.setActionCommand("COPY");
		copyFolder.addActionListener(UIComponent.getAction());

		pasteVoid = new JMenuItem("Paste");
		pasteVoid.setActionCommand("PASTE");
		pasteVoid.addActionListener(UIComponent.getAction());
		
		deleteFile = new JMenuItem("Delete");
		deleteFile.setActionCommand("DELETE");
		deleteFile.addActionListener(UIComponent.getAction());
		
		renameFile = new JMenuItem("Rename");
		renameFile.setActionCommand("RENAME");
		renameFile.addActionListener(UIComponent.getAction());
		
		pasteFolder = new JMenuItem("Paste");
		pasteFolder.setActionCommand("PASTE");
		pasteFolder.addActionListener(UIComponent.getAction());
		
		deleteFolder = new JMenuItem("Delete");
		deleteFolder.setActionCommand("DELETE");
		deleteFolder.addActionListener(UIComponent.getAction());
		
		renameFolder = new JMenuItem("Rename");
		renameFolder.setActionCommand("RENAME");
		renameFolder.addActionListener(UIComponent.getAction());
		
		newfolder = new JMenuItem("New Folder");
		newfolder.setActionCommand("MAKE_DIR");
		newfolder.addActionListener(UIComponent.getAction());
		
		propertiesFile = new JMenuItem("Properties");
		propertiesFile.setActionCommand("PROP");
		propertiesFile.addActionListener(UIComponent.getAction());
		
		propertiesFolder = new JMenuItem("Properties");
		propertiesFolder.setActionCommand("PROP");
		propertiesFolder.addActionListener(UIComponent.getAction());

	}
	
	/**
	 * Built on the first call and cached, so every caller shares one menu: Transfer, then Cut and
	 * Copy, then Delete and Rename, then Properties, with separators between the groups.
	 */
	public JPopupMenu getFilePopup()
	{
		if(this.filePopup == null)
		{
			this.filePopup = new JPopupMenu();
			filePopup.add(transferFile);
			filePopup.addSeparator();
			filePopup.add(cutFile);
			filePopup.add(copyFile);
			filePopup.addSeparator();
			filePopup.add(deleteFile);
			filePopup.add(renameFile);
			filePopup.addSeparator();
			filePopup.add(propertiesFile);
		}
		return this.filePopup;
	}
	
	/**
	 * Same layout as the file menu, built from the folder items.
	 */
	public JPopupMenu getFolderPopup()
	{
		if(this.folderPopup == null)
		{
			this.folderPopup = new JPopupMenu();
			folderPopup.add(transferFolder);
			folderPopup.addSeparator();
			folderPopup.add(cutFolder);
			folderPopup.add(copyFolder);
			folderPopup.addSeparator();
			folderPopup.add(deleteFolder);
			folderPopup.add(renameFolder);
			folderPopup.addSeparator();
			folderPopup.add(propertiesFolder);
		}
		return this.folderPopup;
	}
	
	/**
	 * Menu for clicks on empty space: New Folder, a separator, then Paste, built once and reused.
	 */
	public JPopupMenu getVoidPopup()
	{
		
		if(this.voidPopup == null)
		{		
			this.voidPopup = new JPopupMenu();
			voidPopup.add(newfolder);
			voidPopup.addSeparator();
			voidPopup.add(pasteVoid);
		
		}
		
		return this.voidPopup;
	}

}
