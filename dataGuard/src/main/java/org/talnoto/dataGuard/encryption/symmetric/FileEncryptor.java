package org.talnoto.dataGuard.encryption.symmetric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.Security;

/**
 * The master password bytes serve directly as the Blowfish key and are read on every call, so a
 * new password affects only later calls. The ciphers and streams are shared static fields, so
 * calls must not overlap.
 */
public class FileEncryptor {
    
    private static Cipher encCipher;
    private static Cipher decCipher;
    private static SecretKeySpec key;
    private static CipherOutputStream cos;
    private static CipherInputStream cis;


	/**-------------------------------------------------------------------------
	 * Initializes the encryption utility
	 * -------------------------------------------------------------------------*/
	private static void initializeEncryption() {

		// A master password that passed Security.isValid, 4 to 56 bytes, must be set before this
		// runs.
		key = new SecretKeySpec(Security.getMASTERPASSWORD().getBytes(), "Blowfish");

		try {
			encCipher = Cipher.getInstance("Blowfish");
		} catch (NoSuchAlgorithmException e1) {
			// there was a problem getting an instance from the crypto factory
			e1.printStackTrace();
		} catch (NoSuchPaddingException e) {
			// there was a problem getting an instance from the crypto factory
			// using the specific padding type
			e.printStackTrace();
		}

		try {
			encCipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			// The key specified to the crypto object was invalid
			e.printStackTrace();
		}

	}

	/**-------------------------------------------------------------------------
	 * Initializes the decryption utility
	 * -------------------------------------------------------------------------*/
	private static void initializeDecryption() {
	
	key = new SecretKeySpec(Security.getMASTERPASSWORD().getBytes(), "Blowfish");
	
	try {
		 decCipher = Cipher.getInstance("Blowfish");
	} catch (NoSuchAlgorithmException e1) {
		// there was a problem getting an instance from the crypto factory
		e1.printStackTrace();
	} catch (NoSuchPaddingException e) {
		// there was a problem getting an instance from the crypto factory
		// using the specific padding type
		e.printStackTrace();
	}
	
	try {
		decCipher.init(Cipher.DECRYPT_MODE, key);
	} catch (InvalidKeyException e) {
		// The key specified to the crypto object was invalid
		e.printStackTrace();
	}
	
	
}

	
	/**-------------------------------------------------------------------------
	 * Appends the Blowfish encrypted contents of the source file to the
	 * destination file.  Always returns null.
	 * -------------------------------------------------------------------------*/
	public static File getEncryptedFile(File source, File dest){
	
	initializeEncryption();
	
	//get the crypt stream
	try {
		// The file is opened in append mode, so the encrypted bytes follow any existing content of
		// dest. Dest must be empty or absent to get a standalone encrypted file.
		cos = new CipherOutputStream(new FileOutputStream(dest,true), FileEncryptor.encCipher);
	} catch (FileNotFoundException e) {
		System.out.println("Error creating CipherOutputStream");
	}
	
	int numRead = 0;
    byte[] buf = new byte[1024];
    InputStream is;
	try {
		is = new FileInputStream(source);
	
    //feed it the file bytes and write the file
    while ((numRead = is.read(buf)) >= 0) {
       cos.write(buf, 0, numRead);
    }
    
    //clean up
    is.close();
    // Closing the stream writes the final padded block. Without the close, the output is cut
    // short.
    cos.close();
	} catch (IOException e) {
	}
	
	return null;
}

	/**-------------------------------------------------------------------------
	 * Writes the decrypted contents of the provided encrypted File to the
	 * destination file.  This method can not be called on an arbitrary file,
	 * it must be encrypted using Blowfish.  Always returns null.
	 * -------------------------------------------------------------------------*/
	public static File getDecryptedFile (File source, File dest){
		
		initializeDecryption();
		
		//get the crypt stream
		try {
			// The source must have been written with the same master password, or the final block
			// fails to decrypt.
			cis = new CipherInputStream(new FileInputStream(source), FileEncryptor.decCipher);
		} catch (FileNotFoundException e) {
			System.out.println("Error creating CipherInputStream");
		}
		
		int numRead = 0;
	    byte[] buf = new byte[1024];
	    OutputStream os;
		try {
			os = new FileOutputStream(dest);
		
	    //feed it the file bytes and write the file
	    while ((numRead = cis.read(buf)) >= 0) {
	       os.write(buf, 0, numRead);
	    }
	    
	    //clean up
	    cis.close();
	    os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	// Encrypts the source file through a temporary file and returns the encrypted bytes.
	public static byte[] encryptFile (File source){
		
		initializeEncryption();
		
		byte[] result = null;
		
		File tempFile = null;
		
		//get the crypt stream, on a new temporary file of the working folder
		try {
			// The temporary file lives in the working folder and is deleted only after it has been
			// read back. After a failure it stays until Utils.cleanUp.
			tempFile = File.createTempFile("temp", null, new File(Utils.getDefaultDir()));
			cos = new CipherOutputStream(new FileOutputStream(tempFile), FileEncryptor.encCipher);
		} catch (IOException e) {
			System.out.println("Error creating CipherOutputStream");
			return null;
		}
		
		int numRead = 0;
	    byte[] buf = new byte[1024];
	    InputStream is;
		try {
			is = new FileInputStream(source);
		
	    //feed it the file bytes and write the file
	    while ((numRead = is.read(buf)) >= 0) {
	       cos.write(buf, 0, numRead);
	    }
	    
	    //clean up
	    is.close();
	    // Must be closed before the temporary file is read, or the last block is missing. A
	    // 1000-byte file gives 1008 bytes, because 1000 is a whole number of 8-byte blocks and
	    // padding adds a full block.
	    cos.close();
		} catch (IOException e) {
			return null;
		}
		
		try {
			result = File2FileObjectData.getBytesFromFile(tempFile);
		} catch (Exception e) {
			return null;
		}
		
		tempFile.delete();
		
		return result;
		
	}
	
}
