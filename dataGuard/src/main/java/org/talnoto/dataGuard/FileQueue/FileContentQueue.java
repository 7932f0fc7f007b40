package org.talnoto.dataGuard.FileQueue;

import java.util.PriorityQueue;

/**
 * The Class FileContentQueue is used to store the actions related to a content
 * modification of a file (updating, adding, moving, etc).
 * 
 * Stop the queue by controlling the FileQueueManager
 * 
 */
public class FileContentQueue extends AbstractQueue implements Runnable
{
	
	/**
	 * Constructor of the class. It creates a new empty queue
	 * 
	 * @param parent
	 *            for this the FileQueueManager is added as a parameter
	 */
	public FileContentQueue(FileQueueManager parent)
	{
		theQueue = new PriorityQueue<>(); // creates a new empty queue
		exitHandler = parent;
	}

	/**
	 * Retrieving the first Action in the queue for process
	 */
	@Override
	public void run()
	{
		// Interrupts do not end this loop; only the manager's running flag does.
		while (exitHandler.isContentQueueRunning())
		{
			try
			{
				// Each pass sleeps 200 ms and runs at most one action, so at most about five
				// actions run per second.
				Thread.sleep(200); // Executes the Queue only after 200 mili
									// seconds
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			synchronized (this)
			{

				// Only the poll holds the lock, so addAction is not blocked while an action
				// executes.
				currentAction = theQueue.poll();
			}// here the poll() function retrieves and delete the head of the
				// queue
			if (currentAction != null)
			{
				// Failures are caught so one bad action does not stop the loop.
				try
				{
					//NEED TO CHECK FOR THE VALUES IN THE RETURN OF THIS METHOD
					currentAction.execute();
				} catch (Exception e)
				{
					e.printStackTrace();
					System.out.println("Action failed");
				}
			}// The actions are executed

			checkSize();
			this.notifyQueueManager();
		}
	}
}
