package com.samsung.similarimages.tasks;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SimilarImageThreadPool {
    private static final String TAG = "SimilarImageThreadPool";

    private static ThreadPoolExecutor mThreadPoolExecutor = null;


    private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private static final int POOL_SIZE = NUMBER_OF_CORES;

    private static final int KEEP_ALIVE_TIME = 1;

    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private SimilarImageThreadPool(){

    }

    /**
     * The pool is created once, so the callable from the first call is the one kept for every
     * later run. The thread count is fixed at the core count, and the queue is unbounded.
     */
    public static synchronized ThreadPoolExecutor getThreadPool(final Callable callable) {
        if(mThreadPoolExecutor == null) {
            final int coreCount = POOL_SIZE;
            Log.d(TAG, "Pool Size:-> "+coreCount);
            mThreadPoolExecutor = new ThreadPoolExecutor(coreCount, coreCount,
                    KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, new LinkedBlockingQueue<Runnable>()) {
                @Override
                public void afterExecute(Runnable r, Throwable t) {
                    super.afterExecute(r, t);
                    Log.d(TAG, "ThreadPool getActiveCount = "+getActiveCount());
                    // The last running task triggers the completion callback
                    if(getActiveCount()==1){
                        try {
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mThreadPoolExecutor.setThreadFactory(new ThreadFactory() {
                                                     @Override
                                                     public Thread newThread(final Runnable r) {
                                                         final Thread t = new Thread(r);
                                                         // Minimum priority keeps bitmap decoding from
                                                         // competing with the UI thread.
                                                         t.setPriority(Thread.MIN_PRIORITY);
                                                         return t;
                                                     }
                                                 }
            );
        }
        return mThreadPoolExecutor;
    }
}
