/*
 * Holds a qgram string together with a keywordContent byte array, set and read through plain
 * accessors with no checks.
 */
package org.talnoto.dg_db2.core;

public class DB_Index {
	
	protected String qgram;
	protected byte[] keywordContent;
	
	public byte[] getKeywordContent() {
		return keywordContent;
	}
	public void setKeywordContent(byte[] keywordContent) {
		this.keywordContent = keywordContent;
	}
	public String getQgram() {
		return qgram;
	}
	public void setQgram(String qgram) {
		this.qgram = qgram;
	}
}
