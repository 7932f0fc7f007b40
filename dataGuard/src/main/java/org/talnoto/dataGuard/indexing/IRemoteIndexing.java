/*
 * Contract for storing an index remotely and querying stored indexes into files.
 */
package org.talnoto.dataGuard.indexing;

import java.io.File;

public interface IRemoteIndexing {

	public void storeIndex(IIndex fileIndex);

	public File[] queryIndex(String[] indexIds, String path);

}
