package org.talnoto.dataGuard.encryption.asymmetric;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;


/**
 * Two layers of keys. Blowfish keys encrypt the data: a per-file random key, a key for the XML,
 * and a key derived from the password. An RSA pair derived from the password wraps the Blowfish
 * keys as Base64 strings. Every method re-initializes the single cipher, so calls on one instance
 * must not overlap.
 */
public class Encryptor
{   

    /**
     * Values for the isNew argument of encryptFile and encryptString.
     */
    public static boolean NEW = true;
    public static boolean EXISTING = false;
    SecretKey key; //This is the key that is obtained by generating using the same password
    SecretKeySpec passwordKeySpec;
    SecretKey randomKey; //This is the key that is randomly generated
    SecretKeySpec randomKeySpec;
    SecretKey XMLKey;
    SecretKeySpec XMLKeySpec;
    Cipher cipher;
    
    String algorithm="Blowfish";
  	KeyGenerator randomKeyGen;
    
    RSACrypto RSAObject;
    private Key publicKey;
    private Key privateKey;
    
    /**
     * Round-trip demonstration. dec can unwrap the key that enc produced only because both were
     * built from the same password.
     */
    public static void main(String[] args)
    {
	
	try {
	    
	    
	    byte[] data = "Alex is freaking awesome".getBytes();
	    String MasterPassword = "alex";
	    
	    //Create two encryptors for encryption and decryption
	    Encryptor enc = new Encryptor(MasterPassword, null);
	    Encryptor dec = new Encryptor(MasterPassword, null);
	    
	    byte[] encrypted = enc.encryptFile(data, true);
	    String encodedKey = enc.getKey(); //Get the key that was used during encryption
	    byte[] decrypted = dec.decryptFile(encrypted, encodedKey);
	    System.out.println(new String(decrypted));
	} catch (Exception e) {
	}
	
	
    }
    
    /**
     * Create an encryptor object.  The password seeds the RSA key pair and the Blowfish
     * password key.  If the XMLKey is set to null then a new random key is generated
     * and stored as XMLKey.
     * @param password Password used
     * @param XMLKey If no key is stored, then set to null, otherwise enter the encrypted
     * key stored in the xml file.
     */
    public Encryptor(String password, String XMLKey)
    {
	try
	{
	//Create the RSA object - used to encrypt.
	    RSAObject = new RSACrypto();

	//Generate the KeyPair of RSA keys
	    KeyPair KP=RSAObject.generateKeys(password);

	//Create a KeyPair Organizer - used to obtain keys.
	    KeyPairOrganizer KO = new KeyPairOrganizer();
	//Store keys in the encryptors.
	    publicKey=KO.getPublicKey(KP);
	    privateKey=KO.getPrivateKey(KP);
	    
	    
	//Initialize the key generation
	    cipher = Cipher.getInstance(algorithm);
        randomKeyGen  = KeyGenerator.getInstance(algorithm);
  	    
	//The below two lines are used to get a key generated given the same
	//password.
	    SecureRandom random = SecureRandom.getInstance("SHA1PRNG" );
	    random.setSeed(password.getBytes());
	    
	    KeyGenerator keyGen = KeyGenerator.getInstance("Blowfish");
	    keyGen.init(random);
	    key = keyGen.generateKey();

	    byte [ ] raw = key.getEncoded( );

	    passwordKeySpec  = new SecretKeySpec(raw, algorithm);
	    
	    //If no XMLKey has been provided, generate a random key.
	    if(XMLKey == null)
	    {
		this.XMLKey = randomKeyGen.generateKey();
	    	XMLKeySpec  = new SecretKeySpec(this.XMLKey.getEncoded(), algorithm);
	    }
	    else
	    {
		//Otherwise decrypt the key provided
		try
		{
		    byte [ ] tempKey = decrypt(XMLKey);
		    XMLKeySpec  = new SecretKeySpec(tempKey, algorithm);
		    // Stored so that getXMLKey can wrap the same key again.
		    this.XMLKey = XMLKeySpec;
		}
		catch (Exception e)
		{
		    System.out.println("There was a problem decrypting the key");
		}
	    }
	} catch (Exception e) {
	}
    }
    
    /**
     * Performs RSA 512 bit encryption on the data, returning it in a String encoded in Base64
     * @param file Byte array of data to be encrypted
     * @return String representation of the encrypted data, encoded in Base64
     * 
     */
    public String encrypt(byte[] file)
    {
	// RSA encrypts a single block. With a 512-bit key and PKCS#1 padding, input is limited to 64 -
	// 11 = 53 bytes, enough for a Blowfish key but not for arbitrary data.
	byte[] encryptedFile = null;
	//Encrypt the data
	try
	{
		encryptedFile = RSAObject.encrypt(file, publicKey);
	} catch (Exception e)
	{
            
	}
	//Encode the results in the string to be written out.
        return encodeBase64(encryptedFile);
        
    }
    
