package org.talnoto.dataGuard.indexing.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Implementation of a parser which read .txt files (via the {@link #setContent(String)} method) 
 * and extracts all the words in the file.
 * 
 * For the meaning of different methods {@link #hasMoreWords()} 
 * and {@link #getNextWord()}. 
 */
public class TextExtractorFromTxt implements IParser {

	private StringTokenizer tokenizer;
	private File textFile;
	
	
	/**
	 * Used by reflection from FileParsingTable. setContent must be called before any word is read,
	 * since the tokenizer is not set until then.
	 */
	public TextExtractorFromTxt(){
	}
	
	
	/** Creates a new TextExtractorFromTxt corresponding to the given file.
	 * 
	 * @param filePath the file from which the keywords have to be extracted
	 */
	public TextExtractorFromTxt(String filePath){
		textFile = new File(filePath);
		initialize();
	}
	
	/** Creates a new TextExtractorFromTxt corresponding to the given file.
	 * 
	 * @param file the file from which the keywords have to be extracted
	 */
	public TextExtractorFromTxt(File file){
		textFile = file;
		initialize();
	}
	
	private void initialize(){
		String str;
		String text = "";
		// no words until the file is read
		tokenizer = new StringTokenizer("");
		
		try (BufferedReader br = new BufferedReader(new FileReader(textFile))) {
			 
			while ((str = br.readLine()) != null) {
				// Lines are joined with a space, so a word never runs across a line break.
				text += " " + str;
			}
		} catch (FileNotFoundException fnfe) {
			System.out.println("The file has not been found");
			return;
		} catch (IOException ioe) {
			System.out.println("Error reading the file");
			return;
		}
		// Digits and punctuation are delimiters: "abc123def" gives "abc" and "def", and "don't"
		// gives "don" and "t".
		tokenizer = new StringTokenizer(text,
				" !@#$%^&*()_+=-{}[]:\";<>?/\\'|.,0123456789");

	}
	
	/**
	 * The argument is a file path, not the text to parse.
	 */
	public void setContent(String str){
		textFile = new File(str);
		initialize();
	}

	/**Tests if there are more words in the file.
	 * 
	 * @see IParser#hasMoreWords()
	 */
	public boolean hasMoreWords() {
		return tokenizer.hasMoreTokens();
	}

	/** Returns the next word in the file.
	 * If there are no more words, returns an empty string.
	 * 
	 * @see IParser#getNextWord()
	 */
	public String getNextWord() {
		String result="";
		if (hasMoreWords()) {
			result = tokenizer.nextToken();
		}
		// Words come back lowercased. Past the end, the result is an empty string, never null.
		return result.toLowerCase();
	}
	
	
	//only for testing
	public static void main(String[] args) {
		
		int nfile = 0, nword = 0, fileword = 0;
		File srcDir = new File("C:\\Temp\\Text Files");	
		File[] srcTextFile = srcDir.listFiles(); 

		long start = System.currentTimeMillis();
		
		for(int i = 0; i < srcTextFile.length; i++){
			nfile++;
			fileword = 0;
			long localstart = System.currentTimeMillis();
			TextExtractorFromTxt txt = new TextExtractorFromTxt(srcTextFile[i]);
			while(txt.hasMoreWords()){
				txt.getNextWord();
				nword++;
				fileword++;
			}
			long localend = System.currentTimeMillis();
			long localTime = localend-localstart;
			System.out.println("Local Time: "+localTime + " - " + "Local Words: "+fileword);
			
		}
		
		long end = System.currentTimeMillis();
		long globalTime = end - start;

		System.out.println("Global Time: "+globalTime + " - " + "Total Words: "+nword+" - "+"Total files: "+nfile);
		
	}

}
