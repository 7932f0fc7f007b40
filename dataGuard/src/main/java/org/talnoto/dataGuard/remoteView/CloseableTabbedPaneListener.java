package org.talnoto.dataGuard.remoteView;

import java.util.EventListener;

/**
 * <p>
 * Title: CloseableTabbedPaneListener
 * </p>
 * <p>
 * Description: A listener that provides a method to let you know when a tab is about to be closed.  This only applies to {@link CloseableTabbedPane}.
 * </p>
 */

public interface CloseableTabbedPaneListener extends EventListener {
    /**
     * This method is called when a tab is about to be closed.  If this method returns true then the tab is closed, if this method returns false then the tab is not closed.
     *
     * @param tabIndex The current tab index
     * @return True to close, false to cancel
     */
    public boolean closeTab(int tabIndex);

    /**
     * This method for notification when a tab is about to be deleted.
     * 
     */
    public void tabDeleted();
}
