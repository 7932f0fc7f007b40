package org.talnoto.dataGuard.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {

	/**
	 * Joins the chunks in position order into the given file and removes the chunk files.
	 * 
	 * @param fileName the file to create
	 * @param chunks the chunks of the file
	 * @return the joined file, null when it fails
	 */
	public static File combineFiles(String fileName, List<FileChunk> chunks) {
		// Sorts the caller's list in place, lowest chunkId first.
		Collections.sort(chunks, new Comparator<FileChunk>() {
			public int compare(FileChunk a, FileChunk b) {
				return a.getChunkId() - b.getChunkId();
			}
		});
		File file = new File(fileName);
		byte[] buf = new byte[8192];
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				for (FileChunk chunk : chunks) {
					InputStream is = new FileInputStream(chunk.getChunkFile());
					int numRead;
					while ((numRead = is.read(buf)) >= 0)
						os.write(buf, 0, numRead);
					is.close();
				}
			} finally {
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The partly written output is removed, and the chunk files are kept so the join can
			// be retried.
			file.delete();
			return null;
		}
		// Chunk files are removed only after the joined file has been fully written and closed. An
		// empty list yields an empty file.
		for (FileChunk chunk : chunks)
			chunk.getChunkFile().delete();
		return file;
	}
}
