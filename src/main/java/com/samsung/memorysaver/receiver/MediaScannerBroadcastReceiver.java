/*
 * Registers itself on one Context for ACTION_MEDIA_SCANNER_FINISHED broadcasts with file URIs and
 * forwards each one to an optional listener. A flag guards registration, so register and
 * unregister can each be called repeatedly without registering twice or unregistering a receiver
 * that is not registered.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Registered at runtime only: tells its listener each time the media scanner finishes, so a list of
 * files on the storage can be reloaded.
 */
public class MediaScannerBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MemorySaverMediaScannerBroadcastReceiver";
    private Context mContext;
    /**
     * Set only by registerReceiver and cleared only by unRegisterReceiver.
     */
    private boolean isReceiverRegistered = false;
    private OnMediaScanCompletionListener mMediaScanCompletionListener;

    public MediaScannerBroadcastReceiver(Context aContext) {
        mContext = aContext;
    }

    public void setMediaScanCompletionListener(OnMediaScanCompletionListener aListener) {
        mMediaScanCompletionListener = aListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "media scan finished: " + intent.getData());
        // Without a listener the broadcast is only logged.
        if (mMediaScanCompletionListener != null) {
            mMediaScanCompletionListener.onMediaScanCompleted();
        }
    }

    /**
     * Returns whether the receiver is registered afterwards.
     */
    public boolean registerReceiver() {
        Log.d(TAG, "registerReceiver() ");
        if (!isReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // The broadcast carries a file URI as its data. A filter that names no data scheme
            // does not match an intent that has data, so without this line nothing would be
            // delivered.
            intentFilter.addDataScheme("file");
            mContext.registerReceiver(this, intentFilter);
            isReceiverRegistered = true;
        }
        return isReceiverRegistered;
    }

    public void unRegisterReceiver() {
        Log.d(TAG, "unRegisterReceiver() ");
        if (isReceiverRegistered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // flag check avoids that.
            mContext.unregisterReceiver(this);
            isReceiverRegistered = false;
        }
    }

    public interface OnMediaScanCompletionListener {
        void onMediaScanCompleted();
    }
}
