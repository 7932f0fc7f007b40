/*
 * Runs the shared storage tests against the Rescue DB2 login, reading stored files and structures
 * through the DB2Configuration DAOs. It adds tests of the registration form, of a stored structure
 * that decrypts but does not parse, and of overwriting by id. login() first registers the account
 * through the Register window when the users DAO does not know it, so inherited tests can log in
 * on a fresh schema. register() drives the windows from the test thread, handing each click to the
 * Swing event thread; the dialogs that result are answered and recorded by DialogAnswerer.
 */
package org.talnoto.dataGuard.StorageServer.RescueDB2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.ui.Login;
import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_File;
import org.talnoto.dg_db2.core.DB_Structure;
import org.talnoto.stubs.StandIns;

/**
 * Rescue DB2 on H2 in DB2 mode: registration through the login window, and the files.
 */
public class DB2StorageServerTest extends StorageServerTestBase {

	@BeforeClass
	public static void createSchema() throws Exception {
		StandIns.createDB2Schema();
	}

	protected Login openLogin() {
		return new DB2Login();
	}

	protected String[] account() {
		return new String[] { "carol", "carol-pwd" };
	}

	protected byte[] storedBytes(String id) throws Exception {
		// Null when the DAO has no file for the id. The bytes are what the database keeps,
		// encrypted, as the base test checks.
		DB_File file = DB2Configuration.getFilesDAO().findFile(id);
		return file == null ? null : file.getFileContent();
	}

	@Override
	protected RemoteFileSystemView login(String user, String password) {
		// findUser matches name and password together; only an unknown pair leads to registration.
		if (DB2Configuration.getUsersDAO().findUser(account()[0], account()[1]) == null) {
			register(new String[] { account()[0], account()[1], "Carol", "Smith", "carol@example.com" });
		}
		return super.login(user, password);
	}

	/** Fills the Register form of the login window: user, password, first and last name, email. */
	private static void register(final String[] form) {
		// A separate login window, used only to reach its Register button and disposed at the end.
		final Login window = new DB2Login();
		// invokeLater, because if Register opens a modal window, invokeAndWait would not return
		// until it closed. This way the test thread goes on to find the window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (JButton button : DialogAnswerer.findAll(window, JButton.class)) {
					if (button.getText().equals("Register")) {
						button.doClick();
					}
				}
			}
		});
		try {
			JDialog dialog = null;
			// Polls every 100 ms with no limit until a showing DB2Register appears.
			while (dialog == null) {
				Thread.sleep(100);
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w instanceof DB2Register && w.isShowing()) {
						dialog = (JDialog) w;
					}
				}
			}
			final JDialog registration = dialog;
			// invokeAndWait, so every field is filled before the click is queued.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					List<JTextField> fields = DialogAnswerer.findAll(registration, JTextField.class);
					// Fields are filled in component-tree order. JPasswordField is a JTextField,
					// so the password field is counted: user, password, first name, last name,
					// email. A window with fewer fields than the form ends in an exception,
					// rethrown unchecked.
					for (int i = 0; i < form.length; i++) {
						fields.get(i).setText(form[i]);
					}
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (JButton button : DialogAnswerer.findAll(registration, JButton.class)) {
						if (button.getText().equals("Register")) {
							button.doClick();
						}
					}
				}
			});
			// A fixed second for the registration to run and show its message; then both windows
			// are closed.
			Thread.sleep(1000);
			registration.dispose();
			window.dispose();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void registerRefusesAnIncompleteFormAndATakenName() throws Exception {
		DialogAnswerer.messages.clear();
		// Empty last name and email make the form incomplete.
		register(new String[] { "dave", "dave-pwd", "Dave", "", "" });
		assertTrue(DialogAnswerer.waitForMessage("You have to complete the form"));
		register(new String[] { "dave", "dave-pwd", "Dave", "Jones", "dave@example.com" });
		assertTrue(DialogAnswerer.waitForMessage("User Registered"));
		register(new String[] { "dave", "other-pwd", "David", "Jones", "david@example.com" });
		assertTrue(DialogAnswerer.waitForMessage("Username already in use"));
		// The first password still works, so the refused attempt did not overwrite the account.
		assertNotNull(DB2Configuration.getUsersDAO().findUser("dave", "dave-pwd"));

		DialogAnswerer.messages.clear();
		// Empty name and password go through the base login with a new DB2Login window.
		login("", "");
		assertTrue(DialogAnswerer.waitForMessage("Invalid UserName and/or Password"));
	}

	@Test
	public void aStoredStructureThatDoesNotParseIsRefusedAtLogin() throws Exception {
		RemoteFileSystemView view = login();
		upload(view, write("listed.txt", "listed".getBytes()));
		// The name under which the structures DAO keeps this account's structure.
		String name = view.getFileStructureName();
		// closing the tab stores the structure
		useMasterPassword(MASTER_PASSWORD);
		DB_Structure kept = DB2Configuration.getStructuresDAO().findStructure(name);
		byte[] structure = kept.getFileStructure();
		// The replacement is encrypted the same way, so decryption succeeds and only parsing can
		// fail, unlike the wrong-password case in the base test.
		FileObjectData notOne = new FileObjectData(name);
		notOne.setContent("not a structure".getBytes());
		kept.setFileStructure(new ObjectEncryptor().encryptObject(notOne));
		DB2Configuration.getStructuresDAO().updateStructure(kept);
		// The original bytes are restored in finally, so later tests can log in.
		try {
			DialogAnswerer.messages.clear();
			assertNull(login());
			assertTrue(DialogAnswerer.waitForMessage("Fatal Error Loading the Remote FileStructure"));
		} finally {
			kept.setFileStructure(structure);
			DB2Configuration.getStructuresDAO().updateStructure(kept);
		}
	}

	@Test
	public void anUpdatedFileOrStructureIsReadBackNew() throws Exception {
		// Works on the server object directly, without views or actions.
		AbstractStorageServer server = login().getRemoteServer();
		for (String kind : new String[] { "file", "structure" }) {
			// Two rounds per kind under the same id; the second round must read back the second
			// content, not the first.
			for (String content : new String[] { "first " + kind, "second " + kind }) {
				FileObjectData data = File2FileObjectData.convertLocalFile(write(kind + ".xml", content.getBytes()));
				data.setId(kind + "-id");
				if (kind.equals("structure")) {
					data.setMetadata("structure", "true");
				}
				server.store(data, kind + "-id");
				// A new folder for each fetch, so a file from an earlier round cannot pass.
				File folder = Files.createTempDirectory(work.toPath(), "fetched").toFile();
				assertEquals(1, server.fetch(data, folder.getAbsolutePath()));
				// The fetched file is still encrypted; decryptObject turns it back into the clear
				// text.
				assertEquals(content, new String(new ObjectEncryptor().decryptObject(new File(folder, kind + ".xml"))));
			}
		}
	}
}
