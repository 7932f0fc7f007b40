/*
 * Shared state for a priority queue of actions run by a worker thread: addAction fills it only
 * while it is open, the worker refreshes isEmpty through checkSize, and notifyQueueManager reports
 * to the manager once the queue is both closed and empty.
 */
package org.talnoto.dataGuard.FileQueue;

import java.util.PriorityQueue;

import org.talnoto.dataGuard.DataObjectModel.IAction;

public abstract class AbstractQueue 
{
	protected PriorityQueue<IAction> theQueue;
	protected IAction currentAction;
	protected FileQueueManager exitHandler;
	protected boolean queueOpen = true;
	protected boolean isEmpty = true;
	protected boolean emptyNotified = false; //Prevents from notifying twice the fileQueueManager

	/**
	 * Queues a new operation into queue
	 * 
	 * @param action
	 *            operation
	 */
	public synchronized void addAction(IAction action)
	{
		// Actions added after the queue is closed are dropped, with only a console message.
		if (isQueueOpen())
		{
			theQueue.add(action);// the Action is added to the queue
			setEmpty(false);
		} else
			System.out.println("Inserting new operation during the close process");
	}

	public synchronized boolean isQueueOpen()
	{
		return queueOpen;
	}

	public synchronized void setQueueOpen(boolean queueOpen)
	{
		this.queueOpen = queueOpen;
	}
	
	protected void notifyQueueManager()
	{

		// emptyNotified stops the manager's count of closed queues from being raised twice by the
		// same queue.
		if(isEmpty && (!queueOpen) && !this.emptyNotified)
		{
			this.emptyNotified = true;
			exitHandler.notifyQueueEmpty();
		}
	}

	public synchronized void checkSize()
	{
		if (theQueue.size() == 0) setEmpty(true);
		else setEmpty(false);
	}

	public synchronized boolean isEmpty()
	{
		return isEmpty;
	}

	public synchronized void setEmpty(boolean isEmpty)
	{
		this.isEmpty = isEmpty;
	}
}
