package org.talnoto.dataGuard.localFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.filechooser.FileSystemView;

/**
 * A local file.
 */
public class JFMFile extends File {

	private static final long serialVersionUID = 1L;

	public JFMFile(String path) {
		super(path);
	}

	/**
	 * @return a stream on the file content, null when it can not be read
	 */
	public InputStream getInputStream() {
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getSystemDisplayName() {
		// The shell's display name, which can differ from getName.
		return FileSystemView.getFileSystemView().getSystemDisplayName(this);
	}
}
