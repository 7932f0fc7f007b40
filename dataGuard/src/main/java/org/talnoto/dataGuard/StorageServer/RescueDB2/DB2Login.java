/*
 * Extends the shared Login dialog with a Register button that uses the same handler. Close
 * disposes the dialog. Login checks that both fields are non-empty, then creates a
 * DB2StorageServer and disposes. Register opens the registration dialog.
 */
package org.talnoto.dataGuard.StorageServer.RescueDB2;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.talnoto.dataGuard.ui.Login;
import org.talnoto.dataGuard.ui.UIComponent;

public class DB2Login extends Login implements ActionListener{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor method.
	 */
	public DB2Login(){
		super();
		this.setTitle("DB2 Login");
		JButton register = new JButton("Register");
		register.setActionCommand("Register");
		register.addActionListener(this);
		mainPanel.setLayout(new GridLayout(4,2));
		mainPanel.add(register);
		this.setSize(400, 150);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		JButton source = (JButton) e.getSource();
		
		if (source.getActionCommand().equalsIgnoreCase("close")) {
			this.dispose();
		}
		else if(source.getActionCommand().equalsIgnoreCase("login")) {
			String user = loginField.getText();
			String pwd = new String(passwordField.getPassword());
			if (user.equals("") || pwd.equals("")) {
				UIComponent.displayMessage("Invalid UserName and/or Password");
				return;
			}
			new DB2StorageServer(user,pwd);
			this.dispose();
		}
		else {
			new DB2Register();
		}
	}
	
}
