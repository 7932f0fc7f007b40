/*
 * Holds static view-change and directory-change listener lists shared by the whole program;
 * fireChangeDirectory calls each directory listener in the order added, on the caller's thread.
 */
package org.talnoto.dataGuard.ui.event;

import java.util.Vector;

/**
 * Passes the events of the views on to their listeners.
 */
public class Broadcaster {

	private static Vector<ChangeViewListener> changeViewListeners = new Vector<ChangeViewListener>();
	private static Vector<ChangeDirectoryListener> changeDirectoryListeners = new Vector<ChangeDirectoryListener>();

	public static void addChangeViewListener(ChangeViewListener listener) {
		changeViewListeners.add(listener);
	}

	public static void addChangeDirectoryListener(ChangeDirectoryListener listener) {
		// Listeners are never removed, and one added twice is called twice.
		changeDirectoryListeners.add(listener);
	}

	public static void fireChangeDirectory(ChangeDirectoryEvent event) {
		for (ChangeDirectoryListener listener : changeDirectoryListeners) {
			listener.changeDirectory(event);
		}
	}
}
