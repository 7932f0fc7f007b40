/*
 * Drives a logged-in service tab through the program's own toolbar commands and drag and drop,
 * then checks the result in the remote file structure, in downloads and in the objects the service
 * keeps on disk. Before each test, login() closes the service tabs, sets the master password, logs
 * in again and makes the new view the active panel, so press() reaches that view. The commands
 * finish asynchronously, so results are awaited with waitFor, which polls a condition and counts
 * any exception as not yet true. Prompts and buttons are answered from DialogAnswerer's queues,
 * which must be filled before the command that shows the dialog.
 */
package org.talnoto.dataGuard.DataObjectModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.ExtApps.ThreadBox;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.Utilities.DragAndDropVector;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.localFileSystem.view.detail.DetailView;
import org.talnoto.dataGuard.StorageServer.AmazonS3.AmazonS3Login;
import org.talnoto.dataGuard.remoteView.CloseableTabbedPane;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.FileSystem.SearchView.RemoteFileSearchView;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.stubs.StandIns;

/**
 * The file jobs on a service tab (Amazon S3 on S3Proxy): transfer, drag and drop, opening and
 * editing, folders, copy/cut/paste, rename, search and properties, through the toolbar's
 * commands as ActionLoader dispatches them to the queues.
 */
public class FileJobsTest {

	/**
	 * The tab opened by the latest login; it is replaced before every test, so no test sees
	 * another's view.
	 */
	private RemoteFileSystemView view;
	private XmlFileSystemModel system;

	/**
	 * This class does not extend StorageServerTestBase, so it calls showWindow itself. That
	 * empties the DataGuardStandIns folder under the home directory, where stored() looks, starts
	 * DialogAnswerer and shows the main frame.
	 */
	@BeforeClass
	public static void start() throws Exception {
		StandIns.startS3();
		StorageServerTestBase.showWindow();
	}

	@Before
	public void login() throws Exception {
		// Closes every tab but the first, so each test starts with exactly one service tab.
		StorageServerTestBase.useMasterPassword("secret1");
		// The static login gives null when the right panel did not change to a new view, and a
		// null view makes the lines below fail.
		view = StorageServerTestBase.login(new AmazonS3Login(), "dataguard", "dataguard-secret");
		system = view.getFileSystem();
		// Commands act on the active panel; the transfer tests switch it to the local panel and
		// back to change direction.
		UIComponent.setActivePanel(view);
	}

	/**
	 * Sends the command string to the shared action listener, as a toolbar button does.
	 */
	private void press(String command) {
		UIComponent.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * Scans column 0 of the remote table. When several rows share the name, the last one stays
	 * selected; when none matches, the selection is unchanged. The table must already show the
	 * folder being worked on, hence the displayContentsOfDirectory and refresh calls before each
	 * select.
	 */
	private void select(String name) {
		JTable table = (JTable) view.getScrollPane().getViewport().getView();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (((FileObjectData) table.getValueAt(row, 0)).getMetadataValue("name").equals(name)) {
				table.setRowSelectionInterval(row, row);
			}
		}
	}

