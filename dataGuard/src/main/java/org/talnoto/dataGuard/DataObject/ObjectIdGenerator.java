package org.talnoto.dataGuard.DataObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import java.util.Base64;

/**
 * Produces Base64 SHA-1 identifiers with every '/' replaced by 'D'. A 20-byte digest gives 28
 * characters that end in '='.
 */
public class ObjectIdGenerator {
	
	/**
	 * generateID: Generates the ID of an object
	 * 
	 * The ID is generated from:
	 * 		1: User ID
	 * 		2: File name
	 * 		3: A random value
	 * 
	 * */
public static String generateID(String userid, String fileName)
{
	//We add a random value in order to avoid collision of 
	//Same file names
	SecureRandom random = new SecureRandom();
	// The random value lies in [0, 100000) and is appended as a double. Two calls with the same
	// user and file therefore give different IDs.
	double rand = random.nextDouble()*100000;	
	String fileId = hash(userid+fileName+rand);
	return fileId.replaceAll("/", "D");
}

/**
 * Unlike generateID, the same text always yields the same identifier.
 */
public static String generateFixedHash(String plainText)
{	
	return hash(plainText).replaceAll("/", "D");
}




private static String hash(String plaintext){
	MessageDigest md = null;      
	try {
		// On either failure below, the method returns "0", so every such call produces the same
		// ID.
		md = MessageDigest.getInstance("SHA");
	} catch (NoSuchAlgorithmException e) {
		System.out.println("NoSuchAlgorithmException computing hash funtion");
		return "0";
	}
	try {
		md.update(plaintext.getBytes("UTF-8"));
	} catch (UnsupportedEncodingException e) {
		System.out.println("UnsupportedEncodingException computing hash funtion");
		return "0";
	}
	byte[] raw = md.digest();
	String hash = Base64.getEncoder().encodeToString(raw);
	return hash;
}
}
