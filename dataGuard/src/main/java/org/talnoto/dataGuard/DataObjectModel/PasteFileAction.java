/*
 * Pastes items described by clipboard text that begins with a marker field into the remote file
 * system. The text carries the marker, file ids, folder ids and an action code. A copy fetches and
 * decrypts each file into the default directory, rejoining chunks when needed, then converts it
 * again under a fresh id, stores it and registers it under remotePath. A move hands the file and
 * folder ids to the remote file system to reattach under the current folder. Any text with the
 * marker ends with a file structure update and a remote view refresh, and a progress frame held in
 * a field surrounds the work.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.Utilities.DataGuardClipboard;
import org.talnoto.dataGuard.Utilities.FileChunk;
import org.talnoto.dataGuard.Utilities.FileUtil;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dataGuard.remoteView.XmlModel.FileNotExistException;
import org.talnoto.dataGuard.remoteView.XmlModel.FolderNotExistException;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

public class PasteFileAction extends AbstractFileAction {
	
	/**
	 * Frame of the running progress dialog, shared by startProgressDialog and stopProgressDialog.
	 */
	private JFrame progressFrame = null;

	public PasteFileAction() {
        actionPriority = 8;
    }

    public boolean execute() {
        // With transferType false, the paste does nothing and returns true before loadComponent
        // runs.
        if (!transferType) {
            return true;
        }
        loadComponent();
        DataGuardClipboard clipboard = new DataGuardClipboard();
        String contents = clipboard.getClipboardContents();
        if (contents == null) {
            return false;
        }
        // Expected layout is marker;fileIds;folderIds;action with comma-separated ids, so
        // "<<DATAGUARD>>;f1,f2;.;c" copies files f1 and f2 and no folders. The marker must be
        // followed by at least three more fields, or the indexing below throws.
        String[] splitted = contents.split(";");
        if (splitted[0].equals("<<DATAGUARD>>")) {
            String[] files = splitted[1].split(",");
            String[] folders = splitted[2].split(",");
            String action = splitted[3];
            // "c" copies and "x" moves; any other code only prints a message before the refresh.
            if (action.equals("c")) {
            	startProgressDialog("Copying");
                // A "." in the first slot means no file ids were recorded.
                if (!files[0].equals(".")) { // Files to copy
                    for (String file : files) {
                    	String filename = "";
                    	try{
                    		// An id unknown to the file system ends the whole paste, leaving files
                    		// copied earlier in place.
                    		filename = fileSystem.getFileName(file);
                    	}
                    	catch(FileNotExistException e){
                    		stopProgressDialog();
                    		return false;
                    	}
                    	// The name must resolve directly inside the default directory, where the
                    	// decrypted copy is written.
                    	if (!isDirectChild(Utils.getDefaultDir() + File.separator, filename)) {
                    		UIComponent.displayMessage("Paste Operation Failed: " + file);
                    		stopProgressDialog();
                    		return false;
                    	}
                        File toSend = null;
                    	// Non-null means the source file is stored as chunks, with position keys
                    	// mapping to chunk ids.
                    	Map<String,String> chunkData = fileSystem.getChunksData(file);
                    	if(chunkData != null){
                    		List<FileChunk> chunkFiles= new ArrayList<FileChunk>();
                    		for(String chunkPos : chunkData.keySet()){

                    			String chunkId = chunkData.get(chunkPos);
                    			// Each chunk is fetched under the file name plus its position, so
                    			// "data.csv" with key "1" becomes "data.csv1".
                    			FileObjectData cdata = new FileObjectData(filename+chunkPos);
                    			cdata.setId(chunkId);
                    			if (!isDirectChild(Utils.getDefaultDir() + File.separator, cdata.getMetadataValue("name"))) {
                    				System.out.println("Chunk Error");
                    				stopProgressDialog();
                    				return false;
                    			}
                    			remoteServer.fetch(cdata,Utils.getDefaultDir());
                    			File chunkFile = new File(Utils.getDefaultDir()+File.separator+cdata.getMetadataValue("name"));
                    			byte[] clearContent = new ObjectEncryptor().decryptObject(chunkFile);
                    			chunkFile.delete();
                    			if (clearContent == null) {
                    				System.out.println("Chunk Error");
                    				stopProgressDialog();
                    				return false;
                    			}
                    			File clearChunk = File2FileObjectData.createFile(clearContent,Utils.getDefaultDir()+File.separator + cdata.getMetadataValue("name"));
                    			FileChunk fChunk = new FileChunk();
                    			fChunk.setChunkFile(clearChunk);
                    			// The key must parse as an int; it is stored with the chunk file
                    			// for combineFiles.
                    			fChunk.setChunkId(Integer.valueOf(chunkPos));
                    			chunkFiles.add(fChunk);
                    		}
                			String fileName = Utils.getDefaultDir() + File.separator + filename;
                			// The joined clear file is written to the default directory under the
                			// source name.
                			toSend = FileUtil.combineFiles(fileName, chunkFiles);
                    	}else{
                    		// Unchunked source: a data object is built only to carry the name and
                    		// stored id for fetch.
                    		FileObjectData toCopy = new FileObjectData(filename);
                    		toCopy.setId(file);
                    		remoteServer.fetch(toCopy,Utils.getDefaultDir());
                    		File thisFile = new File(Utils.getDefaultDir()+File.separator+filename);
                    		byte[] clearContent = new ObjectEncryptor().decryptObject(thisFile);
                    		thisFile.delete();
                    		if (clearContent == null) {
                    			UIComponent.displayMessage("Paste Operation Failed: " + file);
                    			stopProgressDialog();
                    			return false;
                    		}
                    		toSend = File2FileObjectData.createFile(clearContent,Utils.getDefaultDir()+File.separator + filename);
                    	}
                        // The copy's id is generated from the user id and the clear file's name
                        // rather than taken from the source id.
                        String remoteId = ObjectIdGenerator.generateID(fileSystem.getUserid(), toSend.getName());
                        Map<String, FileObjectData> dataToSend = 
                        	File2FileObjectData.convertLocalFile(
                        			toSend,
                        			remoteServer.getUploadFileBound(),
                        			remoteId);
                        // Deleted only after convertLocalFile has read it, so the clear copy does
                        // not stay in the default directory.
                        toSend.delete();
                        // Removing the whole-file entry leaves only chunk entries; a missing entry
                        // ends the paste.
                        FileObjectData data = dataToSend.remove(remoteId);
                        if (data == null) {
                            UIComponent.displayMessage("Paste Operation Failed: " + file);
                            stopProgressDialog();
                            return false;
                        }
                        Map<String, String> chunkRemoteIds = new HashMap<String, String>();
                        // More than one remaining entry means chunked storage under per-chunk ids;
                        // otherwise the whole object is stored.
                        if (dataToSend.size() > 1) {
                            for (String name : dataToSend.keySet()) {
                                FileObjectData chunk = dataToSend.get(name);
                                String remoteChunkId = ObjectIdGenerator.generateID(
                                        fileSystem.getUserid(),
                                        chunk.getMetadataValue("name"));
                                remoteServer.store(chunk, remoteChunkId);
                                chunkRemoteIds.put(name, remoteChunkId);
                            }
                        } else {
                            // Stores the whole file under the generated id
                            remoteServer.store(data, remoteId);
                        }
                        // The id is attached after storing, so the registered entry points at the
                        // new stored object.
                        data.setId(remoteId);
                        try {
                            // The copy is registered under remotePath; a missing folder ends the
                            // paste after the data has already been stored.
                            fileSystem.createFile(remotePath, data);
                        } catch (FolderNotExistException e) {
                            System.out.println("Cannot create the file");
                            stopProgressDialog();
                            return false;
                        }
                        // An empty map means the whole file was stored, so no chunk mapping is
                        // recorded.
                        if (chunkRemoteIds.size() == 0) {
                            chunkRemoteIds = null;
                        } else {
                            fileSystem.createFileChunks(remoteId, chunkRemoteIds);
                            chunkRemoteIds.clear();
                            chunkRemoteIds = null;
                        }
                        // The remote view is updated directly only when remotePath is the folder
                        // on screen.
                        if(remotePath.equals(fileSystem.getCurrentFolderID()))
                        	remoteView.addFile(data);
                    }
                }
                // Folder ids in a copy are not copied; a message is shown instead.
                if (!folders[0].equals(".")) { // Folders to copy
                    UIComponent.displayMessage("Sorry...Copy&Paste of Folder not supported yet");
                }
                stopProgressDialog();
            } else if (action.equals("x")) {
            	startProgressDialog("Moving");
                if (!files[0].equals(".")) { // Files to move
                	// Moves target the current folder id, while copies target remotePath.
                	fileSystem.moveFilesUnder(files, fileSystem.getCurrentFolderID());
                }
                if (!folders[0].equals(".")) { // Folders to move
                    // Each folder is moved on its own; a missing folder is printed and the rest
                    // are still moved.
                    for (String folderId : folders) {
                    	try {
							fileSystem.moveFolderUnder(folderId, fileSystem.getCurrentFolderID());
						} catch (FolderNotExistException e) {
							e.printStackTrace();
						}
                    }
                }
                stopProgressDialog();
            } else {
                System.out.println("Unknown action");
            }
            // Runs for any clipboard text with the marker, including one with an unknown action.
            UIComponent.getAction().createUpdateFileStructureAction(remoteView);
            remoteView.refresh();
        }
        // Text without the marker also reaches here and returns true with no changes.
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
	 * Disposes the frame from the last start call, so a start must come first.
	 */
	public void stopProgressDialog() {
		progressFrame.dispose();
	}
}
