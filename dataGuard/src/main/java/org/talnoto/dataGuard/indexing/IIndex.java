/*
 * Read access to an index's q-gram pointer table and its numbered keyword entries.
 */
package org.talnoto.dataGuard.indexing;

import java.util.Hashtable;
import java.util.List;

public interface IIndex {

	public Hashtable<String, List<KeywordPointer>> getQ_grams();

	KeywordEntry getKeywordEntry(int i);

}
