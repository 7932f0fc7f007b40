/*
 * A mutable record for one stored file row: the owner's user id, the content bytes, the name, the
 * size and modification time kept as text, an index, a lock value and an integrity string. Each
 * field is read and written only through its plain getter and setter.
 */
package org.talnoto.dg_db2.core;

public class DB_File {
	
	/**
	 * A text id, unlike the numeric userId.
	 */
	protected String fileId;
	protected int userId;
	protected byte[] fileContent;
	protected String fileName;
	/**
	 * Held as text; no parsing or range check happens here.
	 */
	protected String fileSize;
	protected String fileModified;
	protected int fileIndex;
	protected int fileLock;
	protected String fileIntegrity;
	
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * Returns the stored array itself, so changes to it change this record.
	 */
	public byte[] getFileContent() {
		return fileContent;
	}
	public void setFileContent(byte[] fileContent) {
		// Keeps the caller's array without copying it.
		this.fileContent = fileContent;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileModified() {
		return fileModified;
	}
	public void setFileModified(String fileModified) {
		this.fileModified = fileModified;
	}
	public int getFileIndex() {
		return fileIndex;
	}
	public void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;
	}
	public int getFileLock() {
		return fileLock;
	}
	public void setFileLock(int fileLock) {
		this.fileLock = fileLock;
	}
	public String getFileIntegrity() {
		return fileIntegrity;
	}
	public void setFileIntegrity(String fileIntegrity) {
		this.fileIntegrity = fileIntegrity;
	}
}
