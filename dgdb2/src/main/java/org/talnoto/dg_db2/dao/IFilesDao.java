/*
 * Declares lookup of a DB_File by id, listing by user id, and create, update and delete that
 * return a success flag.
 */
package org.talnoto.dg_db2.dao;

import java.util.List;

import org.talnoto.dg_db2.core.DB_File;

public interface IFilesDao {
	
	public DB_File findFile(String fileId);
	
	public List<DB_File> loadFiles(int userId);
	
	public boolean createNewFile(DB_File file);
	
	public boolean updateFile(DB_File file);
	
	public boolean deleteFile(DB_File file);
}
