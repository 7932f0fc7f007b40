package org.talnoto.dataGuard.Utilities;

import java.io.File;

/**
 * The working folder where the encrypted and the clear temporary copies of the
 * files are made.
 */
public class Utils {

	/**
	 * The path is fixed from user.home when the class loads.
	 */
	private static File defaultDir = new File(System.getProperty("user.home") + File.separator + "DataGuard");

	/**
	 * @return the path of the working folder, created on first use
	 */
	public static String getDefaultDir() {
		if (!defaultDir.exists())
			defaultDir.mkdirs();
		return defaultDir.getAbsolutePath();
	}

	/**
	 * Empties the working folder.
	 */
	public static void cleanUp() {
		// Only direct entries are deleted. File.delete leaves non-empty subfolders in place. When
		// the folder does not exist, listFiles returns null and nothing happens.
		File[] files = defaultDir.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}
}