	/**
	 * Polls up to 150 times, 100 ms apart, about 15 s in all. The final assert checks once more,
	 * so a condition that becomes true at the very end still passes.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 150 && !holds(condition); i++) {
			Thread.sleep(100);
		}
		assertTrue(holds(condition));
	}

	/**
	 * An exception counts as false, so a condition may index [0] of a still-empty result or read a
	 * file that is not downloaded yet.
	 */
	private static boolean holds(Callable<Boolean> condition) {
		try {
			return condition.call();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Names of the direct children of the folder id, as the model lists them.
	 */
	private List<String> names(String folderId) throws Exception {
		List<String> names = new ArrayList<String>();
		for (String id : system.getFilesContained(folderId)) {
			names.add(system.getFileName(id));
		}
		return names;
	}

	private String[] find(String name, int option) {
		return system.find(name, option);
	}

	@Test
	public void newFolderCopyPasteCutPasteAndRename() throws Exception {
		String fileId = StorageServerTestBase.upload(view, StorageServerTestBase.write("a.txt", "alpha".getBytes()));
		// The folder name is queued before MAKE_DIR, because DialogAnswerer types the next answer
		// into the prompt the command shows.
		DialogAnswerer.answers.add("docs");
		press("MAKE_DIR");
		waitFor(() -> find("docs", XmlFileSystemModel.FIND_FOLDERS_ONLY).length == 1);
		final String docs = find("docs", XmlFileSystemModel.FIND_FOLDERS_ONLY)[0];

		select("a.txt");
		press("COPY");
		Thread.sleep(500);
		// PASTE puts the copy into the folder the view shows, so the view must be moved to docs
		// first.
		view.displayContentsOfDirectory(docs);
		press("PASTE");
		waitFor(() -> system.getFilesContained(docs).length == 1);
		String copyId = system.getFilesContained(docs)[0];
		// The pasted copy gets its own id; it is not a second entry for the original object.
		assertTrue(!copyId.equals(fileId));
		assertEquals("alpha", new String(Files.readAllBytes(
				StorageServerTestBase.download(view, copyId, "a.txt").toPath())));

		// Back to root, so select can find a.txt in the table.
		view.displayContentsOfDirectory(XmlFileSystemModel.ROOT_ID);
		select("a.txt");
		press("CUT");
		Thread.sleep(500);
		view.displayContentsOfDirectory(docs);
		press("PASTE");
		// docs now holds the pasted copy and the cut file, 2 entries in all.
		waitFor(() -> system.getFilesContained(docs).length == 2);
		assertFalse(names(XmlFileSystemModel.ROOT_ID).contains("a.txt"));

		// docs now shows two rows named a.txt. select keeps the last one, and only one entry ends
		// up as b.txt.
		view.refresh();
		select("a.txt");
		DialogAnswerer.answers.add("b.txt");
		press("RENAME");
		waitFor(() -> find("b.txt", XmlFileSystemModel.FIND_FILES_ONLY).length == 1);
		// the old object goes once the new one is stored
		waitFor(() -> !stored(fileId).exists());
		// The renamed entry must still download as the original text; this is polled because the
		// download may fail until the store finishes.
		final String renamed = find("b.txt", XmlFileSystemModel.FIND_FILES_ONLY)[0];
		waitFor(() -> "alpha".equals(new String(Files.readAllBytes(
				StorageServerTestBase.download(view, renamed, "b.txt").toPath()))));
	}

	@Test
	public void anOpenedFileThatTheOpenerChangedIsStoredAgain() throws Exception {
		final String id = StorageServerTestBase.upload(view, StorageServerTestBase.write("open.txt", "first".getBytes()));
		select("open.txt");
		// Opens the selected file; the view's background thread is detected through
		// ThreadBox.threadRunning.
		UIComponent.getAction().createOpenFileAction(view);
		// closing the tab while the file is open, Cancel keeps it open
		waitFor(() -> ThreadBox.threadRunning(view));
		CloseableTabbedPane pane = UIComponent.getTabManager().getTabbedPane();
		// The service tab is the last one, so index tabs - 1 closes it.
		int tabs = pane.getTabCount();
		// DialogAnswerer presses a queued button by its text before it falls back to OK or Yes.
		DialogAnswerer.buttons.add("Cancel");
		pane.closeTab(tabs - 1);
		assertEquals(tabs, pane.getTabCount());
		// the opener edits the clear copy in the working folder; then the update stores it
		Thread.sleep(4000);
		// Each download goes to a fresh folder, so an old copy cannot satisfy the check.
		waitFor(() -> {
			File file = StorageServerTestBase.download(view, id, "open.txt");
			return new String(Files.readAllBytes(file.toPath())).startsWith("first edited");
		});
	}

	/** Searches the active tab by name or by content, as the search bar does; returns the first result's name. */
	private String search(boolean metadata, String keyword) throws Exception {
		// The two toggles pick a name search or a content search; this state stays set for later
		// searches that only change the keyword.
		UIComponent.getMetadataSearch().setSelected(metadata);
		UIComponent.getContentSearch().setSelected(!metadata);
		UIComponent.getSearchKeyword().setText(keyword);
		press("SEARCH");
		// A search opens its results as a RemoteFileSearchView in a new tab, which becomes the
		// right panel.
		waitFor(() -> UIComponent.getRightPanel() instanceof RemoteFileSearchView);
		return StorageServerTestBase.firstName((RemoteFileSystemView) UIComponent.getRightPanel());
	}

	@Test
	public void metadataSearchListsTheItemsAndPropertiesShowsOne() throws Exception {
		// a file above the bound, stored before, is kept in chunks that the search must pass over
		StorageServerTestBase.upload(view, StorageServerTestBase.write("big.bin",
				new byte[(int) view.getRemoteServer().getUploadFileBound() + 1]));
		StorageServerTestBase.upload(view, StorageServerTestBase.write("report.txt", "r".getBytes()));
		// Counted before the search. The search adds a tab, so index tabs - 1 is still the service
		// tab.
		final int tabs = UIComponent.getTabManager().getTabbedPane().getTabCount();
		assertEquals("report.txt", search(true, "report"));

		// Returns to the service tab, so select and PROP act on it and not on the results.
		UIComponent.getTabManager().getTabbedPane().setSelectedIndex(tabs - 1);
		select("report.txt");
		press("PROP");
		final List<String> shown = new ArrayList<String>();
		// Looks through every frame for the showing properties window and collects the text of all
		// its labels. The condition returns true only once, so the labels are gathered one time.
		waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && frame.getTitle().equals("Properties of report.txt")) {
					for (JLabel label : DialogAnswerer.findAll((JFrame) frame, JLabel.class)) {
						shown.add(label.getText());
					}
					return true;
				}
			}
			return false;
		});
		// The one-byte file should show as "1 B". On failure, the message lists every label seen.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("report.txt", "1 B")));
	}

	@Test
	public void contentSearchFindsATextFileTransferredWithAFolder() throws Exception {
		// A fresh local folder with an empty subfolder and one text file, so the transfer also
		// carries a folder.
		File local = Files.createTempDirectory(StorageServerTestBase.work.toPath(), "withFolder").toFile();
		new File(local, "folder").mkdir();
		Files.write(new File(local, "poem.txt").toPath(), "the nightingale sings softly".getBytes());
		DetailView left = (DetailView) UIComponent.getLeftPanel();
		left.setCurrentDirectory(new JFMFile(local.getAbsolutePath()));
		JTable localTable = DialogAnswerer.find(left, JTable.class);
		// Both entries are selected; the left panel is made active so TRANSFER uploads them.
		localTable.selectAll();
		UIComponent.setActivePanel(left);
		press("TRANSFER");
		waitFor(() -> names(XmlFileSystemModel.ROOT_ID).contains("poem.txt"));

		UIComponent.setActivePanel(view);
		int tabs = UIComponent.getTabManager().getTabbedPane().getTabCount();
		// The last search() left content search selected, so later searches that only set the
		// keyword are content searches too.
		assertEquals("poem.txt", search(false, "nightingale"));
		// a leading wildcard; a word shorter than a q-gram finds nothing
		UIComponent.getTabManager().getTabbedPane().setSelectedIndex(tabs - 1);
		assertEquals("poem.txt", search(false, "*gale"));
		UIComponent.getTabManager().getTabbedPane().setSelectedIndex(tabs - 1);
		// Cleared so that only this search's message can match.
		DialogAnswerer.messages.clear();
		UIComponent.getSearchKeyword().setText("a");
		press("SEARCH");
		assertTrue(DialogAnswerer.waitForMessage("No files match your search"));
	}

	/** What the stand-in keeps for the id. */
	private static File stored(String id) {
		// Same path that AmazonStorageServerTest.storedBytes reads: the home directory, a fixed
		// folder, then the object id.
		return new File(System.getProperty("user.home"), "DataGuardStandIns/s3/dataGuard/" + id);
	}

	/** Spoils what the stand-in keeps for the id: it can no longer be decrypted. */
	private static File spoil(String id) throws Exception {
		File object = stored(id);
		// Overwrites the whole object with six plain bytes and returns the file, so a test can
		// check that it still exists.
		Files.write(object.toPath(), "spoilt".getBytes());
		return object;
	}

	@Test
	public void aStoredFileThatCannotBeReadBackIsNeitherLostNorShownAsCopiedRenamedOrDownloaded() throws Exception {
		String id = StorageServerTestBase.upload(view, StorageServerTestBase.write("broken.txt", "broken".getBytes()));
		// Spoilt at once after upload, so every later read of this object fails.
		File object = spoil(id);
		DialogAnswerer.messages.clear();

		select("broken.txt");
		press("COPY");
		Thread.sleep(500);
		// The view still shows root, so the paste targets the same folder.
		press("PASTE");
		assertTrue(DialogAnswerer.waitForMessage("Paste Operation Failed"));

		select("broken.txt");
		DialogAnswerer.answers.add("renamed.txt");
		press("RENAME");
		assertTrue(DialogAnswerer.waitForMessage("Rename Failed: broken.txt"));
		// After the failed rename, the entry keeps its id under the old name, and the stored
		// object is not deleted.
		assertEquals(id, find("broken.txt", XmlFileSystemModel.FIND_FILES_ONLY)[0]);
		assertTrue(object.exists());

		// a file above the bound with a spoilt chunk
		String bigId = StorageServerTestBase.upload(view, StorageServerTestBase.write("spoilt.bin",
				new byte[(int) view.getRemoteServer().getUploadFileBound() + 1]));
		// getChunksData maps chunk keys to object ids; only the chunk under key "1" is spoilt.
		spoil(system.getChunksData(bigId).get("1"));
		for (String name : new String[] { "broken.txt", "spoilt.bin" }) {
			// download returns the expected path even when nothing was written, so a missing file
			// means no partial output was left.
			assertFalse(StorageServerTestBase.download(view, find(name, XmlFileSystemModel.FIND_FILES_ONLY)[0], name).exists());
		}
		// An empty local folder is shown on the left as the target of the failed transfer.
		File local = Files.createTempDirectory(StorageServerTestBase.work.toPath(), "failed").toFile();
		((DetailView) UIComponent.getLeftPanel()).setCurrentDirectory(new JFMFile(local.getAbsolutePath()));
		DialogAnswerer.messages.clear();
		view.refresh();
		select("spoilt.bin");
		// With the service tab active, TRANSFER downloads into the left panel's folder.
		UIComponent.setActivePanel(view);
		press("TRANSFER");
		assertTrue(DialogAnswerer.waitForMessage("Download Failed: spoilt.bin"));
		assertFalse(new File(local, "spoilt.bin").exists());
	}

	/** Drops the items on the row of the table, the pointer over it as a user's drop has it. */
	private static void drop(JTable table, String rowName, Object... items) throws Exception {
		// The items are wrapped as the program's drag payload, which importData below accepts as
		// the dropped data.
		DragAndDropVector dragged = new DragAndDropVector();
		dragged.addAll(Arrays.asList(items));
		for (int row = 0; row < table.getRowCount(); row++) {
			Object value = table.getValueAt(row, 0);
			// Local rows hold File values and remote rows hold FileObjectData, so the name comes
			// from getName or from the "name" metadata.
			String name = value instanceof File ? ((File) value).getName() : ((FileObjectData) value).getMetadataValue("name");
			if (name.equals(rowName)) {
				Rectangle cell = table.getCellRect(row, 0, true);
				Point origin = table.getLocationOnScreen();
				Robot robot = new Robot();
				// Points 5 px inside the cell's left edge, at mid-height. For example, a cell at y
				// 32 with height 16 puts the pointer at origin.y + 40. When no row matches, the
				// pointer is not moved and the drop still runs.
				robot.mouseMove(origin.x + cell.x + 5, origin.y + cell.y + cell.height / 2);
				robot.waitForIdle();
			}
		}
		// Calls the table's handler directly instead of a real drag; it must report the import as
		// accepted.
		assertTrue(table.getTransferHandler().importData(table, dragged));
	}

	@Test
	public void draggingMovesFilesBetweenAndWithinThePanels() throws Exception {
		File local = Files.createTempDirectory(StorageServerTestBase.work.toPath(), "local").toFile();
		File into = new File(local, "into");
		into.mkdir();
		File up = StorageServerTestBase.write("up.txt", "up".getBytes());
		DetailView left = (DetailView) UIComponent.getLeftPanel();
		left.setCurrentDirectory(new JFMFile(local.getAbsolutePath()));
		JTable localTable = DialogAnswerer.find(left, JTable.class);
		JTable remoteTable = (JTable) view.getScrollPane().getViewport().getView();

		DialogAnswerer.answers.add("box");
		press("MAKE_DIR");
		waitFor(() -> find("box", XmlFileSystemModel.FIND_FOLDERS_ONLY).length == 1);
		// Refreshed so the new box row exists before the drop targets it.
		view.refresh();
		// Dropping a local file on a folder row of the remote table uploads it into that folder.
		drop(remoteTable, "box", new JFMFile(up.getAbsolutePath()));
		final String box = find("box", XmlFileSystemModel.FIND_FOLDERS_ONLY)[0];
		waitFor(() -> names(box).contains("up.txt"));

		view.displayContentsOfDirectory(box);
		// While the table shows box, its second row is read as up.txt. The table also has a ".."
		// row, which the drop further down targets.
		final FileObjectData stored = (FileObjectData) remoteTable.getValueAt(1, 0);
		// Dropping a remote entry on a local folder row downloads it there.
		drop(localTable, "into", stored);
		waitFor(() -> new File(into, "up.txt").exists());
		assertEquals("up", new String(Files.readAllBytes(new File(into, "up.txt").toPath())));

		// Dropping on the ".." row sends the entry to box's parent, the root.
		drop(remoteTable, "..", stored);
		waitFor(() -> names(XmlFileSystemModel.ROOT_ID).contains("up.txt"));

		File moving = new File(local, "moving.txt");
		moving.createNewFile();
		// Refreshed so the new file has a row in the local table.
		left.refresh();
		drop(localTable, "into", new JFMFile(moving.getAbsolutePath()));
		// Checked without polling, so a local-to-local drop is expected to finish inside
		// importData.
		assertTrue(new File(into, "moving.txt").exists());
	}

	@Test
	public void transferUploadsFromTheActiveLocalPanelAndDownloadsFromTheActiveTab() throws Exception {
		File local = Files.createTempDirectory(StorageServerTestBase.work.toPath(), "transfer").toFile();
		Files.write(new File(local, "sent.txt").toPath(), "sent".getBytes());
		DetailView left = (DetailView) UIComponent.getLeftPanel();
		left.setCurrentDirectory(new JFMFile(local.getAbsolutePath()));
		JTable localTable = DialogAnswerer.find(left, JTable.class);
		// sent.txt is the only entry in the folder, so row 0 selects it.
		localTable.setRowSelectionInterval(0, 0);
		UIComponent.setActivePanel(left);
		press("TRANSFER");
		waitFor(() -> names(XmlFileSystemModel.ROOT_ID).contains("sent.txt"));

		// The local copy is removed, so its return can only come from the download.
		new File(local, "sent.txt").delete();
		view.refresh();
		select("sent.txt");
		// A file named temp.txt in the working folder must keep its content after getIcon on the
		// selected remote entry.
		File probe = new File("temp.txt");
		Files.write(probe.toPath(), "mine".getBytes());
		try {
			((FileObjectData) view.getSelectedFiles()[0]).getIcon();
			assertEquals("mine", new String(Files.readAllBytes(probe.toPath())));
		} finally {
			// Removed even when the assert fails.
			probe.delete();
		}
		UIComponent.setActivePanel(view);
		press("TRANSFER");
		waitFor(() -> new File(local, "sent.txt").exists());
		assertEquals("sent", new String(Files.readAllBytes(new File(local, "sent.txt").toPath())));
	}
}
