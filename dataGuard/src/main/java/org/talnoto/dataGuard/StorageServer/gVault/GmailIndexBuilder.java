/*
 * Turns a q-gram index into Gmail messages ready to send: the q-gram table is cut into chunks of
 * at most QGRAM_X_FILES entries, and each chunk becomes one message. The body lists a fixed hash
 * of every q-gram in the chunk, separated by spaces, so messages can be found by searching bodies.
 * The attachment is an encrypted file holding the keyword entries behind those q-grams. The plain
 * file is deleted once it is encrypted, while the encrypted file stays on disk for the caller to
 * send and remove.
 */
package org.talnoto.dataGuard.StorageServer.gVault;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.FileEncryptor;
import org.talnoto.dataGuard.indexing.IIndex;
import org.talnoto.dataGuard.indexing.KeywordEntry;
import org.talnoto.dataGuard.indexing.KeywordPointer;
import org.talnoto.gmail.data.GmailMessage;

/**
 * Build an index based on the provided IIndex implementation
 *
 */
public class GmailIndexBuilder 
	{
	/**
	 * Maximum number of q-grams per message and attachment.
	 */
	private static int QGRAM_X_FILES = 500;
	public static String INDEX_FILE_NAME = "secInd";
	
	public static GmailMessage[] buildIndex(IIndex index)
		{
		Hashtable<String, List<KeywordPointer>> qgrams = index.getQ_grams();
		Vector<Hashtable<String, List<KeywordPointer>>> formattedIndex = formatIndex(qgrams);
		GmailMessage[] messages = new GmailMessage[formattedIndex.size()];
		File[] files = new File[formattedIndex.size()];
		int indexCounter  = 0;
		for(Hashtable<String, List<KeywordPointer>> currIndex : formattedIndex)
			{
			files[indexCounter] = new File(Utils.getDefaultDir() + "\\" + "index" + indexCounter);
			messages[indexCounter] = new GmailMessage();
			String messageBody = "";
			// Sum of the pointer counts over the chunk; it is written first so a reader knows how
			// many keyword and bitmask pairs follow.
			int totalPointer = 0;
			for(String qgram : currIndex.keySet())
				{
				messageBody += " " + ObjectIdGenerator.generateFixedHash(qgram);
				List<KeywordPointer> pointer = currIndex.get(qgram);
				totalPointer+= pointer.size();
				}
			messages[indexCounter].setMessageBody(messageBody);
			DataOutputStream dos = null;
			try {
				dos = new DataOutputStream(new FileOutputStream(files[indexCounter]));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				// Attachment layout: one int count, then for each pointer a UTF keyword followed
				// by its UTF bitmask string, both looked up through the pointer's keyword index.
				dos.writeInt(totalPointer);
				for(String qgram : currIndex.keySet())
					{
					List<KeywordPointer> pointer = qgrams.get(qgram);
					for(KeywordPointer p : pointer)
						{
						int keyIndex = p.getValue();
						KeywordEntry entry = index.getKeywordEntry(keyIndex);
						dos.writeUTF(entry.getKeyword());
						dos.writeUTF(entry.getBitmaskString());
						}
					}
				dos.close();
			} catch (IOException e) {
				System.out.println("Error creating the message attachment");
			}
			// encrypt the attachment
			File encIndex = new File(Utils.getDefaultDir() + "\\" + INDEX_FILE_NAME + System.currentTimeMillis());
			FileEncryptor.getEncryptedFile(files[indexCounter], encIndex);
			messages[indexCounter].addMessageAttachment(encIndex);
			files[indexCounter].delete();
			indexCounter++;
			}
		return messages;
		}
	
	/**
	 * Splits the table into resultSize partitions: 1200 q-grams give 1200/500 = 2 by integer
	 * division, then 2 + 1 = 3 partitions of 500, 500 and 200. With exactly 1000 q-grams the third
	 * partition is empty, and an empty table yields one empty partition.
	 */
	private static Vector<Hashtable<String, List<KeywordPointer>>> formatIndex(Hashtable<String, List<KeywordPointer>> qgramTable)
		{
		int resultSize = qgramTable.size();
		double partitionNumber = (resultSize/QGRAM_X_FILES);
		resultSize = (int) Math.ceil(partitionNumber) + 1;
		Vector<Hashtable<String, List<KeywordPointer>>> newIndex = new Vector<Hashtable<String, List<KeywordPointer>>>();
		// The key and value enumerations are advanced together, relying on both walking the
		// Hashtable in the same order so that each key is paired with its own list.
		Enumeration<String> keys = qgramTable.keys();
		Enumeration<List<KeywordPointer>> objects = qgramTable.elements();
		for(int round = 0; round < resultSize ; round++)
			{
			Hashtable<String, List<KeywordPointer>> partial = new Hashtable<String, List<KeywordPointer>>();
			int counter = 0;
			while(keys.hasMoreElements() && counter < QGRAM_X_FILES)
				{
				String key = keys.nextElement();
				List<KeywordPointer> value = objects.nextElement();
				partial.put(key, value);
				counter++;
				}
			newIndex.add(partial);
			}
		return newIndex;
		}
	}
