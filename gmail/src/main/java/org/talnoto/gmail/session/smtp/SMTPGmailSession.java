/*
 * Sends mail over SMTP and reads and deletes mail in the IMAP INBOX, using the server URLs from
 * GmailConfiguration. connect opens the IMAP store that every later search and delete needs; send
 * opens its own SMTP transport each time. Searches turn each matching message into a GmailMessage:
 * the non-attachment part becomes the body, and with data requested, each attachment is saved to a
 * temporary file. Failures in reads and deletes are logged, not thrown. Only send reports errors
 * to the caller, as MessageException.
 */
package org.talnoto.gmail.session.smtp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import org.apache.log4j.Logger;
import org.talnoto.gmail.configuration.GmailConfiguration;
import org.talnoto.gmail.configuration.GmailDataLocation;
import org.talnoto.gmail.data.GmailMessage;
import org.talnoto.gmail.session.AbstractGmailSession;
import org.talnoto.gmail.session.MessageException;

/**
 * A Gmail session that sends through the SMTP server and reads the INBOX
 * of the IMAP server named in gmail.props.
 */
public class SMTPGmailSession extends AbstractGmailSession {
	private static Logger logger = Logger.getLogger(SMTPGmailSession.class);

	/**
	 * Both URLs are read once, when the session is built.
	 */
	private URLName smtpServer = new URLName(GmailConfiguration.getSmtpServer());
	private URLName imapServer = new URLName(GmailConfiguration.getImapServer());
	private Session session;
	private Store store = null;

	public SMTPGmailSession(String user, String pwd) {
		super(user, pwd);
		Properties props = new Properties();
		// The key follows the URL's protocol; for example, an "smtp" URL gives "mail.smtp.auth".
		props.put("mail." + smtpServer.getProtocol() + ".auth", "true");
		// Turns off IMAP partial fetch, so message content is fetched whole rather than in pieces.
		props.put("mail." + imapServer.getProtocol() + ".partialfetch", "false");
		session = Session.getInstance(props);
	}

	/**
	 * Returns 1 on success and 0 on failure. Until it runs, store is null, and openInbox
	 * dereferences it, so connect must precede any search or delete.
	 */
	@Override
	public int connect() {
		try {
			store = session.getStore(imapServer);
			store.connect(getUser(), getPwd());
			return 1;
		} catch (MessagingException e) {
			logger.warn("Login to " + imapServer + " failed: " + e.getMessage());
			return 0;
		}
	}

	@Override
	public void disconnect() {
		try {
			if (store != null)
				store.close();
		} catch (MessagingException e) {
			logger.warn("Disconnect failed: " + e.getMessage());
		}
	}

