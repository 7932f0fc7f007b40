/*
 * Moves files between the local view and the remote store, in the direction picked by the
 * inherited transferType flag after this class inverts it. A download fetches each remote object,
 * or each of its chunks, into the default directory. It decrypts the download with
 * ObjectEncryptor, deletes the encrypted copy and writes the clear bytes under localPath, joining
 * chunks with FileUtil.combineFiles. An upload converts a local file into data objects bounded by
 * the server's upload bound and stores them under ids from ObjectIdGenerator. It then registers
 * the file and its chunk map with the remote file system and queues a structure update and, when
 * the server supports it, indexing.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.DataObject.ObjectIdGenerator;
import org.talnoto.dataGuard.DataObject.conversion.File2FileObjectData;
import org.talnoto.dataGuard.DataObject.conversion.JFMFile2FileObjectData;
import org.talnoto.dataGuard.Utilities.FileChunk;
import org.talnoto.dataGuard.Utilities.FileUtil;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.encryption.symmetric.ObjectEncryptor;
import org.talnoto.dataGuard.indexing.IRemoteIndexing;
import org.talnoto.dataGuard.localFileSystem.JFMFile;
import org.talnoto.dataGuard.remoteView.XmlModel.FolderNotExistException;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

public class MoveFileAction extends AbstractFileAction {

    /**
     * Frame of the running progress dialog, set by startProgressDialog and disposed by
     * stopProgressDialog, so stop must only follow a start.
     */
    private JFrame progressFrame = null;

    public MoveFileAction() {
        actionPriority = 10;
    }

    public boolean execute() {
        // Runs before anything else, because execute then reads the selections, paths, views,
        // server and file system fields.
        loadComponent();
        // checkTransferType is overridden below to invert the base result, so the branches here
        // take the opposite sense to the base class.
        checkTransferType();
        if (!transferType) { // Remote 2 local
            if (selectedRemoteFiles != null) {
                startProgressDialog("Downloading");
                for (AbstractObjectData data : selectedRemoteFiles) {
                    // The name must resolve to a direct child of both localPath and the default
                    // directory: "a.txt" passes, while "../a.txt" or "sub/a.txt" fails, and that
                    // file is skipped with a message.
                    if (!isDirectChild(localPath + File.separator, data.getMetadataValue("name"))
                            || !isDirectChild(Utils.getDefaultDir() + File.separator, data.getMetadataValue("name"))) {
                        UIComponent.displayMessage("Download Failed: " + data.getMetadataValue("name"));
                        continue;
                    }
                    // A non-null map means the file was stored in chunks, with position keys
                    // mapping to chunk ids; null means a single stored object.
                    Map<String,String> chunksData = fileSystem.getChunksData(data.getId());
                    File thisFile = null;
                    if(chunksData != null){
                    	List<FileChunk> files = new ArrayList<FileChunk>();
                    	for(String chunkPos : chunksData.keySet()){
                    		String chunkId = chunksData.get(chunkPos);
                    		// Each chunk is fetched under the file name plus its position, so
                    		// "report.pdf" with key "2" becomes "report.pdf2" in the default
                    		// directory.
                    		FileObjectData chunkData = new FileObjectData(data.getMetadataValue("name")+chunkPos);
                    		chunkData.setId(chunkId);
                    		if (!isDirectChild(Utils.getDefaultDir() + File.separator, chunkData.getMetadataValue("name"))) {
                    			System.out.println("Chunk Error");
                    			files = null; // a file that misses a chunk is not downloaded
                    			break;
                    		}
                    		// Fetch, decrypt, then delete the encrypted download, so only the
                    		// clear chunk written below remains in the default directory.
                    		remoteServer.fetch(chunkData,Utils.getDefaultDir());
                    		File chunkFile = new File(Utils.getDefaultDir()+File.separator+chunkData.getMetadataValue("name"));
                            byte[] clearContent = new ObjectEncryptor().decryptObject(chunkFile);
                            chunkFile.delete();
                            // A null from decryptObject marks a failed chunk; files becomes null,
                            // so the whole file is reported as failed.
                            if (clearContent == null) {
                            	System.out.println("Chunk Error");
                            	files = null;
                            	break;
                            }
                            File clearChunk = File2FileObjectData.createFile(clearContent,Utils.getDefaultDir()+File.separator + chunkData.getMetadataValue("name"));
                            FileChunk fChunk = new FileChunk();
                            fChunk.setChunkFile(clearChunk);
                            // Keys must be decimal strings or Integer.valueOf throws
                            // NumberFormatException; the position is stored with each chunk, so
                            // combineFiles receives it whatever order the keys are iterated in.
                            fChunk.setChunkId(Integer.valueOf(chunkPos));
                            files.add(fChunk);
                    	}
                    	String fileName = localPath + File.separator + data.getMetadataValue("name");
                    	// A null list, caused by any failed chunk, skips combining and leaves
                    	// thisFile null for the failure message below.
                    	thisFile = files == null ? null : FileUtil.combineFiles(fileName, files);
                    }else{
                    	// Unchunked file: the encrypted object lands in the default directory
                    	// first, and only the decrypted bytes are written under localPath.
                    	remoteServer.fetch(data,Utils.getDefaultDir());
                    	thisFile = new File(Utils.getDefaultDir()+File.separator+data.getMetadataValue("name"));
                        byte[] clearContent = new ObjectEncryptor().decryptObject(thisFile);
                        thisFile.delete();
                        thisFile = clearContent == null ? null : File2FileObjectData.createFile(clearContent,localPath + File.separator + data.getMetadataValue("name"));
                    }
                    if (thisFile == null) {
                        UIComponent.displayMessage("Download Failed: " + data.getMetadataValue("name"));
                    } else {
                        // The local view is refreshed after each successful file, so it shows up
                        // while the rest are still transferring.
                        localView.refresh();
                    }
                }
                stopProgressDialog();
                try {
                    localView.refresh();
                    return false;
                } catch (Exception e) {
                }
            }
        } else {
            if (selectedLocalFiles != null) {
            	String remoteId = null;
                // Holds one index per selected file, by position; skipped or failed entries keep
                // the default 0.
                int[] remoteIndex = new int[selectedLocalFiles.length];
                startProgressDialog("Uploading");
                for (int indexPos = 0; indexPos < selectedLocalFiles.length; indexPos++) {
                    JFMFile file = selectedLocalFiles[indexPos];
                    if (file.isDirectory()) {
                        UIComponent.displayMessage("Directory Download not implemented yet");
                        continue;
                    } else {
                    	// The id is built from the user id and the file name, and it is also the
                    	// key under which convertLocalFile returns the whole-file object.
                    	remoteId = ObjectIdGenerator.generateID(fileSystem.getUserid(), file.getName());
                        Map<String,FileObjectData> dataToSend = JFMFile2FileObjectData.convertLocalFile(file, remoteServer.getUploadFileBound(),remoteId);
                        // Removing the whole-file entry leaves only chunk entries in dataToSend; a
                        // missing entry means conversion failed, and the file is skipped.
                        FileObjectData data = dataToSend.remove(remoteId);
                        if ( data == null) {
                            UIComponent.displayMessage("Transfer Failed: " + file.getName());
                            continue;
                        }
                        Map<String,String> chunkRemoteIds = new HashMap<String,String>();
                        // Chunks are stored separately only when more than one remains; with zero
                        // or one, the whole object is stored under remoteId. For example, three
                        // chunk entries give three store calls and a three-entry chunkRemoteIds.
                        if(dataToSend.size() > 1){
                        	for(String name : dataToSend.keySet()){
                        		FileObjectData chunk = dataToSend.get(name);
                        		String remoteChunkId = ObjectIdGenerator.generateID(fileSystem.getUserid(), chunk.getMetadataValue("name"));
                        		remoteServer.store(chunk, remoteChunkId);
                        		chunkRemoteIds.put(name, remoteChunkId);
                        	}
                        }else{
                        	remoteServer.store(data, remoteId);
                        }
                        // The id is set after storing, so the registered entry points at remoteId.
                        data.setId(remoteId);
                        try{
                        	// Registration comes before the chunk map; if the folder is missing,
                        	// the stored data stays unregistered and the loop moves to the next
                        	// file.
                        	fileSystem.createFile(remotePath, data);
                        }
                        catch(FolderNotExistException e){
                        	System.out.println("Cannot create the file");
                        	continue;
                        }
                        // The remote view shows the file directly only when the target folder is
                        // the one currently displayed.
                        if(remotePath.equals(fileSystem.getCurrentFolderID()))
                        	remoteView.addFile(data);
                    	// An empty map means the whole file was stored, so no chunk mapping is
                    	// recorded.
                    	if(chunkRemoteIds.size() == 0)
                    		chunkRemoteIds = null;
                    	else{
                    		fileSystem.createFileChunks(remoteId, chunkRemoteIds);
                    		chunkRemoteIds.clear();
                    		chunkRemoteIds = null;
                    	}
                        // Keeps the index the file system reports for remoteId, for the indexing
                        // action below.
                        remoteIndex[indexPos] = fileSystem.getFileIndex(remoteId);
                    }
                }
                stopProgressDialog();
                // Queued after the progress frame closes on every upload pass, even if all files
                // failed.
                UIComponent.getAction().createUpdateFileStructureAction(remoteView);
                // Indexing is requested only when the server implements IRemoteIndexing, passing
                // the selected files and their indexes in matching order.
                if (remoteServer instanceof IRemoteIndexing) {
                    UIComponent.getAction().createIndexAction(remoteView, selectedLocalFiles, remoteIndex);
                }
            }
        }
        return false;
    }

    /**
     * Direction Actions
     */
    protected void checkTransferType() {
        super.checkTransferType();
        // Inverts the base result, so this action runs in the opposite direction to the base
        // class's choice.
        transferType = !transferType;
    }
    
	/**
	 * Canonicalises dirPrefix and dirPrefix+name and returns true only when the target's parent is
	 * exactly that directory, which rejects names whose separators or ".." lead elsewhere; any
	 * IOException gives false.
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

	/**
	 * Creates a new progress frame owned by the main DataGuard frame and shows it at once.
	 */
	public void startProgressDialog(String progressTitle) {
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle,UIComponent.getDataGuardFrame());
		progressFrame.setVisible(true);
	}
	
	/**
	 * Disposes the frame from the last start call, so startProgressDialog must have run first.
	 */
	public void stopProgressDialog() {
		progressFrame.dispose();
	}
	
}
