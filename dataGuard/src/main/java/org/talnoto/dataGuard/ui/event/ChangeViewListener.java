/*
 * Receives view change requests registered with Broadcaster.
 */
package org.talnoto.dataGuard.ui.event;

import java.util.EventListener;

public interface ChangeViewListener extends EventListener {
	public void viewChanged(ChangeViewEvent event);
}
