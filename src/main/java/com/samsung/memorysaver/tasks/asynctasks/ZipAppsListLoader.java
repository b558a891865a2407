/*
 * Reads archived apps from the cursor returned by ArchiveDatabaseHelper, turns each row into an
 * AppInfo and hands the list to a listener. doInBackground runs the query and the row loop off the
 * UI thread and closes the cursor afterwards. onPostExecute then passes the list on from the UI
 * thread.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.model.AppInfo;

import java.util.ArrayList;

public class ZipAppsListLoader extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
    private static final String TAG="ZipAppsListLoader";
    private Context mContext;
    private ZipAppsListLoader.onZipAppLoadListener mZipAppScanListener;

    public interface onZipAppLoadListener {
        void onZipAppScanCompleted(ArrayList<AppInfo> zipAppsList);
    }

    public ZipAppsListLoader(Context context, onZipAppLoadListener zipAppLoadListener) {
        this.mContext = context;
        this.mZipAppScanListener = zipAppLoadListener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public ArrayList<AppInfo> doInBackground(Void[] params) {
        ArrayList<AppInfo> zipAppsList = new ArrayList<>();
        Cursor cursor = ArchiveDatabaseHelper.getInstance(mContext).getArchivedApps();
        // A null or zero-row cursor yields an empty list rather than null, so the listener always
        // receives a list.
        if (cursor != null && cursor.getCount() > 0) {
            Log.i(TAG, "zipped apps count: " + cursor.getCount());
            while (cursor.moveToNext()) {
                // Column indexes are looked up by name on each row.
                String appName = cursor.getString(cursor.getColumnIndex("app_name"));
                String appPackageName = cursor.getString(cursor.getColumnIndex("package_name"));
                Log.i(TAG, "zipped app: " + appPackageName);
                long appSize = cursor.getLong(cursor.getColumnIndex("app_total_size"));
                Drawable appIcon = null;
                byte[] byteIcon = cursor.getBlob(cursor.getColumnIndex("app_icon"));
                // A null or empty blob leaves the icon null. Otherwise the bytes are decoded into
                // a Bitmap and wrapped in a BitmapDrawable with the app's resources.
                if (byteIcon != null && byteIcon.length > 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteIcon, 0, byteIcon.length);
                    appIcon = new BitmapDrawable(mContext.getResources(), bitmap);
                }
                long backupFileSize = cursor.getLong(cursor.getColumnIndex("backup_file_size"));
                long appUsageTime = cursor.getLong(cursor.getColumnIndex("archive_time"));

                // This form of the AppInfo constructor takes eleven arguments: the row's total
                // size and backup file size, then 0L, false, the archive time, false, null and
                // finally true.
                AppInfo AppInfo = new AppInfo(appIcon, appName, appPackageName, appSize, backupFileSize, 0L, false, appUsageTime, false, null, true);
                zipAppsList.add(AppInfo);
            }
        }
        // Closing outside the row check means a cursor with no rows is closed as well.
        if (cursor != null) {
            cursor.close();
        }
        return zipAppsList;
    }

    /**
     * Runs on the UI thread, so the listener is called there.
     */
    @Override
    public void onPostExecute(ArrayList<AppInfo> zipAppsList) {
        mZipAppScanListener.onZipAppScanCompleted(zipAppsList);
        super.onPostExecute(zipAppsList);
    }
}
