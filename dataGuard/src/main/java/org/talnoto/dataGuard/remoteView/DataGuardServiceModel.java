package org.talnoto.dataGuard.remoteView;

import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * Title: DataGuardServiceModel
 * </p>
 * <p>
 * Description: Table model in which only the first column of a single row can be edited
 * </p>
 */

public class DataGuardServiceModel extends DefaultTableModel {

	
	private static final long serialVersionUID = 1L;	
	
	public int editableRow;
	
	public DataGuardServiceModel() {
		// -1 matches no row index, so every cell of a new model is read-only until setEditableRow
		// is called.
		this.editableRow = -1;
	}
	
	/**
	 * Only column 0 of editableRow can be edited; all other cells stay read-only.
	 */
	public boolean isCellEditable(int row, int column) {
		if (row == this.editableRow && column == 0)
			return true;
		else return false;
	}
	
	public void setEditableRow(int row) {
		this.editableRow = row;
	}
	
	public void noEditableRow() {
		editableRow = -1;
	}
}
