package com.samsung.memorysaver.tasks;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool for MemorySaverTask work. Because this is an enum singleton, there is one pool per process.
 */
public enum MemorySaverTaskScheduler {
	/**
	 * Singleton thread scheduler for the memory saver tasks.
	 */

	INSTANCE;

	// sets the amount of time (in seconds) an idle thread will wait for a
	// task before terminating
	private static final int KEEP_ALIVE_TIME = 1;
	// A queue holding the tasks that are submitted to the thread
	// pool and are not yet scheduled to run
	private final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>();
	// sets the initial number of threads
	private static final int INITIAL_NUMBER_OF_THREADS = 1;
	// sets the maximum number of threads in the thread pool
	private static final int MAX_NUMBER_OF_THREADS = 5;
	/**
	 * The work queue is unbounded, so the pool stays at one core thread and tasks run one at a
	 * time in submission order; the maximum of 5 is never used.
	 */
	private ThreadPoolExecutor mMemorySaverThreadPool = new ThreadPoolExecutor(
			INITIAL_NUMBER_OF_THREADS, MAX_NUMBER_OF_THREADS, KEEP_ALIVE_TIME,
			TimeUnit.SECONDS, mWorkQueue);

	/**
	 * cancel the task by using the future object that also allows us to know if
	 * the task is running or terminated or completed
	 */
	public void cancelTask(Future<?> future) {
		// Passing true interrupts the task if it is already running; a task that has already
		// finished is not affected.
		future.cancel(true);
		}

		/**
		 * Tasks queued here can be removed with removeTask, but they return no Future to cancel.
		 */
		public void executeTask(MemorySaverTask task) {
		mMemorySaverThreadPool.execute(task);
	}

	/**
	 * gets the list of tasks that are currently pending in the Blocking Queue
	 * where the tasks have to yet schedule to run
	 */
	public BlockingQueue<Runnable> getQueue() {
		// This is the live queue; changing it changes which tasks will run.
		return mMemorySaverThreadPool.getQueue();
	}

	/**
	 * remove the specific task looking at its corresponding runnable object
	 */
	public boolean removeTask(MemorySaverTask task) {
		// Only finds tasks queued through executeTask and not yet started. submitTask wraps the
		// task in a FutureTask, so this returns false for those.
		return mMemorySaverThreadPool.remove(task);
	}

	/**
	 * submit the task to the pool; the returned future can be passed to
	 * cancelTask(future)
	 */
	public Future<?> submitTask(MemorySaverTask task) {
		// Cancel through the returned future rather than removeTask, since the queued entry is the
		// wrapper, not the task itself.
		return mMemorySaverThreadPool.submit(task);
	}

}
