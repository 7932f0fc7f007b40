package org.talnoto.dataGuard.localFileSystem.view.detail;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.Utilities.DragAndDropVector;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.IRemoteView;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * <p>
 * Title: DetailsViewTransferHandler
 * </p>
 * <p>
 * Description: Allows drag and drop to occur on the detail view
 * </p>
 */

public class DetailsViewTransferHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;
    /**
     * MIME type of the transferred drag and drop vector
     */
    protected String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=org.talnoto.dataGuard.Utilities.DragAndDropVector";
    /**
     * For Transferring Files to somewhere else
     */
    protected DataFlavor fileFlavor;
    protected DataFlavor jfmFileFlavor;
    /**
     * The detail view containing the files
     */
    protected DetailView detailView = null;

    /**
     * Creates a new DetailsViewTransferHandler
     * @param dView The detail view that contains all the files
     */
    public DetailsViewTransferHandler(DetailView dView) {
        super("foreground");
        detailView = dView;
        try {
            // If the flavor cannot be built, fileFlavor stays null and every drop is refused,
            // though drags still start.
            fileFlavor = new DataFlavor(mimeType);
        } catch (ClassNotFoundException e) {
            // Fatal Error
            JOptionPane.showMessageDialog(null, "Unable To Initialize Drag And Drop", "Fatal Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The returns a drag and drop vector that contains the JFMFile of the item(s) being transferred
     * @param c The JComponent that is being dragged
     * @return A Drag and Drop Vector that contains the JFM File
     */
    @Override
    protected Transferable createTransferable(JComponent c) {
        if (c instanceof JTable) {
            JTable table = (JTable) c;
            DragAndDropVector drag = new DragAndDropVector();

            for (int count = 0; count < table.getSelectedRowCount(); count++) {
                // Adds the column-0 value of each selected row, so the vector carries JFMFile
                // objects.
                drag.add(table.getValueAt(table.getSelectedRows()[count], 0));
            }

            return drag;
        } else {
            System.out.println("Failed To Create Data");
        }

        return null;
    }

    /**
     * What happens when you DROP files onto the detail view.
     * @return True if everything was done ok
     */
    @Override
    public boolean importData(JComponent c, Transferable t) {
        JTable theTable = (JTable) c; // Get The Table That Was Drop Onto
        // The drop row is taken from the pointer's current screen position relative to the table.
        // A drop below the last row gives -1 and no target.
        Point mousePoint = MouseInfo.getPointerInfo().getLocation();
        Point tablePoint = c.getLocationOnScreen();
        Point relativePoint = new Point(mousePoint.x - tablePoint.x, mousePoint.y - tablePoint.y);
        int row = theTable.rowAtPoint(relativePoint);
        JFMFile dragTarget = null;
        if (row >= 0) {
            dragTarget = (JFMFile) theTable.getValueAt(row, 0);
        }
        if (hasFileFlavor(t.getTransferDataFlavors())) {
            try {
                DragAndDropVector files = (DragAndDropVector) t.getTransferData(this.fileFlavor);
                Iterator<?> iter = files.iterator();
                while (iter.hasNext()) {
                    Object tmp = iter.next(); // Get The Next File In The Drag
                    // These items download into the folder row under the pointer, otherwise into
                    // the current folder. This only happens when the right panel is a
                    // RemoteFileSystemView; otherwise they are skipped.
                    if (tmp instanceof FileObjectData) {
                        FileObjectData file = (FileObjectData) tmp;
                        // A folder aborts the whole drop with false, after any earlier items were
                        // already handled.
                        if (file.isDirectory()) {
                            UIComponent.displayMessage("Directory Download not implemented yet");
                            return false;
                        } else if (dragTarget != null && dragTarget.isDirectory()) {
                            String path = dragTarget.getAbsolutePath();
                            IRemoteView view = UIComponent.getRightPanel();
                            if (view instanceof RemoteFileSystemView) {
                                UIComponent.getAction().createDragFileAction((RemoteFileSystemView) view, file, path);
                            }
                        } else {
                            String path = detailView.getCurrentWorkingDirectory().getAbsolutePath();
                            IRemoteView view = UIComponent.getRightPanel();
                            if (view instanceof RemoteFileSystemView) {
                                UIComponent.getAction().createDragFileAction((RemoteFileSystemView) view, file, path);
                            }
                        }
                    } else if (tmp instanceof JFMFile) {
                        JFMFile file = (JFMFile) tmp;
                        // A file dropped onto a row with its own name stops the drop. Only names
                        // are compared, so a same-named row ends it too.
                        if (dragTarget != null && file.getName().equals(dragTarget.getName())) {
                            return false;
                        } else if (dragTarget != null && dragTarget.isDirectory()) {
                            File movingFile = new File(file.getPath());
                            // A local file moves by rename only when it is dropped on a folder
                            // row. Dropped on a file or on empty space, it stays put.
                            movingFile.renameTo(new File(dragTarget.getPath() + File.separatorChar + file.getName()));
                            detailView.deleteFile(file.getName());
                        }
                    }
                    // The table is listed again after each item.
                    detailView.refresh();
                }

                // True even when some items were skipped. Flavor and I/O errors fall through to
                // false.
                return true;
            } catch (UnsupportedFlavorException ufe) {
            } catch (IOException ieo) {
            }
        }

        System.out.println("Failed");

        return false;
    }

    /**
     * Do we have any files?
     * @param flavors The flavors
     * @return True when we have files
     */
    protected boolean hasFileFlavor(DataFlavor[] flavors) {
        if (fileFlavor == null) {
            return false;
        }

        for (int i = 0; i < flavors.length; i++) {
            if (fileFlavor.equals(flavors[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Can we import the data
     * @return True if the data is ok
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // Only the DragAndDropVector flavor is accepted. Files dragged in from outside this JVM
        // are refused.
        if (hasFileFlavor(flavors)) {
            return true;
        }

        return false;
    }
}
