/*
 * HTTP session whose operations do no work: the three queries return null, and send, delete and
 * disconnect return without action. Connect and getUser come from the base class, so connect
 * yields 0.
 */
package org.talnoto.gmail.session.http;

import java.util.List;

import org.talnoto.gmail.data.GmailMessage;
import org.talnoto.gmail.session.AbstractGmailSession;

public class HTTPGmailSession extends AbstractGmailSession {

	public HTTPGmailSession(String user, String pwd) {
		super(user, pwd);
	}

	@Override
	public void deleteMessage(String subject) {

	}

	@Override
	public List<GmailMessage> getMessage(String subject) {
		// Callers receive null rather than an empty list, so they must check before iterating.
		return null;
	}
	
	@Override
	public List<GmailMessage> getMessageMetadata(
			String subject) {
		return null;
	}

	@Override
	public void sendMessage(GmailMessage msg) {

	}

	@Override
	public void disconnect() {
	}

	@Override
	public List<GmailMessage> getMessageByBodyQuery(String[] words, boolean ANDPolicy) {
		return null;
	}

}
