/*
 * Declares DB_User lookup by numeric id or by username and password, listing of all users, and
 * create, update and delete returning success flags.
 */
package org.talnoto.dg_db2.dao;

import java.util.List;

import org.talnoto.dg_db2.core.DB_User;

public interface IUsersDao {
	public DB_User findUser(int userId);
	
	public DB_User findUser(String username, String password);
	
	public List<DB_User> loadUsers();
	
	public boolean createNewUser(DB_User user);
	
	public boolean updateUser(DB_User user);
	
	public boolean deleteUser(DB_User user);
}
