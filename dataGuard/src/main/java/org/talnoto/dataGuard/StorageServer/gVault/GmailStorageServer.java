/*
 * Uses a Gmail mailbox as remote storage by mailing data to the account itself. store sends each
 * object as an attachment under the subject "dataGuardObject " plus its id, and delete removes the
 * message with that same subject. fetch takes the first attachment of the first message found for
 * an id and moves it into the target folder. Index chunks from GmailIndexBuilder go out under the
 * "dataGuard Index" subject, and queryIndex finds them by searching message bodies. The
 * constructor logs in at once through loadService, and the other operations use the session that
 * connect creates, so connect must have succeeded first.
 */
package org.talnoto.dataGuard.StorageServer.gVault;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.conversion.AbstractObjectData2File;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.indexing.IIndex;
import org.talnoto.dataGuard.indexing.IRemoteIndexing;
import org.talnoto.dataGuard.remoteView.RemoteViewLoader;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.gmail.data.GmailMessage;
import org.talnoto.gmail.session.GmailSessionFactory;
import org.talnoto.gmail.session.IGmailSession;
import org.talnoto.gmail.session.MessageException;

/**
 * Implementation of the IStorageServer, associated with the gmail.com service; this class
 * will maintain and give access to a remote view
 *
 */
public class GmailStorageServer extends AbstractStorageServer implements IRemoteIndexing
	{
	private String remoteViewImplementation = "org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView";
	/**
	 * The trailing space separates the code from the id, so id "42" gives the subject
	 * "dataGuardObject 42"; delete rebuilds the same subject to find the message.
	 */
	private String subjectCode = "dataGuardObject ";
	private String indexCode = "dataGuard Index";
	private IGmailSession gmailSession = null;
	
	public GmailStorageServer(String username, String password)
		{
		setService_url("mail.google.com");
		setUsername(GmailUtils.fixUsername(username));
		setPassword(password);
		loadService();
		}
	
	public void loadService()
		{
		/* authenticate the user trough the File System and if OK load the remoteView */
		int connectionStatus = connect(getUsername(), getPassword());
		if (connectionStatus != 1)
			{
			UIComponent.displayMessage("Connection Failed");
			disconnect();
			}
		else RemoteViewLoader.loadRemoteView("gVault", this, remoteViewImplementation);
		}
	
	/**
	 * Returns the session's own connect result, which loadService treats as success only when it
	 * is 1; any exception, including one from session creation, yields 0.
	 */
	public int connect(String username, String password)
		{
		try 
			{
			gmailSession = GmailSessionFactory.newSessionInstance(username, password);
			return gmailSession.connect();
			} 
		catch (Exception e) 
			{
			e.printStackTrace();
		}
		return 0;
	}

	public void disconnect()
		{
		// The null check covers a failed login in which no session was created.
		if (gmailSession != null)
			gmailSession.disconnect();
		setPassword(null);
		setUsername(null);		
		}

	public int fetch(AbstractObjectData o, String path)
		{
		try 
			{
			List<GmailMessage> messages = gmailSession.getMessage(o.getId());
			// An id with no matching message yields 0 rather than an error.
			if (messages.size() == 0)
				return 0;
			GmailMessage mess = messages.get(0);
			// this is the file name that we desire
			String fileName = resolveInside(path, o.getMetadataValue("name"));
			// the attachment file is moved to the desired file name
			List<Serializable> files = mess.getAttachments();
			// Takes the first attachment as a File. renameTo moves it, so the downloaded copy is
			// used up, and a failed move, for example across file systems, returns 0.
			File found = (File)files.get(0);
			if (!found.renameTo(new File(fileName)))
				return 0;
			return 1;
			} 
		catch (Exception e) 
			{
			e.printStackTrace();
			return 0;
			}
		}

	private static String resolveInside(String path, String name) throws IOException
		{
		String fileName = path + File.separator + name;
		String basePath = new File(path + File.separator).getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!new File(fileName).getCanonicalPath().startsWith(basePath))
			throw new IOException("File name outside of target folder: " + name);
		return fileName;
		}

	public String getServiceDescription() {
		return "Remote File System built on top of the Gmail service";
	}

	public String getServiceType() {
		return "Gmail.com";
		}
	
	/**
	 * Store an "abstract entity" as a message to the own mailbox using the given id
	 * @param o entity to store
	 * @return 1 if the message was sent, 0 otherwise
	 */
	public int store(AbstractObjectData o, String id)
		{
		// The converted file is a temporary copy, and it is deleted only after sendMessage returns
		// normally.
		File fileData = AbstractObjectData2File.convertAbstractObjectData(o, id);
		GmailMessage messageToSend = new GmailMessage();
		messageToSend.addMessageRecipient(gmailSession.getUser());
		messageToSend.setMessageFrom(gmailSession.getUser());
		messageToSend.setMessageSubject(subjectCode + id);
		messageToSend.setMessageBody("File from DataGuard Middleware; \nReceived at " + System.currentTimeMillis());
		messageToSend.setMessageSentTime(System.currentTimeMillis());
		messageToSend.addMessageAttachment(fileData);
		try
			{
			gmailSession.sendMessage(messageToSend);
			}
		catch (MessageException e)
			{
			e.printStackTrace();
			return 0;
			}
		fileData.delete();
		return 1;
		}

	@Override
	public synchronized int delete(AbstractObjectData o) 
		{
		try
			{
			gmailSession.deleteMessage(subjectCode + o.getId());
			return 1;
			}
		catch (Exception e)
			{
			e.printStackTrace();
			return 0;
			}
		}

	@Override
	public synchronized void storeIndex(IIndex index) 
		{
		// Each message already carries its body and encrypted attachment, so only the addressing,
		// subject and time are set here.
		GmailMessage[] messages = GmailIndexBuilder.buildIndex(index);
		for(GmailMessage messageToSend : messages)
			{
			messageToSend.addMessageRecipient(gmailSession.getUser());
			messageToSend.setMessageFrom(gmailSession.getUser());
			messageToSend.setMessageSubject(indexCode);
			messageToSend.setMessageSentTime(System.currentTimeMillis());
			try {
				gmailSession.sendMessage(messageToSend);
				} 
			catch (MessageException e) 
				{
				// A failed send is only logged, and the loop goes on with the next chunk.
				e.printStackTrace();
				}
			/* delete the index files from disk */
			List<Serializable> files = messageToSend.getAttachments();
			for(Serializable ser : files)
				if (ser instanceof File)
					((File)ser).delete();
			}
		}

	public synchronized File[] queryIndex(String[] searchString, String path) 
		{
		File[] result = null;
		// Returns null rather than an empty array when no message body matches; otherwise it
		// returns one file per message, taken from that message's first attachment.
		List<GmailMessage> messages = gmailSession.getMessageByBodyQuery(searchString, false);
		if (messages.size() == 0)// no such file
			return result;
		result = new File[messages.size()];
		int fileCounter = 0;
		for(GmailMessage gmailM : messages)
			{
			List<Serializable> files = gmailM.getAttachments();
			File index = (File)files.get(0);
			result[fileCounter++] = index;
			}
		return result;
		}

	}
