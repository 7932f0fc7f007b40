package org.talnoto.dataGuard.FileQueue;

import java.util.PriorityQueue;

import org.talnoto.dataGuard.DataObjectModel.IAction;

/**
 * The Class FileMetadataQueue is used to store all operations that request only
 * a modification of the filemetadata (add, remove,replace a socialnetwork;
 * rename the file; links).
 * 
 * There is not high risk of losing data operations (e.g. forgetting to add a
 * friend via social networking can be easily corrected later on).
 * 
 * The only queue that is running during the close operation; stops the queue by
 * controlling the FileQueueManager
 * 
 * 
 */
public class FileMetadataQueue extends AbstractQueue implements Runnable
{
	/**
	 * Set by forceLastAction. From then on, an empty queue tells the manager it is ready to close.
	 */
	protected boolean notifyRequired = false;

	/**
	 * Public constructor of the class. It creates a new empty queue
	 * 
	 * @param parent
	 *            for this the FileQueueManager is added as a parameter
	 */
	public FileMetadataQueue(FileQueueManager parent)
	{
		super();
		theQueue = new PriorityQueue<IAction>(); // creates a new empty queue
		exitHandler = parent;
	}

	/**
	 * Retrieving the first Action in the queue for process
	 */
	@Override
	public void run()
	{
		// Runs until the manager clears the metadata flag, polling every 200 ms.
		while (exitHandler.isMetadataQueueRunning())
		{
			try
			{
				Thread.sleep(200); // executes the Queue only after 200 mili
									// seconds
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			// Polls under the same lock as forceLastAction.
			synchronized (this)
			{
				currentAction = theQueue.poll();
			}// here the poll() function retrieves the head of the queue

			if (currentAction != null)
			{
				System.out.println("Action: " + currentAction.getClass());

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
			
			// Ready to close is signalled only after a forced action was queued and the queue is
			// empty again.
			if(this.notifyRequired && isEmpty())
			{
				exitHandler.notifyReadyToClose();
			}
		}
	}

	/**
	 * The action is queued like any other, and its place follows the queue's ordering. It also
	 * switches on the ready-to-close signal.
	 */
	public synchronized void forceLastAction(IAction action)

	{
		notifyRequired = true;
		this.setEmpty(false);
		theQueue.add(action);
	}

}
