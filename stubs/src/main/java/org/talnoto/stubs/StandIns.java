package org.talnoto.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.URLName;
import javax.mail.internet.MimeMessage;

import org.gaul.s3proxy.S3Proxy;
import org.h2.tools.RunScript;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stand-in for the services DataGuard stores on, started on this machine: S3Proxy for
 * Amazon S3, GreenMail for Gmail (SMTP and IMAP) and an H2 database in DB2 mode for the
 * Rescue DB2 server. The settings of this folder's resources point the program at them.
 */
public class StandIns {

	/** The mail accounts: address (also the login) and password. */
	public static final String[][] MAIL_USERS = { { "alice@gmail.com", "alice-pwd" }, { "bob@gmail.com", "bob-pwd" } };

	private static File dataFolder() {
		return new File(System.getProperty("user.home"), "DataGuardStandIns");
	}

	private static Properties load(String resource) throws Exception {
		Properties props = new Properties();
		InputStream in = StandIns.class.getResourceAsStream(resource);
		props.load(in);
		in.close();
		return props;
	}

	/**
	 * Starts S3Proxy as s3proxy.properties says, on a filesystem store.
	 */
	public static S3Proxy startS3() throws Exception {
		Properties props = load("/s3proxy.properties");
		File store = new File(dataFolder(), "s3");
		store.mkdirs();
		props.setProperty("jclouds.filesystem.basedir", store.getAbsolutePath());
		BlobStoreContext context = ContextBuilder.newBuilder("filesystem").overrides(props).build(BlobStoreContext.class);
		S3Proxy s3Proxy = S3Proxy.Builder.fromProperties(props).blobStore(context.getBlobStore()).build();
		s3Proxy.start();
		while (!"STARTED".equals(s3Proxy.getState())) {
			Thread.sleep(10);
		}
		return s3Proxy;
	}

	/**
	 * Starts GreenMail on the SMTP and IMAP servers that gmail.props names, with the mail accounts.
	 * GreenMail keeps the mails in memory: they are written to a folder when the run ends and
	 * delivered again at the next start.
	 */
	public static GreenMail startMail() throws Exception {
		Properties props = load("/gmail.props");
		URLName smtp = new URLName(props.getProperty("SmtpServer"));
		URLName imap = new URLName(props.getProperty("ImapServer"));
		final GreenMail greenMail = new GreenMail(new ServerSetup[] {
				new ServerSetup(smtp.getPort(), smtp.getHost(), ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(imap.getPort(), imap.getHost(), ServerSetup.PROTOCOL_IMAP) });
		final File mail = new File(dataFolder(), "mail");
		for (String[] user : MAIL_USERS) {
			GreenMailUser account = greenMail.setUser(user[0], user[0], user[1]);
			File[] kept = new File(mail, user[0]).listFiles();
			if (kept != null) {
				Arrays.sort(kept);
				for (File file : kept) {
					InputStream in = new FileInputStream(file);
					account.deliver(new MimeMessage(null, in));
					in.close();
				}
			}
		}
		greenMail.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				saveMail(greenMail, mail);
			}
		});
		return greenMail;
	}

	private static void saveMail(GreenMail greenMail, File mail) {
		try {
			for (String[] user : MAIL_USERS) {
				File folder = new File(mail, user[0]);
				folder.mkdirs();
				for (File old : folder.listFiles()) {
					old.delete();
				}
				GreenMailUser account = greenMail.getManagers().getUserManager().getUser(user[0]);
				int count = 0;
				for (StoredMessage message : greenMail.getManagers().getImapHostManager().getInbox(account).getMessages()) {
					OutputStream out = new FileOutputStream(new File(folder, String.format("%06d.eml", count++)));
					message.getMimeMessage().writeTo(out);
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the DataGuard schema, shipped with the program, in the database of db2.props when it is missing.
	 */
	public static void createDB2Schema() throws Exception {
		Properties props = load("/db2.props");
		Connection connection = DriverManager.getConnection(props.getProperty("Db2Url"),
				props.getProperty("Db2Username"), props.getProperty("Db2Password"));
		ResultSet schema = connection.getMetaData().getSchemas(null, "DGSCHEMA");
		if (!schema.next()) {
			RunScript.execute(connection, new InputStreamReader(StandIns.class.getResourceAsStream("/dgschema.sql")));
		}
		connection.close();
	}

	/**
	 * Starts the stand-ins, then DataGuard; they stop when it ends.
	 */
	public static void main(String[] args) throws Exception {
		startS3();
		startMail();
		createDB2Schema();
		Class.forName("org.talnoto.dataGuard.ui.DataGuardFrame").getMethod("main", String[].class).invoke(null, (Object) args);
	}
}
