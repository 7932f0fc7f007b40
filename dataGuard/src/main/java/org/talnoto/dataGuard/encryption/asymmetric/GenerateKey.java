package org.talnoto.dataGuard.encryption.asymmetric;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class GenerateKey {
	private SecretKey sKey;
	
	// Creates a random Blowfish key; the password is not used.
	public GenerateKey(String password) {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("Blowfish");
			sKey = kgen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			// If Blowfish is unavailable the exception is only printed, so sKey stays null and
			// getKey returns null.
			System.out.println("GenerateKey: NoSuchAlgorithmException");
		}	
	}

	// Returns the SecretKey generated in the constructor.
	public SecretKey getKey() {
		

		return sKey;
	}
}
