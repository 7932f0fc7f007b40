/*
 * Shows the local folder in a read-only three-column table whose first column holds the JFMFile
 * itself, drawn as its system icon and name, under an Up button and the folder's path. Every
 * folder change goes through setCurrentDirectory, which stores the folder, rebuilds the rows with
 * refresh and then tells Broadcaster's directory listeners. Focus on the table makes this the
 * active panel, double-clicking a folder row opens it, and drags go through
 * DetailsViewTransferHandler.
 */
package org.talnoto.dataGuard.localFileSystem.view.detail;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.talnoto.dataGuard.Utilities.ByteConverter;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.UIOptions;
import org.talnoto.dataGuard.ui.event.Broadcaster;
import org.talnoto.dataGuard.ui.event.ChangeDirectoryEvent;

/**
 * The local panel: the files of the current folder in a table, the folder's
 * path and a button up to its parent.
 */
public class DetailView extends JFMView {

	private static final long serialVersionUID = 1L;

	/**
	 * The folder on show, first set in the constructor before any button or click can read it.
	 */
	protected JFMFile currentDirectory;
	protected JLabel pathLabel = new JLabel();
	protected DefaultTableModel tableModel;
	protected JTable table;

	public DetailView() {
		this.setLayout(new BorderLayout());
		tableModel = new DefaultTableModel(new String[] { "Name", "Size", "Last Modified" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setFillsViewportHeight(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
				// The cast relies on refresh putting a JFMFile in column 0 of every row.
				JFMFile file = (JFMFile) value;
				setText(file.getName());
				setIcon(FileSystemView.getFileSystemView().getSystemIcon(file));
				return this;
			}
		});
		table.setDragEnabled(true);
		table.setTransferHandler(new DetailsViewTransferHandler(this));
		table.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				UIComponent.setActivePanel(DetailView.this);
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 below the last row, so only a double click on a real row
				// counts, and a double-clicked plain file is ignored.
				if (e.getClickCount() == 2 && row >= 0) {
					JFMFile file = (JFMFile) tableModel.getValueAt(row, 0);
					if (file.isDirectory()) {
						setCurrentDirectory(file);
					}
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.WHITE);

		JButton up = new JButton("Up");
		up.setToolTipText("Parent folder");
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getParent is null at a file-system root, so Up does nothing there.
				if (currentDirectory.getParent() != null) {
					setCurrentDirectory(new JFMFile(currentDirectory.getParent()));
				}
			}
		});
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(up);
		north.add(pathLabel);
		this.add(north, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);

		// start in the folder remembered from the last run, if it is still there
		File start = new File(UIOptions.getPreferences().get("JFM.leftviewpaneldir", System.getProperty("user.home")));
		// isDirectory is false both for a missing path and for a plain file, and either case drops
		// back to the home folder.
		if (!start.isDirectory()) {
			start = new File(System.getProperty("user.home"));
		}
		setCurrentDirectory(new JFMFile(start.getAbsolutePath()));
	}

	/**
	 * Refreshes before firing, so listeners that read this view already see the new folder's rows;
	 * the event fires even when the folder is unchanged.
	 */
	public void setCurrentDirectory(JFMFile directory) {
		currentDirectory = directory;
		refresh();
		Broadcaster.fireChangeDirectory(new ChangeDirectoryEvent(this, directory));
	}

	public JFMFile getCurrentWorkingDirectory() {
		return currentDirectory;
	}

	/**
	 * Lists the current folder again: folders first, then files, by name.
	 */
	public void refresh() {
		pathLabel.setText(currentDirectory.getAbsolutePath());
		tableModel.setRowCount(0);
		File[] files = currentDirectory.listFiles();
		// listFiles gives null when the folder cannot be listed, which leaves the table empty
		// under the new path.
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					// Folders sort before files; within each group names compare ignoring case, so
					// "b.txt" follows "A.txt".
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		for (File file : files) {
			Vector<Object> row = new Vector<Object>();
			row.add(new JFMFile(file.getAbsolutePath()));
			// Folders get an empty size; a file of 1536 bytes shows as "1.5 KB".
			row.add(file.isDirectory() ? "" : ByteConverter.convert(file.length()));
			row.add(format.format(new Date(file.lastModified())));
			tableModel.addRow(row);
		}
	}

	/**
	 * Removes the row of the named file.
	 */
	public void deleteFile(String name) {
		// Walks from the last row back, so a removal does not shift rows still to be checked;
		// every row with that name is removed.
		for (int row = tableModel.getRowCount() - 1; row >= 0; row--) {
			if (((JFMFile) tableModel.getValueAt(row, 0)).getName().equals(name)) {
				tableModel.removeRow(row);
			}
		}
	}

	public JFMFile[] getSelectedFiles() {
		// Table row indices are read directly as model rows, which holds while the table has no
		// row sorter, as it is built here.
		int[] rows = table.getSelectedRows();
		JFMFile[] files = new JFMFile[rows.length];
		for (int i = 0; i < rows.length; i++) {
			files[i] = (JFMFile) tableModel.getValueAt(rows[i], 0);
		}
		return files;
	}
}
