/*
 * HTTP factory type, instantiated by class name from configuration; this method returns null.
 */
package org.talnoto.gmail.session.http;

import org.talnoto.gmail.session.IGmailSession;

public class HTTPSessionFactory {
	public IGmailSession getHTTPGmailSession(String name, String pwd) {
		return null;
	}
}
