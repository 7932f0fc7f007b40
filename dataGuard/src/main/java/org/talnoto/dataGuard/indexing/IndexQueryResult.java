package org.talnoto.dataGuard.indexing;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import org.talnoto.dataGuard.encryption.symmetric.FileEncryptor;
import org.talnoto.dataGuard.indexing.parser.LikeQueryUtils;

/**
 * Searches decrypted keyword indexes for the query patterns and returns the OR of the matching
 * masks as BitSet text.
 */
public class IndexQueryResult {

	private File[] indexFile;
	private Vector<String> clearMaskResult;
	private HashMap<String, String> queryRawResult;
	private String[] queryString;
	
	/**
	 * 
	 * @param encIndex the encrypted index files
	 * @param keywordToSearch the patterns to search for
	 */
	public IndexQueryResult(File[] encIndex, String[] keywordToSearch){

		this.queryString = keywordToSearch;
		// Decryption runs in the constructor, so the encrypted input files are deleted as soon as
		// the object is built, even if searchFiles is never called.
		this.indexFile = decryptIndex(encIndex);
		this.clearMaskResult = new Vector<String>();
		this.queryRawResult = new HashMap<String, String>();
	}
	
	/**
	 * Decrypts each index into a "clear" file next to it and deletes the encrypted one.
	 */
	private File[] decryptIndex(File[] encIndex){
		File [] clearIndex = new File[encIndex.length];
		
		for(int i = 0; i < encIndex.length; i++){
			// The clear copy is the encrypted path with "clear" appended, e.g. "idx1" becomes
			// "idx1clear".
			clearIndex[i] = new File(encIndex[i].getAbsolutePath()+"clear");
			try {
				clearIndex[i].createNewFile();
			} catch (IOException e) { e.printStackTrace(); }
			FileEncryptor.getDecryptedFile(encIndex[i], clearIndex[i]);
			// The encrypted file is deleted whether or not decryption succeeded.
			encIndex[i].delete();
		}
		
		return clearIndex;
	}
	
	/**
	 * Reads the decrypted indexes and ORs the masks of all matching keywords.
	 * 
	 * @return the resulting mask, or null if an index file is missing
	 */
	public String searchFiles(){
		int entries;
		String kword, mask;
		
		for(int i = 0; i < indexFile.length; i++){
			if(indexFile[i] == null) return null;
			// A missing clear file ends the search with null. Files read before it are already
			// deleted.
			if(indexFile[i].exists()){
				
				// Open the input stream
				DataInputStream dis = null;
				try {
					dis = new DataInputStream(new FileInputStream(indexFile[i]));
				} catch (FileNotFoundException e) { System.out.println("File not found"); }
				
				// read 
				try{
					// Format: an int count, then that many pairs of UTF strings, each a keyword
					// followed by its mask.
					entries = dis.readInt();
					
					for(int j = 0; j < entries; j++){
						kword = dis.readUTF();
						mask = dis.readUTF();
						// The first mask read for a keyword wins, and later files cannot replace
						// it.
						if(LikeQueryUtils.checkPattern(kword, queryString) && !queryRawResult.containsKey(kword))
							queryRawResult.put(kword, mask);
					}		
				}catch(IOException e){
					System.out.println("Exception reading the file");
				}
				
				// close the stream
				try {
					// Each clear file is deleted once read, so searchFiles gives its result only
					// once per object.
					dis.close();
				} catch (IOException e) {
				}
				
				// delete the file
				indexFile[i].delete();
			}
			else{
				return null;
			}

		}

	
		// process the raw result to form clear result
		for(String value: queryRawResult.values())
			clearMaskResult.add(value);

		// transform the Vector in BitSet[]
		return maskIntersection(initializeMask(clearMaskResult), false);
	}

	private BitSet[] initializeMask(Vector<String> currentMask){
		BitSet[] logicMask = new BitSet[currentMask.size()];

		// initialize the BitSets
		for(int i = 0; i < logicMask.length; i++)
			logicMask[i] = new BitSet(KeywordEntry.NUMBER_OF_FILES);

		// process the masks
		for(int i = 0; i < currentMask.size(); i++){

			String parsedMask = currentMask.elementAt(i);

			for(int j = 0; j < parsedMask.length(); j++){
				// Character j set to '1' sets bit j, and any other character leaves it clear:
				// "1001" gives bits {0, 3}.
				if(parsedMask.charAt(j) == '1')
					logicMask[i].set(j);
			}

		}
	
		return logicMask;
	}

	/**
	 * Combines the masks with AND (operator true) or OR (operator false).
	 */
	private String maskIntersection(BitSet[] masks, boolean operator){
		BitSet intersection = new BitSet(KeywordEntry.NUMBER_OF_FILES);
		
		// AND starts from all NUMBER_OF_FILES bits set. With no masks, AND gives every file and OR
		// gives "{}".
		if(operator) intersection.set(0,KeywordEntry.NUMBER_OF_FILES); // AND
		
		for(int i = 0; i < masks.length; i++){
			if(operator)
				intersection.and(masks[i]); 
			else
				intersection.or(masks[i]);
		}
	
		return intersection.toString();
	}

}
