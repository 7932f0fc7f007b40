/*
 * Login dialog for Google Docs. Close disposes it; any other button creates a
 * GoogleDocsStorageServer, which connects on construction, and then disposes the dialog.
 */
package org.talnoto.dataGuard.StorageServer.GoogleDocs;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.talnoto.dataGuard.ui.Login;

public class GoogleDocsLogin extends Login {

	private static final long serialVersionUID = 1L;

	
	public GoogleDocsLogin(){
		super();
		this.setTitle("Google Docs Login");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		JButton source = (JButton) e.getSource();
		
		if (source.getActionCommand().equalsIgnoreCase("close")) {
			this.dispose();
		}
		else {
			String user = loginField.getText();
			String pwd = new String(passwordField.getPassword());
			// Empty input returns silently and leaves the dialog open.
			if (user.equals("") || pwd.equals(""))
				return;
			new GoogleDocsStorageServer(user,pwd);
			this.dispose();
		}
	}

}
