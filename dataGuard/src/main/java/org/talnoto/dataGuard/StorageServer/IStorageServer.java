package org.talnoto.dataGuard.StorageServer;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;

/**
 * It holds the main methods in order to store or recover
 * a file on a storage server.
 * 
 *
 */
public interface IStorageServer
{
	/**
	 * Operations report their outcome as an int. What each value means is left to the implementing
	 * server.
	 */
	int connect(String username, String password);
	
	int fetch(AbstractObjectData objectData, String folderPath);

	/**
	 * Store the given object
	 * @param objectData - the object to be stored
	 * @param location - the location where the object will be stored
	 */
	int store(AbstractObjectData objectData, String location);

	void disconnect();

	int delete(AbstractObjectData objectData);

	String getServiceKey();

	boolean isUpdateSupported();
	
	long getUploadFileBound();
	
}
