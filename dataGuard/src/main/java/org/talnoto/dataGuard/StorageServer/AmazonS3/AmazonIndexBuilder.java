package org.talnoto.dataGuard.StorageServer.AmazonS3;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.FileEncryptor;
import org.talnoto.dataGuard.indexing.IIndex;
import org.talnoto.dataGuard.indexing.KeywordEntry;
import org.talnoto.dataGuard.indexing.KeywordPointer;

/**
 * This helper class builds the index which represents the qgram index for the qgrams
 * of an IIndex. The index files are first written unencrypted and then encrypted
 * with the symmetric FileEncryptor.
 *
 */
public class AmazonIndexBuilder
{
	private static String indexPrefix = "qgram#";
	
	/**
	 * This method builds the qgram index given from the IIndex element.
	 * It returns an array of encrypted files which build the index. 
	 * @param index - The index which represents the qgram index
	 * @return - The encrypted index files
	 */
	
	public static File[] buildIndex(IIndex index)
	{
		Hashtable<String, List<KeywordPointer>> qgrams = index.getQ_grams();
		File[] files = new File[qgrams.size()];
		
		int i = 0;
		// files[i] follows the key order. A qgram that fails here leaves its slot null.
		for(String qgram : qgrams.keySet())
		{
			try
			{
				// Create temporary files to write qgram to be encrypted to
				files[i] = new File(Utils.getDefaultDir()+File.separator+qgram);
				DataOutputStream dos = null;
				try{
				files[i].createNewFile();
				}catch(IOException e)
				{
					files[i] = null;
					// continue skips the i++ below, so the next qgram reuses this slot.
					continue;
				}
				
				try
				{
					dos = new DataOutputStream(new FileOutputStream(files[i]));
				} 
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					files[i] = null;
					continue;
				}
				
				// Get keywordpointer for the current qgram
				List<KeywordPointer> pointer = qgrams.get(qgram);
				
				// Save number of keywords to reimport
				dos.writeInt(pointer.size());
				
				// Save keywords and similarity bitmask
				for(KeywordPointer p : pointer)
				{
					// Each entry is written as two modified UTF-8 strings, keyword first and
					// bitmask second. A reader must take them in this order, after the leading
					// count.
					int keyIndex = p.getValue();
					KeywordEntry entry = index.getKeywordEntry(keyIndex);
					dos.writeUTF(entry.getKeyword());
					dos.writeUTF(entry.getBitmaskString());
				}
				dos.close();
			} catch (IOException e)
			{
				e.printStackTrace();
				files[i] = null;
			}
			i++;
		}
		
		// Encrypt files and save them as an array of files which represents the index
		i = 0;
		
		// Filled from index 0 with no gaps, so any qgrams that were skipped leave nulls at the
		// end.
		File finalFiles[] = new File[qgrams.size()];
		
		for(File clearFile : files) 
		{
			if (clearFile != null){
				// The stored name is the prefix plus a fixed hash of the qgram, so the plain qgram
				// never appears in the file name.
				finalFiles[i] = new File(Utils.getDefaultDir()
						+ File.separator + indexPrefix + ObjectIdGenerator.generateFixedHash(
								clearFile.getName()));
				FileEncryptor.getEncryptedFile(clearFile, finalFiles[i]);
				// The unencrypted copy is removed once the encrypted file exists.
				clearFile.delete();
				i++;
			}
			
		}
	
		return finalFiles;
	}
	
	/**
	 * Return the name of a qgrams, if it is used in an AmazonS3 storageserver.
	 * @param name - the qgram, without the prefix
	 * @return the adapted qgram (with prefix)
	 */	
	public static String adaptName(String name){
		// Must use the same prefix that buildIndex puts in front of the encrypted index file
		// names.
		return indexPrefix + name;
	}
	
	
}
