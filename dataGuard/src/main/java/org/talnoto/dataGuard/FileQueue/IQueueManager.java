/*
 * Contract for accepting actions, starting and closing the queues, and receiving each queue's
 * report that it is empty.
 */
package org.talnoto.dataGuard.FileQueue;

import org.talnoto.dataGuard.DataObjectModel.IAction;

public interface IQueueManager
{

	public void addAction(IAction action);
	
	public void start();
	
	public void close();
	
	public void notifyQueueEmpty();
}
