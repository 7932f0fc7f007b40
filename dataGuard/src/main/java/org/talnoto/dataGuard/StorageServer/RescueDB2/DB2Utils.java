/*
 * Writes fetched bytes to disk, and converts data objects into the DB_File and DB_Structure
 * records that DB2StorageServer stores, with the encrypted object as the stored content.
 */
package org.talnoto.dataGuard.StorageServer.RescueDB2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dg_db2.core.DB_File;
import org.talnoto.dg_db2.core.DB_Structure;

public class DB2Utils 
	{
	public static void createFile(String fileAbsoluteName, byte[] content) throws IOException
		{
		File newFile = new File(fileAbsoluteName);
		// createNewFile returns false for an existing file, and the exists check lets that case
		// through, so an existing file is overwritten; only a file that could not be created
		// raises IOException.
		newFile.createNewFile();
		if (newFile.exists())
			{
			BufferedOutputStream bos = null;
			bos = new BufferedOutputStream(new FileOutputStream(newFile));
			bos.write(content);
			bos.close();
			}
		else
			throw new IOException();
		}
	
	/**
	 * The cast requires o to be a FileObjectData, and any other subtype throws ClassCastException.
	 * Name, size and modified date are copied from metadata. Lock, user and index are fixed at 0,
	 * and the integrity field is set to the text "null".
	 */
	public static DB_File generateDBFile(AbstractObjectData o, String id)
		{
		DB_File file = new DB_File();
		file.setFileId(id);
		// Encrypt the corresponding file
		file.setFileContent(new ObjectEncryptor().encryptObject((FileObjectData)o));
		file.setFileName(o.getMetadataValue("name"));
		file.setFileSize(o.getMetadataValue("size"));
		file.setFileModified(o.getMetadataValue("modified"));
		file.setFileIntegrity("null");
		file.setFileLock(0);
		file.setUserId(0);
		file.setFileIndex(0);
		
		return file;
		}
	
	/**
	 * Has the same cast requirement as generateDBFile; the stored structure bytes are the
	 * encrypted object.
	 */
	public static DB_Structure generateDBStructure(AbstractObjectData o, String id)
		{
		DB_Structure structure = new DB_Structure();
		structure.setStructureId(o.getId());
		// Encrypt the corresponding file
		structure.setFileStructure(new ObjectEncryptor().encryptObject((FileObjectData)o));
		structure.setUserId(0);
		return structure;
		}
	}
