/*
 * Receives start requests and hands each one to a single background HandlerThread that runs
 * SimilarImageProcessing.startMatchingImages. The thread and its handler are static, so every
 * instance of the service reuses them. Queued runs therefore happen one after another, in the
 * order they were posted.
 */
package com.samsung.similarimages.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.samsung.similarimages.tasks.SimilarImageProcessing;

/**
 * Intent service to start the similar image processing
 *
 */
public class SimilarImageIntentService extends IntentService {

    private static final String TAG = "SimilarImgIntentService";
    /**
     * Created lazily on the first intent and never quit here, so it outlives each service instance
     * within the process.
     */
    private static HandlerThread mHandlerThread = null;
    private static Handler mHandler = null;

    public SimilarImageIntentService() {
        super(SimilarImageIntentService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.d(TAG, "SimilarImageIntentService onHandleIntent START");

        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("SimilarImageProcessingHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
        }

        if (mHandler == null) {
            mHandler = new Handler(mHandlerThread.getLooper());
        }

        final Context context = this;
        // Posting rather than running inline lets onHandleIntent return at once. The IntentService
        // can then stop itself while the work is still queued on the static thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SimilarImageProcessing similarObj = SimilarImageProcessing.getSimilarImageProcessingInstance(context);
                // A null instance skips the run without error.
                if (similarObj != null) {
                    similarObj.startMatchingImages();
                }
            }
        });
    }
}
