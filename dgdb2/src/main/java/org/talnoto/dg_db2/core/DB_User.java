/*
 * A mutable record for a user row: a numeric id, the login name and password, first and last
 * names, and an email address. The setters store the values unchanged, and no field is checked.
 */
package org.talnoto.dg_db2.core;

public class DB_User {
	
	protected int userId;
	protected String userName;
	/**
	 * Held exactly as set; this class does no hashing or checking.
	 */
	protected String userPassword;
	protected String userFirstName;
	protected String userLastName;
	protected String userEmail;
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getUserFirstName() {
		return userFirstName;
	}
	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}
	public String getUserLastName() {
		return userLastName;
	}
	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}
	public String getUserEmail() {
		return userEmail;
	}
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
}
