/*
 * Keeps one process-wide receiver that listens for package added, removed, replaced and changed
 * broadcasts and passes each one on to registered listeners. The first registerReceiver call
 * registers it with the stored context, using a filter for the "package" data scheme.
 * unRegisterReceiver registers it off again once the listener list is empty. On each broadcast on
 * Android R and later, an added package found in a slash-separated system setting triggers a
 * directed broadcast to the download receiver component. Listeners are then notified, and fresh
 * installs have their backup deleted before the callback.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.samsung.memorysaver.tasks.appfeature.deletebackup.AppDeleteBackupFactory;

import java.util.concurrent.CopyOnWriteArrayList;

public class PackageChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "MemorySaverPackageChangeReceiver";
    /**
     * Created lazily by getInstance; later calls return this same object and ignore their context
     * argument.
     */
    private static PackageChangeReceiver mInstance;
    private Context mContext;
    /**
     * Tracks whether this object is registered with mContext, so system registration happens once
     * however many listeners are added.
     */
    private boolean isReceiverRegistered = false;
    private static final String ACCESS_DOWNLOAD_PACKAGE_INFO_PERMISSION = "com.samsung.android.providers.downloads.permission.ACCESS_DOWNLOAD_PACKAGE_INFO";
    private static final String MOVE2SDCARD_SUPPORTED_APP = "move2sdcard_supported_app";
    private static final String MEMORY_SAVER_DOWNLOAD_RECEIVER = "com.samsung.memorysaver.receiver.AppDownloadReceiver";
    private static final String MEMORYSAVER_APP_DOWNLOAD_ACTION = "samsung.intent.action.APP_DOWNLOAD_STARTED";
    private static final String MEMORYSAVER_DOWNLOAD_ID = "download_id";
    private static final String MEMORYSAVER_DOWNLOAD_PACKAGE_INFO = "download_package_info";
    private static final String MEMORYSAVER_DOWNLOAD_TYPE = "type";
    /**
     * The copy-on-write list lets onReceive iterate while listeners are added or removed without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnPackageChangeListener> mPackageChangeListeners;

    private PackageChangeReceiver(Context aContext) {
        mPackageChangeListeners = new CopyOnWriteArrayList<>();
        mContext = aContext;
    }

    /**
     * The first caller's context is kept for every later register and unregister call.
     */
    public static PackageChangeReceiver getInstance(Context aContext) {
        if (null == mInstance) {
            mInstance = new PackageChangeReceiver(aContext);
        }
        return mInstance;
    }

    /**
     * Splits the setting on "/" and looks for an exact, case-sensitive match; e.g. setting
     * "a.b/c.d" with appName "c.d" gives true, "C.d" gives false. It returns false when the
     * setting is unset or appName is null.
     */
    private static boolean isMoveToSDCardSupported(Context aContext, String appName) {
        Log.d(TAG, "isMoveToSDCardSupported  appName = " + appName);
        String appList = Settings.System.getString(aContext.getContentResolver(), MOVE2SDCARD_SUPPORTED_APP);
        if (appList == null) {
            return false;
        }
        String[] appListArr = appList.split("/");
        int length = appListArr.length;
        for (int i = 0; i < length; i++) {
            if ((appName != null) && (appName.equals(appListArr[i]))) {
                Log.d(TAG, "isMoveToSDCardSupported  appName = " + appName + "   appListArr[" + i
                        + "] = " + appListArr[i]);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends to an explicit component, and only receivers holding the download package info
     * permission get it; only pkgList[0] is logged.
     */
    private static void sendBroadcastOnAppDownload(Context context, long downloadId,
            String[] pkgList, String type) {
        Log.i(TAG, "sendBroadcastOnAppDownload downloadId: " + downloadId + " packageName: "
                + pkgList[0] + " type: " + type);
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName("com.samsung.memorysaver",
                        MEMORY_SAVER_DOWNLOAD_RECEIVER));
        intent.setAction(MEMORYSAVER_APP_DOWNLOAD_ACTION);
        intent.putExtra(MEMORYSAVER_DOWNLOAD_ID, downloadId);
        intent.putExtra(MEMORYSAVER_DOWNLOAD_PACKAGE_INFO, pkgList);
        intent.putExtra(MEMORYSAVER_DOWNLOAD_TYPE, type);
        context.sendBroadcast(intent, ACCESS_DOWNLOAD_PACKAGE_INFO_PERMISSION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the broadcast's "package:" URI.
        String packageName = intent.getData().getSchemeSpecificPart();
        // A missing extra counts as false, meaning a fresh install or a full removal rather than
        // an update.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        Log.i(TAG, "package change received action: " + intent.getAction() + "  package: "
                + packageName + "  replacing: " + replacing + " mPackageChangeListeners : "
                + mPackageChangeListeners.size());
        // This broadcast goes out once per added event, whatever the replacing flag or listener
        // count, with download id -1 and the setting key as its type.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && isMoveToSDCardSupported(context, packageName) && Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
            Log.i(TAG, "getActionCodeMemorySaver  Move2SdCard Supported(NEW) : " + packageName);
            sendBroadcastOnAppDownload(context, -1L, new String[]{packageName}, MOVE2SDCARD_SUPPORTED_APP);
        }
        // The action is tested inside the loop, so with no listeners there is no backup deletion
        // and no callback.
        for (OnPackageChangeListener listener : mPackageChangeListeners) {
            if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction()) && !replacing) {
                // This handler ignores every message, so the result of deleteBackup is not
                // observed here.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                };
                // Deletes any backup for the newly installed package through factory instance 0
                // before the listener hears of the install.
                AppDeleteBackupFactory.getInstance(0).deleteBackup(context, new String[]{packageName}, handler);
                listener.onPackageAdded(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(intent.getAction())
                    && !replacing) {
                // A removal that is part of an update is not reported here; the platform follows
                // it with a replaced broadcast.
                listener.onPackageRemoved(packageName);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equalsIgnoreCase(intent.getAction())) {
                listener.onPackageReplaced(packageName);
            } else if (Intent.ACTION_PACKAGE_CHANGED.equalsIgnoreCase(intent.getAction())) {
                listener.onPackageChanged(packageName);
            }
        }
    }

    /**
     * Registers with the system only on the first call. Every call appends to the list, so a
     * listener added twice is notified twice.
     */
    public void registerReceiver(OnPackageChangeListener aListener) {
        Log.d(TAG, "registerReceiver() ");
        if (!isReceiverRegistered) {
            Log.d(TAG, "Inside registerReceiver() ");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            intentFilter.addDataScheme("package");
            mContext.registerReceiver(this, intentFilter);
            isReceiverRegistered = true;
        }
        mPackageChangeListeners.add(aListener);
    }

    /**
     * remove drops one occurrence; the system registration ends only when the list becomes empty.
     */
    public void unRegisterReceiver(OnPackageChangeListener aListener) {
        Log.d(TAG, "unRegisterReceiver() ");
        mPackageChangeListeners.remove(aListener);
        if (isReceiverRegistered && mPackageChangeListeners.size() == 0) {
            Log.d(TAG, "Inside unregisterreceiver");
            mContext.unregisterReceiver(this);
            isReceiverRegistered = false;
        }
    }

    /**
     * Each callback receives the bare package name taken from the broadcast URI.
     */
    public interface OnPackageChangeListener {
        void onPackageAdded(String packageName);

        void onPackageRemoved(String packageName);

        void onPackageChanged(String packageName);

        void onPackageReplaced(String packageName);
    }

}
