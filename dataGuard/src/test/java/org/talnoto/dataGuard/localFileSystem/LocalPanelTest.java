/*
 * Drives the main window's action handler with command strings while the local panel is active. It
 * logs in to the S3 service and points the panel at the work folder, checking that the folder is
 * saved in the preferences. It then creates and deletes a subfolder through the "MAKE_DIR" and
 * "DELETE" commands. Last, it selects the first tab and checks that "HELP" shows the help text.
 */
package org.talnoto.dataGuard.localFileSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JTable;

import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.StorageServer.AmazonS3.AmazonS3Login;
import org.talnoto.dataGuard.localFileSystem.view.detail.DetailView;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.UIOptions;
import org.talnoto.stubs.StandIns;

/**
 * Jobs 15 and 16: MkDir and Delete act on the local files when the local panel is active,
 * its folder is remembered; Help shows the help text.
 */
public class LocalPanelTest {

	/**
	 * Sends the command the way a toolbar button would, through the handler every command shares.
	 */
	private void press(String command) {
		UIComponent.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	@Test
	public void mkDirAndDeleteActOnTheLocalFolderAndHelpShowsTheText() throws Exception {
		StandIns.startS3();
		StorageServerTestBase.showWindow();
		StorageServerTestBase.login(new AmazonS3Login(), "dataguard", "dataguard-secret");
		DetailView local = (DetailView) UIComponent.getLeftPanel();
		// Setting the folder also writes it to the preferences under "JFM.leftviewpaneldir"; the
		// next line reads it back.
		local.setCurrentDirectory(new JFMFile(StorageServerTestBase.work.getAbsolutePath()));
		assertEquals(StorageServerTestBase.work.getAbsolutePath(), UIOptions.getPreferences().get("JFM.leftviewpaneldir", null));
		// The commands act on the active panel, so without this they would go to the remote side.
		UIComponent.setActivePanel(local);

		File made = new File(StorageServerTestBase.work, "made");
		// The queued answer becomes the folder name asked for by the dialog.
		DialogAnswerer.answers.add("made");
		press("MAKE_DIR");
		// The command may finish after press returns, so this polls up to 100 times, 100 ms apart,
		// about 10 s in all.
		for (int i = 0; i < 100 && !made.isDirectory(); i++) {
			Thread.sleep(100);
		}
		assertTrue(made.isDirectory());

		JTable table = DialogAnswerer.find(local, JTable.class);
		// Column 0 holds JFMFile values; the row named "made" is selected so that DELETE targets
		// it.
		for (int row = 0; row < table.getRowCount(); row++) {
			if (((JFMFile) table.getValueAt(row, 0)).getName().equals("made")) {
				table.setRowSelectionInterval(row, row);
			}
		}
		press("DELETE");
		for (int i = 0; i < 100 && made.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse(made.exists());

		// Help is checked with the service tab selected.
		UIComponent.getTabManager().getTabbedPane().setSelectedIndex(0);
		press("HELP");
		assertTrue(DialogAnswerer.waitForMessage("DataGuard keeps your files encrypted"));
	}
}