	@Override
	public void sendMessage(GmailMessage msg) throws MessageException {
		try {
			// The body text goes in part 0 and the attachments follow in order. The tests rely on
			// this when they read part 1 as the stored data.
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(msg.getMessageFrom()));
			for (String recipient : msg.getMessageRecipients())
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
			message.setSubject(msg.getMessageSubject());
			message.setSentDate(new Date(msg.getMessageSentTime()));
			Multipart content = new MimeMultipart();
			MimeBodyPart body = new MimeBodyPart();
			body.setText(msg.getMessageBody());
			content.addBodyPart(body);
			for (Object attachment : msg.getAttachments()) {
				MimeBodyPart file = new MimeBodyPart();
				// Each attachment is cast to File.
				file.attachFile((File) attachment);
				content.addBodyPart(file);
			}
			message.setContent(content);
			// A fresh transport for each message; the finally block closes it even when sending
			// fails.
			Transport transport = session.getTransport(smtpServer);
			transport.connect(getUser(), getPwd());
			try {
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				transport.close();
			}
		} catch (MessagingException e) {
			// Both kinds of failure become a MessageException that keeps only the message text.
			throw new MessageException(e.getMessage());
		} catch (IOException e) {
			throw new MessageException(e.getMessage());
		}
	}

	@Override
	public List<GmailMessage> getMessage(String subject) {
		// With data, so attachments are saved to files.
		return search(new SubjectTerm(subject), true);
	}

	@Override
	public List<GmailMessage> getMessageMetadata(String subject) {
		// Without data: the same search, but no attachment is written to disk.
		return search(new SubjectTerm(subject), false);
	}

	@Override
	public List<GmailMessage> getMessageByBodyQuery(String[] words, boolean ANDPolicy) {
		SearchTerm[] terms = new SearchTerm[words.length];
		for (int i = 0; i < words.length; i++)
			terms[i] = new BodyTerm(words[i]);
		// With AND every word must occur in the body; otherwise one word is enough.
		if (ANDPolicy)
			return search(new AndTerm(terms), true);
		return search(new OrTerm(terms), true);
	}

	@Override
	public void deleteMessage(String subject) {
		try {
			Folder inbox = openInbox(Folder.READ_WRITE);
			// The server search matches substrings, so "dataGuardObject 5" would also find "Fwd:
			// dataGuardObject 5". The exact comparison flags only the message itself.
			for (Message message : inbox.search(new SubjectTerm(subject)))
				if (subject.equals(message.getSubject()))
					message.setFlag(Flags.Flag.DELETED, true);
			// Closing with true expunges the flagged messages; without it, they would stay in the
			// folder.
			inbox.close(true);
		} catch (MessagingException e) {
			logger.warn("Delete of '" + subject + "' failed: " + e.getMessage());
		}
	}

	/**
	 * Opens the INBOX, logging in again when the server has dropped the connection.
	 */
	private Folder openInbox(int mode) throws MessagingException {
		// A dropped connection is opened again with the same credentials, so a long-lived session
		// keeps working.
		if (!store.isConnected())
			store.connect(getUser(), getPwd());
		Folder inbox = store.getFolder("INBOX");
		inbox.open(mode);
		return inbox;
	}

	/**
	 * The INBOX messages matching the term; with withData their attachments are
	 * saved under the GmailDataLocation folder.
	 */
	private List<GmailMessage> search(SearchTerm term, boolean withData) {
		List<GmailMessage> result = new ArrayList<GmailMessage>();
		try {
			// Read-only, so the search changes no flags.
			Folder inbox = openInbox(Folder.READ_ONLY);
			for (Message message : inbox.search(term)) {
				GmailMessage found = new GmailMessage();
				// If a message has several From addresses, the last one wins.
				for (Address from : message.getFrom())
					found.setMessageFrom(from.toString());
				Address[] recipients = message.getRecipients(Message.RecipientType.TO);
				// A message with no TO header gives null here, leaving the recipient list empty.
				if (recipients != null)
					for (Address to : recipients)
						found.addMessageRecipient(to.toString());
				found.setMessageSubject(message.getSubject());
				found.setMessageSentTime(message.getSentDate().getTime());
				Object body = message.getContent();
				if (!(body instanceof Multipart)) {
					// a plain message: its text is the body, it has no attachments
					found.setMessageBody(String.valueOf(body));
					result.add(found);
					continue;
				}
				Multipart content = (Multipart) body;
				for (int i = 0; i < content.getCount(); i++) {
					BodyPart part = content.getBodyPart(i);
					// A part without the attachment disposition is taken as the body text; if
					// there are several, the last one wins.
					if (!Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()))
						found.setMessageBody((String) part.getContent());
					else if (withData) {
						// The name is the prefix "gVault", a unique middle and the attachment's
						// base name, in the configured folder. Messages with the same attachment
						// name therefore never overwrite each other.
						File file = File.createTempFile("gVault", new File(part.getFileName()).getName(),
								new File(GmailDataLocation.getGmailLocationFolder()));
						((MimeBodyPart) part).saveFile(file);
						found.addMessageAttachment(file);
					}
				}
				result.add(found);
			}
			// Closing with false leaves every message as it was.
			inbox.close(false);
		} catch (MessagingException e) {
			// On failure the messages gathered so far are still returned, so an empty list can
			// mean either no match or an error.
			logger.warn("Search failed: " + e.getMessage());
		} catch (IOException e) {
			logger.warn("Reading a message failed: " + e.getMessage());
		}
		return result;
	}
}
