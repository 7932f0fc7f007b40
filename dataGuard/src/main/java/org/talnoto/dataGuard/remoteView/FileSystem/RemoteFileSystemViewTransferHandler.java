/*
 * Swing transfer handler for a table of remote files. It exports the column-0 values of the
 * selected rows as a DragAndDropVector, and it accepts drops of either that in-JVM vector flavor
 * or an operating-system file list. The drop row comes from the current pointer position, not from
 * a location passed in by Swing. Remote entries dropped on a directory row are moved in the
 * XmlFileSystemModel and then passed to the view's deleteFile. Local files become actions built by
 * UIComponent's action factory. getDataFlavor is shared by canImport and importData, so both agree
 * on which flavor is used.
 */
package org.talnoto.dataGuard.remoteView.FileSystem;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.Utilities.DragAndDropVector;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.UIComponent;

public class RemoteFileSystemViewTransferHandler extends TransferHandler
{
    /**
     * Set once in the constructor. It supplies the file system model and is passed to every action
     * created here.
     */
    private IRemoteFileSystemView remoteView = null;
    
    private static final long serialVersionUID = 1L;

    /**
     * A JVM-local object reference flavor, so within this JVM the DragAndDropVector object itself
     * is handed over; its class must load for the DataFlavor constructor to succeed.
     */
    protected String mimeType = "application/x-java-jvm-local-objectref;class=org.talnoto.dataGuard.Utilities.DragAndDropVector";

    /**
     * The flavor we use to handle data from inside this handler
     */
    protected DataFlavor fileFlavor;

    /**
     * The flavor we use to handle data from ouside this handler
     */
    protected DataFlavor outsideFileFlavor;
    
    /**
     * Return codes of getDataFlavor; NO_MATCH makes canImport refuse the transfer.
     */
    public static final int NO_MATCH = 0;
    public static final int FILE_FLAVOR = 1;
    public static final int OUTSIDE_FILE_FLAVOR = 2;
    
