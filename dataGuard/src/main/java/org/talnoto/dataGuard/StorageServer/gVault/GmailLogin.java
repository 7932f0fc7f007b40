/*
 * Login dialog for the Gmail service: a confirm press builds a GmailStorageServer, whose
 * constructor performs the login and loads the remote view, and then the dialog closes.
 */
package org.talnoto.dataGuard.StorageServer.gVault;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.talnoto.dataGuard.ui.Login;

/**
 * GUI class to handle the initial login process in the gmail interaction
 *
 */
public class GmailLogin extends Login implements ActionListener {


	private static final long serialVersionUID = 1L;

	
	public GmailLogin()
	{
		setTitle("Gmail Login");
	}

	public void actionPerformed(ActionEvent event) {
		JButton button = (JButton) event.getSource();
		if (button.getActionCommand().equalsIgnoreCase("close"))
		{
			this.dispose();
		}
		else
		{
			String user = this.loginField.getText();
			String pwd = new String(passwordField.getPassword());
			// With an empty user or password, the dialog stays open and nothing else happens.
			if ( user.equals("") || pwd.equals("") ) return;
			new GmailStorageServer(user, pwd);
			this.dispose();
		}
		
	}


}
