/*
 * Shared tests that every storage service must pass, run through the program's login window, views
 * and actions; a subclass supplies the login window, the account and a way to read what the
 * service keeps for an object id. showWindow runs once per class: it empties the DataGuardStandIns
 * folder under the home directory, makes the work folder, starts DialogAnswerer, shows the main
 * frame and sets the master password. Before each test, every service tab is closed and the
 * password is set again, so each test logs in afresh. The static helpers are also used by
 * FileJobsTest, which must call showWindow first, because write and download need work.
 */
package org.talnoto.dataGuard.StorageServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObjectModel.DeleteFileAction;
import org.talnoto.dataGuard.DataObjectModel.DragFileAction;
import org.talnoto.dataGuard.encryption.Security;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.remoteView.CloseableTabbedPane;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.Login;
import org.talnoto.dataGuard.ui.UIComponent;

/**
 * The jobs every storage service must do (login, storing encrypted, fetching, deleting, chunks,
 * the structure kept over logins, content search), run through the program's login windows,
 * views and actions against a stand-in of the service.
 */
public abstract class StorageServerTestBase {

	/**
	 * Set again before every test, and restored by the test that switches to another password.
	 */
	protected static final String MASTER_PASSWORD = "secret1";
	/**
	 * Temporary folder for written and downloaded files; it is null until showWindow runs.
	 */
	public static File work;

	/** Opens the service's login window. */
	protected abstract Login openLogin();

	/** The account that the stand-in knows: user and password. */
	protected abstract String[] account();

	/** What the service keeps for the object id, null when nothing. */
	protected abstract byte[] storedBytes(String id) throws Exception;

	@BeforeClass
	public static void showWindow() throws Exception {
		File standIns = new File(System.getProperty("user.home"), "DataGuardStandIns");
		deleteAll(standIns);
		work = Files.createTempDirectory("work").toFile();
		DialogAnswerer.start();
		UIComponent.getDataGuardFrame().setVisible(true);
		useMasterPassword(MASTER_PASSWORD);
	}

	/**
	 * Depth first. listFiles gives null for a plain file or a missing path, so such a path is only
	 * deleted; delete's result is not checked.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	@Before
	public void closeServiceTabs() throws Exception {
		useMasterPassword(MASTER_PASSWORD);
	}

	/** Closes the open service tabs, as the user does, then sets the master password. */
	public static void useMasterPassword(String password) throws Exception {
		CloseableTabbedPane pane = UIComponent.getTabManager().getTabbedPane();
		// Closes from the last tab down while more than one remains; tab 0 is never closed.
		while (pane.getTabCount() > 1) {
			pane.closeTab(pane.getTabCount() - 1);
		}
		// Queued before the listener opens the password prompt, so DialogAnswerer types it in.
		DialogAnswerer.answers.add(password);
		Security.getSecurityListener().actionPerformed(null);
		// On failure, the assert message lists the dialog messages seen, such as an error shown
		// instead of the prompt.
		assertEquals(DialogAnswerer.messages.toString(), password, Security.getMASTERPASSWORD());
	}

	/** Logs in through the login window; returns the opened view, or null. */
	protected RemoteFileSystemView login(String user, String password) {
		return login(openLogin(), user, password);
	}

	public static RemoteFileSystemView login(Login window, String user, String password) {
		Object before = UIComponent.getRightPanel();
		DialogAnswerer.find(window, JTextField.class).setText(user);
		DialogAnswerer.find(window, JPasswordField.class).setText(password);
		for (JButton button : DialogAnswerer.findAll(window, JButton.class)) {
			if (button.getText().equals("Login")) {
				// doClick runs the listeners on the calling thread, so the login has finished when
				// the loop ends.
				button.doClick();
			}
		}
		Object after = UIComponent.getRightPanel();
		// Only a new RemoteFileSystemView in the right panel counts as success. A refused login
		// leaves the panel unchanged and gives null.
		return after != before && after instanceof RemoteFileSystemView ? (RemoteFileSystemView) after : null;
	}

	protected RemoteFileSystemView login() {
		return login(account()[0], account()[1]);
	}

