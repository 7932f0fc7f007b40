package org.talnoto.dataGuard.encryption.asymmetric;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.Cipher;

public class RSACrypto {

	public KeyPair GenerateKeys(String MasterPassword) throws Exception {

		// seeding with the password yields the same key pair for the same password
		SecureRandom Random = SecureRandom.getInstance("SHA1PRNG");
		Random.setSeed(MasterPassword.getBytes());
		BigInteger BI = new BigInteger("65537");
		RSAKeyGenParameterSpec KeySpecs = new RSAKeyGenParameterSpec(512, BI);
		KeyPairGenerator RsaGen = KeyPairGenerator.getInstance("RSA");
		RsaGen.initialize(KeySpecs, Random);
		KeyPair KeyPair = RsaGen.generateKeyPair();
		return KeyPair;

	}

	public byte[] encrypt(byte[] PlainText, Key PKey) throws Exception {
		Cipher rsaCipher = Cipher.getInstance("RSA");
		rsaCipher.init(Cipher.ENCRYPT_MODE, PKey);
		byte[] encrypted = rsaCipher.doFinal(PlainText);
		return encrypted;
	}

	public byte[] decrypt(byte[] CipherText, Key PKey) throws Exception {
		Cipher rsaCipher = Cipher.getInstance("RSA");
		rsaCipher.init(Cipher.DECRYPT_MODE, PKey);
		byte[] plaintext = rsaCipher.doFinal(CipherText);
		return plaintext;
	}
}
