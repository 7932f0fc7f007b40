/*
 * Protocol names compared exactly against the configured SessionProtocol value.
 */
package org.talnoto.gmail.session;

public final class SessionProtocol {
	public static final String HTTP = "HTTP";
	public static final String SMTP = "SMTP";
}
