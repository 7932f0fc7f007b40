/*
 * Checks the Gmail storage against a GreenMail server: the account logs in as the bare name
 * "alice" with the first mail user's password. The test stores a file, then sends a plain mail
 * whose subject contains the stored file's subject. The download must still return the stored
 * bytes, the delete must remove only the stored mail, and the forwarded mail must remain.
 * storedBytes reads the server's mail directly, so it checks what the storage really wrote.
 */
package org.talnoto.dataGuard.StorageServer.gVault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.ui.Login;
import org.talnoto.stubs.StandIns;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * Gmail on GreenMail; the account logs in by its bare name too.
 */
public class GmailStorageServerTest extends StorageServerTestBase {

	/**
	 * Started once for the class and shared by the test and storedBytes.
	 */
	private static GreenMail greenMail;

	@BeforeClass
	public static void startMail() throws Exception {
		greenMail = StandIns.startMail();
	}

	protected Login openLogin() {
		return new GmailLogin();
	}

	/**
	 * The bare name, not the address in MAIL_USERS, so the login has to work without the domain.
	 */
	protected String[] account() {
		return new String[] { "alice", StandIns.MAIL_USERS[0][1] };
	}

	@Test
	public void aMailThatOnlyNamesAStoredFileIsNeitherReadForItNorDeletedWithIt() throws Exception {
		RemoteFileSystemView view = login();
		String id = upload(view, write("apart.txt", "kept apart".getBytes()));
		// SubjectTerm matches substrings, so a search for "dataGuardObject <id>" also finds this
		// subject; only an exact comparison tells them apart.
		String forward = "Fwd: dataGuardObject " + id;
		GreenMailUtil.sendTextEmail(StandIns.MAIL_USERS[0][0], StandIns.MAIL_USERS[1][0], forward, "a plain mail",
				greenMail.getSmtp().getServerSetup());
		assertEquals("kept apart", new String(Files.readAllBytes(download(view, id, "apart.txt").toPath())));

		delete(view, id, "apart.txt");
		assertNull(storedBytes(id));
		List<String> subjects = new ArrayList<String>();
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			subjects.add(message.getSubject());
		}
		// The forward survives the delete because deleteMessage flags only mails whose subject
		// equals the stored one.
		assertTrue(subjects.contains(forward));
	}

	/**
	 * Looks for an exact subject match and returns null when there is none. Part 1 is the first
	 * attachment, because sendMessage puts the body text in part 0.
	 */
	protected byte[] storedBytes(String id) throws Exception {
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			if (message.getSubject().equals("dataGuardObject " + id)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((Multipart) message.getContent()).getBodyPart(1).getDataHandler().writeTo(out);
				return out.toByteArray();
			}
		}
		return null;
	}
}
