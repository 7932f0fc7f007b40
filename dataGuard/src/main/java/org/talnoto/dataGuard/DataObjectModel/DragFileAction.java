/*
 * Carries out one drag-and-drop transfer between the local disk and the remote store. Two
 * constructors set up an upload, from a plain File dropped from outside or from a JFMFile in the
 * local view; the third sets up a download of a remote FileObjectData. An upload converts the file
 * into a map of objects keyed by id and stores either the chunk entries or the whole object on the
 * server. It then records the file and any chunk ids in the file-system model, and for JFMFile
 * sources on a server that can index, it queues an index action. A download checks that names stay
 * inside the target folders, then fetches and decrypts the chunks or the single object and writes
 * the clear file under localPath.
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

public class DragFileAction extends AbstractFileAction {

	private JFrame progressFrame = null;
	/**
	 * Only the source field that matches the constructor used is set; the other two stay null.
	 */
	private File theFile = null;
	private FileObjectData theFileObjectData = null;
	private JFMFile theJFMFile = null;
	/**
	 * upload picks the branch in execute, and externalFile picks theFile or theJFMFile within an
	 * upload.
	 */
	private boolean upload;
	private boolean externalFile;

	public DragFileAction(File file) {
		
		upload = true;
		actionPriority = 0;
		theFile = file;
		externalFile = true;
	}
	
	public DragFileAction(JFMFile file) {
		
		upload = true;
		actionPriority = 0;
		theJFMFile = file;
		externalFile = false;
	}

	public DragFileAction(FileObjectData file) {
		
		upload = false;
		
		actionPriority = 0;
		
		theFileObjectData = file;
	}
	
	@Override
	public boolean execute() {

		loadComponent();
				
		if (upload) {
			
			startProgressDialog("Uploading..");
			
			FileObjectData data = null;
			String remoteId = null;
			
			if (externalFile) {
				
				// The whole-file entry is stored in the map under this same id; removing it leaves
				// the other entries, which are treated as chunks below.
				remoteId = ObjectIdGenerator.generateID(
							fileSystem.getUserid(), theFile.getName());

				Map<String, FileObjectData> dataToSend = 
								File2FileObjectData.convertLocalFile(
										theFile, remoteServer.getUploadFileBound(), remoteId);
				data = dataToSend.remove(remoteId);
				
				// A missing entry means the conversion failed, and the progress frame is closed
				// before the message is shown.
				if (data == null) {
					stopProgressDialog();
					UIComponent.displayMessage(
							"Transfer Failed: " + theFile.getName());
					return false;
				}
				
				Map<String, String> chunkRemoteIds = new HashMap<String, String>();
				
				// Chunks are stored only when more than one entry is left, and otherwise the whole
				// object goes under remoteId. Each chunk gets its own id from its name metadata,
				// and its map key is paired with that id. For example, three left-over entries
				// store three objects and record three key-to-id pairs.
				if (dataToSend.size() > 1) { //Upload chunks
					
					for (String name : dataToSend.keySet()) {
						
						FileObjectData chunk = dataToSend.get(name);
						
						String remoteChunkId = ObjectIdGenerator.generateID(
										fileSystem.getUserid(), chunk.getMetadataValue("name"));
						
						remoteServer.store(chunk, remoteChunkId);
						
						chunkRemoteIds.put(name, remoteChunkId);
					}
				} else {
					remoteServer.store(data, remoteId);
				}
				
				// After this the structure entry and the view carry remoteId.
				data.setId(remoteId);
				
				try {
					// A missing target folder is only logged, and the upload goes on to the view
					// and chunk steps.
					fileSystem.createFile(remotePath, data);
				} catch (FolderNotExistException e) {
					System.out.println("Cannot create the file");
				}
				
				// The view gets the entry directly only when it is showing the upload's target
				// folder.
				if (remotePath.equals(fileSystem.getCurrentFolderID())) {
					remoteView.addFile(data);
				}
				
				// Chunk ids are recorded against the parent id only when chunks were actually
				// stored.
				if (chunkRemoteIds.size() == 0) {
					chunkRemoteIds = null;
				} else {
					fileSystem.createFileChunks(remoteId, chunkRemoteIds);
					chunkRemoteIds.clear();
					chunkRemoteIds = null;
				}
				
			} else {
				
				// Same sequence as the external-file branch, but the conversion reads from the
				// JFMFile.
				remoteId = ObjectIdGenerator.generateID(
							fileSystem.getUserid(), theJFMFile.getName());

				Map<String, FileObjectData> dataToSend = 
								JFMFile2FileObjectData.convertLocalFile(
										theJFMFile, remoteServer.getUploadFileBound(), remoteId);
				data = dataToSend.remove(remoteId);
				
				if (data == null) {
					stopProgressDialog();
					UIComponent.displayMessage(
							"Transfer Failed: " + theJFMFile.getName());
					return false;
				}
				
				Map<String, String> chunkRemoteIds = new HashMap<String, String>();
				
				if (dataToSend.size() > 1) { //Upload chunks
					
					for (String name : dataToSend.keySet()) {
						
						FileObjectData chunk = dataToSend.get(name);
						
						String remoteChunkId = ObjectIdGenerator.generateID(
								fileSystem.getUserid(), chunk.getMetadataValue("name"));
						
						remoteServer.store(chunk, remoteChunkId);
						
						chunkRemoteIds.put(name, remoteChunkId);
					}
				} else {
					remoteServer.store(data, remoteId);
				}
				
				data.setId(remoteId);
				
				try {
					fileSystem.createFile(remotePath, data);
				} catch (FolderNotExistException e) {
					System.out.println("Cannot create the file");
				}
				
				if (remotePath.equals(fileSystem.getCurrentFolderID())) {
					remoteView.addFile(data);
				}
					
				if (chunkRemoteIds.size() == 0) {
					chunkRemoteIds = null;
				} else {
					fileSystem.createFileChunks(remoteId, chunkRemoteIds);
					chunkRemoteIds.clear();
					chunkRemoteIds = null;
				}
			}
			
			stopProgressDialog();
			
			// The index is wrapped in a one-element array because IndexAction pairs remoteIndex[i]
			// with the i-th selected file, and here there is a single file.
			int[] remoteIndex = new int[1];
			remoteIndex[0] = fileSystem.getFileIndex(remoteId);
		
			UIComponent.getAction().createUpdateFileStructureAction(remoteView);
			
			// Indexing is given a JFMFile, so files dropped from outside are not indexed.
			if (remoteServer instanceof IRemoteIndexing && !externalFile) {
				UIComponent.getAction().createIndexAction(remoteView, new JFMFile[] {theJFMFile}, remoteIndex);
			}
		} else {
			
			startProgressDialog("Downloading");
			
			String downloadName = theFileObjectData.getMetadataValue("name");
			String defaultDir = Utils.getDefaultDir();
			
			// The name must resolve inside both localPath and the default directory, where
			// encrypted copies land. For example, a name such as ../x resolves outside and stops
			// the download.
			if (!isInsideFolder(localPath, downloadName) || !isInsideFolder(defaultDir, downloadName)) {
				stopProgressDialog();
				UIComponent.displayMessage(
						"Download Failed: " + downloadName);
				return false;
			}
			
			Map<String, String> chunksData = fileSystem.getChunksData(theFileObjectData.getId());
			
			File thisFile = null;
			
			if (chunksData != null) {
				
				List<FileChunk> files = new ArrayList<FileChunk>();
				
				for (String chunkPos : chunksData.keySet()) {
					
					String chunkId = chunksData.get(chunkPos);
					
					// Each chunk is written to the default directory as the name plus its position
					// key, so that combined name is checked as well.
					if (!isInsideFolder(defaultDir, downloadName + chunkPos)) {
						System.out.println("Chunk Error");
						files = null; // a file that misses a chunk is not downloaded
						break;
					}
					
					FileObjectData chunkData = new FileObjectData(theFileObjectData.getMetadataValue("name") + chunkPos);
					chunkData.setId(chunkId);
					
					// The fetched object is encrypted on disk. It is decrypted into memory, and
					// its file is deleted before the clear chunk is written under the same name.
					remoteServer.fetch(chunkData, Utils.getDefaultDir());
					
					File chunkFile = new File(Utils.getDefaultDir() + File.separator + chunkData.getMetadataValue("name"));
					
					byte[] clearContent = new ObjectEncryptor().decryptObject(chunkFile);
					
					chunkFile.delete();
					
					// One chunk that fails to decrypt drops the whole list, so no partial file is
					// combined.
					if (clearContent == null) {
						System.out.println("Chunk Error");
						files = null;
						break;
					}
					
					File clearChunk = File2FileObjectData.createFile(
								clearContent, Utils.getDefaultDir() + File.separator + 
								chunkData.getMetadataValue("name"));
					
					FileChunk fChunk = new FileChunk();
					fChunk.setChunkFile(clearChunk);
					// The map key is the chunk position and must parse as an integer, or
					// Integer.valueOf throws.
					fChunk.setChunkId(Integer.valueOf(chunkPos));
					
					files.add(fChunk);
				}
				
				String fileName = localPath + File.separator + 
					theFileObjectData.getMetadataValue("name");
				
				// A null list skips the combine step, leaves thisFile null and leads to the
				// failure message.
				thisFile = files == null ? null : FileUtil.combineFiles(fileName, files);
				
			} else {
				// A single-object file goes through the same fetch, decrypt and delete steps, but
				// its clear content is written straight into localPath.
				remoteServer.fetch(theFileObjectData, Utils.getDefaultDir());
				
				thisFile = new File(Utils.getDefaultDir() 
					+ File.separator + theFileObjectData.getMetadataValue("name"));
				
				byte[] clearContent = new ObjectEncryptor().decryptObject(thisFile);
				
				thisFile.delete();
				
				thisFile = clearContent == null ? null : File2FileObjectData.createFile(clearContent, localPath 
						+ File.separator + theFileObjectData.getMetadataValue("name"));
			}
			
			if (thisFile == null) {
				stopProgressDialog();
				UIComponent.displayMessage(
						"Download Failed: " + theFileObjectData.getMetadataValue("name"));
				return false;
			}
						
			UIComponent.getLeftPanel().refresh();
			
			stopProgressDialog();
		}
		
		return true;
	}
	
	public void setRemotePath(String pathId) {
		
		remotePath = pathId;
	}
	
	/**
	 * Returns true only when folder/name, after canonicalisation, lies strictly below folder. The
	 * separator added to the base stops a sibling such as /data2 from passing as inside /data. The
	 * length test rejects a name such as "." that resolves to the folder itself. An I/O error
	 * while resolving counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		try {
			String basePath = new File(folder).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) basePath += File.separator;
			String target = new File(folder + File.separator + name).getCanonicalPath();
			return target.startsWith(basePath) && target.length() > basePath.length();
		} catch (IOException e) {
			return false;
		}
	}
	
	public void setLocalPath(String path) {
		
		localPath = path;
	}

	@Override
	public void startProgressDialog(String progressTitle) {
		
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle, UIComponent.getDataGuardFrame());	
		progressFrame.setVisible(true);
	}

	@Override
	public void stopProgressDialog() {
		
		progressFrame.dispose();
	}
}
