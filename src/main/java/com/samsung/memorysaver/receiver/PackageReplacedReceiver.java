/*
 * Keeps the storage-info content provider in step with where a package lives after a package
 * broadcast. If the installed source path starts with "/mnt/" or "/sdcard/", the package's row is
 * updated to external storage. Otherwise its stored location is read, and if that says external,
 * Utils is asked to move the package back to the SD card. A package the package manager cannot
 * find is skipped after a printed stack trace.
 */
package com.samsung.memorysaver.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.memorysaver.pmutils.IPackageMoveObserverWrapper;
import com.samsung.memorysaver.provider.StorageInfoContentProvider;
import com.samsung.memorysaver.utils.Utils;

public class PackageReplacedReceiver extends BroadcastReceiver {

    private static final String TAG = "MemorySaver/PackageReplacedReceiver";

    /**
     * Location codes stored in the storage_location column: 1 for device storage, 2 for external
     * media.
     */
    public static final int MOVE_INTERNAL = 1;

    public static final int MOVE_EXTERNAL_MEDIA = 2;

    public static final String COLUMN_NAME_PACKAGE = "package";

    public static final String COLUMN_NAME_STORAGE_LOCATION = "storage_location";

    private static final int COLUMN_INDEX_PACKAGE = 1;

    private static final int COLUMN_INDEX_NAME = 2;

    /**
     * Position of storage_location among the full columns returned, because the query passes a
     * null projection.
     */
    private static final int COLUMN_INDEX_STORAGE_LOCATION = 3;

    /**
     * Issues an update, not an insert, setting location 2 on rows whose package column matches
     * packageName.
     */
    private void updateDBTOSDCard(Context context, String packageName, String where) {
        ContentValues args = new ContentValues();
        args.put(COLUMN_NAME_PACKAGE, packageName);
        args.put(COLUMN_NAME_STORAGE_LOCATION, MOVE_EXTERNAL_MEDIA);
        context.getContentResolver().update(StorageInfoContentProvider.STORAGE_INFO_URI, args,
                where, new String[]{packageName});
    }

    private void checkAndReplace(final Context context, final String packageName) {
        Uri uri = StorageInfoContentProvider.STORAGE_INFO_URI;
        String where = COLUMN_NAME_PACKAGE + " = ?";

        /**
         * If the package was recorded on the SD card but is now in device
         * storage, move it back to the SD card
         */

        Cursor cursor = context.getContentResolver().query(uri, null, where, new String[]{packageName}, null, null);

        // A null cursor or an empty result means there is no recorded location, so nothing is
        // moved.
        if (cursor == null || cursor.getCount() == 0) {
            Log.v(TAG, "No info, do nothing ");

        } else {
            // Only the first matching row is read.
            cursor.moveToFirst();
            int i = cursor.getInt(COLUMN_INDEX_STORAGE_LOCATION);
            // Any stored value other than 1 or 2 also leads to no action.
            if (i == MOVE_INTERNAL) {
                Log.v(TAG, "Device Storage app replaced in device Storage, do nothing ");
            } else if (i == MOVE_EXTERNAL_MEDIA) {
                Log.v(TAG, "SD Card app replaced in Device Storage, move to sd card " );

                Utils.moveToSDCard(context, packageName,
                        new IPackageMoveObserverWrapper.IPackageMoveObserverWrapperListener() {
                            @Override
                            public void onPackageMoved(String packageName, int returnCode) {
                                // The callback logs only when the return code equals 1; other
                                // codes pass without a log.
                                if (returnCode == MOVE_INTERNAL) {
                                    Log.v(TAG, "Package Moved :  " + packageName);
                                }
                            }
                        });
            }
        }
        // The cursor is closed on every path where it is non-null, including the empty-result
        // path.
        if (cursor != null) {
            cursor.close();
        }

    }

    private void insertPackage(Context context, String packageName) {
        String where = (COLUMN_NAME_PACKAGE + " = ?");

        updateDBTOSDCard(context, packageName, where);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getData().getSchemeSpecificPart();
        Log.v(TAG, "onReceive of mPackageReceiver. Action is : " + action
                + " concerned package is " + packageName);
        PackageManager pm = context.getPackageManager();

        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // The path prefix decides the branch: e.g. "/mnt/asec/x/base.apk" counts as SD card,
            // while "/data/app/x/base.apk" goes to checkAndReplace.
            if (appInfo.sourceDir.startsWith("/mnt/") || appInfo.sourceDir.startsWith("/sdcard/")) {
                insertPackage(context, packageName);
            } else {
                checkAndReplace(context, packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
