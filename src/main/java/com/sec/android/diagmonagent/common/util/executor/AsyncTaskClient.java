package com.sec.android.diagmonagent.common.util.executor;

/**
 * A unit of work for the SDK's executor: run() does the work, onFinish() gives its result code.
 */
public interface AsyncTaskClient {
    void run();

    /**
     * Gives the result code for the work done by run().
     */
    int onFinish();
}