	public static File write(String name, byte[] content) throws Exception {
		File file = new File(work, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}

	/** Uploads the local file as dragging it onto the service tab does; returns its id. */
	public static String upload(RemoteFileSystemView view, File file) {
		// With a local file and a remote view, DragFileAction uploads into the view's current
		// folder.
		DragFileAction drag = new DragFileAction(new JFMFile(file.getAbsolutePath()));
		drag.setRemoteView(view);
		drag.execute();
		XmlFileSystemModel system = view.getFileSystem();
		// Returns the first id that the model finds under the file name, or null when it finds
		// none.
		for (String id : system.find(file.getName(), XmlFileSystemModel.FIND_FILES_ONLY)) {
			return id;
		}
		return null;
	}

	/** Deletes the stored file as the Delete command does on the service tab. */
	public static void delete(RemoteFileSystemView view, String id, String name) {
		// The entry is built from the id and name alone and marked as not a folder.
		FileObjectData data = new FileObjectData(name);
		data.setId(id);
		data.setMetadata("isDir", "false");
		DeleteFileAction delete = new DeleteFileAction();
		// The view is made active before execute.
		UIComponent.setActivePanel(view);
		delete.setRemoteView(view);
		delete.setSelectedObjects(new FileObjectData[] { data });
		delete.execute();
	}

	public static File download(RemoteFileSystemView view, String id, String name) throws Exception {
		FileObjectData data = new FileObjectData(name);
		data.setId(id);
		// A fresh folder for each download, so the returned file exists only if this download
		// wrote it.
		File folder = Files.createTempDirectory(work.toPath(), "down").toFile();
		DragFileAction drag = new DragFileAction(data);
		drag.setRemoteView(view);
		drag.setLocalPath(folder.getAbsolutePath());
		drag.execute();
		// The path is returned even when the download failed; callers check exists.
		return new File(folder, name);
	}

	@Test
	public void loginRefusesAWrongPasswordAndOpensTheServiceTab() throws Exception {
		DialogAnswerer.messages.clear();
		assertNull(login(account()[0], "wrong-" + account()[1]));
		assertTrue(DialogAnswerer.waitForMessage("Connection Failed"));
		RemoteFileSystemView view = login();
		assertNotNull(view);
		// A new service tab opens at the root folder.
		assertEquals(XmlFileSystemModel.ROOT_ID, view.getFileSystem().getCurrentFolderID());
	}

	@Test
	public void aFileIsStoredEncryptedComesBackWholeAndIsDeleted() throws Exception {
		RemoteFileSystemView view = login();
		byte[] clear = "the stored content of a file, in clear".getBytes();
		String id = upload(view, write("clear.txt", clear));
		assertNotNull(id);
		byte[] stored = storedBytes(id);
		assertNotNull(stored);
		// ISO-8859-1 maps every byte to one char, so any bytes decode, and clear text kept in the
		// object would show up here.
		assertFalse(new String(stored, "ISO-8859-1").contains("stored content"));
		assertArrayEquals(clear, Files.readAllBytes(download(view, id, "clear.txt").toPath()));

		delete(view, id, "clear.txt");
		// After delete, the service keeps nothing for the id, and the name is gone from the
		// structure.
		assertNull(storedBytes(id));
		assertEquals(0, view.getFileSystem().find("clear.txt", XmlFileSystemModel.FIND_FILES_ONLY).length);
	}

	@Test
	public void aFileAboveTheBoundGoesUpInChunksAndComesBackWhole() throws Exception {
		RemoteFileSystemView view = login();
		// The content is the upload bound plus 5000 bytes, filled from seed 7 so every run gets
		// the same bytes; two chunks are expected.
		byte[] content = new byte[(int) view.getRemoteServer().getUploadFileBound() + 5000];
		new Random(7).nextBytes(content);
		String id = upload(view, write("big.bin", content));
		assertEquals(2, view.getFileSystem().getChunksData(id).size());
		assertTrue(Arrays.equals(content, Files.readAllBytes(download(view, id, "big.bin").toPath())));
	}

	@Test
	public void theStructureIsReadBackOnTheNextLoginAndNotWithAnotherPassword() throws Exception {
		RemoteFileSystemView view = login();
		upload(view, write("kept.txt", "kept".getBytes()));
		// closing the tab stores the structure and logs out
		useMasterPassword(MASTER_PASSWORD);

		RemoteFileSystemView again = login();
		// The uploaded entry is still listed after logging in again.
		assertEquals(1, again.getFileSystem().find("kept.txt", XmlFileSystemModel.FIND_FILES_ONLY).length);

		// With a different master password, the stored structure cannot be loaded, so login gives
		// null.
		useMasterPassword("another-secret");
		DialogAnswerer.messages.clear();
		assertNull(login());
		assertTrue(DialogAnswerer.waitForMessage("Fatal Error Loading the Remote FileStructure"));
		// Restored, so later tests log in with the usual password.
		useMasterPassword(MASTER_PASSWORD);
	}

	@Test
	public void contentSearchFindsAWordOfAnUploadedTextFile() throws Exception {
		RemoteFileSystemView view = login();
		// a file named as the index's temporary ones, in the folder the program runs in, is left alone
		File temp = new File("temp");
		Files.write(temp.toPath(), "mine".getBytes());
		// Removed when the JVM exits; the test only checks that the search left it unchanged.
		temp.deleteOnExit();
		upload(view, write("animals.txt", "the quick brown elephant jumps".getBytes()));
		int tabs = UIComponent.getTabManager().getTabbedPane().getTabCount();
		UIComponent.getMetadataSearch().setSelected(false);
		UIComponent.getContentSearch().setSelected(true);
		UIComponent.getSearchKeyword().setText("elephant");
		UIComponent.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SEARCH"));
		// Waits up to 200 polls of 100 ms, about 20 s, for the results tab.
		for (int i = 0; i < 200 && UIComponent.getTabManager().getTabbedPane().getTabCount() == tabs; i++) {
			Thread.sleep(100);
		}
		assertEquals(tabs + 1, UIComponent.getTabManager().getTabbedPane().getTabCount());
		RemoteFileSystemView results = (RemoteFileSystemView) UIComponent.getRightPanel();
		assertEquals("animals.txt", firstName(results));
		assertEquals("mine", new String(Files.readAllBytes(temp.toPath())));

		DialogAnswerer.messages.clear();
		// Back to the service tab; the content-search toggle stays set.
		UIComponent.getTabManager().getTabbedPane().setSelectedIndex(tabs - 1);
		UIComponent.getSearchKeyword().setText("giraffe");
		UIComponent.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SEARCH"));
		assertTrue(DialogAnswerer.waitForMessage("No files match your search"));
	}

	/**
	 * Name in row 0 of the view's table; an empty table makes getValueAt throw.
	 */
	public static String firstName(RemoteFileSystemView view) {
		JTable table = (JTable) view.getScrollPane().getViewport().getView();
		return ((FileObjectData) table.getValueAt(0, 0)).getMetadataValue("name");
	}
}
