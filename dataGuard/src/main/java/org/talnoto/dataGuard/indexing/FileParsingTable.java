/*
 * Maps a file extension to the class name of its parser and makes a new parser by reflection on
 * each request. Lookups are case-sensitive, and only "txt" is registered.
 */
package org.talnoto.dataGuard.indexing;

import java.util.Hashtable;

import org.talnoto.dataGuard.indexing.parser.IParser;

/**
 * The parsers that extract the words of a file, by file extension.
 */
public class FileParsingTable {

	private static Hashtable<String, String> parsers = new Hashtable<String, String>();

	static {
		parsers.put("txt", "org.talnoto.dataGuard.indexing.parser.TextExtractorFromTxt");
	}

	public static boolean isParsable(String extension) {
		return parsers.containsKey(extension);
	}

	public static IParser getParser(String extension) {
		try {
			// Prints the error and returns null when the extension has no entry or the class
			// cannot be loaded or instantiated.
			return (IParser) Class.forName(parsers.get(extension)).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
