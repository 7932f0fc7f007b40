package org.talnoto.dataGuard.localFileSystem.view.detail;

/**
 * <p>
 * An interface that can be implemented to provide a way for panels
 * to request a panel change
 *  
 * </p>
 */
public interface PanelChangeRequestListener {	
	/**
	 * A method that is called when a panel change is requested
	 */
	public void requestPanelChange();
}
