/*
 * Contract shared by the actions in this package: three execute variants, setters for the local
 * and remote views and a text parameter, and ordering through Comparable.
 */
package org.talnoto.dataGuard.DataObjectModel;

import org.talnoto.dataGuard.localFileSystem.JFMView;
import org.talnoto.dataGuard.remoteView.IRemoteView;

/**
 * An interface to provide contract for all the actions
 */

public interface IAction extends Comparable<IAction> {
	
	public boolean executeLocal();
	public boolean executeRemote();
	public boolean execute();
	
	public void setLocalView(JFMView view);
	public void setRemoteView(IRemoteView view);
	public void setActionParameter(String parm);
}
