package org.talnoto.dataGuard.FileQueue;

import java.util.PriorityQueue;

/**
 * The Class IndexQueue is used to store the actions related to the file index. It can modify
 * the previous operation done on the table filestructure in both the locale and remote server.
 * It can also be used to retrieve data from the filestructure.
 * 
 */
public class IndexQueue extends AbstractQueue  implements Runnable
{
	
	 /**
	   * This method public constructor. It creates a new empty queue
	   * 
	   * @param parent the FileQueueManager that controls this queue
	   */
	public IndexQueue(FileQueueManager parent)
	{
		super();
		theQueue = new PriorityQueue<>(); // creates a new empty queue
		exitHandler = parent;
	}

	@Override
	public void run()
	{
		// Runs until the manager reports the index queue stopped; interrupts do not end it.
		while (exitHandler.isIndexQueueRunning())
		{
			try
			{
				// At most one action per 200 ms pass, roughly five per second.
				Thread.sleep(200); // Executes the Queue only after 200 mili
									// seconds
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			synchronized (this)
			{
				// The lock covers only the poll; execution happens outside it, so adding is not
				// blocked.
				currentAction = theQueue.poll();
			}// Retrieves and delete the head of the queue
			if (currentAction != null)
			{
				// Exceptions are caught so the loop continues to the next action.
				try
				{
					//NEED TO CHECK FOR THE VALUES IN THE RETURN OF THIS METHOD					
					currentAction.execute();			

				} catch (Exception e)
				{
					e.printStackTrace();
					System.out.println("Action failed");
				}
			}// Executes the functions

			checkSize();
			this.notifyQueueManager();
		}
	}
}
