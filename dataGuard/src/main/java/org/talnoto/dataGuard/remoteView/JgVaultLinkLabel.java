/*
 * A service link label whose click either constructs the imported login class, when isReady() is
 * true, or passes a null event to the security listener. It supplies a fixed description and a
 * classpath icon.
 */
package org.talnoto.dataGuard.remoteView;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

import org.talnoto.dataGuard.StorageServer.gVault.GmailLogin;
import org.talnoto.dataGuard.encryption.Security;
import org.talnoto.dataGuard.ui.IconBuilder;
import org.talnoto.dataGuard.ui.JLinkLabel;

/**
 * <p>
 * Represents a clickable component that initiates the location of files stored using Gmail.
 *  
 * </p>
 */
public class JgVaultLinkLabel extends JLinkLabel {

	private static final long serialVersionUID = 1L;

	@Override
	public String getServiceDescription() {
		return "Remote File System using Gmail storage";
	}

	public void mouseClicked(MouseEvent event) {
		if (isReady())		
			new GmailLogin();
		else
			Security.getSecurityListener().actionPerformed(null);
	}

	@Override
	public Icon getServiceIcon() {
		// IconBuilder is called again on each call, with a fixed classpath resource path; nothing
		// is cached here.
		return IconBuilder.createImageIcon("/icons/gmail.png");
	}
}
