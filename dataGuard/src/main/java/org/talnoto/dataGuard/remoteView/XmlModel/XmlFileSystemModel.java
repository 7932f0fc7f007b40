package org.talnoto.dataGuard.remoteView.XmlModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;


/**
 * A XML file system model that represents a file system in a tree-organized
 * structure in which files and folders are stored with their associated
 * metadata.
 */
public class XmlFileSystemModel {
	/** The owner ID of the file system */
	private String userid;
	/** storing file file name */
	private String docFileName;
	/** refer to the xml document */
	private Document doc;
	/** refer to the xml root */
	private Element root;
	/** reference to current folder file system */
	private Element currentFolder;
	/** The id of the root folder, which is zero */
	public static final String ROOT_ID = new BigInteger("0").toString();

	/**
	 * Each lookup walks root.getDescendants with one of these filters, so it is a full scan of the
	 * tree.
	 */
	private static final ElementFilter folderFilter = new ElementFilter("folder");
	private static final ElementFilter fileFilter = new ElementFilter("file");
	/** only find the files which name match the given keyword */
	public static final int FIND_FILES_ONLY = 0;
	/** only find the folders which name match the given keyword */
	public static final int FIND_FOLDERS_ONLY = 1;
	/** find the files and folders which name match the given keyword */
	public static final int FIND_FOLDERS_AND_FILES = 2;
	/** any file object which is not a folder is indicated as a file */
	public static final int FILE = 0;
	/** always correspond to the data holders of all folders */
	public static final int FOLDER = 1;
	/** current status of a file is set as normal */
	public static final String NORMAL = "Normal";
	/** current status of a file is set as deleting */
	public static final String DELETING = "Deleting";
	/** current status of a file is set as copying */
	public static final String COPYING = "Copying";
	/** current status of a file is set as copy source */
	public static final String COPY_SOURCE = "Copy Source";
	/** current status of a file is set as failed copy */
	public static final String FAILED_COPY = "Failed Copy";
	/** index of a file in the file system, supporting the auditing process */
	private static int index = 0;
	/**
	 * indicating whether the index of file is correct with respect to the file with the largest index  
	 */
	private boolean correctIndex = false;

	/**
	 * Public constructor for class {@code XmlFileSystemModel} with a given file
	 * as the document file
	 * 
	 * @param file {@code File} representing the structure file for this file
	 *                system
	 */
	public XmlFileSystemModel(File file) {
		// Parse and I/O failures, and a NullPointerException raised while building, are rethrown
		// as IllegalArgumentException with the cause kept.
		try {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities of the structure file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.doc = builder.build(file);
		} catch (IOException e) {
			throw new IllegalArgumentException(this.getClass() + " Constructor " + e.getMessage(), e);
		} catch (JDOMException e) {
			throw new IllegalArgumentException(this.getClass() + " Constructor " + e.getMessage(), e);
		} catch (NullPointerException e) {
			throw new IllegalArgumentException(this.getClass() + " Constructor " + e.getMessage(), e);
		}
		// The owner comes from the root's userid attribute. A root written by build has no id
		// attribute, which getCurrentFolderID and getParent rely on.
		this.root = doc.getRootElement();
		this.userid = root.getAttributeValue("userid");
		this.docFileName = file.getAbsolutePath();
		this.currentFolder = this.root;
	}

	/**
	 * Public constructor for class {@code XmlFileSystemModel} with a given
	 * user's id as the owner id
	 * 
	 * @param userid {@code String} representing the owner id for this file
	 *               system
	 */
	public XmlFileSystemModel(String userid) {
		// The user id also serves as the document path, resolved against the working directory.
		// build overwrites any file already there with an empty tree.
		this.userid = userid;
		this.docFileName = userid;
		this.build();
	}

