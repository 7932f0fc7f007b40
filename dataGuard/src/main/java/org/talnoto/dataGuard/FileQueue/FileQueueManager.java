package org.talnoto.dataGuard.FileQueue;

import org.talnoto.dataGuard.DataObjectModel.DragFileAction;
import org.talnoto.dataGuard.DataObjectModel.FileSearchAction;
import org.talnoto.dataGuard.DataObjectModel.IAction;
import org.talnoto.dataGuard.DataObjectModel.IndexAction;
import org.talnoto.dataGuard.DataObjectModel.MoveFileAction;
import org.talnoto.dataGuard.DataObjectModel.OpenFileAction;
import org.talnoto.dataGuard.DataObjectModel.UpdateFileAction;
import org.talnoto.dataGuard.DataObjectModel.UpdateFileStructure;
import org.talnoto.dataGuard.remoteView.FileSystem.IRemoteFileSystemView;
import org.talnoto.dataGuard.remoteView.IRemoteView;

/**
 * @details This class handles the queues, dispatches the actions to them and
 *          controls their threads.
 */

public class FileQueueManager implements IFileQueueManager
{
	
	/**
	 * Private variables of the class, the following information is kept private
	 * in the queue
	 * 
	 */
	private volatile boolean contentQueueRunning = false;
	/**
	 * The running flags are volatile because each queue thread reads its flag in its loop.
	 */
	private volatile boolean metadataQueueRunning = false;
	private volatile boolean indexQueueRunning = false;
	
	private Thread contentThread;
	private Thread metadataThread;
	private Thread indexThread;

	private FileContentQueue contentQueue;
	private FileMetadataQueue metadataQueue;
	private IndexQueue indexQueue;

	/**
	 * close waits until this many notifyQueueEmpty calls have arrived.
	 */
	private int numberOfQueue = 3;
	/**
	 * Incremented only inside the synchronized notifyQueueEmpty. close reads it without the lock,
	 * so volatile makes the count visible. It is never reset.
	 */
	private volatile int numberOfClosedQueue = 0;
	private volatile boolean readyToClose = false;

	private IRemoteFileSystemView remoteViewSource = null;

	/**
	 * Define the different Queues
	 */
	public FileContentQueue getContentQueue()
	{
		// Created on first use. After a stop the field is null, so the next call creates a fresh
		// queue.
		if (contentQueue == null)
			contentQueue = new FileContentQueue(this);
		return contentQueue;
	}

	public FileMetadataQueue getMetadataQueue()
	{
		if (metadataQueue == null)
			metadataQueue = new FileMetadataQueue(this);
		return metadataQueue;
	}

	public IndexQueue getIndexQueue()
	{
		if (indexQueue == null)
			indexQueue = new IndexQueue(this);
		return indexQueue;
	}

	/**
	 * Starting the thread of each queue if it is not running yet
	 */
	
	public void startContentQueue()
	{
		// Starts a thread only while the flag is clear, so a second call does not start a second
		// thread.
		if (!(contentQueueRunning))
		{
			contentQueueRunning = true;
			contentThread = new Thread(this.getContentQueue());
			contentThread.start();
		}
	}

	public void startMetadataQueue()
	{
		if (!(metadataQueueRunning))
		{
			metadataQueueRunning = true;
			metadataThread = new Thread(this.getMetadataQueue());
			metadataThread.start();
			
		}
	}

	public void startIndexQueue()
	{
		if (!(indexQueueRunning))
		{
			indexQueueRunning = true;
			indexThread = new Thread(this.getIndexQueue());
			indexThread.start();
		}
	}

	/**
	 * Stopping the thread and setting queue to null
	 */

	public void stopContentQueue()
	{
		// Stopping only clears the flag; the thread leaves its loop at its next check and is not
		// joined.
		if (contentThread != null)
			contentQueueRunning = false;
		contentQueue = null;
		contentQueueRunning = false;
		
	}

	public void stopMetadataQueue()
	{
		if (metadataThread != null)
			metadataQueueRunning = false;
		metadataQueue = null;
		metadataQueueRunning = false;
		
	}

