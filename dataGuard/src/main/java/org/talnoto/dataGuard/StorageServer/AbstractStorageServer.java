package org.talnoto.dataGuard.StorageServer;

import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;

/**
 * The common part of the storage servers: the service url and the account.
 */
public abstract class AbstractStorageServer implements IStorageServer
{
	private String service_url = null;
	private String username = null;
	private String password = null;
	private String serviceKey = null;

	/**
	 * The concrete servers call this from their constructors, right after the credentials are set.
	 */
	public abstract void loadService();

	public abstract String getServiceDescription();

	public abstract String getServiceType();

	public void setService_url(String service_url)
	{
		this.service_url = service_url;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * The key of the account on this service, the same on every login.
	 * It is kept after disconnect() clears the user.
	 */
	public String getServiceKey()
	{
		if (serviceKey == null)
			serviceKey = ObjectIdGenerator.generateFixedHash(username + "@" + service_url);
		return serviceKey;
	}

	public boolean isUpdateSupported()
	{
		return false;
	}

	public long getUploadFileBound()
	{
		// 10 * 1024 * 1024 = 10485760 bytes. Subclasses may return a different bound.
		return 1024 * 1024 * 10; // Bound Setted to 10MegaBytes
	}
}
