/*
 * Holds one process-wide, fixed-size thread pool for feature extraction, plus a pending counter
 * that runs a stored completion callback when it falls to zero. Each execute adds one, each
 * finished task and each release call subtract one, and hold adds one for a caller that is still
 * queuing work. The callback runs on whichever thread brings the count to zero, either a worker or
 * the caller of release.
 */
package com.samsung.similarimages.tasks;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SimilarImageThreadPool {
    private static final String TAG = "SimilarImageThreadPool";

    private static ThreadPoolExecutor mThreadPoolExecutor = null;


    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * One thread per available processor; core and maximum sizes are equal, so the pool never
     * grows past this.
     */
    private static final int POOL_SIZE = NUMBER_OF_CORES;

    /**
     * Keep-alive applies only to threads above the core size, which this pool never has.
     */
    private static final int KEEP_ALIVE_TIME = 1;

    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Tasks queued and not yet finished, plus one while a scan is still queuing (hold/release).
     */
    private static final AtomicInteger sPendingCount = new AtomicInteger();

    /**
     * Set only when the pool is first created; callables passed to later getThreadPool calls are
     * not stored.
     */
    private static Callable sCallable;

    private SimilarImageThreadPool(){

    }

    public static synchronized ThreadPoolExecutor getThreadPool(final Callable callable) {
        if(mThreadPoolExecutor == null) {
            final int coreCount = POOL_SIZE;
            Log.d(TAG, "Pool Size:-> "+coreCount);
            sCallable = callable;
            // The queue is unbounded, so execute queues work rather than rejecting it when every
            // thread is busy.
            mThreadPoolExecutor = new ThreadPoolExecutor(coreCount, coreCount,
                    KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, new LinkedBlockingQueue<Runnable>()) {
                @Override
                public void execute(Runnable command) {
                    // Counted before the pool receives the task, so a fast task cannot bring the
                    // count to zero ahead of its own increment.
                    sPendingCount.incrementAndGet();
                    super.execute(command);
                }

                @Override
                public void afterExecute(Runnable r, Throwable t) {
                    super.afterExecute(r, t);
                    Log.d(TAG, "ThreadPool getActiveCount = "+getActiveCount());
                    // afterExecute runs on the worker thread after each task, including one that
                    // threw, so every executed task is matched by one decrement.
                    release();
                }
            };
            // Set before any worker exists, so every thread the pool creates runs at minimum
            // priority.
            mThreadPoolExecutor.setThreadFactory(new ThreadFactory() {
                                                     @Override
                                                     public Thread newThread(final Runnable r) {
                                                         final Thread t = new Thread(r);
                                                         t.setPriority(Thread.MIN_PRIORITY);
                                                         return t;
                                                     }
                                                 }
            );
        }
        return mThreadPoolExecutor;
    }

    /**
     * Keeps the completion callback from running while a scan is still queuing its tasks.
     */
    public static void hold() {
        sPendingCount.incrementAndGet();
    }

    /**
     * Ends a hold or a task; the last one, once every task has finished, triggers the completion
     * callback.
     */
    public static void release() {
        // Only the decrement that reaches zero fires the callback; an exception from it is printed
        // and not passed to the caller.
        if (sPendingCount.decrementAndGet() == 0) {
            try {
                sCallable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
