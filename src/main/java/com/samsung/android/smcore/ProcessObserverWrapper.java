/*
 * Relays process events from the activity manager to a listener given at construction. The
 * constructor obtains the activity manager and stores the listener; registerProcessObserver and
 * unregisterProcessObserver add or remove the single observer stub. A flag under synchronized
 * methods keeps repeated calls from registering twice or removing an observer that is not
 * registered. The stub forwards foreground-activity changes and process deaths, and ignores
 * process starts and foreground-service changes. onProcessStateChanged is never called from this
 * class.
 */
package com.samsung.android.smcore;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class ProcessObserverWrapper {
    /////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////
    protected static final String TAG = ProcessObserverWrapper.class.getSimpleName();

    /////////////////////////////////////////////////
    // Members
    /////////////////////////////////////////////////
    private Context mContext = null;
    private IActivityManager mIActivityManager = null;
    /**
     * True only between a register call that completed and the next unregister call that
     * completed; a RemoteException leaves it unchanged.
     */
    private boolean mbObserverRegistered;
    private ProcessObserverListener mProcessObserverListener;
    /**
     * The same instance is used for registration and removal, which lets unregisterProcessObserver
     * identify the observer to remove.
     */
    private IProcessObserver mProcessObserver = new IProcessObserver.Stub() {
        @Override
        public void onForegroundActivitiesChanged(int pid, int packageuid, boolean flag)
                throws RemoteException {
            Log.d(TAG, "onForegroundActivitiesChanged = " + pid + " uuid = " + packageuid
                    + " foreground = " + flag);
            // The listener is taken from the constructor and called for every event, with no null
            // check here.
            mProcessObserverListener.onForegroundActivitiesChanged(pid, packageuid, flag);
        }

        @Override
        public void onProcessDied(int pid, int uid) throws RemoteException {
            Log.d(TAG, "onProcessDied = " + pid);
            mProcessObserverListener.onProcessDied(pid, uid);
        }

        // Process starts and foreground-service changes are received but not passed on.
        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName,
                String processName) throws RemoteException {
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes)
                throws RemoteException {
        }
    };

    public interface ProcessObserverListener {
        public void onForegroundActivitiesChanged(int pid, int packageuid,
                boolean foregroundActivities);

        public void onProcessDied(int pid, int uid);

        public void onProcessStateChanged(int pid, int uid, int importance);
    }

    public ProcessObserverWrapper(Context context,
            ProcessObserverListener processObserverListener) {
        mContext = context;
        mIActivityManager = ActivityManagerNative.getDefault();
        mProcessObserverListener = processObserverListener;
        mbObserverRegistered = false;
    }

    /////////////////////////////////////////////////
    // APIs
    /////////////////////////////////////////////////
    public synchronized void registerProcessObserver() {
        try {
            if (!mbObserverRegistered) {
                // The flag is set only after the call returns without throwing, so a failed
                // registration can be retried.
                mIActivityManager.registerProcessObserver(mProcessObserver);
                mbObserverRegistered = true;
            }
        } catch (RemoteException ex) {
            Log.e(TAG, "exception", ex);
        }
    }

    public synchronized void unregisterProcessObserver() {
        try {
            if (mbObserverRegistered) {
                // The flag is cleared only after removal succeeds, so after a RemoteException a
                // later call tries again.
                mIActivityManager.unregisterProcessObserver(mProcessObserver);
                mbObserverRegistered = false;
            }
        } catch (RemoteException ex) {
            Log.e(TAG, "exception", ex);
        }
    }
}