    /**
     * Performs RSA decryption on the input data.
     * @param data Base64 encoded data to be decrypted.
     * @return Unencoded byte array of decrypted data.
     */
    public byte[] decrypt(String data)
    {
	byte[] decryptedFile = null;
	try
	{
	    // The input is MIME Base64 and is decoded before RSA.
	    decryptedFile = decodeBase64(data);
	    decryptedFile = RSAObject.decrypt(decryptedFile, privateKey);
	} catch (Exception e)
	{

	}
	return decryptedFile;
    }
    
    /**
     * Used to encrypt the password (The Blowfish Password, not the initial, easy to type
     * password) using Blowfish encryption.
     * @param password Password represented as a string.
     * @return String - Base64 encoded encrypted password.
     * 
     */
    public String encryptPassword(String password)
    {
	// Uses the password-derived Blowfish key and the bytes of the default charset.
	byte[] data = password.getBytes();
	String encodedData = null;
	
	//Try to initialize the cipher using the key.
	try
	{
		cipher.init(Cipher.ENCRYPT_MODE, passwordKeySpec);
	} catch (InvalidKeyException e)
	{
		
	}
	try
	{
	    //Attempt to encode the data.
	    encodedData = Base64.getMimeEncoder().encodeToString(cipher.doFinal(data));
	} catch (Exception e)
	{

	}
	return encodedData;
    }
    
    /**
     * Decrypt Blowfish encrypted data with the blowfish password
     * @param file Byte array of data to be decrypted.
     * @return Byte array of decrypted data
     */
    public byte[] decryptPassword(byte[] file)
    {
	byte[] decryptedData = null;
	
	try
	{
	    cipher.init(Cipher.DECRYPT_MODE, passwordKeySpec);
	} catch (InvalidKeyException e)
	{
	}
	
	try
	{
	    //Attempt to decrypt
	    decryptedData = cipher.doFinal(file);
	} catch (Exception e)
	{
	}
	return decryptedData;
    }
    
    /**
     * Encrypt Data using a randomly generated key, the key should be obtained using getKey()
     * @param file Data to be encrypted
     * @param isNew If set to true, generates a new key, if given existing, attempts to use
     * the set key.
     * @return Byte Array of encrypted data
     * 
     */
    public byte[] encryptFile(byte[] file, boolean isNew)
    {
    // With isNew false, the last key is reused, so several items can share one wrapped key. The
    // first call always creates a key.
    if (isNew || this.randomKey == null)
    {
    	this.randomKey = this.randomKeyGen.generateKey();
    	this.randomKeySpec  = new SecretKeySpec(this.randomKey.getEncoded(), algorithm);
    }
    return this.encryptData(file,this.randomKeySpec);

	
    }
    
    /**
     * Decrypt an encrypted file with the provided key.  This key can be directly obtained
     * from getKey() if it is still in memory or by encrypting getDecodedKey() using RSA.
     * @param file encrypted file.
     * @param encryptedKey Key used to encrypt the file in String format, encrypted .
     * @return Byte array of decrypted file.
     */
    public byte[] decryptFile(byte[] file, String encryptedKey)
    {
	try {
		// The key string must come from getKey. Only randomKeySpec is replaced, so getKey
		// afterwards still wraps the last key that encryptFile created.
		byte[] randomKey = this.decrypt(encryptedKey);
		this.randomKeySpec = new SecretKeySpec(randomKey, algorithm);
	} catch (Exception e)
	{
		return null;
	}
    return this.decryptData(file, this.randomKeySpec);
    }
  
    
    /**
     * Generic Encryption method.  The result is BASE64 encoded.
     * @param file Data to be encrypted
     * @param chosenSpec Key Spec with which to encrypt the data.
     * @return Encrypted, BASE64 encoded byte array.
     */
    private byte[] encryptData(byte[] file, SecretKeySpec chosenSpec)
    {
	String encodedFile=null;
	byte[] encryptedData = null;
	
	//Initialize cipher
	try
	{
	    this.cipher.init(Cipher.ENCRYPT_MODE, chosenSpec);
	} catch (InvalidKeyException e)
	{
	    
	}
	try
	{
	    //Perform encryption
	    encryptedData = this.cipher.doFinal(file);
	    // Blowfish pads to whole 8-byte blocks. A 24-byte input becomes 32 bytes of ciphertext and
	    // then 44 Base64 characters. The MIME encoder breaks lines every 76 characters, and the
	    // MIME decoder in decryptData ignores those breaks.
	    encodedFile = Base64.getMimeEncoder().encodeToString(encryptedData);
	} catch (Exception e)
	{
	    
	}
	return encodedFile.getBytes();
    }
    
