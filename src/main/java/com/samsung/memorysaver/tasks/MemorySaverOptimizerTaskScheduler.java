package com.samsung.memorysaver.tasks;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool for optimizer runnables, separate from MemorySaverTaskScheduler, so work here does not wait
 * behind memory saver tasks.
 */
public enum MemorySaverOptimizerTaskScheduler {
	/**
	 * Singleton thread scheduler for the optimizer tasks.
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
	private static final int MAX_NUMBER_OF_THREADS = 4;
	/**
	 * With an unbounded LinkedBlockingQueue the pool never grows past the core size, so tasks run
	 * one at a time in submission order; the maximum of 4 is never reached.
	 */
	private ThreadPoolExecutor mOptimizerThreadPool = new ThreadPoolExecutor(
			INITIAL_NUMBER_OF_THREADS, MAX_NUMBER_OF_THREADS, KEEP_ALIVE_TIME,
			TimeUnit.SECONDS, mWorkQueue);

	public void execute(Runnable runnable) {
		mOptimizerThreadPool.execute(runnable);
	}
	
	/**
	 * Same as execute; the narrower parameter type only limits what callers can pass.
	 */
	public void executeTask(MemorySaverTask task) {
		mOptimizerThreadPool.execute(task);
	}


}
