package org.talnoto.dataGuard.FileQueue;

import java.util.PriorityQueue;

import org.talnoto.dataGuard.DataObjectModel.IAction;

/**
 * It is a different manner for the ServiceQueue. It keeps a priority queue
 * which is run by a java thread. The order is kept before the
 * execution and it is not forced to retain the order between each moment.
 *
 */

public class ServiceQueue implements Runnable 
{

	/**
	 * Without a comparator, PriorityQueue orders actions by their natural ordering, so every
	 * IAction added must be Comparable or add fails with ClassCastException. Order holds only
	 * among actions waiting at the moment of each poll.
	 */
	protected PriorityQueue<IAction> theQueue = new PriorityQueue<IAction>();
	protected IAction currentAction;
	protected ServiceQueueManager exitHandler;
	
	public ServiceQueue(ServiceQueueManager parent)
	{
		exitHandler = parent;
	}
	
	public synchronized void addAction(IAction action)
	{
		theQueue.add(action);
	}
	
	
	public void run()
	{
		while( exitHandler.isServiceQueueRunning() )
		{
			//force exiting after polling each 200 ms
			try
			{
				// The sleep bounds throughput to one action per 200 ms. A stop request is noticed
				// only after the current action finishes and the next sleep ends.
				Thread.sleep(200);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// Polling takes the same lock as addAction. Execute runs outside it, so a slow action
			// never blocks callers adding work.
			synchronized(this)
			{
				currentAction = theQueue.poll();
			}
			if ( currentAction != null )
			{
				System.out.println("Action: " + currentAction.getClass());
				try
				{
					currentAction.execute();
				} catch ( Exception e )
				{
					e.printStackTrace();
					System.out.println("Action failed");
				}
			}
		}
		System.out.println("ServiceQueue: Thread death");
	}

}
