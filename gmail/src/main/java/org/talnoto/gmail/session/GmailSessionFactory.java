/*
 * Opens sessions for a user by choosing the HTTP or SMTP factory, according to the protocol loaded
 * by GmailConfiguration.
 */
package org.talnoto.gmail.session;

import org.apache.log4j.Logger;
import org.talnoto.gmail.configuration.GmailConfiguration;

public class GmailSessionFactory {
	private static Logger logger = Logger.getLogger(GmailSessionFactory.class);

	private static IGmailSession newSessionInstance(String userName, String password, String sessionProtocol) {
		// The match is exact and case-sensitive. A value such as "http" matches neither constant,
		// so a warning is logged and null is returned.
		if (sessionProtocol.equals(SessionProtocol.HTTP)) {
			logger.info("Request a HTTP Session with Gmail");
			return GmailConfiguration.getHTTPSessionFactory().getHTTPGmailSession(userName, password);
		} else if (sessionProtocol.equals(SessionProtocol.SMTP)) {
			logger.info("Request a SMTP Session with Gmail");
			return GmailConfiguration.getSMTPSessionFactory().getSMTPGmailSession(userName, password);
		}

		logger.warn("Requested a Session with invalid SessionProtocol");
		return null;
	}

	/**
	 * Touching GmailConfiguration here triggers its static loading on first use.
	 */
	public static IGmailSession newSessionInstance(String userName, String password) {
		return newSessionInstance(userName, password, GmailConfiguration.getSessionProtocol());
	}
}
