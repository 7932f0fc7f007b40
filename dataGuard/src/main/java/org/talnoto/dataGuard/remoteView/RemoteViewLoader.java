package org.talnoto.dataGuard.remoteView;

import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * <p>
 * A factory class that provides a way to load remote views associated with specific remote storage servers.
 *  
 * </p>
 */

public class RemoteViewLoader {
	
	/**
	 * Loads an instance of a remote view associated with a remote server, and provides the remote server with a human readable name.
	 * @param serviceName The human readable name for the remote storage server.
	 * @param remoteServer The remote storage server to use.
	 * @param remoteView The name of the class to use to represent the remote storage server.
	 */
	public static void loadRemoteView(String serviceName, AbstractStorageServer remoteServer, String remoteView) {
		IRemoteView view = null;
		boolean validView = false;
		
		try {
			// remoteView must be a fully qualified class name with an accessible no-argument
			// constructor. A class that is not an IRemoteView throws ClassCastException, which
			// these catches do not handle.
			view = (IRemoteView) Class.forName(remoteView).newInstance();			
			validView = view.associateServer(remoteServer);

		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// validView stays false after any caught exception, so a failed load shows the message
		// instead of adding a tab. A false result from associateServer is handled the same way.
		if (validView)
			UIComponent.getTabManager().addTab(view, serviceName);
		else	
			UIComponent.displayMessage("Fatal Error Loading the Remote FileStructure.\n" +
				"Tipical Cause is a Wrong MasterPassword");
	}
}
