/*
 * Integer-keyed table of keyword entries, with an added lookup by keyword text.
 */
package org.talnoto.dataGuard.indexing;

import java.util.Hashtable;
import java.util.Iterator;

public class KeywordsIndex extends Hashtable<Integer, KeywordEntry>{
	
	private static final long serialVersionUID = 1L;

	public KeywordEntry getKeywordEntry(String keyword){
		// Scans every value in turn and returns the first, in iteration order, whose keyword
		// equals the argument, or null.
		Iterator<KeywordEntry> it = values().iterator();
		while(it.hasNext()){
			KeywordEntry kEntry = it.next();
			if(kEntry.getKeyword().equals(keyword))
				return kEntry;
		}
		return null;
	}
}
