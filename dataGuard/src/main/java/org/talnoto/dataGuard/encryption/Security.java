package org.talnoto.dataGuard.encryption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.talnoto.dataGuard.ui.UIComponent;

/**
 * Keeps the master password that every file is encrypted with.
 */
public class Security {

	/**
	 * Shared by the whole program. It is null until a valid password has been entered.
	 */
	private static String MASTERPASSWORD = null;
	private static SecurityListener securityListener = null;

	public static String getMASTERPASSWORD() {
		return MASTERPASSWORD;
	}

	public static SecurityListener getSecurityListener() {
		// Created on the first request and shared afterwards.
		if (securityListener == null) {
			securityListener = new SecurityListener();
		}
		return securityListener;
	}

	/**
	 * Asks the master password and keeps it when it is valid.
	 */
	public static class SecurityListener implements ActionListener {

		private boolean writable = true;

		public boolean isValidMasterPassword() {
			return isValid(MASTERPASSWORD);
		}

		public void setWritable(boolean writable) {
			this.writable = writable;
		}

		public void actionPerformed(ActionEvent event) {
			// FileEncryptor reads this password on every call. Changing it while a service is open
			// would leave files encrypted earlier unreadable with the new password.
			if (!writable) {
				UIComponent.displayMessage("The MasterPassword can not be changed\nwhile a service is open");
				return;
			}
			JPasswordField passwordField = new JPasswordField();
			int answer = JOptionPane.showConfirmDialog(UIComponent.getDataGuardFrame(), passwordField,
					"Enter the MasterPassword", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (answer != JOptionPane.OK_OPTION) {
				return;
			}
			String password = new String(passwordField.getPassword());
			if (isValid(password)) {
				MASTERPASSWORD = password;
			} else {
				UIComponent.displayMessage("Invalid MasterPassword:\nit must be from 4 to 56 bytes long");
			}
		}

		/**
		 * Valid means usable as the Blowfish key that the encryptors build from
		 * its bytes: Blowfish takes keys of 32 to 448 bits.
		 */
		private boolean isValid(String password) {
			// Lengths count bytes in the platform default charset, not characters. A password of
			// fewer than 4 characters can still pass when its characters take several bytes each.
			return password != null && password.getBytes().length >= 4 && password.getBytes().length <= 56;
		}
	}
}