	/**
	 * Build up a XML document to reflect the file system in XML format
	 */
	private void build() {
		// Replaces the whole document and moves currentFolder to the new root. The root gets only
		// a userid attribute. A write failure is only printed and the in-memory tree is kept.
		Comment comment = new Comment("File System for '" + userid + "'");
		Element root = new Element("root");
		List<Attribute> attributes = new ArrayList<Attribute>();
		attributes.add(new Attribute("userid", userid));
		root.setAttributes(attributes);

		doc = new Document();
		doc.addContent(comment);
		doc.addContent(root);
		this.root = doc.getRootElement();
		this.currentFolder = root;
		try {
			XMLOutputter outp = new XMLOutputter();
			FileWriter fw = new FileWriter(docFileName);
			outp.output(doc, fw);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieve the structure as returning a XML document as a file
	 * 
	 * @return {@code File} representing the structure of the file system
	 */
	public File retrieveStructure() {
		// Writes the in-memory document before returning the file, so the file includes changes
		// that were never saved, such as chunk edits.
		try {
			XMLOutputter outp = new XMLOutputter();
			FileWriter fw = new FileWriter(docFileName);
			outp.output(doc, fw);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new File(docFileName);
	}

	/**
	 * Update the structure of the file system
	 */
	public void updateStructure() {
		// Each call rewrites the whole file, and write failures are only printed.
		try {
			XMLOutputter outp = new XMLOutputter();
			FileWriter fw = new FileWriter(docFileName);
			outp.output(doc, fw);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wipe out all folders and files under the root as deleting the root from
	 * this model
	 * 
	 * @return {@code String[]} representing all file IDs
	 */
	public String[] wipeOutAll() {
		// The files are counted first so the array has the exact size, and their IDs are collected
		// before build discards the tree. With no files the result is a one-element array holding
		// null, not an empty array.
		String[] fileIDs = null;
		int num = 0;
		Element element;

		for (Iterator des = root.getDescendants(fileFilter); des.hasNext(); num++) {
			des.next();
		}

		if (num != 0) {
			fileIDs = new String[num];

			Iterator des = root.getDescendants(fileFilter);
			for (int i = 0; i < num; i++) {
				element = (Element) des.next();
				fileIDs[i] = element.getAttributeValue("id");
			}

		} else {
			fileIDs = new String[1];
		}

		// flush the tree
		this.build();

		return fileIDs;
	}

	/**
	 * Create a new file segment in the file system with a given file object and
	 * the id of the parent folder under which the file is inserted to
	 * 
	 * @param parentFolderId {@code String} representing the id of the parent
	 *        folder under which the file is inserted
	 * @param file           {@code FileObjectData} representing the representation
	 *        of the file to be added
	 * @throws FolderNotExistException
	 */
	public void createFile(String parentFolderId, FileObjectData file) throws FolderNotExistException {
		// currentFolder is pointed at the target for the private createFile and then restored, so
		// the caller's browsing position is kept.
		Element currentFolderTemp = currentFolder;

		// check if the parent folder is root
		if (parentFolderId.equals(ROOT_ID)) {
			currentFolder = root;
			createFile(file);
			currentFolder = currentFolderTemp;

			return;
		}

		// The first folder with a matching id receives the file.
		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(parentFolderId)) {
				currentFolder = element;
				createFile(file);
				currentFolder = currentFolderTemp;

				return;
			}
		}
		throw new FolderNotExistException();
	}

	/**
	 * Create a new file segment in the file system with a given file object in
	 * the current folder
	 * 
	 * @param file {@code FileObjectData} the representation of the file to be added
	 */
	private void createFile(FileObjectData file) {
		// Uses currentFolder as the parent. The new file takes its index from getNextIndex and is
		// written to disk at once.
		Element myFile = new Element("file");
		ArrayList<Attribute> attribList = new ArrayList<Attribute>();
		attribList.add(new Attribute("id", file.getId()));
		attribList.add(new Attribute("name", file.getMetadataValue("name")));
		attribList.add(new Attribute("size", file.getMetadataValue("size")));
		attribList.add(new Attribute("modified", XmlFileSystemModelUtil.now()));
		attribList.add(new Attribute("status", NORMAL));
		attribList.add(new Attribute("index", this.getNextIndex()));
		myFile.setAttributes(attribList);
		currentFolder.addContent(myFile);

		this.updateStructure();
	}
	
	
	 /**
     * Create file's chunks
     * 
     * @param remoteId{@code String} The id of the file to add the chunks to
     * @param chunks{@code Map} Contains infromation about chunk positions and IDs
     */
	public void createFileChunks(String remoteId,Map<String, String> chunks) {
		
		// An unknown file id is ignored without error. The chunk methods change only the in-memory
		// tree; the disk file changes at the next updateStructure or retrieveStructure.
		Element file = null;
		try {
			file = getFile(remoteId);
		} catch (FileNotExistException e) {
			return;
		}

        
		// Each map entry becomes one chunk, with the key as chunkPos and the value as chunkId, in
		// the map's iteration order. Calling this again adds a second chunks element, and getChild
		// in the other chunk methods sees only the first.
		Element chunksElement = new Element("chunks");
        // initializing iterator on chunks inside map
        
        Iterator<String> chunkPositions = chunks.keySet().iterator();
        
        while(chunkPositions.hasNext())
        {
        	Element chunk = new Element("chunk");
        	String id = chunkPositions.next();
            String chunkId = chunks.get(id);
            ArrayList<Attribute> attribList = new ArrayList<Attribute>();
            
            attribList.add(new Attribute("chunkPos", id));
            attribList.add(new Attribute("chunkId", chunkId));
            
            chunk.setAttributes(attribList);
            chunksElement.addContent(chunk);
        }
        
        file.addContent(chunksElement);
        
    
		
	}
	/**
     * Update file's chunks' positions
     * 
     * @param remoteId{@code String} The id of the file 
     * with old chunk positions and IDs
     * @param chunks{@code Map} Contains infromation 
     * about chunk positions and IDs
     */
	public void updateFileChunks(String remoteId,Map<String, String> chunks) { 
		
		Element file = null;
		try {
			file = getFile(remoteId);
		} catch (FileNotExistException e) {
			return;
		}

        
		// Does nothing when the file has no chunks element, so createFileChunks must come first.
		// All old chunk entries are replaced by the map, not merged with it.
		Element chunksElement = file.getChild("chunks");
		
		if (chunksElement == null)
		{
			return;
		}
		else
		{
			
			chunksElement.removeChildren("chunk");
			
			// initializing iterator on chunks inside map
	        
	        Iterator<String> chunkPositions = chunks.keySet().iterator();
	        
	        while(chunkPositions.hasNext())
	        {
	        	Element chunk = new Element("chunk");
	        	String id = chunkPositions.next();
	            String chunkId = chunks.get(id);
	            ArrayList<Attribute> attribList = new ArrayList<Attribute>();
	            
	            attribList.add(new Attribute("chunkPos", id));
	            attribList.add(new Attribute("chunkId", chunkId));
	            
	            chunk.setAttributes(attribList);
	            chunksElement.addContent(chunk);
	            
	        }
	      
		}
        
    }
	/**
     * Get file's chunks, positions, and their IDs
     * 
     * @param remoteId{@code String} Contains file's id
     */
	
	public Map<String,String> getChunksData(String remoteId)
	{
		// Returns null both for an unknown file and for a file without chunks. An empty chunks
		// element gives an empty map, and a repeated chunkPos keeps its last chunkId.
		Element file = null;
		try {
			file = getFile(remoteId);
		} catch (FileNotExistException e) {
			return null;
		}
		
		Element chunks = file.getChild("chunks");		
		
		if (chunks != null)
		{
			Map<String,String> chunksData = new HashMap<String, String>();
			
			List<Element> chunk = chunks.getChildren("chunk");
			
			for (Element el : chunk) {
				  String chunkPos = el.getAttributeValue("chunkPos");
				  String chunkId = el.getAttributeValue("chunkId");
				  chunksData.put(chunkPos, chunkId);
				}
			
			return chunksData;
		}		
		return null;
	}
	
	/**
	 * Create a new folder in the file system with a given folder object
	 * and the id of the parent folder under which the folder is inserted to
	 * 
	 * @param parentFolderId {@code String} representing the id of the parent
	 *        folder under which the folder is inserted
	 * @param folder         {@code FileObjectData} representing the folder to be
	 *        added
	 * @throws FolderNotExistException
	 */
	public void createFolder(String parentFolderId, FileObjectData folder) throws FolderNotExistException {
		// currentFolder is pointed at the parent for the one-argument createFolder and then
		// restored.
		Element currentFolderTemp = currentFolder;

		// check if the parent folder is root
		if (parentFolderId.equals(ROOT_ID)) {
			currentFolder = root;
			createFolder(folder);
			currentFolder = currentFolderTemp;

			return;
		}

		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(parentFolderId)) {
				currentFolder = element;
				createFolder(folder);
				currentFolder = currentFolderTemp;

				return;
			}
		}
		throw new FolderNotExistException();
	}

	/**
	 * Create a new folder in the file system with a given folder object
	 * 
	 * @param folder {@code FileObjectData} representing the folder to be added
	 */
	public void createFolder(FileObjectData folder) {
		// Folders get size 0 and a created timestamp instead of modified. They get no index, so
		// getNextIndex and the index lookups only see files.
		Element myFolder = new Element("folder");
		ArrayList<Attribute> attribList = new ArrayList<Attribute>();
		attribList.add(new Attribute("id", folder.getId()));
		attribList.add(new Attribute("name", folder.getMetadataValue("name")));
		attribList.add(new Attribute("created", XmlFileSystemModelUtil.now()));
		attribList.add(new Attribute("size", "0"));
		attribList.add(new Attribute("status", NORMAL));

		myFolder.setAttributes(attribList);
		currentFolder.addContent(myFolder);
		this.updateStructure();
	}

	/**
	 * Remove the represenattion of a file in the file system module
	 * 
	 * @param file {@code FileObjectData} representing the file to be deleted
	 * @throws FileNotExistException
	 */
	public void deleteFile(FileObjectData file) throws FileNotExistException {
		// The first matching file is detached together with any chunks under it.
		String fileId = file.getId();
		for (Iterator des = root.getDescendants(fileFilter); des.hasNext(); ) {
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(fileId)) {
				element.detach();
				this.updateStructure();
				return;
			}
		}
		throw new FileNotExistException();
	}

