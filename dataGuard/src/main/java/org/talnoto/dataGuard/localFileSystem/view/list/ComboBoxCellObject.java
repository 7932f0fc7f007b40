package org.talnoto.dataGuard.localFileSystem.view.list;

import org.talnoto.dataGuard.localFileSystem.JFMFile;

/**
 * <p>
 * Title: ComboBoxCellObject
 * </p>
 * <p>
 * Description: An object for the items in the combo box
 * </p>
 */

public class ComboBoxCellObject {
    /*
    * The current file that is associated with this cell object
    */
    private JFMFile file;

    public ComboBoxCellObject(JFMFile file) {
        setFile(file);
    }

    public JFMFile getFile() {
        return file;
    }

    public void setFile(JFMFile file) {
        this.file = file;
    }

    /**
     * Returns the string of the file
     * @return Returns the file
     */
    @Override
    public String toString() {
        // When the file has no system display name, its path is shown instead. A cell with no file
        // shows an empty string rather than throwing.
        if (getFile() != null) {
            String systemDisplayName = getFile().getSystemDisplayName();
            return systemDisplayName != null ? systemDisplayName : getFile().getPath();
        }

        return "";
    }
}
