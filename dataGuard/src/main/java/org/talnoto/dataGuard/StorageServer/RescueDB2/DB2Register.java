/*
 * Modal dialog for registering a new DB2 user with a username, password, first name, last name and
 * email. Labels and input fields are built into two vertical panels in the same order, so each
 * label lines up with its field. Register checks that every field is filled, builds a DB_User and
 * passes it to the users DAO from DB2Configuration. On success the dialog closes. A false result
 * is reported as a username already in use and leaves the dialog open.
 */
package org.talnoto.dataGuard.StorageServer.RescueDB2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.talnoto.dataGuard.ui.IconBuilder;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.VerticalFlowLayout;
import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_User;

public class DB2Register extends JDialog implements ActionListener{

	private static final long serialVersionUID = 1L;

	private JPanel mainPanel = null;
	private JTextField username = null;
	private JTextField firstname = null;
	private JTextField lastname = null;
	private JTextField email = null;
	private JPasswordField password = null;
	
	private JButton cancel = null;
	private JButton ok = null;
	
	public DB2Register() {
		
		// initialize must run first, because ok and mainPanel are still null until it creates
		// them.
		this.initialize();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getRootPane().setDefaultButton(ok);
		this.getContentPane().add(mainPanel);
		this.setTitle("Registration");
		this.setIconImage(IconBuilder.createImageIcon("/icons/icon.gif").getImage());
		this.setResizable(false);
		this.setModal(true);
		this.setSize(270,230); 
		this.setLocationRelativeTo(UIComponent.getDataGuardFrame());
		// The dialog is made modal before it is shown, so this call blocks the constructor until
		// the dialog is disposed.
		this.setVisible(true);
	}
	
	
	
	private void initialize() {
		
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(270, 230));
		
		Font labelFont = new Font("Verdana", Font.BOLD, 11);
		
		JLabel[] labelArray = new JLabel[5];
		// These local labels hide the fields of the same names, which is why the text fields below
		// are reached through "this.".
		JLabel username = new JLabel("Username");
		username.setFont(labelFont);
		JLabel password = new JLabel("Password");
		password.setFont(labelFont);
		JLabel firstname = new JLabel("Firstname");
		firstname.setFont(labelFont);
		JLabel lastname = new JLabel("Lastname");
		lastname.setFont(labelFont);
		JLabel email = new JLabel("Email");
		email.setFont(labelFont);
		username.setPreferredSize(new Dimension(80, 25));
		firstname.setPreferredSize(new Dimension(80, 25));
		lastname.setPreferredSize(new Dimension(80, 25));
		email.setPreferredSize(new Dimension(80, 25));
		password.setPreferredSize(new Dimension(80, 25));
		// The label order must match arrayComponent below: username, password, firstname,
		// lastname, email.
		labelArray[0] = username;
		labelArray[1] = password;
		labelArray[2] = firstname;
		labelArray[3] = lastname;
		labelArray[4] = email;
		
		JPanel labelPanel = getVerticalJPanel(labelArray, false);
		
		Component[] arrayComponent = new Component[5];
		this.username = new JTextField();
		this.username.setPreferredSize(new Dimension(120, 25));
		
		this.firstname = new JTextField();
		this.firstname.setPreferredSize(new Dimension(120, 25));
		
		this.lastname = new JTextField();
		this.lastname.setPreferredSize(new Dimension(120, 25));
		
		this.email = new JTextField();
		this.email.setPreferredSize(new Dimension(120, 25));
		
		// Password Field of the new Account.
		this.password = new JPasswordField();
		this.password.setPreferredSize(new Dimension(120, 25));
		
		arrayComponent[0] = this.username;
		arrayComponent[1] = this.password;
		arrayComponent[2] = this.firstname;
		arrayComponent[3] = this.lastname;
		arrayComponent[4] = this.email;
		
		
		JPanel inputPanel = getVerticalJPanel(arrayComponent, false);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		ok = new JButton("Register");
		cancel = new JButton("Cancel");
		
		ok.addActionListener(this);
		cancel.addActionListener(this);
		
		buttonPanel.add(cancel);
		buttonPanel.add(ok);
		
		mainPanel.add(labelPanel, BorderLayout.WEST);
		mainPanel.add(inputPanel, BorderLayout.EAST);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Wraps each component in its own 140x25 flow panel and stacks them vertically. For example, 5
	 * components give a height of 5 * 25 = 125 pixels. Every row shares the same FlowLayout
	 * instance, and both calls here pass false, so rows are left-aligned.
	 */
	protected JPanel getVerticalJPanel(	Component[] components, boolean rightAlignment) {

		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new VerticalFlowLayout());
		outputPanel.setPreferredSize(new Dimension(140, components.length * 25));
		FlowLayout flowLayout = null;

		if (rightAlignment) {
			flowLayout = new FlowLayout(FlowLayout.RIGHT);
		} else {
			flowLayout = new FlowLayout(FlowLayout.LEFT);
		}

		for (Component compo : components) {
			JPanel compoPanel = new JPanel();
			compoPanel.setLayout(flowLayout);
			compoPanel.setPreferredSize(new Dimension(140, 25));
			compoPanel.add(compo);
			outputPanel.add(compoPanel);
		}

		return outputPanel;
	}



	@Override
	public void actionPerformed(ActionEvent e) {
		// Only cancel and ok have this listener, so every source other than cancel is treated as
		// Register; Enter triggers ok because it is the default button.
		if (e.getSource().equals(cancel))
			this.dispose();
		else {
			boolean validInput = true;
			// All five fields are checked before acting, so a single message covers any number of
			// empty fields.
			if (username.getText().equals(""))
				validInput = false;
			if (firstname.getText().equals(""))
				validInput = false;
			if (lastname.getText().equals(""))
				validInput = false;
			if (email.getText().equals(""))
				validInput = false;
			if (new String(password.getPassword()).equals(""))
				validInput = false;
			if (validInput) {
				DB_User newUser = new DB_User();
				newUser.setUserEmail(email.getText());
				newUser.setUserFirstName(firstname.getText());
				newUser.setUserLastName(lastname.getText());
				newUser.setUserName(username.getText());
				newUser.setUserPassword(new String(password.getPassword()));
				
				// The DAO reports only true or false, and false is always shown as a username
				// conflict.
				if (DB2Configuration.getUsersDAO().createNewUser(newUser)) {
					UIComponent.displayMessage("User Registered");
					this.dispose();
				}
				else
					UIComponent.displayMessage("Registration Failed, Username already in use");
				
			}
			else {
				UIComponent.displayMessage("You have to complete the form");
			}
		}
	}
	
}
