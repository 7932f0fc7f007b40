/*
 * Draws a stored item's cell as the item's icon beside its "name" metadata; any other value keeps
 * the superclass's text rendering.
 */
package org.talnoto.dataGuard.remoteView.FileSystem;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;

/**
 * Shows a stored item with its icon and name.
 */
public class RemoteFileSystemViewRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	protected XmlFileSystemModel system;

	public RemoteFileSystemViewRenderer() {
		super();
	}

	public RemoteFileSystemViewRenderer(XmlFileSystemModel system) {
		super();
		this.system = system;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Called first so selection colours, focus border and default text are set before the icon
		// and name replace them.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof FileObjectData) {
			FileObjectData file = (FileObjectData) value;
			setIcon(file.getIcon());
			setText(file.getMetadataValue("name"));
		}
		return this;
	}
}
