package org.talnoto.dataGuard.StorageServer.RescueDB2;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.FileEncryptor;
import org.talnoto.dataGuard.indexing.IIndex;
import org.talnoto.dataGuard.indexing.KeywordEntry;
import org.talnoto.dataGuard.indexing.KeywordPointer;
import org.talnoto.dg_db2.core.DB_Index;

public class DB2IndexBuilder {

	/**
	 * Return an array of DB_Index from a two level Index, representing the so-called
	 * q-grams list.
	 */
	public static DB_Index[] createDB2Index(IIndex index) {
		
		Hashtable<String, List<KeywordPointer>> qgramTable = index.getQ_grams();
		DB_Index[] result = new DB_Index[qgramTable.size()];
		
		// Create the File to Store the Index to Upload.
		int i = 0;
		for(String key:qgramTable.keySet()) {
			
			result[i] = new DB_Index();
			
			// The stored qgram is a fixed hash of the key, so the plain qgram never reaches the
			// database.
			result[i].setQgram(ObjectIdGenerator.generateFixedHash(key));
			
			File tempIndex = null;
			try {
			// Write from the Index to the java.io.File. 
			tempIndex = new File(Utils.getDefaultDir()+"\\"+key);
			DataOutputStream dos;
			try {
				tempIndex.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// continue skips the i++ below, so the next qgram replaces the DB_Index already
				// placed in this slot.
				continue;
			}
				dos = null;
				try {
					dos = new DataOutputStream(new FileOutputStream(tempIndex));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;
				}
				
					//Write the KeywordPointers followed by the Keywords.
				List<KeywordPointer> pointer = qgramTable.get(key);
				// Layout: the entry count, then a keyword and a bitmask string per entry. This is
				// the same as the S3 index files.
				dos.writeInt(pointer.size());
				for(KeywordPointer p:pointer) {
					
					// Getting the Value of the KeywordEntry for the KeywordPointer.
					int keyIndex = p.getValue();
					// Retrieve the concerning KeywordEntry and Write it.
					KeywordEntry entry = index.getKeywordEntry(keyIndex);
					dos.writeUTF(entry.getKeyword());
					dos.writeUTF(entry.getBitmaskString());
				}
				dos.close();
			
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			
			//Set the keywordContent.
			result[i].setKeywordContent(FileEncryptor.encryptFile(tempIndex));
			// Delete the java.io.File for the Index.
			tempIndex.delete();
			
			i++;
		}
		
		// the q-grams that could not be written are left out
		return Arrays.copyOf(result, i);
	}
	
	/**
	 * Return an array of File from a List of DB_Index objects.
	 */
	public static File[] createFile(List<DB_Index> indexs) {
		// Each file is named by the stored hashed qgram. A write error is printed, and the file
		// still appears in the result.
		File[] result = new File[indexs.size()];

		// Create the File to Store the Index to Upload.
		int i = 0;
		for(DB_Index db_index:indexs) {
			result[i] = new File(Utils.getDefaultDir()+"\\" + db_index.getQgram());	
			
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(result[i]));
				bos.write(db_index.getKeywordContent());
				bos.close();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			i++;
		}
		
		return result;
	}
	
}
