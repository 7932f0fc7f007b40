package org.talnoto.dataGuard.remoteView;

import javax.swing.JComponent;

import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;

/**
 * <p>
 * An interface representing each view which will be housed in a tabbed pane.
 *  
 * </p>
 */

public interface IRemoteView {

	/**
	 * Fill the view.  Often linked to a storage server.
	 */
	public void populate();
	
	/**
	 * Returns the component within this view.
	 * @return The component to display in the JTabbedPane
	 */
	public JComponent getOutputPane();
	
	/**
	 * The storage server to link to this view.  Not needed by all views.
	 * @param s The storage server to link.
	 */
	public boolean associateServer(AbstractStorageServer s);
		
	/**
	 * Get the remote file system that is associated with this view.  Not needed by all views.
	 * @return The associated storage server
	 */
	public AbstractStorageServer getRemoteServer();
	
	public String getAction(String actionType);
	
	public String getRemoteUniqueCode();
}
