/*
 * Checked exception carrying the reason why a message was not sent.
 */
package org.talnoto.gmail.session;

public class MessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessageException(String text) {
		super(text);
	}

}
