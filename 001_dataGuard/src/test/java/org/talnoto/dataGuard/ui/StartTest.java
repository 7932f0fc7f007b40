package org.talnoto.dataGuard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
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
		new File(home, "hello.txt").createNewFile();
		// with no folder remembered from an earlier run, the local panel starts in the home folder
		UIOptions.getPreferences().remove("JFM.leftviewpaneldir");

		DataGuardFrame.main(new String[0]);
		final List<Object> found = new ArrayList<Object>();
		for (int tries = 0; tries < 50 && found.isEmpty(); tries++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					DataGuardFrame frame = UIComponent.getDataGuardFrame();
					if (frame.isShowing()) {
						collect(frame.getContentPane(), found);
					}
				}
			});
		}
		List<String> services = new ArrayList<String>();
		List<String> buttons = new ArrayList<String>();
		List<String> localFiles = new ArrayList<String>();
		for (Object item : found) {
			if (item instanceof JLinkLabel) {
				services.add(((JLinkLabel) item).getText());
			} else if (item instanceof javax.swing.JButton) {
				buttons.add(((javax.swing.JButton) item).getText());
			} else if (item instanceof DetailView) {
				JTable table = findTable((DetailView) item);
				for (int row = 0; row < table.getRowCount(); row++) {
					localFiles.add(((JFMFile) table.getValueAt(row, 0)).getName());
				}
			}
		}
		assertEquals("DataGuard", UIComponent.getDataGuardFrame().getTitle());
		assertTrue(buttons.toString(), buttons.containsAll(java.util.Arrays.asList("MkDir", "Transfer", "Quit")));
		assertTrue(localFiles.toString(), localFiles.contains("hello.txt"));
		assertEquals("DataGuard Service", UIComponent.getTabManager().getTabbedPane().getTitleAt(0));
		assertTrue(services.toString(), services.containsAll(java.util.Arrays.asList("Amazon S3", "Gmail")));
	}

	private static void collect(Container container, List<Object> found) {
		for (Component child : container.getComponents()) {
			found.add(child);
			if (child instanceof Container) {
				collect((Container) child, found);
			}
		}
	}

	private static JTable findTable(Container container) {
		List<Object> children = new ArrayList<Object>();
		collect(container, children);
		for (Object child : children) {
			if (child instanceof JTable) {
				return (JTable) child;
			}
		}
		return null;
	}
}
