/*
 * Encrypts a FileObjectData with ObjectEncryptor and writes the bytes to the given file name
 * inside the Utils default directory. It returns that File, or null if the object is another type
 * or opening or writing fails.
 */
package org.talnoto.dataGuard.DataObject.conversion;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;

public class AbstractObjectData2File {
	
	public static File convertAbstractObjectData (AbstractObjectData object, String fileName){
		if(object instanceof FileObjectData){
			FileObjectData fileObject = (FileObjectData)object;
			String name = Utils.getDefaultDir()+ File.separator + fileName;
			File finalFile = new File(name);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(finalFile));
			} catch (FileNotFoundException f){
				System.out.println("The file does not exist");
				// FileOutputStream throws FileNotFoundException when, for example, the parent
				// directory is missing, so nothing is written here.
				return null;
			}
			try {
				// The whole object is encrypted into one byte array before the single write.
				bos.write(new ObjectEncryptor().encryptObject(fileObject));
				bos.close();
			} catch(IOException e){
				e.printStackTrace();
				return null;
			}
			return finalFile;
		}
		else
			return null;
	}
	
	
}
