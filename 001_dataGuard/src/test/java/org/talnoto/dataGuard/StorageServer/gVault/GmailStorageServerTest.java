package org.talnoto.dataGuard.StorageServer.gVault;

import java.io.ByteArrayOutputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.ui.Login;
import org.talnoto.stubs.StandIns;

import com.icegreen.greenmail.util.GreenMail;

/**
 * Gmail on GreenMail; the account logs in by its bare name too.
 */
public class GmailStorageServerTest extends StorageServerTestBase {

	private static GreenMail greenMail;

	@BeforeClass
	public static void startMail() throws Exception {
		greenMail = StandIns.startMail();
	}

	protected Login openLogin() {
		return new GmailLogin();
	}

	protected String[] account() {
		return new String[] { "alice", StandIns.MAIL_USERS[0][1] };
	}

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
