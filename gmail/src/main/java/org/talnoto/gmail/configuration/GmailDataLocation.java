/*
 * Supplies a local data folder named Gmail under the user's home directory, created on first
 * request, and a fixed API folder name.
 */
package org.talnoto.gmail.configuration;

import java.io.File;

public class GmailDataLocation {
	private static String gmailLocationFolder;
	private static File gmailDataLocation;
	private static String gmailAPIFolder;

	static {
		gmailLocationFolder = System.getProperty("user.home") + File.separator + "Gmail";
		gmailDataLocation = null;
		gmailAPIFolder = "gVault";
	}

	public static String getGmailLocationFolder() {

		// The File is built once and reused. If mkdir fails, the absolute path is still returned.
		if (gmailDataLocation == null) {
			gmailDataLocation = new File(gmailLocationFolder);
			if (!gmailDataLocation.exists()) {
				gmailDataLocation.mkdir();
			}
		}
		return gmailDataLocation.getAbsolutePath();
	}

	public static String getGmailAPIFolder() {
		return gmailAPIFolder;
	}

}