	/**
	 * Remove the represenattion of a folder in the file system module
	 * 
	 * @param folder {@code FileObjectData} representing the folder to be deleted
	 * @throws FolderNotExistException
	 */
	public void deleteFolder(FileObjectData folder) throws FolderNotExistException {
		Element folderToDelete = null;
		String folderId = folder.getId();

		// when deleting the folder is not the root
		if (!folderId.equals(ROOT_ID)) {
			for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
				Element element = (Element) des.next();
				String id = element.getAttributeValue("id");
				if (id.equals(folderId)) {
					folderToDelete = element;
				}
			}
			if (folderToDelete == null) {
				throw new FolderNotExistException();
			}
			folderToDelete.detach();
			this.updateStructure();
		} else {
			// root deletion
			System.out.println("root deletion");
			// The root cannot be detached, so the whole tree is rebuilt instead. The IDs returned
			// by wipeOutAll are discarded.
			this.wipeOutAll();
		}
	}

	/**
	 * Get the name of the file segment based on given file ID
	 * 
	 * @param fileID {@code String} representing the id of the file/folder
	 * @return {@code String} representing the name of the file
	 * @throws FileNotExistException
	 */
	public String getFileName(String fileID) throws FileNotExistException {
		// The last match wins, and a file with an empty name is reported as missing.
		String name = "";
		for (Iterator des = root.getDescendants(fileFilter); des.hasNext();) {
			
			Element element = (Element) des.next();
			if (element.getAttributeValue("id").equals(fileID)) {
				name = element.getAttributeValue("name");
			}
		}
		if (!name.equals("")) {
			return name;
		}
		throw new FileNotExistException();
	}

	/**
	 * Get the name of the file segment based on given file index
	 * 
	 * @param index {@code String} representing the index of the file/folder
	 * @return {@code String} representing the name of the file
	 * @throws FileNotExistException
	 */
	public String getFileNameByIndex(String index) throws FileNotExistException {
		// Index is compared as text, so "07" does not match a stored "7". The last match wins.
		String name = "";
		for (Iterator des = root.getDescendants(fileFilter); des.hasNext();) {
			Element element = (Element) des.next();
			if (element.getAttributeValue("index").equals(index)) {
				name = element.getAttributeValue("name");
			}

		}
		if (!name.equals("")) {
			return name;
		}
		throw new FileNotExistException();
	}

	/**
	 * Get the id of the file segment based on given file index
	 * 
	 * @param index {@code String} representing the index of the file/folder
	 * @return {@code String} representing the id of the file
	 * @throws FileNotExistException
	 */
	public String getFileIdByIndex(String index) throws FileNotExistException {
		// Same text comparison as getFileNameByIndex. A file with an empty id is reported as
		// missing.
		String id = "";
		for (Iterator des = root.getDescendants(fileFilter); des.hasNext();) {			
			Element element = (Element) des.next();
			if (element.getAttributeValue("index").equals(index)) {
				id = element.getAttributeValue("id");
			}

		}
		if (!id.equals("")) {
			return id;
		}
		throw new FileNotExistException();
	}

	/**
	 * Get the size of the file segment based on given file ID
	 * 
	 * @param fileID {@code String} representing the ID of the file
	 * @return {@code long} representing the size of the file
	 */
	public long getFileSize(String fileID) {
		// Returns 0 for an unknown id. A non-numeric size attribute throws NumberFormatException.
		long size = 0L;
		String id;
		Element file;
		for (Iterator iter = root.getDescendants(fileFilter); iter.hasNext();) {
			file = (Element) iter.next();
			id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				size = Long.parseLong(file.getAttributeValue("size"));
			}
		}
		return size;
	}

	/**
	 * Get the index of the file based on given file ID
	 * 
	 * @param fileID {@code String} representing the ID of the file
	 * @return {@code int} representing the index of the file
	 */
	public int getFileIndex(String fileID) {
		// Returns -1 for an unknown id.
		int index = -1;
		String id;
		Element file;
		for (Iterator iter = root.getDescendants(fileFilter); iter.hasNext();) {
			file = (Element) iter.next();
			id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				index = Integer.parseInt(file.getAttributeValue("index"));
			}
		}
		return index;
	}

	/**
	 * Get the last modified timestamp of the file segment based on given file ID
	 * 
	 * @param fileID {@code String} representing the ID of the file
	 * @return {@code long} representing the last modified timestamp of the file
	 */
	public long getFileModified(String fileID) {
		// Returns 0 for an unknown id.
		long modified = 0L;
		String id;
		Element file;
		for (Iterator iter = root.getDescendants(fileFilter); iter.hasNext();) {
			file = (Element) iter.next();
			id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				modified = Long.parseLong(file.getAttributeValue("modified"));
			}
		}
		return modified;
	}

	/**
	 * Get the creation timestamp of the folder based on given folder ID
	 * 
	 * @param fileID {@code String} representing the folder ID
	 * @return {@code long} representing the creation timestamp of the folder
	 */
	public long getFolderModified(String fileID) {
		// Reads the created attribute, because folders carry no modified time. Returns 0 for an
		// unknown id.
		long modified = 0L;
		String id;
		Element file;
		for (Iterator iter = root.getDescendants(folderFilter); iter.hasNext();) {
			file = (Element) iter.next();
			id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				modified = Long.parseLong(file.getAttributeValue("created"));
			}
		}
		return modified;
	}

	/**
	 * Get the id of current folder
	 * 
	 * @return {@code String} representing the current folder
	 */
	public String getCurrentFolderID() {
		// The root has no id attribute, so ROOT_ID is used for it.
		if (currentFolder.equals(root)) {
			return ROOT_ID;
		}
		return currentFolder.getAttributeValue("id");
	}

	/**
	 * Get the name of the current folder
	 * 
	 * @return {@code String} representing the name of the current folder
	 */
	public String getCurrentFolderName() {
		if (currentFolder.equals(root)) {
			// For user id "u1" the root is named "root-u1".
			return "root-" + userid;
		}
		return currentFolder.getAttributeValue("name");
	}

	/**
	 * Get the folder name by given folder ID
	 * 
	 * @param folderID {@code String} representing the id of the folder
	 * @return {@code String} representing the corresponding name
	 * @throws FolderNotExistException
	 */
	public String getFolderName(String folderID) throws FolderNotExistException {
		if (folderID.equals(ROOT_ID)) {
			return "root-" + userid;
		}

		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element element = (Element) des.next();
			if (element.getAttributeValue("id").equals(folderID)) {
				return element.getAttributeValue("name");
			}
		}

		throw new FolderNotExistException();
	}

	/**
	 * Update the size of the file in the file system
	 * 
	 * @param fileID   {@code String} representing the id of the file to be updated
	 * @param newSize  {@code long} representing the new size of the file
	 * @throws FileNotExistException
	 */
	public void setFileSize(String fileID, long newSize) throws FileNotExistException {
		// Changes only the in-memory tree; the disk file is rewritten at the next updateStructure.
		Iterator iter = root.getDescendants(fileFilter);
		while (iter.hasNext()) {
			Element file = (Element) iter.next();
			String id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				file.setAttribute("size", Long.toString(newSize));
				return;
			}
		}
		throw new FileNotExistException();
	}

	/**
	 * Update the last modified timestamp of the file in the file system
	 * 
	 * @param fileID      {@code String} representing the id of the file to be
	 *                    updated
	 * @param newModified {@code long} representing the new last modified timestamp
	 *                    of the file
	 * @throws FileNotExistException
	 */
	public void setFileModified(String fileID, long newModified) throws FileNotExistException {
		// Changes only the in-memory tree; the disk file is rewritten at the next updateStructure.
		Iterator iter = root.getDescendants(fileFilter);
		while (iter.hasNext()) {
			Element file = (Element) iter.next();
			String id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				file.setAttribute("modified", Long.toString(newModified));
				return;
			}
		}
		throw new FileNotExistException();
	}

	/**
	 * Get the number (size) of the folders directly under current folder
	 * 
	 * @return {@code int} representing number of folders
	 */
	public int getNumFoldersContained() {
		// Counts direct children only; getTotalNumFoldersContained counts folders at every depth.
		return currentFolder.getChildren("folder").size();
	}

	/**
	 * Get the number (size) of all folders under current folder recursively finding each sub-folder
	 * 
	 * @return {@code int} representing total number of folders
	 */
	public int getTotalNumFoldersContained() {
		int num = 0;
		for (Iterator des = currentFolder.getDescendants(folderFilter); des.hasNext(); num++) {
			des.next();
		}
		return num;
	}

	/**
	 * Get the number (size) of the files directly under current folder
	 * 
	 * @return {@code int} representing number of files
	 */
	public int getNumFilesContained() {
		List allChildren = currentFolder.getChildren("file");
		return allChildren.size();
	}

	/**
	 * Get the number (size) of all files under current folder recursively finding each sub-folder
	 * 
	 * @return {@code int} representing total number of files
	 */
	public int getTotalNumFilesContained() {
		int num = 0;
		for (Iterator des = currentFolder.getDescendants(fileFilter); des.hasNext(); num++) {
			des.next();
		}
		return num;
	}

	
	/**
	 * Set the current path to the folder indicated in the given folderID
	 * 
	 * @param folderID {@code String} representing ID of the folder
	 * @throws FolderNotExistException
	 */
	public void setFolderToCurrentPath(String folderID) throws FolderNotExistException {
		// check if the parent folder is root
		if (folderID.equals(ROOT_ID)) {
			currentFolder = root;
			return;
		}

		// The first match becomes current. On a missing id currentFolder is left unchanged.
		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(folderID)) {
				currentFolder = element;
				return;
			}
		}
		throw new FolderNotExistException();
	}

	/**
	 * Get all IDs of the files directly under the given folder
	 * 
	 * @param folderID {@code String} representing ID of the folder
	 * @return {@code String[]} representing all IDs of the files
	 * @throws FolderNotExistException
	 */
	public String[] getFilesContained(String folderID) throws FolderNotExistException {
		String[] fileIDs = null;
		Element folder = null;
		List children = null;
		// The last folder with a matching id is used. An empty folder gives an empty array, never
		// null.
		if (!folderID.equals(ROOT_ID)) {
			for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
				Element element = (Element) des.next();
				if (element.getAttributeValue("id").equals(folderID)) {
					folder = element;
				}
			}
			if (folder == null) {
				throw new FolderNotExistException();
			}
		} else {
			folder = root;
		}
		children = folder.getChildren("file");
		int num = children.size();
		if (num != 0) {
			fileIDs = new String[num];
			Iterator itr = children.iterator();
			for (int i = 0; i < num; i++) {
				Element element = (Element) itr.next();
				fileIDs[i] = element.getAttributeValue("id");
			}
			return fileIDs;
		}
		return new String[0];
	}

	/**
	 * Get all IDs of the folders directly under the given folder
	 * 
	 * @param folderID {@code String} representing ID of the folder
	 * @return {@code String[]} representing all IDs of the folders
	 * @throws FolderNotExistException
	 */
	public String[] getFoldersContained(String folderID) throws FolderNotExistException {
		String[] folderIDs = null;
		List children = null;
		Element folder = null;
		if (!folderID.equals(ROOT_ID)) {
			for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
				Element element = (Element) des.next();
				if (element.getAttributeValue("id").equals(folderID)) {
					folder = element;
				}
			}
			if (folder == null) {
				throw new FolderNotExistException();
			}
		} else {
			folder = root;
		}
		children = folder.getChildren("folder");
		int num = children.size();
		if (num != 0) {
			folderIDs = new String[num];
			Iterator itr = children.iterator();
			for (int i = 0; i < num; i++) {
				Element element = (Element) itr.next();
				folderIDs[i] = element.getAttributeValue("id");
			}
			return folderIDs;
		}
		return new String[0];
	}

	/**
	 * Navigate to the folder with the given id
	 * 
	 * @param folderID {@code String} representing the id of the folder to be
	 *                 navigated to
	 * @throws FolderNotExistException
	 */
	public void browseFolder(String folderID) throws FolderNotExistException {
		// check if the parent folder is root
		if (folderID.equals(ROOT_ID)) {
			currentFolder = root;
			return;
		}

		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(folderID)) {
				currentFolder = element;
				return;
			}
		}
		throw new FolderNotExistException();
	}

	/**
	 * Navigate one level up to the parent folder of the current folder
	 */
	public void oneLevelUp() {
		// At the root this does nothing, since the root's parent is not a folder.
		if (!currentFolder.equals(root)) {
			currentFolder = currentFolder.getParentElement();
		}
	}

	/**
	 * Navigate to the root of the file system
	 */
	public void toRoot() {
		currentFolder = root;
	}

	/**
	 * Check whether a file's name is inside given folder
	 * 
	 * @param name     {@code String} representing the file name
	 * @param folderId is the ID of the folder
	 * @return {@code boolean} representing the flag of whether the given name is
	 *         unique or not
	 */
	public boolean checkFileName(String name, String folderId) {
		// Names are compared ignoring case, and only among files directly in the folder. An
		// unknown folderId reports the name as unique. currentFolder is borrowed for the check and
		// restored before returning.
		boolean unique = true;
		Element currentFolderTemp = currentFolder;

		// check if the parent folder is root
		if (folderId.equals(ROOT_ID)) {
			currentFolder = root;

			List list = currentFolder.getChildren("file");

			for (int ele = 0; ele < list.size(); ele++) {
				Element current = (Element) list.get(ele);
				// the element with the same name exists in the current folder
				if (current.getAttributeValue("name").equalsIgnoreCase(name)) {
					unique = false;
					currentFolder = currentFolderTemp;
					return unique;
				}
			}
			currentFolder = currentFolderTemp;
			return unique;
		}

		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(folderId)) {
				currentFolder = element;

				List list = currentFolder.getChildren("file");

				for (int ele = 0; ele < list.size(); ele++) {
					Element current = (Element) list.get(ele);
					// the element with the same name exists in the current
					// folder
					if (current.getAttributeValue("name").equalsIgnoreCase(name)) {
						unique = false;
						currentFolder = currentFolderTemp;
						return unique;
					}
				}
				currentFolder = currentFolderTemp;
			}
		}
		return unique;
	}

	/**
	 * Check whether a folder's name is inside given folder
	 * 
	 * @param name     {@code String} representing the folder name
	 * @param folderId is the ID of the folder
	 * @return {@code boolean} representing the flag of whether the given name is
	 *         unique or not
	 */
	public boolean checkFolderName(String name, String folderId) {
		// Same rule as checkFileName, applied to the child folders of the given folder.
		boolean unique = true;
		Element currentFolderTemp = currentFolder;

		// check if the parent folder is root
		if (folderId.equals(ROOT_ID)) {
			currentFolder = root;

			List list = currentFolder.getChildren("folder");

			for (int ele = 0; ele < list.size(); ele++) {
				Element current = (Element) list.get(ele);
				// the element with the same name exists in the current folder
				if (current.getAttributeValue("name").equalsIgnoreCase(name)) {
					unique = false;
					currentFolder = currentFolderTemp;
					return unique;
				}
			}
			currentFolder = currentFolderTemp;
			return unique;
		}

		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element element = (Element) des.next();
			String id = element.getAttributeValue("id");
			if (id.equals(folderId)) {
				currentFolder = element;

				List list = currentFolder.getChildren("folder");

				for (int ele = 0; ele < list.size(); ele++) {
					Element current = (Element) list.get(ele);
					// the element with the same name exists in the current
					// folder
					if (current.getAttributeValue("name").equalsIgnoreCase(name)) {
						unique = false;
						currentFolder = currentFolderTemp;
						return unique;
					}
				}
				currentFolder = currentFolderTemp;
			}
		}
		return unique;
	}

	/**
	 * Get the status of a given file or folder by its ID
	 * 
	 * @param fileID {@code String} representing the ID of the file
	 * @return {@code String} representing the status of the given file
	 * @throws FileNotExistException if the file does not exist
	 */
	public String getStatus(String fileID) throws FileNotExistException {
		// isFile picks which kind to search. Any id that is not a file is looked up among folders,
		// and an id found in neither throws.
		String status = "";

		Iterator des = null;

		if (this.isFile(fileID)) {
			des = root.getDescendants(fileFilter);
		} else {
			des = root.getDescendants(folderFilter);
		}

		while (des.hasNext()) {
			Element element = (Element) des.next();
			if (element.getAttributeValue("id").equals(fileID)) {
				status = element.getAttributeValue("status");
			}
		}
		if (!status.equals("")) {
			return status;
		}
		throw new FileNotExistException();
	}

	/**
	 * Set the status of a given file or folder by its ID; nothing happens if it
	 * does not exist
	 * 
	 * @param fileID {@code String} representing the ID of the file
	 * @param newStatus {@code String} representing the new status of the given file
	 * @throws FileNotExistException
	 */
	public void setStatus(String fileID, String newStatus) throws FileNotExistException {
		// Unlike getStatus, an unknown id is ignored without an exception. A match is written to
		// disk at once.
		Iterator iter = null;
		if (this.isFile(fileID)) {
			iter = root.getDescendants(fileFilter);
		} else {
			iter = root.getDescendants(folderFilter);
		}

		while (iter.hasNext()) {
			Element file = (Element) iter.next();
			String id = file.getAttributeValue("id");
			if (id.equals(fileID)) {
				file.setAttribute("status", newStatus);
				this.updateStructure();
				return;
			}

		}
	}

	public boolean isFile(String id) {
		for (Iterator des = root.getDescendants(fileFilter); des.hasNext();) {
			Element e = (Element) des.next();
			if (e.getAttributeValue("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	public boolean isFolder(String id) {
		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			Element e = (Element) des.next();
			if (e.getAttributeValue("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the latest index of file systems so that new file segments will have
	 * this index. The largest existing index is only searched at the first
	 * calling; each later calling adds one
	 * 
	 * @return {@code String} representing the next file index
	 */
	private String getNextIndex() {
		// index is static and so shared by every model in the JVM, while correctIndex belongs to
		// each instance. The first call raises index to at least the largest stored file index and
		// adds one; later calls only add one. Starting from 0 with stored indexes 3 and 7, the
		// first call returns "8" and the next "9".
		if (correctIndex) {
			index++;
			return Integer.toString(index);
		} else {
			correctIndex = true;
			Iterator searchSet = root.getDescendants(fileFilter);
			while (searchSet.hasNext()) {
				Element e = (Element) searchSet.next();
				if (e.getName().equalsIgnoreCase("file")) {
					// A file whose index attribute is missing or not numeric makes this throw
					// NumberFormatException.
					int value = Integer.valueOf(e.getAttributeValue("index"));
					if (value > index) {
						index = value;
					}
				}
			}
			index++;
			return Integer.toString(index);
		}
	}

	/**
	 * Get the user id related to current file system
	 * 
	 * @return {@code String} representing the owner id
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * Find the files and/or folders having the name matching the given
	 * keyword
	 * 
	 * @param keyword {@code String} representing the given query to finding
	 *                files and/or folders
	 * @param option  {@code integer} representing whether searching files or
	 *                folders or both
	 * @return an array of {@code String} containing the IDs of the matches
	 */
	@SuppressWarnings("unchecked")
	public String[] find(String keyword, int option) {
		// Any option other than FIND_FILES_ONLY or FIND_FOLDERS_ONLY searches all descendants and
		// keeps only file and folder elements.
		Iterator searchSet = root.getDescendants();
		if (option == FIND_FILES_ONLY) {
			searchSet = root.getDescendants(fileFilter);
		} else if (option == FIND_FOLDERS_ONLY) {
			searchSet = root.getDescendants(folderFilter);
		}

		// convert the input query into lower case
		keyword = keyword.toLowerCase();
		// Matching is a case-insensitive substring test on the name, so "rep" matches
		// "Report.txt". An exception during the scan is printed, and the matches found so far are
		// returned.
		List<String> resultSet = new ArrayList<String>();
		try {
			while (searchSet.hasNext()) {
				Element e = (Element) searchSet.next();
				if (fileFilter.matches(e) || folderFilter.matches(e)) {
					if (e.getAttributeValue("name").toLowerCase().contains(keyword)) {
						resultSet.add(e.getAttributeValue("id"));
					}
				}

			}
		} catch (Exception e) {
			System.out.println("The search operation is failed");
		}
		String[] results = new String[resultSet.size()];
		for (int i = 0; i < resultSet.size(); i++) {
			results[i] = resultSet.get(i);
		}
		return results;
	}

	/**
	 * Get the Element of the file based on given file ID
	 * 
	 * @param fileID {@code String} representing the ID of the file
	 * @return {@code Element} representing the description of the file in XML
	 *         format
	 * @throws FileNotExistException
	 */
	private Element getFile(String fileID) throws FileNotExistException {
		Element f;
		String id;
		for (Iterator des = root.getDescendants(fileFilter); des.hasNext();) {
			f = (Element) des.next();
			id = f.getAttributeValue("id");
			if (id.equals(fileID)) {
				return f;
			}
		}
		throw new FileNotExistException();
	}

	/**
	 * Get the Element of the folder based on given folder ID
	 * 
	 * @param folderID {@code String} representing the ID of the folder
	 * @return {@code Element} representing the description of the folder in XML
	 *         format
	 * @throws FolderNotExistException
	 */
	private Element getFolder(String folderID) throws FolderNotExistException {

		// the root folder
		if (folderID.equals(ROOT_ID)) {
			return root;
		}

		// Unlike getFile, ROOT_ID resolves to the root element, so callers can use it as a
		// destination.
		Element f;
		String id;
		for (Iterator des = root.getDescendants(folderFilter); des.hasNext();) {
			f = (Element) des.next();
			id = f.getAttributeValue("id");
			if (id.equals(folderID)) {
				return f;
			}
		}
		throw new FolderNotExistException();
	}

	/**
	 * Move a folder under another folder while its attributes and contents are
	 * kept unchanged; nothing is moved if the destination lies inside it
	 * 
	 * @param folderSrc  {@code String} the ID representing the folder to be moved
	 * @param folderDest {@code String} the ID representing the folder under which
	 *                   the first folder is moved
	 * @throws FolderNotExistException
	 */
	public void moveFolderUnder(String folderSrc, String folderDest) throws FolderNotExistException {
		// Both ids must exist, or FolderNotExistException is thrown. Moving the root, moving a
		// folder into itself, or moving it into one of its own subfolders does nothing; the
		// descendant check keeps the tree free of cycles.
		Element folderFrom = getFolder(folderSrc);
		Element folderTo = getFolder(folderDest);

		// the root cannot be moved
		if (folderFrom.equals(root)) {
			return;
		}

		Element e;
		for (Iterator des = folderFrom.getDescendants(folderFilter); des.hasNext();) {
			e = (Element) des.next();
			if (e.equals(folderTo)) {
				return;
			}
		}
		if (!folderTo.equals(folderFrom)) {
			// detach keeps the folder's attributes and subtree, so ids and indexes inside it stay
			// unchanged.
			folderTo.addContent(folderFrom.detach());
			this.updateStructure();
		}
		return;
	}

	/**
	 * Move a set of files under another folder while their attributes and
	 * contents are kept unchanged; the root is used if the folder is not found
	 * 
	 * @param fileIDs    {@code String[]} the ID representing the file to be moved
	 *                   under the indicated folder
	 * @param folderDest {@code String} the ID representing the folder under which
	 *                   the files are moved
	 */
	public void moveFilesUnder(String[] fileIDs, String folderDest) {
		// An unknown destination falls back to the root, and unknown file ids are skipped.
		Element folderTo = null;
		Vector<Element> fileFrom = new Vector<Element>();
		Iterator iter = root.getDescendants(folderFilter);
		while (iter.hasNext()) {
			Element folder = (Element) iter.next();
			String id = folder.getAttributeValue("id");
			if (id.equals(folderDest)) {
				folderTo = folder;
			}
		}

		for (int i = 0; i < fileIDs.length; i++) {
			iter = root.getDescendants(fileFilter);
			while (iter.hasNext()) {
				Element file = (Element) iter.next();
				String id = file.getAttributeValue("id");
				if (id.equals(fileIDs[i])) {
					fileFrom.add(file);
				}
			}
		}

		if (folderTo == null) {
			folderTo = root;
		}

		// All files are collected before any is detached, so the tree is not changed while
		// getDescendants is iterating over it.
		for (int i = 0; i < fileFrom.size(); i++) {
			Element file = fileFrom.get(i);
			folderTo.addContent(file.detach());
		}
		// The destination becomes the current folder.
		currentFolder = folderTo;
		this.updateStructure();
	}

	/**
	 * Update the file name and ID of the given file or folder whose ID is changed
	 * during moving/copying
	 * 
	 * @param oldId     {@code String} current ID of the file/folder
	 * @param newId     {@code String} new ID of the file/folder to be assigned
	 * @param newName   {@code String} new name of the file/folder to be assigned
	 *                  (or null if not changed)
	 * @return a flag value of whether the updation is successful or not
	 */
	public boolean updateFile(String oldId, String newId, String newName) {

		// Files are looked up before folders, so an id used by both renames the file.
		Element toUpdate = null;
		try {
			toUpdate = getFile(oldId);
		} catch (FileNotExistException e) {
			try {
				toUpdate = getFolder(oldId);
			} catch (FolderNotExistException e1) {
				return false;
			}
		}
		if (toUpdate == null) {
			return false;
		}
		toUpdate.removeAttribute("id");
		toUpdate.setAttribute("id", newId);
		if (newName != null) {
			toUpdate.removeAttribute("name");
			toUpdate.setAttribute("name", newName);
		}
		this.updateStructure();
		return true;
	}

	/**
	 * Returns the parent's id, or ROOT_ID when the parent is the root. An id that is neither a
	 * file nor a folder ends in FileNotExistException.
	 */
	public String getParent(String fileID)
			throws FileNotExistException {
		Element file = null;
		try {
			if (this.isFile(fileID)) {

				file = getFile(fileID);
			} else {
				file = getFolder(fileID);
			}
		} catch (FolderNotExistException e) {
			e.printStackTrace();
			throw new FileNotExistException();
		}

		// the root element has no id attribute
		Element parent = file.getParentElement();
		if (parent.getAttributeValue("id") == null) {
			return ROOT_ID;
		} else {
			return parent.getAttributeValue("id");
		}
	}

}
