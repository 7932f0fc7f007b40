/*
 * Declares DB_Index access keyed by qgram: a single lookup, a list lookup, and create, update and
 * delete returning success flags.
 */
package org.talnoto.dg_db2.dao;

import java.util.List;

import org.talnoto.dg_db2.core.DB_Index;

public interface IIndexesDao {
	
	public DB_Index findFile(String qgram);
	
	public List<DB_Index> loadIndexes(String qgram);
	
	public boolean createNewFile(DB_Index index);
	
	public boolean updateFile(DB_Index index);
	
	public boolean deleteFile(DB_Index index);
}
