/*
 * Holds storage servers keyed by service key, plus one default server. loadStorageServer turns a
 * code into a class name through LayerType and instantiates it reflectively with its no-argument
 * constructor. It then registers the instance and makes it the default; any exception is printed
 * and nothing is changed.
 */
package org.talnoto.dataGuard.StorageServer;

import java.util.HashMap;

public class StorageServerManager {
	
	private LayerType layerType = null;
	private IStorageServer defaultServer = null;
	private HashMap<String, IStorageServer> servers = null;
	
	public StorageServerManager()
	{
		layerType = new LayerType();
		servers = new HashMap<String, IStorageServer>();
	}

	
	public void addStorageServer(IStorageServer s)
	{
		// A server with the same service key replaces the one stored earlier.
		servers.put(s.getServiceKey(), s);
	}
	
	public void getStorageServer(String serviceKey)
	{
		servers.get(serviceKey);
	}
	
	public void loadStorageServer(String storageServerCode)
	{
	    String layerClass = layerType.getLayerClass(storageServerCode);
	    try
	    {
	      Class serverClass = Class.forName(layerClass);
	      IStorageServer s = (IStorageServer)serverClass.newInstance();
	      addStorageServer(s);
	      setDefaultServer(s);
	   }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	}
	
	public IStorageServer getDefaultServer() {
		return defaultServer;
	}

	public void setDefaultServer(IStorageServer defaultServer) {
		this.defaultServer = defaultServer;
	}
}
