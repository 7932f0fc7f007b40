package org.talnoto.dataGuard.DataObject.conversion;

public class FileNameUtils {

	/**
	 * @param name a file name
	 * @return the part after the last dot, in lower case as Windows does not tell case apart
	 */
	public static String getWindowsExtension(String name) {
		// "archive.tar.GZ" gives "gz". A name with no dot gives "". A trailing dot, as in "a.",
		// gives "".
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return "";
		return name.substring(dot + 1).toLowerCase();
	}
}