    /**
     * Generic Decryption method.  The key used must match the Key Spec being used.  The input
     * is expected BASE64 encoded, the result is not BASE64 encoded.
     * @param file Data to be decrypted
     * @param chosenSpec Key Spec with which to decrypt the data.
     * @return Decrypted byte array.
     */
    private byte[] decryptData(byte[] file, SecretKeySpec chosenSpec)
    {
    byte[] decryptedData = null;
	try
	{
	    this.cipher.init(Cipher.DECRYPT_MODE, chosenSpec);
	} catch (InvalidKeyException e)
	{
	}
	
	try
	{
	    file = Base64.getMimeDecoder().decode(new String(file));
	    decryptedData = this.cipher.doFinal(file);
	} catch (Exception e)
	{
	}
	    return decryptedData;
    }
    
    /**
     * Returns the symmetric key used for file encryption formatted to be written to disk.
     * @return BASE64 encoded encrypted version of the key.
     */
    public String getKey()
    {
	// Must follow encryptFile, which creates randomKey.
	byte[] buf = this.randomKey.getEncoded();
	String encryptedKey=null;
	try
	{
	    //Attempt encryption
	    encryptedKey= this.encrypt(buf);
	} catch (Exception e)
	{
	    
	}
	return encryptedKey;
    }
    
    public SecretKey getOnlyKey()
    {
	return this.randomKey;
    }
    
    /**
     * Wraps the given key with another party's X.509-encoded RSA public key, so that only the
     * holder of the matching private key can unwrap it.
     */
    public String encryptPublicKey(SecretKey randomKey, byte[] publicKey)
    {
	byte[] encryptedKey=null;
        try {
 
	    Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
	    System.out.println("BYTE "+new String(publicKey));
	    System.out.println("KEY "+new String(key.getEncoded(),"UTF8"));
            byte[] random = randomKey.getEncoded();
            encryptedKey = RSAObject.encrypt(random, key);
	} catch (Exception e) {
	}
        return encodeBase64(encryptedKey);
    }
    
    public byte[] getDecodedKey()
    {
	return this.randomKey.getEncoded();
    }
    
    public String encodeBase64(byte[] file)
    {
	return Base64.getMimeEncoder().encodeToString(file);
    }
    
    public byte[] decodeBase64(String encoded)
    {
	byte[] decoded = null;
	
	try
	{
	    // Invalid Base64 gives null instead of an exception.
	    decoded = Base64.getMimeDecoder().decode(encoded);
	} catch (Exception e)
	{
	}
	return decoded;
    }
    
    public Key getPublicKey()
    {
	return publicKey;
    }
    
    public String getEncodedPublicKey()
    {
	return encodeBase64(publicKey.getEncoded());
    }
    
    public Key getPrivateKey()
    {
	return privateKey;
    }
    
    /**
     * Expects Base64 of an X.509-encoded public key, as returned by getEncodedPublicKey. Returns
     * null on any failure.
     */
    public Key decodeRSAKey(String encodedKey)
    {
	Key key = null;
	
	try
	{
	    byte[] keyBytes = decodeBase64(encodedKey);
	    
	    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	    
	    EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);
	    
	    key = keyFactory.generatePublic(publicKeySpec);
	    
	    
	    
	} catch (InvalidKeySpecException e) {
			    
	} catch (NoSuchAlgorithmException e) {
	} catch (Exception e)
	{
	}
	
	return key;
    }
    
    /**
     * XMLKeySpec outlives a single file: it is kept across sessions through getXMLKey, unlike the
     * per-file key.
     */
    public byte[] encryptXML(byte[] file)
    {
	return encryptData(file, this.XMLKeySpec);
    }
    
    public byte[] decryptXML(byte[] file)
    {
	return decryptData(file, this.XMLKeySpec);
    }
    
    public String getXMLKey()
    {
	byte[] buf=this.XMLKey.getEncoded();
	String encryptedKey=null;
	try
	{
	    encryptedKey = encrypt(buf);
	} catch (Exception e)
	{
	}
	return encryptedKey;
    }
    
    public byte[] encryptString(String s)
    {
	// This one-argument form uses RSA and is therefore limited to one block of 53 bytes. The
	// two-argument form uses Blowfish.
	return encrypt(s.getBytes()).getBytes();
    }
    
    public String decryptString(byte[] file)
    {
	return new String(decrypt(new String(file)));
    }
    
    public byte[] encryptString(String s, boolean isNew)
    {
	return encryptFile(s.getBytes(), isNew);
    }
    
    public String decryptString(byte[] file, String key)
    {
	// The key must be the wrapped string that getKey returned for the key used when encrypting.
	return new String(this.decryptFile(file, key));
    }
}
