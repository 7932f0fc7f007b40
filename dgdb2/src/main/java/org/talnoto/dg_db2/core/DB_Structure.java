/*
 * A mutable record linking a text structure id and a numeric user id to the structure's bytes. The
 * array is stored and returned without copying.
 */
package org.talnoto.dg_db2.core;

public class DB_Structure {
	
	protected String structureId;
	protected int userId;
	protected byte[] fileStructure;
	
	public String getStructureId() {
		return structureId;
	}
	public void setStructureId(String structureId) {
		this.structureId = structureId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public byte[] getFileStructure() {
		return fileStructure;
	}
	public void setFileStructure(byte[] fileStructure) {
		this.fileStructure = fileStructure;
	}
}
