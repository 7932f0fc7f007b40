/*
 * Shows one folder of a remote storage service's file tree as a three-column Swing table and turns
 * mouse clicks into navigation, file opening and context menus. associateServer fetches the
 * service's encrypted structure file, decrypts it into an XmlFileSystemModel and lists the root.
 * displayContentsOfDirectory then rebuilds the rows from that model, with one FileObjectData per
 * row in column 0 and its formatted size and date beside it. The model held in system is shared
 * state: navigation and refresh read and move its current folder, so setSystem or associateServer
 * must run before refresh. The static actions map turns menu command strings into action class
 * names.
 */
package org.talnoto.dataGuard.remoteView.FileSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.Utilities.ByteConverter;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.UIComponent;

public class RemoteFileSystemView implements IRemoteFileSystemView, FocusListener,
		MouseListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Local file name of the structure file; associateServer puts the service key in front of it
	 * so each service uses its own name.
	 */
	public String structure_name = "dataGuardStructure.dg";

	protected JTable theList;

	protected RemoteFileSystemViewModel tableModel;

	protected JScrollPane scrollPane;
	
	protected XmlFileSystemModel system;

	protected AbstractStorageServer server;
	
	protected RemoteFileSystemPopupMenu popupMenu;
	
	/**
	 * Static, so every view shares one map; each constructor puts the same entries again, which
	 * leaves the map unchanged. The keys are the action commands set on the menu items.
	 */
	protected static HashMap<String, String> actions = new HashMap<String, String>();
	
	/**
	 * Shared by all views and created on first use by getRandom.
	 */
	private static Random randomGen;

	public RemoteFileSystemView()
	{

		actions.put("TRANSFER", "org.talnoto.dataGuard.DataObjectModel.MoveFileAction");
		
		actions.put("CUT", "org.talnoto.dataGuard.DataObjectModel.CutFileAction");
		actions.put("COPY", "org.talnoto.dataGuard.DataObjectModel.CopyFileAction");
		actions.put("PASTE", "org.talnoto.dataGuard.DataObjectModel.PasteFileAction");
		actions.put("DELETE", "org.talnoto.dataGuard.DataObjectModel.DeleteFileAction");
		actions.put("RENAME", "org.talnoto.dataGuard.DataObjectModel.RenameFileAction");
		actions.put("MAKE_DIR", "org.talnoto.dataGuard.DataObjectModel.MakeDirFileAction");
		actions.put("HELP", "org.talnoto.dataGuard.DataObjectModel.HelpAction");
		actions.put("NEW_SERVICE", "org.talnoto.dataGuard.DataObjectModel.NewServiceAction");
		actions.put("SEARCH", "org.talnoto.dataGuard.DataObjectModel.FileSearchAction");
		actions.put("QUIT", "org.talnoto.dataGuard.DataObjectModel.QuitAction");
		actions.put("PROP", "org.talnoto.dataGuard.DataObjectModel.PropertiesFileAction");
		
		tableModel = new RemoteFileSystemViewModel();

		theList = new JTable(tableModel)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean getScrollableTracksViewportHeight()
			{
				Component parent = getParent();
				// Stretch the table to fill the viewport when it is shorter than it
				if (parent instanceof JViewport)
				{
					if (parent.getHeight() > getPreferredSize().height)
					{
						return true;
					}
					return false;
				} 
				else
				{
					return false;
				}
			}
		};
		theList.setBackground(Color.WHITE);
		theList.getTableHeader().setReorderingAllowed(false);
		setupColumns();
		setupDragAndDrop();
		addMouseActions();
		theList.addFocusListener(this);
		theList.setShowGrid(false);
		theList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scrollPane = new JScrollPane(theList);
		scrollPane.getViewport().setBackground(Color.WHITE);
		
		popupMenu = new RemoteFileSystemPopupMenu();
	}
	
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	protected void setupColumns()
	{
		String[] columnNames = new String[] { "File Name", "File Size",
				"Last Modified" };
		// Setting the identifiers makes the JTable create its columns, so column 0 exists on the
		// next line to receive the renderer.
		tableModel.setColumnIdentifiers(columnNames);
		theList.getColumnModel().getColumn(0).setCellRenderer(new RemoteFileSystemViewRenderer());
	}

	/**
	 * Appends one row: the object itself in column 0, for the renderer and later lookups, then the
	 * size text, then the date. lastmodified must hold a decimal millisecond count or
	 * Long.parseLong throws. The date is M/D/YYYY H:mm in the default time zone and only the
	 * minute is padded, so month index 2 shows as 3, hour 9 stays 9 and minute 5 becomes 05.
	 */
	public void addItem(FileObjectData file)
	{
		Vector<Object> rowData = new Vector<Object>();
		rowData.add(file);

		Calendar c = Calendar.getInstance();
		String lastModifiedString = file.getMetadataValue("lastmodified");

		c.setTimeInMillis(Long.parseLong(lastModifiedString));
		int minute = c.get(Calendar.MINUTE);
		String minuteString = "";
		if(minute < 10)
		{
			minuteString = "0" + minute;
		}
		else
		{
			minuteString = Integer.toString(minute);
		}
		String date = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/"
				+ c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + minuteString;

		String isDirectoryString = file.getMetadataValue("isDir");
		boolean isDir = Boolean.parseBoolean(isDirectoryString);
		// Only a file whose size is all digits goes through ByteConverter; folders and status
		// texts are shown as stored. Because of the short circuit a folder's size is never
		// matched, so it can be empty.
		if(!isDir && file.getMetadataValue("size").matches("[0-9]+"))
		{
			long size = Long.parseLong(file.getMetadataValue("size"));
			rowData.add(ByteConverter.convert(size));
		}
		else
		{
			rowData.add(file.getMetadataValue("size"));
		}

		rowData.add(date);

		tableModel.addRow(rowData);
	}

	private void addMouseActions()
	{
		theList.addMouseListener(this);
	}

	/**
	 * A ".." folder row moves the model up one level and lists the new current folder; any other
	 * folder row lists that folder by its id; a file row asks the shared action object to open a
	 * file for this view.
	 */
	private void processActionOnRow(int row)
	{
		AbstractObjectData item = (AbstractObjectData) tableModel
				.getValueAt(row, 0);
		String isDirectoryString = item.getMetadataValue("isDir");
		boolean isDir = Boolean.parseBoolean(isDirectoryString);
		if(isDir)
		{
			if(item.getMetadataValue("name").equals(".."))
			{
				system.oneLevelUp();
				displayContentsOfDirectory(system.getCurrentFolderID());
			}
			else
			{
				displayContentsOfDirectory(item.getId());
			}

		}
		else
		{
			UIComponent.getAction().createOpenFileAction(this);
		}
	}

	/**
	 * Puts the ".." row first so it sits on top, except when the model's current folder is the
	 * root id. Its size is empty, so the size column stays blank.
	 */
	private void addGoBack()
	{
		if(system.getCurrentFolderID() != XmlFileSystemModel.ROOT_ID)
		{
			FileObjectData goBack = new FileObjectData("..");
			goBack.setMetadata("isDir", "true");
			goBack.setMetadata("size", "");
			addItem(goBack);
		}
	}

	/**
	 * Rebuilds the table for dirId: clears every row, makes dirId the model's current folder, adds
	 * "..", then the folders and then the files, so folders list before files. With no model this
	 * does nothing. An exception is printed and stops the listing, which leaves the rows added so
	 * far.
	 */
	public void displayContentsOfDirectory(String dirId)
	{
		if (system == null)
		{
			return;
		}
		try
		{
			clearAllFiles();
			system.setFolderToCurrentPath(dirId);
			addGoBack();
			String[] folders = system.getFoldersContained(dirId);
			FileObjectData item;
			for (int count = 0; count < folders.length; count++)
			{
				item = new FileObjectData(system.getFolderName(folders[count]));
				item.setId(folders[count]);
				String status = system.getStatus(folders[count]);
				// A folder in NORMAL status shows no size; in any other status its status text
				// fills the size column.
				if (status.equals(XmlFileSystemModel.NORMAL))
				{
					item.setMetadata("size", "");
				} 
				else
				{
					item.setMetadata("size", status);
				}
				item.setMetadata("lastmodified", Long.toString(system
						.getFolderModified(folders[count])));
				item.setMetadata("isDir", "true");
				addItem(item);
			}
			
			String[] files = system.getFilesContained(dirId);
			for (int count = 0; count < files.length; count++)
			{
				item = new FileObjectData(system.getFileName(files[count]));
				item.setId(files[count]);
				String status = system.getStatus(files[count]);
				// A file in NORMAL status shows its byte count; in any other status it shows the
				// status followed by "..", which addItem displays unchanged because it is not all
				// digits.
				if (status.equals(XmlFileSystemModel.NORMAL))
				{
					item.setMetadata("size", Long.toString(system.getFileSize(
							files[count])));
				} else
				{
					item.setMetadata("size", status + "..");
				}

				item.setMetadata("lastmodified", Long.toString(system
						.getFileModified(files[count])));
				item.setMetadata("isDir", "false");
				addItem(item);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Makes this view the active panel and uses the bright selection colours while it has focus;
	 * focusLost switches to grey so the inactive side still shows its selection.
	 */
	public void focusGained(FocusEvent e)
	{
		UIComponent.setActivePanel(this);
		theList.setSelectionForeground(Color.WHITE);
		theList.setSelectionBackground(new Color(49, 106, 197));
	}

	public void focusLost(FocusEvent e)
	{
		theList.setSelectionForeground(Color.BLACK);
		theList.setSelectionBackground(new Color(205, 205, 205));
	}
	
	/**
	 * Lists the model's current folder again; system must be set, because it is read here before
	 * the null check in displayContentsOfDirectory.
	 */
	public void refresh()
	{
		displayContentsOfDirectory(system.getCurrentFolderID());
		tableModel.fireTableDataChanged();
	}

	/**
	 * Removes rows from the last one down so each index is still valid when it is reached.
	 */
	public void clearAllFiles()
	{
		int rows = tableModel.getRowCount() - 1;
		for(int count = rows; count >= 0; count--)
		{
			tableModel.removeRow(count);
		}
	}
	
	public void mouseClicked(MouseEvent e)
	{
		UIComponent.setActivePanel(this); // a right click does not focus the table, and the menus act on the active side
		int row = theList.rowAtPoint(e.getPoint());
		// A click below the last row: the right button opens the empty-space menu and any other
		// button clears the selection.
		if (row < 0)
		{
			//Check right click
			if(SwingUtilities.isRightMouseButton(e))
			{
				this.getVoidPopupMenu().show(theList, e.getX(), e.getY());
			}
			else
			{
				theList.clearSelection();
			}
		}
		else if (e.getClickCount() == 2 && row >= 0
				&& row < theList.getRowCount())
		{
			processActionOnRow(row);
		}
		else if(SwingUtilities.isRightMouseButton(e))
		{
			FileObjectData click = null;
			// If the row cannot be read, the click counts as empty space.
			try
			{
				click = (FileObjectData)theList.getValueAt(row, 0);
			}
			catch(Exception ex)
			{
				//Empty space
			}
			
			if(click == null)
			{
				this.getVoidPopupMenu().show(theList, e.getX(), e.getY());
			}
			else
			{
				String isDirectoryString = click.getMetadataValue("isDir");
				boolean isDir = Boolean.parseBoolean(isDirectoryString);
				
				if(isDir)
				{
					this.getFolderPopupMenu().show(theList, e.getX(), e.getY());
				}
				else
				{
					this.getFilePopupMenu().show(theList, e.getX(), e.getY());
				}
			}
			
		}

	}

	public void mousePressed(MouseEvent e)
	{

	}

	public void mouseReleased(MouseEvent e)
	{

	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}

	
	public XmlFileSystemModel getFileSystem()
	{
		return system;
	}
	
	public void setSystem(XmlFileSystemModel system)
	{
		this.system = system;
	}

	private void setupDragAndDrop()
	{
		theList.setDragEnabled(true);
		theList.setTransferHandler(new RemoteFileSystemViewTransferHandler(this));
	}

	public void valueChanged(ListSelectionEvent e)
	{

	}

	public JComponent getOutputPane()
	{
		return scrollPane;
	}
	
	/**
	 * Fetches the structure file from the server into the default directory. If the result is 1,
	 * it decrypts the file, deletes the encrypted copy, writes the clear bytes to a file, parses
	 * that file into the model and deletes it. Any other result builds the model from the local
	 * path instead. Returns false if decryption fails, the clear file is missing or an exception
	 * occurs, and lists the root only on success.
	 */
	private boolean loadFileSystem()
	{		
		try
		{
			AbstractObjectData structure = new FileObjectData(structure_name);
			structure.setId(structure_name);
			structure.setMetadata("structure", "true");

			int result = server.fetch(structure, Utils.getDefaultDir());
			
			File structureFile;
			if (result == 1)
			{
				structureFile = new File(Utils.getDefaultDir() + File.separator + structure_name);
				ObjectEncryptor encryptor = new ObjectEncryptor();
				byte[] clearStructure = encryptor.decryptObject(structureFile);
				structureFile.delete();//Delete encrypted, use clear.
				if(clearStructure == null)
				{
					System.out.println("File Structure Decrypting Error");
					return false;
				}
				
				File finalStructure = File2FileObjectData.createFile(clearStructure, Utils.getDefaultDir() + "//" + structure_name);
				
				if(finalStructure.exists())
				{
					system = new XmlFileSystemModel(finalStructure);
					finalStructure.delete();
				}
				else
				{
					System.out.println("File Structure Load Error");
					return false;
				}
			}
			else
			{
				system = new XmlFileSystemModel(Utils.getDefaultDir() + File.separator + structure_name);
			}
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		this.populate();
		return true;
	}

    public void populate()
	{
		this.displayContentsOfDirectory(XmlFileSystemModel.ROOT_ID);
	}
	public void addFile(AbstractObjectData object)
	{
		this.addItem((FileObjectData)object);
	}
	/**
	 * Changes the id and name in place on every row whose id is oldId, skipping the ".." row. It
	 * then fires a full data change so the table repaints the edited objects.
	 */
	public void updateFile(String oldId, String newId, String newName)
	{
		int rows = tableModel.getRowCount() - 1;
		AbstractObjectData currentFile;
		for(int count = rows; count >= 0; count--)
		{
			currentFile = (AbstractObjectData)tableModel.getValueAt(count, 0);
			if(currentFile != null && !currentFile.getMetadataValue("name").equals(".."))
			{
				if(currentFile.getId().equals(oldId))
				{
					currentFile.setId(newId);
					currentFile.setMetadata("name", newName);
				}
			}
			
		}
		tableModel.fireTableDataChanged();
	}
	
    /**
     * Removes every row with this id, walking backwards so a removal does not shift rows still to
     * be checked; the ".." row is never removed.
     */
    public void deleteFile(String fileId)
    {
    	int rows = tableModel.getRowCount() - 1;
		AbstractObjectData currentFile;
		for(int count = rows; count >= 0; count--)
		{
			currentFile = (AbstractObjectData)tableModel.getValueAt(count, 0);
			if(currentFile != null && !currentFile.getMetadataValue("name").equals(".."))
			{
				if(currentFile.getId().equals(fileId))
				{
					tableModel.removeRow(count);
				}
			}
			
		}
		tableModel.fireTableDataChanged();
    }
    
	public void format()
	{
		
	}
	/**
	 * Needs a selection: with none, getSelectedRow gives -1 and getValueAt throws.
	 */
	public AbstractObjectData getSelectedFile()
	{
		int row = theList.getSelectedRow();
		return (AbstractObjectData)tableModel.getValueAt(row, 0);
	}
	/**
	 * Selected view rows index the model directly; no row sorter is set here, so the two orders
	 * match.
	 */
	public AbstractObjectData[] getSelectedFiles()
	{
		int[] selected = theList.getSelectedRows();
		AbstractObjectData[] files = new AbstractObjectData[selected.length];
		for(int count = 0; count < selected.length; count++)
		{
			files[count] = (AbstractObjectData)tableModel.getValueAt(selected[count], 0);
		}
		
		return files;
	}
	
	public String[] getSelectedFilesName()
	{
		int[] selected = theList.getSelectedRows();
		String[] files = new String[selected.length];
		AbstractObjectData item;
		for(int count = 0; count < selected.length; count++)
		{
			item = (AbstractObjectData)tableModel.getValueAt(selected[count], 0);
			files[count] = item.getMetadataValue("name");
		}
		
		return files;
	}
	
	public int getSelectedFilesNumber()
	{
		return theList.getSelectedRowCount();
	}
    
    public void openDirectory(String dirName)
    {
    	
    }
    
    /**
     * Stores the server, puts its service key in front of the structure name and loads the tree;
     * returns what loadFileSystem returns.
     */
    public boolean associateServer(AbstractStorageServer s)
    {
    	server = s;
    	structure_name = server.getServiceKey() + structure_name;
    	return this.loadFileSystem();
    }
    
    public AbstractStorageServer getRemoteServer()
    {
    	return server;
    }
    
    /**
     * Created once, seeded with the current time, then shared by every view.
     */
    public Random getRandom()
	{
		if(randomGen == null)
		{
			randomGen = new Random(System.currentTimeMillis());
		}
		
		return randomGen;
	}
    
    /**
     * Maps a command such as "PASTE" to its action class name; an unknown command gives null.
     */
    @Override
	public String getAction(String actionType)
	{
		return actions.get(actionType);
	}

	@Override
	public String getRemoteUniqueCode()
	{
		return server.getServiceKey();
	}
	
	protected void initializeMenuItem(){};
	
	@Override
	public JPopupMenu getFilePopupMenu()
	{
		return popupMenu.getFilePopup();
	}

	@Override
	public JPopupMenu getFolderPopupMenu()
	{
		return popupMenu.getFolderPopup();
	}

	@Override
	public JPopupMenu getVoidPopupMenu()
	{
		return popupMenu.getVoidPopup();
	}
	
	public String getFileStructureName()
	{
		return structure_name;
	}

}
