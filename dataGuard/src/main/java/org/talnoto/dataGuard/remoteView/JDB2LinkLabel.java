package org.talnoto.dataGuard.remoteView;

import java.awt.event.MouseEvent;

import org.talnoto.dataGuard.StorageServer.RescueDB2.DB2Login;
import org.talnoto.dataGuard.encryption.Security;
import org.talnoto.dataGuard.ui.JLinkLabel;

/**
 * <p>
 * Represents a clickable component that initiates the location of database files on a Rescue DB2 database engine installation.
 *  
 * </p>
 */

public class JDB2LinkLabel extends JLinkLabel {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * No icon override, so the inherited service icon is shown.
	 */
	public String getServiceDescription() {
		return "Remote File System using Rescue DB2 Server";
	}

	/**
	 * Same rule as the other service labels: the login opens only when isReady; otherwise the
	 * security listener receives a null event.
	 */
	public void mouseClicked(MouseEvent event) {
		if (isReady())
			new DB2Login();
		else
			Security.getSecurityListener().actionPerformed(null);
			
	}
}
