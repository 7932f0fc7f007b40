/*
 * Opens a local file through the Windows command shell, waits for that process to end, and queues
 * an update of the remote object when the file's modified time has changed; before returning, run
 * removes one thread entry for its view from ThreadBox.
 */
package org.talnoto.dataGuard.ExtApps;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.ui.UIComponent;

public class Application extends AbstractApplication{
	
	protected IRemoteFileSystemView remoteView;
	protected String objectId;

	public Application (String objectId, String filePath, IRemoteFileSystemView view){
		super();
		remoteView = view;
		applicationPath = filePath;
		this.objectId = objectId;
	}
	
	@Override
	public void run() {
		File preopen = new File (applicationPath);
		if (!preopen.exists()){
			System.out.println("No file");
			ThreadBox.removeRunningThread(remoteView);
			return;
		}
			
		// Read before launch so that a save made in the opened program shows up as a different
		// timestamp in the comparison below.
		long lastMod = preopen.lastModified();
					
		String command = createCommand(preopen.getAbsolutePath());
		execute(command);

		try{
			File afteropen = new File (applicationPath);
			long lastMod2 = afteropen.lastModified();


			if (lastMod2 != lastMod)
				UIComponent.getAction().createUpdateFileAction(objectId, afteropen, remoteView);
		}catch (Exception e){}
		
		ThreadBox.removeRunningThread(remoteView);
	}

	private String createCommand(String filePath) {
		// For example the path C:\docs\a.txt becomes cmd /C "C:\docs\a.txt", which hands the file
		// to its associated program.
		return "cmd /C \""+filePath+"\"";
	}
	
	private void execute(String command){
		
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(command);
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(UIComponent.getDataGuardFrame(), "There was a problem opening the file","File Error", JOptionPane.ERROR_MESSAGE);
		}

		//No process to wait for if it could not be started
		if (p == null)
			return;

		try {
			p.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
