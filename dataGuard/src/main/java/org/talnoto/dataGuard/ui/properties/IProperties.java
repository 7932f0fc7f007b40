package org.talnoto.dataGuard.ui.properties;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.localFileSystem.JFMFile;

/**
 * Makes the windows that show the properties of an item.
 */
public interface IProperties {
	/**
	 * serviceKey fills the Service row. The JFMFile form is for local files.
	 */
	public JFrame showPropertiesFrame(AbstractObjectData data, String serviceKey);

	public JFrame showPropertiesFrame(JFMFile file);
}
