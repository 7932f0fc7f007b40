package org.talnoto.dataGuard.Utilities;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * Reads and writes strings on the system clipboard.
 */
public class DataGuardClipboard {

	public void addToClipboard(String contents) {
		// The null owner means no callback runs when another program replaces the contents.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(contents), null);
	}

	/**
	 * @return the text on the clipboard, null when there is none
	 */
	public String getClipboardContents() {
		// Any failure, including contents that are not text, gives null instead of an exception.
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return null;
		}
	}
}
