/*
 * Returns the public or private half of a given KeyPair through one-line accessors.
 */
package org.talnoto.dataGuard.encryption.asymmetric;

import java.security.Key;
import java.security.KeyPair;

public class KeyPairOrganizer {
	public Key getPublicKey(KeyPair k) throws Exception
	{
		return k.getPublic();
	}
	public Key getPrivateKey(KeyPair k) throws Exception
	{
		return k.getPrivate();
	}
}
