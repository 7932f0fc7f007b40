package org.talnoto.dataGuard.indexing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** <i> This class implements {@link IIndex}. An Index is a general structure which contains all keywords of files information are available to perform a free text search on the index itself.
 *  Given a list of file it is possible to build the relative index, that will be encrypted and uploaded to the remote storage properly.
 *  
 *  The basics usage should look like this:
 * 
 * <pre>
 * {@link Index} index = new Index();
 * 
 * // Parsers read a document and extract all words.
 * // Define a TxtParser
 * {@link TextExtractorFromTxt} txtParser = new TextExtractorFromTxt();
 * txtParser.setContent(str);  // str points to a .txt file
 * 
 * // Add words of the file to the index
 * while (txtParser.hasMoreWords()){
 * 	index.addNewIndexEntry(txtParser.getNextWord(), value);  // value --> identifier for the file
 * }
 * 		
 * </pre>
 * 
 * <p>As in every document, the index is divided in sections, each section bears information about a specific field:
 * 
 * <ul>
 *  <li> the Index stores all keywords. </li>
 *  <li> then the index stores, for each keyword, a bitmask which represent the correspondence between the keyword and all files in which the keyword appears. </li>
 * </ul>
 * </p>
 *
 *
 *	
 * @see {@link KeywordEntry} {@link KeywordPointer} {@link TextExtractorFromTxt} 
 */
public class Index implements IIndex {
	public static final int QGRAM_SIZE = 3;
	public static final int KEYWORD_SIZE = 3;
	
	/**
	 * Hashtable rejects null keys, but grams built by substring are never null.
	 */
	private Hashtable<String, List<KeywordPointer>> q_grams;

	private KeywordsIndex keywords;
	
	public Index(){
		q_grams = new Hashtable<String, List<KeywordPointer>>();
		keywords = new KeywordsIndex();
	}
	
	/**
	 * 
	 * @param keyword the keyword to add to the index
	 * @param fileIndex  the (fake) index of the file in which this keyword appears
	 */
	public void addNewIndexEntry(String keyword, int fileIndex){
		KeywordEntry kEntry = keywords.getKeywordEntry(keyword);
		if(kEntry == null){
			kEntry =  new KeywordEntry(keyword, fileIndex);
			// Keys run 1, 2, 3... in order of first appearance. The same number goes into the
			// entry and into every q-gram pointer for it.
			int entryKey = keywords.size() + 1;
			kEntry.setKeywordIndex(entryKey);
			keywords.put(entryKey, kEntry);
			addNewQGramEntry(computeFinalQGrams(keyword,QGRAM_SIZE), entryKey);
		}
		else{
			//se gia' esiste, settare il bit k del KeywordEntry
			kEntry.setBit(fileIndex);
			// Every repeat occurrence appends this keyword's pointers again, so one q-gram list
			// can name the same keyword several times.
			addNewQGramEntry(computeFinalQGrams(keyword,QGRAM_SIZE), kEntry.getKeywordIndex());
		}

	}
	
	private void addNewQGramEntry(String[] qgrams, int keywordPointer) {

		// A gram that occurs twice in one word, as "aaa" in "aaaa", adds two pointers.
		for(String q_gram:qgrams){

			List<KeywordPointer> pointers = q_grams.get(q_gram);
			if(pointers == null){
				pointers = new ArrayList<KeywordPointer>();
				KeywordPointer pointer = new KeywordPointer(keywordPointer);
				pointers.add(pointer);
				q_grams.put(q_gram, pointers);
			}
			else{
				KeywordPointer pointer = new KeywordPointer(keywordPointer);
				pointers.add(pointer);
			}	
		}
	}
	
	/**
	 * Computes all possible q-grams of a given keyword, using the dimension of q.
	 * 
	 * @param source the word represented by a String
	 * @param q the q-gram dimension
	 * @return the array of q-grams. 
	 */
	public static String[] computeFinalQGrams(String source, int q){
		// A word of length n yields n - q + 1 grams, e.g. "index" with q = 3 gives "ind", "nde",
		// "dex". Length q - 1 gives an empty array, and anything shorter throws
		// NegativeArraySizeException.
		String[] qgram = new String[source.length() - q + 1];
		int finalStartPoint = source.length() - q;
		for(int firstIndex=0; firstIndex <= finalStartPoint; firstIndex++){
			String gram = source.substring(firstIndex, firstIndex + q);
			qgram[firstIndex] = gram;
		}
		return qgram;
	}

	public KeywordEntry getKeywordEntry(int i){
		return keywords.get(i);
	}
	
	/**
	 * @return the Q_GramsIndex
	 */
	public Hashtable<String, List<KeywordPointer>> getQ_grams() {
		return q_grams;
	}


}
