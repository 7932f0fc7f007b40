/*
 * Starts the application through DataGuardFrame.main and inspects the window it shows. It creates
 * "hello.txt" in the home folder and clears any remembered local folder, so the local panel must
 * open on the home folder. Components are gathered on the event thread and sorted by type: link
 * labels give the service names, buttons the toolbar labels, and DetailView tables the local file
 * names. The test then checks the title, the buttons, the file listing, the first tab's title and
 * the services.
 */
package org.talnoto.dataGuard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.localFileSystem.view.detail.DetailView;

/**
 * Job 1: the window opens with the toolbar, the local panel listing a folder and
 * the "DataGuard Service" tab listing the registered services.
 */
public class StartTest {

	@Test
	public void theWindowShowsTheLocalFolderAndTheServices() throws Exception {
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		// The file must show up in the local panel's listing.
		new File(home, "hello.txt").createNewFile();
		// with no folder remembered from an earlier run, the local panel starts in the home folder
		UIOptions.getPreferences().remove("JFM.leftviewpaneldir");

		DataGuardFrame.main(new String[0]);
		final List<Component> found = new ArrayList<Component>();
		// Polls up to 50 times, 200 ms apart, about 10 s in all. Components are read on the event
		// thread, and only once the frame is showing; the first non-empty snapshot ends the loop.
		for (int tries = 0; tries < 50 && found.isEmpty(); tries++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					DataGuardFrame frame = UIComponent.getDataGuardFrame();
					if (frame.isShowing()) {
						found.addAll(DialogAnswerer.findAll(frame.getContentPane(), Component.class));
					}
				}
			});
		}
		List<String> services = new ArrayList<String>();
		List<String> buttons = new ArrayList<String>();
		List<String> localFiles = new ArrayList<String>();
		for (Component item : found) {
			if (item instanceof JLinkLabel) {
				services.add(((JLinkLabel) item).getText());
			} else if (item instanceof JButton) {
				buttons.add(((JButton) item).getText());
			} else if (item instanceof DetailView) {
				// Column 0 of the detail table holds JFMFile values; their names are the listed
				// files.
				JTable table = DialogAnswerer.find((DetailView) item, JTable.class);
				for (int row = 0; row < table.getRowCount(); row++) {
					localFiles.add(((JFMFile) table.getValueAt(row, 0)).getName());
				}
			}
		}
		assertEquals("DataGuard", UIComponent.getDataGuardFrame().getTitle());
		// The collected labels are passed as the message, so a failure shows what was found.
		assertTrue(buttons.toString(), buttons.containsAll(Arrays.asList("MkDir", "Transfer", "Quit")));
		assertTrue(localFiles.toString(), localFiles.contains("hello.txt"));
		assertEquals("DataGuard Service", UIComponent.getTabManager().getTabbedPane().getTitleAt(0));
		assertTrue(services.toString(), services.containsAll(Arrays.asList("Amazon S3", "Gmail")));
	}
}
