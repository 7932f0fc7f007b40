/*
 * Stores objects in Google Docs through the GData DocsService and its private document-list feed.
 * connect creates the service, builds the feed URL and logs in with the stored credentials.
 * loadService opens the "GoogleDocs" remote view only when that returns 1. store turns the object
 * into a local file and inserts it as a text document titled with the file name. fetch runs a
 * full-text query for the object's id and prints the ids of the matches. delete always returns 0,
 * and disconnect does nothing.
 */
package org.talnoto.dataGuard.StorageServer.GoogleDocs;

import com.google.gdata.client.Query;
import com.google.gdata.client.docs.DocsService;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.docs.DocumentEntry;
import com.google.gdata.data.docs.DocumentListEntry;
import com.google.gdata.data.docs.DocumentListFeed;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.conversion.AbstractObjectData2File;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.remoteView.RemoteViewLoader;

public class GoogleDocsStorageServer extends AbstractStorageServer {
	
	
	private String remoteViewImplementation = "org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView";
	private DocsService service = null;
	private URL documentListFeedUrl = null;
	private static final String DEF_FEED_HOST = "docs.google.com";
    private static final String FEED_URL_PATH = "/feeds/documents/private/full";
	
	public GoogleDocsStorageServer(String user, String password) {
		setService_url(DEF_FEED_HOST);
		setUsername(user);
		setPassword(password);
		loadService();
	}

	@Override
	public void loadService() {
		int status = connect(getUsername(),getPassword());
		if (status == 1)
			RemoteViewLoader.loadRemoteView("GoogleDocs", this, remoteViewImplementation);
	}

	@Override
	public int connect(String username, String password) {
		// A new service is created on every connect, so a later call replaces the earlier login.
		service = new DocsService("GoogleDocsStorage");
		try {
			documentListFeedUrl = new URL("https://" + DEF_FEED_HOST + FEED_URL_PATH);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		try {
			// A rejected login gives 0; connect has no other failure result.
			service.setUserCredentials(username,password);
		} catch (AuthenticationException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	@Override
	public int delete(AbstractObjectData objectData) {
		return 0;
	}

	@Override
	public void disconnect() {
		
	}

	@Override
	public int fetch(AbstractObjectData objectData, String path) {
		Query query = new Query(documentListFeedUrl);
		query.setFullTextQuery(objectData.getId());
		DocumentListFeed feed = null;
		try {
			feed = service.query(query, DocumentListFeed.class);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} catch (ServiceException e) {
			e.printStackTrace();
			return 0;
		}
		// The result is 1 whenever the query itself succeeds, even if no entry matches.
		for(DocumentListEntry entry: feed.getEntries()){
			System.out.println(entry.getId());
      }
		return 1;
	}

	@Override
	public String getServiceDescription() {
		return null;
	}

	@Override
	public String getServiceType() {
		return "GoogleDocs";
	}

	@Override
	public int store(AbstractObjectData objectData, String id) {
		DocumentEntry newDocument = new DocumentEntry();
		File fileData = AbstractObjectData2File.convertAbstractObjectData(objectData, id);
		// A java.io.File object is immutable, so fileData still names the same path after
		// renameTo, whether or not the rename succeeds.
		fileData.renameTo(new File(fileData.getAbsolutePath() + File.separator + fileData.getName() + ".txt"));
		try {
			newDocument.setFile(fileData, "txt");
		} catch (Exception e1) {
			// A failure while attaching the file is only printed; the entry is still inserted.
			e1.printStackTrace();
		}
		newDocument.setTitle(new PlainTextConstruct(fileData.getName()));
		try {
			service.insert(documentListFeedUrl, newDocument);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} catch (ServiceException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}
}
