/*
 * Creates a new, not yet connected SMTPGmailSession for each name and password it is given.
 */
package org.talnoto.gmail.session.smtp;

import org.talnoto.gmail.session.IGmailSession;

public class SMTPSessionFactory {
	public IGmailSession getSMTPGmailSession(String name, String pwd) {
		return new SMTPGmailSession(name, pwd);
	}
}
