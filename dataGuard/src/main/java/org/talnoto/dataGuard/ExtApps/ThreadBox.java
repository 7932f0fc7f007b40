/*
 * Tracks, per remote view, the external-application threads still running, so callers can ask
 * whether one view or any view has one open; every method is static and synchronized on the class.
 */
package org.talnoto.dataGuard.ExtApps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talnoto.dataGuard.remoteView.IRemoteView;

public class ThreadBox {
	
	protected static HashMap<IRemoteView, List<Thread>> runningThread = new HashMap<IRemoteView, List<Thread>>();
	
	public synchronized static void addRunningThread(IRemoteView fileRemoteView, Thread runtime){
		List<Thread> threadList = runningThread.get(fileRemoteView);
		if (threadList != null){
			threadList.add(runtime);
		}else{
			threadList = new ArrayList<Thread>();
			threadList.add(runtime);
			runningThread.put(fileRemoteView, threadList);
		}
	}
	
	/**
	 * Drops the first listed thread rather than a particular one, so the list works as a count;
	 * the view's key is removed once its list is empty.
	 */
	public synchronized static void removeRunningThread(IRemoteView fileRemoteView){
		List<Thread> threadList = runningThread.get(fileRemoteView);
		if (threadList != null){
			threadList.remove(0);
			if (threadList.size() == 0){
				runningThread.remove(fileRemoteView);
			}
		}
	}
	
	public synchronized static void removeRemoteView(IRemoteView fileRemoteView){
		runningThread.remove(fileRemoteView);
	}
	
	/**
	 * True while any view still has an entry.
	 */
	public synchronized static boolean threadRunning(){
		if (runningThread.size() != 0)
			return true;
		return false;
	}
	
	public synchronized static boolean threadRunning(IRemoteView fileRemoteView){
		List<Thread> threadList = runningThread.get(fileRemoteView);
		if (threadList != null){
			if (threadList.size() != 0)
				return true;
			return false;
		}
		return false;
	}
}
