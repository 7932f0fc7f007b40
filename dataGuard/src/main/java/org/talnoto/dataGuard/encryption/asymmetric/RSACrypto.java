/*
 * Creates a 512-bit RSA key pair from a password and RSA-encrypts or decrypts byte arrays; each
 * encrypt or decrypt call builds its own Cipher, so calls share no state.
 */
package org.talnoto.dataGuard.encryption.asymmetric;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.Cipher;

public class RSACrypto {

	public KeyPair generateKeys(String masterPassword) throws Exception {

		// seeding with the password yields the same key pair for the same password
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(masterPassword.getBytes());
		// F4 is the public exponent 65537.
		RSAKeyGenParameterSpec keySpecs = new RSAKeyGenParameterSpec(512, RSAKeyGenParameterSpec.F4);
		KeyPairGenerator rsaGen = KeyPairGenerator.getInstance("RSA");
		rsaGen.initialize(keySpecs, random);
		return rsaGen.generateKeyPair();

	}

	public byte[] encrypt(byte[] plainText, Key key) throws Exception {
		Cipher rsaCipher = Cipher.getInstance("RSA");
		rsaCipher.init(Cipher.ENCRYPT_MODE, key);
		// doFinal handles a single RSA block, so plaintext longer than the 512-bit modulus allows,
		// less padding, throws.
		return rsaCipher.doFinal(plainText);
	}

	public byte[] decrypt(byte[] cipherText, Key key) throws Exception {
		Cipher rsaCipher = Cipher.getInstance("RSA");
		rsaCipher.init(Cipher.DECRYPT_MODE, key);
		return rsaCipher.doFinal(cipherText);
	}
}
