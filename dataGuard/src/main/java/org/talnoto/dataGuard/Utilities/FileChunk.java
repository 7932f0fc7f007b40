package org.talnoto.dataGuard.Utilities;

import java.io.File;

/**
 * A chunk of a file and its (1-based) position in the file.
 */
public class FileChunk {

	private File chunkFile;
	/**
	 * FileUtil.combineFiles joins chunks in ascending chunkId order. The ids only need to sort
	 * correctly; they need not be consecutive.
	 */
	private int chunkId;

	public File getChunkFile() {
		return chunkFile;
	}

	public void setChunkFile(File chunkFile) {
		this.chunkFile = chunkFile;
	}

	public int getChunkId() {
		return chunkId;
	}

	public void setChunkId(int chunkId) {
		this.chunkId = chunkId;
	}
}
