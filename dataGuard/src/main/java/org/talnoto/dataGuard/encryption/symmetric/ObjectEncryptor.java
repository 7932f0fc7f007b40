package org.talnoto.dataGuard.encryption.symmetric;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.encryption.Security;

/**
 * Encrypts the content of an object with Blowfish keyed by the master password,
 * as the FileEncryptor does with files.
 */
public class ObjectEncryptor {

	/**
	 * A new Blowfish cipher is built on every call, keyed by the current master password.
	 */
	private Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("Blowfish");
		// The key is the password's bytes in the platform default charset, so the same password
		// under another default charset gives a different key.
		cipher.init(mode, new SecretKeySpec(Security.getMASTERPASSWORD().getBytes(), "Blowfish"));
		return cipher;
	}

	/**
	 * @return the encrypted content of the object, null when it fails
	 */
	public byte[] encryptObject(FileObjectData object) {
		try {
			return getCipher(Cipher.ENCRYPT_MODE).doFinal(object.getObjectContent());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the clear content of the encrypted file, null when it is missing
	 *         or the master password does not open it
	 */
	public byte[] decryptObject(File file) {
		// A missing file returns null before any cipher is built.
		if (!file.exists()) {
			return null;
		}
		try {
			return getCipher(Cipher.DECRYPT_MODE).doFinal(File2FileObjectData.getBytesFromFile(file));
		} catch (Exception e) {
			// Any failure, including a master password that does not open the file, returns null
			// without printing anything.
			return null;
		}
	}
}
