/*
 * Declares DB_Structure lookup by string id, plus create, update and delete operations that each
 * return a success flag.
 */
package org.talnoto.dg_db2.dao;

import org.talnoto.dg_db2.core.DB_Structure;

public interface IStructuresDao {

	public DB_Structure findStructure(String structureId);
	
	public boolean createNewStructure(DB_Structure structure);
	
	public boolean updateStructure(DB_Structure structure);
	
	public boolean deleteStructure(DB_Structure structure);
}
