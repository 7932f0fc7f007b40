/*
 * Queue manager contract, plus a way to hand it the remote file system view.
 */
package org.talnoto.dataGuard.FileQueue;

import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;

public interface IFileQueueManager extends IQueueManager
{
	public void setRemoteView(IRemoteFileSystemView view);
}
