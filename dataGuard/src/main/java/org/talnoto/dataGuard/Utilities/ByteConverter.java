package org.talnoto.dataGuard.Utilities;

import java.text.DecimalFormat;

public class ByteConverter {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * @param size a size in bytes
	 * @return the size for people, such as "1.5 MB"
	 */
	public static String convert(long size) {
		double value = size;
		int unit = 0;
		// Divides until the value is under 1024 or the unit is TB. For example, 1536 gives "1.5
		// KB" and 1024 gives "1 KB".
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("#.#").format(value) + " " + UNITS[unit];
	}
}
