package org.talnoto.dataGuard.remoteView.FileSystem.SearchView;

import java.awt.event.MouseEvent;
import java.util.HashMap;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemViewRenderer;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * Represents the xml files inside the file system
 * 
 */
public class RemoteFileSearchView extends RemoteFileSystemView
{
    /**
     * Must be set before double-clicks, getFileSystem, getRemoteServer or getRemoteUniqueCode,
     * which all delegate to it.
     */
    protected IRemoteFileSystemView relatedView;
    public RemoteFileSearchView()
    {
        super();
        // The search view answers only from this separate static map, so only PROP and QUIT are
        // offered.
        searchActions.put("PROP", "org.talnoto.dataGuard.DataObjectModel.PropertiesFileAction");
        searchActions.put("QUIT", "org.talnoto.dataGuard.DataObjectModel.QuitAction");
    }
    // search actions map an action type to the action's class name as a string
    protected static HashMap<String, String> searchActions = new HashMap<String, String>();
    @Override
    protected void setupColumns()
    {
        // Runs from the superclass constructor, so system is still null here. Column 0 still holds
        // the data object.
        String[] columnNames = { "File Name", "Path" };
        tableModel.setColumnIdentifiers(columnNames);
        // file names
        theList.getColumnModel().getColumn(0).setCellRenderer(new RemoteFileSystemViewRenderer(system));
    }
    public IRemoteFileSystemView getRelatedView()
    {
        return relatedView;
    }
    public void setRelatedView(IRemoteFileSystemView relatedView)
    {
        this.relatedView = relatedView;
    }
    /**
     * Deletions leave search results untouched.
     */
    @Override
    public void deleteFile(String fileId)
    {
        // do nothing
    }
    @Override
    public void format()
    {
        // do nothing
    }
    /**
     * Catches the mouse event, and process it.
     * 
     * @param e
     *            mouse event
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        // determine row where mouse was clicked
        int row = this.theList.rowAtPoint(e.getPoint());
        // if did not click on anything, do nothing
        if (row < 0)
        {
            this.theList.clearSelection();
            return;
        }
        // if double clicked on file, then deploy corresponding action
        if ((e.getClickCount() == 2) && row >= 0 && row < this.theList.getRowCount())
        {
            processActionOnRow(row);
            return;
        }
    }
    /**
     * Process the corresponding action on the currently selected row.
     * 
     * @param row
     *            currently selected row
     */
    private void processActionOnRow(int row)
    {
        AbstractObjectData item = (AbstractObjectData) this.tableModel.getValueAt(row, 0);
        // determine if the selected file is a directory or not
        boolean isDir = Boolean.parseBoolean(item.getMetadataValue("isDir"));
        
        // if it is a directory, change to the directory
        if (isDir)
        {
            relatedView.displayContentsOfDirectory(item.getId());
        }
        // do selected actions on it
        else
        {
            // open the file
            UIComponent.getAction().createOpenFileAction(this.relatedView, getSelectedFiles());
        }
    }
    @Override
    public void openDirectory(String dirName)
    {
        // simply do nothing
    }
    @Override
    public String getAction(String actionType)
    {
        return searchActions.get(actionType);
    }
    @Override
    public XmlFileSystemModel getFileSystem()
    {
        return this.relatedView.getFileSystem();
    }
    @Override
    public AbstractStorageServer getRemoteServer()
    {
        return this.relatedView.getRemoteServer();
    }
    @Override
    public String getRemoteUniqueCode()
    {
        return this.relatedView.getRemoteUniqueCode();
    }
}