	public void stopIndexQueue()
	{
		if (indexThread != null)
			indexQueueRunning = false;
		indexQueue = null;
		indexQueueRunning = false;
		
	}

	/**
	 * Accessors for the running state of each queue
	 */
	public boolean isContentQueueRunning()
	{
		return this.contentQueueRunning;
	}

	public void setContentQueueRunning(boolean contentQueueRunning)
	{
		this.contentQueueRunning = contentQueueRunning;
	}

	public boolean isMetadataQueueRunning()
	{
		return this.metadataQueueRunning;
	}

	public void setMetadataQueueRunning(boolean metadataQueueRunning)
	{
		this.metadataQueueRunning = metadataQueueRunning;
	}

	public boolean isIndexQueueRunning()
	{
		return this.indexQueueRunning;
	}

	public void setIndexQueueRunning(boolean indexQueueRunning)
	{
		this.indexQueueRunning = indexQueueRunning;
	}

	/**
	 * Adding information to the queue using the following method.
	 */	
	@Override
	public void addAction(IAction action)
	{

		// Index and search actions go to the index queue. Move, open, update and drag actions go
		// to the content queue, and everything else to the metadata queue. instanceof means
		// subclasses follow their parent's route.
		if ((action instanceof IndexAction) || (action instanceof FileSearchAction))
		{
			// Add action to Index Queue
			this.getIndexQueue().addAction(action);
		} else if ((action instanceof MoveFileAction)
				|| (action instanceof OpenFileAction)
				|| (action instanceof UpdateFileAction)
				|| (action instanceof DragFileAction))
		{

			// Add action to FileContent Queue
			this.getContentQueue().addAction(action);
		} else
		{
			// Add action to FileMetadata Queue
			this.getMetadataQueue().addAction(action);
		}
	}

	/**
	 * Start each of the above queues using the stated methods.
	 */	
	@Override
	public void start()
	{	
		this.startContentQueue();
		this.startIndexQueue();
		this.startMetadataQueue();
	}


	@Override
	public void close()
	{	
		// close blocks the caller with no timeout. It marks every queue closed, then waits until
		// all three report empty.
		this.getContentQueue().setQueueOpen(false);
		this.getIndexQueue().setQueueOpen(false);
		this.getMetadataQueue().setQueueOpen(false);

		// Wait until the three queue notifies the fileQueueManager that they
		// are empty
		while (numberOfClosedQueue < numberOfQueue)
		{
			try
			{
				Thread.sleep(500); // Executes the Queue only after 500 milli
									// seconds
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		// Once metadataQueue is empty only the metadata queue will be evaluated
		// under the current thread
		this.stopIndexQueue();
		this.stopContentQueue();

		UpdateFileStructure ufs = new UpdateFileStructure();
		// The remote view source must be set before close, since the final update is built from
		// it.
		ufs.setRemoteView(this.getRemoteViewSource());
		// Forcing the update makes the metadata queue run at least one more action before
		// reporting ready.
		this.getMetadataQueue().forceLastAction(ufs);

		// Force at least one metadata operation:

		while (!readyToClose)
		{
			try
			{
				Thread.sleep(500); // Executes the Queue only after 500 milli
									// seconds
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		// The metadata queue stops last, because the forced update runs on its thread.
		this.stopMetadataQueue();
	}

	/**
	 * Notifies if Queue is ready to close
	 */
	public synchronized void notifyReadyToClose()
	{
		readyToClose = true;
	}

	/**
	 * Notifies if queue is empty
	 */
	@Override
	public synchronized void notifyQueueEmpty()
	{
		// Each call counts once, so a queue reporting twice is counted twice.
		numberOfClosedQueue++;
	}

	public IRemoteView getRemoteViewSource()
	{
		return remoteViewSource;
	}

	/**
	 * Sets the same field as setRemoteView.
	 */
	public void setRemoteViewSource(IRemoteFileSystemView remoteViewSource)
	{
		this.remoteViewSource = remoteViewSource;
	}

	
	/**
	 * We provide a reference to the current remote view
	 */
	@Override
	public void setRemoteView(IRemoteFileSystemView view)
	{
		this.remoteViewSource = view;
	}
	
	

}
