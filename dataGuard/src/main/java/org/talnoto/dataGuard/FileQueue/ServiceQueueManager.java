/*
 * Owns one lazily created ServiceQueue and the thread that runs it. The volatile flag is what that
 * thread's loop polls. start sets the flag and launches the thread once, and close only clears it,
 * so the loop ends after its current sleep. Actions added before start wait in the queue.
 */
package org.talnoto.dataGuard.FileQueue;

import org.talnoto.dataGuard.DataObjectModel.IAction;

public class ServiceQueueManager implements IQueueManager
{

	private Thread serviceThread;
	private ServiceQueue serviceQueue = null;
	private volatile boolean serviceQueueRunning = false;
	
	public ServiceQueue getServiceQueue()
	{
		if(serviceQueue == null)
		{
			serviceQueue = new ServiceQueue(this);
		}
		return serviceQueue;
	}
	
	public void startServiceQueue()
	{
		if(!serviceQueueRunning)
		{
			serviceQueueRunning = true;
			serviceThread = new Thread(getServiceQueue());
			serviceThread.start();
		}
	}
	
	public void addAction(IAction action)
	{
		getServiceQueue().addAction(action);
	}


	@Override
	public void close() 
	{
		serviceQueueRunning = false;
	}

	@Override
	public void notifyQueueEmpty() {
		
	}

	@Override
	public void start()
	{
		startServiceQueue();	
	}

	public boolean isServiceQueueRunning() 
	{
		return serviceQueueRunning;
	}

	public void setServiceQueueRunning(boolean serviceQueueRunning)
	{
		this.serviceQueueRunning = serviceQueueRunning;
	}
}
