/*
 * Carries one mail between the application and a Gmail session. Sender, subject and body are
 * single values; recipients and attachments are lists that grow through the add methods.
 */
package org.talnoto.gmail.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mail message of a Gmail session: sender, recipients, subject, body, sent time
 * and the attached files.
 */
public class GmailMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageFrom = null;
	/**
	 * Starts empty, never null.
	 */
	private List<String> messageRecipients = new ArrayList<String>();
	private String messageSubject = null;
	/**
	 * Defaults to "" while subject and sender default to null.
	 */
	private String messageBody = "";
	/**
	 * 0 until set; sendMessage turns it directly into a Date.
	 */
	private long messageSentTime = 0;
	/**
	 * Typed as Serializable, but SMTPGmailSession casts each attachment to File when sending and
	 * adds File objects when reading.
	 */
	private List<Serializable> attachments = new ArrayList<Serializable>();

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getMessageRecipients() {
		return messageRecipients;
	}

	/**
	 * Appends; duplicates are kept.
	 */
	public void addMessageRecipient(String recipient) {
		messageRecipients.add(recipient);
	}

	public String getMessageSubject() {
		return messageSubject;
	}

	public void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public long getMessageSentTime() {
		return messageSentTime;
	}

	public void setMessageSentTime(long messageSentTime) {
		this.messageSentTime = messageSentTime;
	}

	public List<Serializable> getAttachments() {
		return attachments;
	}

	public void addMessageAttachment(Serializable attachment) {
		attachments.add(attachment);
	}
}
