/*
 * Opens selected remote files in external applications. Each object, or each of its chunks, is
 * fetched into the default directory, decrypted with ObjectEncryptor and written as a clear copy
 * under the name prefixed with "App". An Application runnable is then started on its own thread
 * and registered with ThreadBox against the remote view. A progress frame kept in a field is shown
 * per file and disposed before each return and before each launch. Any failure ends the loop and
 * returns false, leaving later selections unopened.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.ExtApps.Application;
import org.talnoto.dataGuard.ExtApps.ThreadBox;
import org.talnoto.dataGuard.Utilities.FileChunk;
import org.talnoto.dataGuard.Utilities.FileUtil;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

public class OpenFileAction extends AbstractFileAction {
    
	private JFrame progressFrame = null;
	
	public OpenFileAction() {
        actionPriority = 20;
    }

    public boolean execute() {
        loadComponent();
        if (selectedRemoteFiles != null) {
            for (AbstractObjectData data : selectedRemoteFiles) {
            	// A new progress frame is shown for each selected file and closed before that
            	// file's application starts.
            	startProgressDialog("Opening");
            	// Both the plain name and the "App"-prefixed name must resolve directly inside the
            	// default directory, since the download and the clear copy are written there.
            	if (!isDirectChild(Utils.getDefaultDir() + File.separator, data.getMetadataValue("name"))
            			|| !isDirectChild(Utils.getDefaultDir() + File.separator, "App" + data.getMetadataValue("name"))) {
            		UIComponent.displayMessage("Open File Failed: " + data.getMetadataValue("name"));
            		stopProgressDialog();
            		return false;
            	}
            	// Non-null means chunked storage, with position keys mapping to chunk ids.
            	Map<String,String> chunksData = fileSystem.getChunksData(data.getId());
            	File thisFile = null;
            	if(chunksData != null){
            		List<FileChunk> files = new ArrayList<FileChunk>();
            		for(String chunkPos : chunksData.keySet()){
            			String chunkId = chunksData.get(chunkPos);
            			// Chunk names append the position to the file name, so "notes.txt" with
            			// key "0" becomes "notes.txt0".
            			FileObjectData chunkData = new FileObjectData(data.getMetadataValue("name")+chunkPos);
            			chunkData.setId(chunkId);
            			if (!isDirectChild(Utils.getDefaultDir() + File.separator, chunkData.getMetadataValue("name"))) {
            				System.out.println("Chunk Error");
            				stopProgressDialog();
            				return false;
            			}
            			remoteServer.fetch(chunkData,Utils.getDefaultDir());
            			File chunkFile = new File(Utils.getDefaultDir()+File.separator+chunkData.getMetadataValue("name"));
            			byte[] clearContent = new ObjectEncryptor().decryptObject(chunkFile);
            			chunkFile.delete();
            			if (clearContent == null) {
            				System.out.println("Chunk Error");
            				stopProgressDialog();
            				return false;
            			}
            			File clearChunk = File2FileObjectData.createFile(clearContent,Utils.getDefaultDir()+File.separator + chunkData.getMetadataValue("name"));
            			FileChunk fChunk = new FileChunk();
            			fChunk.setChunkFile(clearChunk);
            			// The position key must parse as an int; it is stored with the chunk so
            			// combineFiles receives it.
            			fChunk.setChunkId(Integer.valueOf(chunkPos));
            			files.add(fChunk);
            		}
            		String fileName = Utils.getDefaultDir() + File.separator + "App"+data.getMetadataValue("name");
            		// combineFiles writes the joined clear content to the "App"-prefixed path, the
            		// same path the launcher below opens.
            		thisFile = FileUtil.combineFiles(fileName, files);
            	}else{
            		// This branch fetches through the remote view's server rather than the
            		// remoteServer field.
            		remoteView.getRemoteServer().fetch(data,Utils.getDefaultDir());
            		thisFile = new File(Utils.getDefaultDir()+File.separator+data.getMetadataValue("name"));
            		byte[] clearContent = null;

            		// A decryption failure by exception and one by null result are handled alike:
            		// show a message, close the dialog, delete the encrypted download and return
            		// false.
            		try {
            			clearContent = new ObjectEncryptor().decryptObject(thisFile);
            		} catch (Exception e) {
            			UIComponent.displayMessage("Open File Failed");
            			stopProgressDialog();
            			thisFile.delete();
            			return false;
            		}
            		if (clearContent == null) {
            			UIComponent.displayMessage("Open File Failed");
            			stopProgressDialog();
            			thisFile.delete();
            			return false;
            		}
            		thisFile.delete();
            		// The clear bytes go to the "App"-prefixed path, while thisFile keeps pointing
            		// at the deleted download.
            		File2FileObjectData.createFile(clearContent,Utils.getDefaultDir()+File.separator + "App" + data.getMetadataValue("name"));
            	}

            	// In the unchunked branch thisFile is never null here, so this check acts on a
            	// null result from combineFiles.
            	if(thisFile == null){
            		UIComponent.displayMessage("Open File Failed: " + data.getMetadataValue("name"));
            		stopProgressDialog();
            		return false;
            	}
            	stopProgressDialog();
            	String filePath = Utils.getDefaultDir() +File.separator +"App"+ data.getMetadataValue("name");
            	// The application receives the object id, the clear file path and the remote view.
            	Application app = new Application(data.getId(),filePath,remoteView);
            	Thread fileThread = new Thread(app);
            	// The thread is registered with ThreadBox before it starts; QuitAction asks
            	// ThreadBox.threadRunning before exiting.
            	ThreadBox.addRunningThread(remoteView,fileThread);
            	fileThread.start();
            	

            }
            return true;
        }
        // Also returns true when there is no remote selection.
        return true;
    }
    
	/**
	 * Returns true only when dirPrefix+name canonicalises to a file whose parent is the canonical
	 * dirPrefix; an IOException gives false.
	 */
	private static boolean isDirectChild(String dirPrefix, String name) {
		try {
			File dir = new File(dirPrefix).getCanonicalFile();
			File target = new File(dirPrefix + name).getCanonicalFile();
			return dir.equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	public void startProgressDialog(String progressTitle) {
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle,UIComponent.getDataGuardFrame());
		progressFrame.setVisible(true);
	}
    
	/**
	 * Disposes the frame from the last start call, so a start must precede it.
	 */
	public void stopProgressDialog() {
		progressFrame.dispose();
	}
}
