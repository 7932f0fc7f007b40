package org.talnoto.dataGuard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.ExtApps.ThreadBox;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.StorageServer.AmazonS3.AmazonS3Login;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.stubs.StandIns;

/**
 * Job 17: Quit (closing the window), in a child process started as the program is, stores the structure of the
 * open service and empties the working folder, then the program ends; Cancel while a file is open keeps it running.
 */
public class QuitTest {

	/**
	 * The child: the real start, a login, an upload; the file opened and the window closed, Cancel
	 * when asked; then a change not stored yet, and the window closed.
	 */
	public static class Child {
		public static void main(String[] args) throws Exception {
			// Started before the program, so its first dialogs are already answered.
			DialogAnswerer.start();
			DataGuardFrame.main(args);
			// the window is built on the event thread: this one waits for it before using it
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			StorageServerTestBase.work = java.nio.file.Files.createTempDirectory("work").toFile();
			StorageServerTestBase.useMasterPassword("secret1");
			RemoteFileSystemView view = StorageServerTestBase.login(new AmazonS3Login(), "dataguard", "dataguard-secret");
			FileObjectData opened = new FileObjectData("uploaded.txt");
			opened.setId(StorageServerTestBase.upload(view, StorageServerTestBase.write("uploaded.txt", "u".getBytes())));
			UIComponent.getAction().createOpenFileAction(view, new AbstractObjectData[] { opened });
			// Waits until the opened file's thread runs, so the quit below finds a file open.
			while (!ThreadBox.threadRunning()) {
				Thread.sleep(100);
			}
			DataGuardFrame frame = UIComponent.getDataGuardFrame();
			// Queued before the close, so the "There are files open" question is answered Cancel.
			DialogAnswerer.buttons.add("Cancel");
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			DialogAnswerer.waitForMessage("There are files open");
			// a quit that went on would end the program before the change below
			Thread.sleep(5000);
			// This folder exists only in memory until a quit stores the structure; the parent
			// looks for it after a fresh login.
			FileObjectData folder = new FileObjectData("unsaved");
			folder.setId("unsaved-folder");
			folder.setMetadata("isDir", "true");
			view.getFileSystem().createFolder(XmlFileSystemModel.ROOT_ID, folder);
			// A leftover in the working folder that the quit must delete.
			new File(Utils.getDefaultDir(), "clear-copy.txt").createNewFile();
			// closing the window quits as the Quit button does
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			// The quit should end the process well before this; if it does not, the parent's
			// 50-second wait runs out and the test fails.
			Thread.sleep(60000);
		}
	}

	@Test
	public void quitStoresTheStructureEmptiesTheWorkingFolderAndEnds() throws Exception {
		StorageServerTestBase.showWindow();
		StandIns.startS3();
		// Same JVM, class path and user.home, so the child shares the settings and working folder
		// checked afterwards.
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
				Child.class.getName()).inheritIO().start();
		boolean ended = child.waitFor(50, TimeUnit.SECONDS);
		// Kills a child that did not end, so it never outlives the test; ended stays false then.
		child.destroyForcibly();
		assertTrue(ended);
		assertEquals(0, new File(Utils.getDefaultDir()).list().length);

		// A fresh login reads the stored structure; exactly one "unsaved" folder shows the quit
		// stored it.
		RemoteFileSystemView view = StorageServerTestBase.login(new AmazonS3Login(), "dataguard", "dataguard-secret");
		assertEquals(1, view.getFileSystem().find("unsaved", XmlFileSystemModel.FIND_FOLDERS_ONLY).length);
	}
}
