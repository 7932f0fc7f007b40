package org.talnoto.dataGuard.indexing.parser;

/**
 * A IParser is in charge of parsing a document and extracting one word a time.
 * This means that a IParser object has a method getNextWord to get the next word in the file.
 * 
 */
public interface IParser {

	/** Tests if the file has other words (divided by space) unread.
	 * 
	 * @return true if the file has other words,
	 * false otherwise
	 */
	public boolean hasMoreWords();
	
	/** Returns the next word contained in the file.
	 * If there are no more words, it returns an empty string.
	 * 
	 * @return The next word in the file
	 */
	public String getNextWord();
	
	
	/**
	 * Opens the file and start the parsing procedure.
	 * 
	 * @param str the absolute file path
	 */
	public void setContent(String str);
	
	
}
