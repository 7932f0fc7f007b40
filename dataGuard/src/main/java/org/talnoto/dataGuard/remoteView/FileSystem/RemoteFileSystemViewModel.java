/*
 * Table model for the file list that keeps every cell read-only except column 0 of the one row
 * chosen by setEditableRow. The value -1, set at start and by noEditableRow, means no cell can be
 * edited.
 */
package org.talnoto.dataGuard.remoteView.FileSystem;

import javax.swing.table.DefaultTableModel;

public class RemoteFileSystemViewModel extends DefaultTableModel
{

	private static final long serialVersionUID = 1L;
	
	public int editableRow = -1;
	
	public boolean isCellEditable(int row, int column)
    {
        //return true if specified row and column holds an editable cell
        if(row == editableRow && column == 0)
        	return true;
        return false;
    }
	
	public void setEditableRow(int row)
	{
		this.editableRow = row;
	}
	
	public void noEditableRow()
	{
		this.editableRow = -1;
	}

}
