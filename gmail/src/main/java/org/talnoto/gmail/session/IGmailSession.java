package org.talnoto.gmail.session;

import java.util.List;

import org.talnoto.gmail.data.GmailMessage;

/**
 * In SMTPGmailSession, reads and deletes need connect first, since no store exists until then.
 * connect returns 1 on success and 0 on failure. Searches return an empty list, never null, when
 * they fail. getMessageMetadata leaves attachments out. deleteMessage flags only INBOX messages
 * whose subject equals the given one exactly.
 */
public interface IGmailSession {

	/**
	 * This method must send a message to the receiver account.
	 * 
	 * @param msg the message to send.
	 * @throws MessageException an exception that holds the reason for the message
	 *           to be not sent.
	 */
	public void sendMessage(GmailMessage msg) throws MessageException;

	/**
	 * This method must get the message from the gMail account with the specified
	 * subject.
	 * 
	 * @param subject the subject to be used to discriminate between messages.
	 * @return the message.
	 */
	public List<GmailMessage> getMessage(String subject);


	/**
	 * This method will do the same work as getMessage, with the exclusion of
	 * extracting the data, only the metadata is extracted.
	 * Use this only if the content of the email is not important, and 
	 * only the metadata is needed.
	 *
	 * @param subject the subject to be used to discriminate between messages
	 * @return the message.
	 */
	public List<GmailMessage> getMessageMetadata(String subject);

	/**
	 * This method must get messages from the Gmail account with body containing
	 * the given words. The behaviour strategy can be chosen trough boolean
	 * ANDPolicy, hance the method allows single word search and AND/ORsearch for
	 * multiple words
	 * 
	 * @param words the list of words to search in the body of the email
	 * @param ANDPolicy the strategy used for search word(s). If ANDPolicy is
	 *          true the search is done with a logical AND, i.e. only the emails
	 *          with all of the word in the list will match the search <br>
	 *          otherwise, with ANDPolicy as false, the search is done with a
	 *          logical OR, thus emails returned match one of the words in the
	 *          list.
	 * @return the matching messages.
	 */
	public List<GmailMessage> getMessageByBodyQuery(String[] words, boolean ANDPolicy);

	/**
	 * This method must remove a message from the trash folder, making The message
	 * non recoverable.
	 * 
	 * @param subject the subject of the messages to be removed.
	 */
	public void deleteMessage(String subject);

	/**
	 * This method must be used to connect to the gmail service.
	 * 
	 * @return an int value that define if the connection has been successful.
	 */
	public int connect();

	/**
	 * This method disconnects.
	 */
	public void disconnect();

	/**
	 * This method returns the username of the current session.
	 * @return The username (mail address).
	 */
	public String getUser();
}
