/*
 * Keeps one started queue manager per view code in a static map shared by all callers. A lookup
 * reuses the stored manager if there is one. Otherwise it creates a FileQueueManager bound to a
 * file system view, or a ServiceQueueManager, then starts it and stores it under the code. close
 * and closeAll stop managers and drop them from the map.
 */
package org.talnoto.dataGuard.FileQueue;

import java.util.HashMap;

import org.talnoto.dataGuard.remoteView.DataGuardServiceView;
import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.IRemoteView;

public class MultipleQueue
{
	private static HashMap<String, IQueueManager> runningQueue = new HashMap<String, IQueueManager>();
	
	/**
	 * Return the queue manager for a new FileSystem refresh action or 
	 * for a new service run action
	 */
	
	public static IQueueManager getFileQueueManager(IRemoteView view)
	{
		String key = view.getRemoteUniqueCode();
		IQueueManager queue = runningQueue.get(key);	
		if(queue != null) return queue;
		if(view instanceof IRemoteFileSystemView)
		{
			queue = new FileQueueManager();
			((FileQueueManager)queue).setRemoteView((IRemoteFileSystemView) view);
		}
		
		else if(view instanceof DataGuardServiceView)queue = new ServiceQueueManager();
		queue.start();
		runningQueue.put(key, queue);
		return queue;
	}
	
	/**
	 * A missing entry here always becomes a ServiceQueueManager, while an entry made by the other
	 * overload under the same code is returned as is.
	 */
	public static IQueueManager getFileQueueManager(String viewCode)
	{
		
		IQueueManager queue = runningQueue.get(viewCode);	
		if(queue != null) return queue;
		
		queue = new ServiceQueueManager();
		queue.start();
		runningQueue.put(viewCode, queue);
		return queue;
	}
	
	public static void close(String viewCode)
	{  
		IQueueManager queue = runningQueue.get(viewCode);
		if(queue != null)
		{
			queue.close();
			// The entry is removed after closing, so a later lookup with this code creates and
			// starts a fresh manager.
			runningQueue.remove(viewCode);
		}
	}
	
	public static void closeAll()
	{
		for(IQueueManager fileQueueManager : runningQueue.values())
		{
			fileQueueManager.close();		
		}
		// The map is cleared after the loop, because removing entries while iterating over
		// values() would throw ConcurrentModificationException.
		runningQueue.clear();
	}
	
	public static boolean isClosable()
	{
		if(runningQueue.size()>0)return true;
		return false;
	}	
}
