/*
 * Builds and shows a fixed-size login window at construction time, with username and password
 * fields above Close and Login buttons in a three-by-two grid. Both buttons register this frame as
 * their listener, with "Close" and "Login" as action commands.
 */
package org.talnoto.dataGuard.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Implements the login window
 * 
 */
public class Login extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	protected JPanel mainPanel = null;
	protected JTextField loginField = null;
	protected JPasswordField passwordField = null;
	protected JButton login = null;
	protected JButton close = null;
	
	public Login() {
		
		// Must run first, since login and mainPanel stay null until it creates them and the next
		// lines use both.
		this.initializeInterface();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Pressing Enter in the window fires the Login button.
		this.getRootPane().setDefaultButton(login);
		this.getContentPane().add(mainPanel);
		this.setTitle("Login");
		this.setIconImage(IconBuilder.createImageIcon("/icons/icon.gif").getImage());
		this.setResizable(false);
		this.setSize(400, 120);
		// Centres over the shared main frame, which getDataGuardFrame creates if it doesn't exist
		// yet.
		this.setLocationRelativeTo(UIComponent.getDataGuardFrame());
		this.setVisible(true);
	}
	
	private void initializeInterface() {
		mainPanel = new JPanel(new GridLayout(3,2));
		loginField = new JTextField();
		passwordField = new JPasswordField();
		login = new JButton("Login");
		login.setActionCommand("Login");
		close = new JButton("Close");
		close.setActionCommand("Close");
		login.addActionListener(this);
		close.addActionListener(this);
		
		mainPanel.add(new JLabel("UserName:"));
		mainPanel.add(loginField);
		mainPanel.add(new JLabel("Password:"));
		mainPanel.add(passwordField);
		mainPanel.add(close);
		mainPanel.add(login);
	}

	public void actionPerformed(ActionEvent e) {
		
	}

}
