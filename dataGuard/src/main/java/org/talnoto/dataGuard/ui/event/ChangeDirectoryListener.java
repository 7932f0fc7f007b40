/*
 * Receives the folder change events that Broadcaster passes on.
 */
package org.talnoto.dataGuard.ui.event;

import java.util.EventListener;

public interface ChangeDirectoryListener extends EventListener {
	public void changeDirectory(ChangeDirectoryEvent event);
}
