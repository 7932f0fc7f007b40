/*
 * A service link label: a click opens its service's login when isReady() is true, and otherwise
 * passes a null event to the security listener. It also supplies a fixed description and an icon
 * loaded from a classpath path.
 */
package org.talnoto.dataGuard.remoteView;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

import org.talnoto.dataGuard.StorageServer.AmazonS3.AmazonS3Login;
import org.talnoto.dataGuard.encryption.Security;
import org.talnoto.dataGuard.ui.IconBuilder;
import org.talnoto.dataGuard.ui.JLinkLabel;

public class JAmazonS3LinkLabel extends JLinkLabel {


	private static final long serialVersionUID = 1L;

	public void mouseClicked(MouseEvent event) {
		if (isReady())
			new AmazonS3Login();
		else
			Security.getSecurityListener().actionPerformed(null);
	}

	@Override
	public String getServiceDescription() {
		return "Remote File System using AmazonS3 storage";
	}

	@Override
	public Icon getServiceIcon() {
		return IconBuilder.createImageIcon("/icons/aws.png");
	}
}
