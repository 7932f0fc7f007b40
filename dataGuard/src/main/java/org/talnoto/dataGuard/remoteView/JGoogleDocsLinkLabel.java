/*
 * A service link label: a click opens its service's login when isReady() is true, and otherwise
 * passes a null event to the security listener.
 */
package org.talnoto.dataGuard.remoteView;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

import org.talnoto.dataGuard.StorageServer.GoogleDocs.GoogleDocsLogin;
import org.talnoto.dataGuard.encryption.Security;
import org.talnoto.dataGuard.ui.JLinkLabel;

public class JGoogleDocsLinkLabel extends JLinkLabel {

	
	private static final long serialVersionUID = 1L;

	@Override
	public void mouseClicked(MouseEvent event) {
		if (isReady())
			new GoogleDocsLogin();
		else
			Security.getSecurityListener().actionPerformed(null);
	}

	@Override
	public String getServiceDescription() {
		return "Remote File System using Google Documents";
	}

	/**
	 * Returns the JLinkLabel icon unchanged, so this label shows whatever the superclass provides.
	 */
	@Override
	public Icon getServiceIcon() {
		return super.getServiceIcon();
	}

}
