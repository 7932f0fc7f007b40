package org.talnoto.dataGuard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.talnoto.dataGuard.DialogAnswerer;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.StorageServer.AmazonS3.AmazonS3Login;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.stubs.StandIns;

/**
 * Job 17: Quit (closing the window), in a child process started as the program is, stores the structure of the
 * open service and empties the working folder, then the program ends.
 */
public class QuitTest {

	/** The child: the real start, a login, an upload, a change not stored yet, then the window closed. */
	public static class Child {
		public static void main(String[] args) throws Exception {
			DialogAnswerer.start();
			DataGuardFrame.main(args);
			StorageServerTestBase.work = java.nio.file.Files.createTempDirectory("work").toFile();
			StorageServerTestBase.useMasterPassword("secret1");
			RemoteFileSystemView view = StorageServerTestBase.login(new AmazonS3Login(), "dataguard", "dataguard-secret");
			StorageServerTestBase.upload(view, StorageServerTestBase.write("uploaded.txt", "u".getBytes()));
			FileObjectData folder = new FileObjectData("unsaved");
			folder.setId("unsaved-folder");
			folder.setMetadata("isDir", "true");
			view.getFileSystem().createFolder(XmlFileSystemModel.ROOT_ID, folder);
			new File(Utils.getDefaultDir(), "clear-copy.txt").createNewFile();
			// closing the window quits as the Quit button does
			DataGuardFrame frame = UIComponent.getDataGuardFrame();
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			Thread.sleep(60000);
		}
	}

	@Test
	public void quitStoresTheStructureEmptiesTheWorkingFolderAndEnds() throws Exception {
		StorageServerTestBase.showWindow();
		StandIns.startS3();
		Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
				Child.class.getName()).inheritIO().start();
		boolean ended = child.waitFor(50, TimeUnit.SECONDS);
		child.destroyForcibly();
		assertTrue(ended);
		assertEquals(0, new File(Utils.getDefaultDir()).list().length);

		RemoteFileSystemView view = StorageServerTestBase.login(new AmazonS3Login(), "dataguard", "dataguard-secret");
		assertEquals(1, view.getFileSystem().find("unsaved", XmlFileSystemModel.FIND_FOLDERS_ONLY).length);
	}
}