    public RemoteFileSystemViewTransferHandler(IRemoteFileSystemView view)
    {
        // Passes a bean property name to TransferHandler; the overrides below decide what is
        // exported and imported.
        super("foreground");
        remoteView = view;
        try
        {
            fileFlavor = new DataFlavor(mimeType);
            outsideFileFlavor = new DataFlavor("application/x-java-file-list; class=java.util.List");
        }
        catch (ClassNotFoundException e)
        {
            // If construction fails, fileFlavor stays null, so getDataFlavor returns NO_MATCH and
            // every drop is refused.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,"Unable To Initialize Drag And Drop","Fatal Error",JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    protected Transferable createTransferable(JComponent c)
    {
        // Only a JTable can be exported; for any other component null is returned, so there is
        // nothing to drag.
        if(c instanceof JTable)
        {
            JTable table = (JTable)c;
            DragAndDropVector drag = new DragAndDropVector();
            // Column 0 holds the row's file object; for example, selecting rows 2 and 5 adds those
            // two values in that order.
            for(int count=0;count<table.getSelectedRowCount();count++)
            {             
                drag.add(table.getValueAt(table.getSelectedRows()[count],0));
            }
            return drag;
        }
        else
        {
            System.out.println("Failed To Create Data");
            return null;
        }
    }

    @Override
    public boolean importData(JComponent c, Transferable t)
    {
        System.out.println("Attempting To Import...");
        // The cast assumes the handler is installed only on a JTable. The pointer minus the
        // table's screen origin gives the point in the table: a pointer at (500, 300) over a table
        // at (400, 200) gives (100, 100). A point below the last row gives row -1 and leaves
        // dragTarget null.
        JTable theTable = (JTable)c;
        
        // get the location absolute to the screen
        Point mousePoint = MouseInfo.getPointerInfo().getLocation();
        // get the location of the remote view
        Point tablePoint = c.getLocationOnScreen();
        // get the location on the remote view
        Point relativePoint = new Point(mousePoint.x - tablePoint.x, mousePoint.y - tablePoint.y);
        
        // get row at that point
        int row = theTable.rowAtPoint(relativePoint);
        
        // the dragTarget is the object we are dragging onto
        FileObjectData dragTarget = null;       
        
        // if dropping onto a file area
        if ( row >= 0 )
            dragTarget = (FileObjectData)theTable.getValueAt(row, 0);
     
        
        // The first flavor in the offered list that matches one of ours decides the branch.
        int flavor = getDataFlavor(t.getTransferDataFlavors());
        
        if ( flavor == FILE_FLAVOR )
        {
            try
            {
                // The vector can mix FileObjectData (remote entries) and JFMFile (local files);
                // elements of any other type are skipped.
                DragAndDropVector files = (DragAndDropVector) t.getTransferData(fileFlavor);
                for (Object obj : files)
                {
                    if(obj instanceof FileObjectData)
                    {
                        FileObjectData file = (FileObjectData)obj;
                        
                        // make sure that the drag is to something
                        if ( dragTarget != null )
                        {
                            
                            // make sure the drag is dropping on a directory
                            if ( dragTarget.isDirectory() )
                            {
                                // Remote entries move only onto a directory row; dropped on a file
                                // row or on empty space, they stay put, but the structure refresh
                                // below still runs.
                                XmlFileSystemModel fileSystem = remoteView.getFileSystem();
                                if(file.isDirectory())
                                {
                                    // A ".." target moves the folder under the parent of the
                                    // current folder; any other target moves it under that row's
                                    // id. Entries handled earlier in the loop stay moved if a
                                    // later one fails.
                                    try
                                    {
                                        // if dropping onto a parent folder
                                        if ( dragTarget.getMetadataValue("name").equals("..") )
                                        {
                                            // get current folder
                                            String currentID = fileSystem.getCurrentFolderID();
                                            // move it to it's parents parent
                                            fileSystem.moveFolderUnder(file.getId(), fileSystem.getParent( currentID ) );
                                        }
                                        else // else drop onto this folder
                                        {
                                            // if the destination is the same as the source, then we cant move it under it's self
                                            if ( file.getId().equals( dragTarget.getId() ))
                                            {
                                                UIComponent.displayMessage("Cannot Copy Directory. The Source Directory Is The Same As The Destination Directory");
                                                // Dropping a folder onto itself ends the whole drop
                                                // here, before the structure refresh.
                                                return false;
                                            }
                                            
                                            // else move it under the destination
                                            fileSystem.moveFolderUnder(file.getId(), dragTarget.getId());
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // Any model exception ends the drop with false, skipping
                                        // deleteFile for this entry and the refresh.
                                        return false;
                                    }
                                }
                                else
                                {
                                    try
                                    {
                                        // moveFilesUnder takes an array, so the single id is
                                        // wrapped. A file dropped on ".." goes under that row's
                                        // own id.
                                        String ids[] = new String[]{file.getId()};
                                        remoteView.getFileSystem().moveFilesUnder(ids, dragTarget.getId());
                                    }
                                    catch (Exception ee)
                                    {
                                        return false;
                                    }
                                }
                                // Reached only after the move call returned without an exception,
                                // once per moved entry.
                                remoteView.deleteFile(file.getId());
                            }
                        }
                    }
                    else if(obj instanceof JFMFile)
                    {
                        JFMFile file = (JFMFile)obj;

                        // A directory ends the whole drop with false; files earlier in the vector
                        // already have their actions created.
                        if(file.isDirectory())
                        {

                            UIComponent.displayMessage("Directory Upload not implemented yet");
                            return false;
                        }

                        // Destination: a ".." row resolves to its parent, a directory row uses its
                        // own id, and anything else (no row, or a file row) uses the current
                        // folder.
                        String remotePath = null;
                        if ( dragTarget != null && dragTarget.getMetadataValue("name").equals(".."))
                        {
                            try
                            {
                                remotePath = remoteView.getFileSystem().getParent(dragTarget.getId());
                            }
                            catch (Exception e)
                            {
                                return false;
                            }
                        }
                        else if(dragTarget != null && dragTarget.isDirectory())
                        {
                            remotePath = dragTarget.getId();
                        }
                        else
                        {
                            remotePath = remoteView.getFileSystem().getCurrentFolderID();
                        }
                    
                        // A null path skips this file without failing the drop.
                        if(remotePath != null)
                        {
                            UIComponent.getAction().createDragFileAction(remoteView,file,remotePath);
                        }

                    }
                    
                }
                // resend the file structure
                UIComponent.getAction().createUpdateFileStructureAction(remoteView);
                
                // The refresh is requested once after the loop, even if nothing was moved or
                // queued.
                return true;
            }
            catch (UnsupportedFlavorException e)
            {
                // A transfer that cannot deliver its data is still reported as handled, with no
                // move or refresh.
                return true;
            }
            catch (IOException e)
            {
                return true;
            }
        }
        
        else if ( flavor == OUTSIDE_FILE_FLAVOR )
        {
            try
            {
                // The file-list flavor delivers a List whose elements are cast to File below.
                List<Object> droppedFiles = (List<Object>) t.getTransferData(outsideFileFlavor);
                for (int count = 0; count < droppedFiles.size(); count++)
                {
                    File f = (File)droppedFiles.get(count);
                    
                    // A directory stops the drop with false; files before it are already queued.
                    if(f.isDirectory())
                    {
                        UIComponent.displayMessage("Directory Upload not implemented yet");
                        return false;
                    }
                    // A directory row supplies its id as the destination; otherwise the
                    // two-argument overload is used and picks no destination here.
                    if(dragTarget != null && dragTarget.isDirectory())
                    {
                        UIComponent.getAction().createDragFileAction(remoteView,f,dragTarget.getId());
                    }
                    else
                    {
                        UIComponent.getAction().createDragFileAction(remoteView,f);
                    }
                }
                // No structure refresh is requested on this path.
                return true;
            }
            catch (UnsupportedFlavorException e)
            {
                return true;
            }
            catch (IOException e)
            {
                return true;
            }
        }
        // A NO_MATCH transfer also returns true, with nothing imported.
        return true;
    }
    
    /**
     * Scans in order and returns the code for the first offered flavor equal to ours; for example,
     * [stringFlavor, file list] gives OUTSIDE_FILE_FLAVOR. A null fileFlavor or a null array gives
     * NO_MATCH.
     */
    private int getDataFlavor(DataFlavor[] flavors)
    {
        if (fileFlavor == null)
            return NO_MATCH;

        if (flavors == null)
            return NO_MATCH;
        
        for (int count = 0; count < flavors.length; count++)
        {
            if (flavors[count].equals(fileFlavor))
                return FILE_FLAVOR;
            else if (flavors[count].equals(outsideFileFlavor))
                return OUTSIDE_FILE_FLAVOR;
        }
        return NO_MATCH;

    }

    /**
     * Older canImport overload; it accepts any transfer that getDataFlavor can match.
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors)
    {
        // accept any of the supported flavors
        if (getDataFlavor(flavors) != NO_MATCH)
            return true;
        
        return false;
        
    }
}
