/*
 * Builds, without showing it, a five-row window of name, size, modification date, folder flag and
 * service, either for a stored item from its metadata strings or for a local file labelled
 * "Local". Both paths end in createFrame, which centres the window over the main frame.
 */
package org.talnoto.dataGuard.ui.properties;

import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.Utilities.ByteConverter;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * A small window listing the name, size, date, kind and service of an item.
 */
public class SimplePropertiesFactory implements IProperties {

	public JFrame showPropertiesFrame(AbstractObjectData data, String serviceKey) {
		// A missing isDir value, or any text but "true" in any case, counts as a file.
		boolean isDir = Boolean.parseBoolean(data.getMetadataValue("isDir"));
		String size = data.getMetadataValue("size");
		// Only a file's all-digit size is converted, so "2048" becomes "2 KB"; other text is shown
		// as it is, and a missing size leaves the label empty.
		if (!isDir && size != null && size.matches("\\d+")) {
			size = ByteConverter.convert(Long.parseLong(size));
		}
		String date = data.getMetadataValue("lastmodified");
		// An all-digit date is read as milliseconds since the epoch and formatted; any other text
		// is shown unchanged.
		if (date != null && date.matches("\\d+")) {
			date = DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(date)));
		}
		return createFrame(data.getMetadataValue("name"), size, date, isDir, serviceKey);
	}

	public JFrame showPropertiesFrame(JFMFile file) {
		return createFrame(file.getName(), ByteConverter.convert(file.length()),
				DateFormat.getDateTimeInstance().format(new Date(file.lastModified())), file.isDirectory(), "Local");
	}

	private JFrame createFrame(String name, String size, String date, boolean isDir, String service) {
		JPanel panel = new JPanel(new GridLayout(5, 2, 10, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		String[][] rows = { { "Name:", name }, { "Size:", size }, { "Modified:", date },
				{ "Folder:", isDir ? "yes" : "no" }, { "Service:", service } };
		for (String[] row : rows) {
			panel.add(new JLabel(row[0]));
			panel.add(new JLabel(row[1]));
		}
		JFrame frame = new JFrame("Properties of " + name);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setLocationRelativeTo(UIComponent.getDataGuardFrame());
		return frame;
	}
}
