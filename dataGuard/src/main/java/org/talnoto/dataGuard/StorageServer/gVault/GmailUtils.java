package org.talnoto.dataGuard.StorageServer.gVault;

public class GmailUtils 
	{
	public static String fixUsername(String username)
		{
		if (username.indexOf("@") != -1)	// valid user
			return username;
		return username + "@gmail.com";
		}

	}
