/*
 * Carries the view that changed folder as the event source and the new folder as a JFMFile;
 * DetailView fires it on each folder change.
 */
package org.talnoto.dataGuard.ui.event;

import java.util.EventObject;

import org.talnoto.dataGuard.localFileSystem.JFMFile;

/**
 * A view changed its folder.
 */
public class ChangeDirectoryEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private JFMFile directory;

	public ChangeDirectoryEvent(Object source, JFMFile directory) {
		super(source);
		this.directory = directory;
	}

	public JFMFile getDirectory() {
		return directory;
	}
}
