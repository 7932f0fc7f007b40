/*
 * Base session that keeps the user and password given at construction; connect returns 0 unless a
 * subclass overrides it.
 */
package org.talnoto.gmail.session;

public abstract class AbstractGmailSession implements IGmailSession {
	private String user = null;
	private String pwd = null;

	public AbstractGmailSession(String user, String pwd) {
		super();
		this.user = user;
		this.pwd = pwd;
	}

	public String getUser() {
		return user;
	}

	public String getPwd() {
		return pwd;
	}
	
	public int connect() {
		return 0;
	}
}
