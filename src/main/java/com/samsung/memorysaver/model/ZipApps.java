/*
 * Coordinates zipping, unzipping and deleting zipped apps through one shared instance. Each zip,
 * unzip and delete request is an intent to a service that carries a ZipAppResultReceiver. The
 * service answers with result codes, and onReceiveResult turns those into listener calls, both per
 * package and at the end of each run. Zip results go to every listener in a set, while scan, unzip
 * and delete each keep one listener that the latest caller replaces. Listing zipped apps runs
 * through ZipAppsListLoader, and details for a single zipped package are read from the archive
 * database.
 */
package com.samsung.memorysaver.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.service.MemorySaverService;
import com.samsung.memorysaver.tasks.asynctasks.ZipAppsListLoader;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.MemorySaverServiceUtils;
import com.samsung.memorysaver.utils.PackageInfoUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class ZipApps implements ZipAppsListLoader.onZipAppLoadListener{

    private Context mContext;
    private OnZipAppScanListener mZipAppScanListener;
    private OnZipAppDeletionListener mZipAppDeletionListener;
    /**
     * Being a HashSet, the same listener added twice is registered once. Entries leave the set
     * only through deleteCompletionListener.
     */
    private HashSet<OnZipAppCompletionListener> mZipAppCompletionListeners = new HashSet<>();
    private ZipAppsListLoader zipAppsListLoader;
    private OnUnZipAppCompletionListener mUnZipAppCompletionListener;

    final private String TAG = "MemorySaverZipApps";

    public interface OnZipAppScanListener {
        void onZipAppScanCompleted(ArrayList<AppInfo> appInfoArrayList);
    }

    public interface OnZipAppDeletionListener {
        void onZippedAppsDeleted(ArrayList<String> mDeleteSuccessPackageList);
    }

    public interface OnZipAppCompletionListener {
        void onZipAppProcessCompleted(int totalCount);
        void onZipCompleted(AppInfo appInfo);
        void couldNotZip(String appName);
    }

    public interface OnUnZipAppCompletionListener {
        void onUnZipAppProcessCompleted(int totalCount);
        void onUnZipCompleted(String packageName);
    }

    private static ZipApps mInstance = null;
    private ZipApps(Context context){
        mContext = context;
    }

    /**
     * Creation is not synchronized. The Context given on the first call is kept for every later
     * service start and database read; later arguments are ignored.
     */
    public static ZipApps getInstance(Context context){
        if(mInstance == null){
            mInstance = new ZipApps(context);
        }
        return mInstance;
    }

    public void addCompletionListener(OnZipAppCompletionListener listener){
        mZipAppCompletionListeners.add(listener);
    }

    public void deleteCompletionListener(OnZipAppCompletionListener listener){
        mZipAppCompletionListeners.remove(listener);
    }

    /**
     * With an empty list nothing happens: no service starts and the listener is never called.
     * Otherwise the stored listener is called on result code 1004 with the packages the service
     * reports as deleted.
     */
    public void deleteZippedApps(ArrayList<AppInfo> appInfoArrayList, OnZipAppDeletionListener zipAppDeletionListener){
        mZipAppDeletionListener = zipAppDeletionListener;
        if(appInfoArrayList.size() > 0) {
            ArrayList<String> packageNameList = PackageInfoUtil.getPackageNameList(appInfoArrayList);
            // A null Handler means onReceiveResult runs on the thread that delivers the result
            // instead of being posted to a Handler.
            ZipAppResultReceiver receiver = new ZipAppResultReceiver(null);
            Intent deletionTaskIntent = MemorySaverServiceUtils.getMemorySaverDeleteBackupIntent(mContext, (String[]) packageNameList.toArray(new String[packageNameList.size()]));
            // The receiver travels in the "result_receiver" extra, the same key the unzip and zip
            // requests use.
            deletionTaskIntent.putExtra("result_receiver", receiver);
            mContext.startService(deletionTaskIntent);
        }
    }

    @Override
    public void onZipAppScanCompleted(ArrayList<AppInfo> appInfoArrayList) {
        if(mZipAppScanListener != null){
            mZipAppScanListener.onZipAppScanCompleted(appInfoArrayList);
        }
    }

    /**
     * The completion listener also joins the shared set, so it hears about every zip run until
     * deleteCompletionListener removes it.
     */
    public void scanZippedApps(OnZipAppScanListener zipAppScanListener, OnZipAppCompletionListener onZipAppCompletionListener) {
        mZipAppScanListener = zipAppScanListener;
        mZipAppCompletionListeners.add(onZipAppCompletionListener);
        zipAppsListLoader = new ZipAppsListLoader(mContext, this);
        zipAppsListLoader.execute();
    }

    public void setUnZipCompletionListener(OnUnZipAppCompletionListener unZipAppCompletionListener){
        mUnZipAppCompletionListener = unZipAppCompletionListener;
    }

    /**
     * Only the scan is stopped; completion listeners added by scanZippedApps stay in the set.
     */
    public void stopZipAppsScanning(){
        mZipAppScanListener = null;
        if(zipAppsListLoader != null){
            zipAppsListLoader.cancel(true);
        }
    }

    /**
     * There is no eligibility check here, and an empty list produces no callback: the listener is
     * stored and no service is started.
     */
    public void unzipSelectedApps(ArrayList<AppInfo> appInfoArrayList, OnUnZipAppCompletionListener unZipAppCompletionListener) {
        mUnZipAppCompletionListener = unZipAppCompletionListener;
        ArrayList<String> packageList = new ArrayList<>();
        for (AppInfo appInfo : appInfoArrayList) {
            packageList.add(appInfo.getPackageName());
        }
        if (!packageList.isEmpty()) {
            ZipAppResultReceiver receiver = new ZipAppResultReceiver(null);
            Intent unzipTaskIntent = MemorySaverServiceUtils.getMemorySaverRestoreIntent(mContext, (String[]) packageList.toArray(new String[packageList.size()]));
            unzipTaskIntent.putExtra("result_receiver", receiver);
            mContext.startService(unzipTaskIntent);

        }
    }

    /**
     * Apps that fail isApplicationEligibleForBackup are reported one by one through couldNotZip,
     * on this listener only and not the whole set. All remaining apps go to the service in one
     * archive request.
     */
    public void zipSelectedApps(ArrayList<AppInfo> appInfoArrayList, OnZipAppCompletionListener onZipAppCompletionListener) {
        mZipAppCompletionListeners.add(onZipAppCompletionListener);
        Log.d(TAG, "zipSelectedApps");
        ArrayList<String> packageList = new ArrayList<>();
        for(AppInfo appInfo : appInfoArrayList){
            if(PackageInfoUtil.isApplicationEligibleForBackup(mContext, appInfo.getPackageName())){
                packageList.add(appInfo.getPackageName());
            } else {
                onZipAppCompletionListener.couldNotZip(appInfo.getAppName());
            }
        }
        // With nothing eligible, the run ends at once with a count of 0, no service start and the
        // running flag unchanged. For example, three selected apps with none eligible give three
        // couldNotZip calls and then onZipAppProcessCompleted(0).
        if(packageList.isEmpty()){
            onZipAppCompletionListener.onZipAppProcessCompleted(0);
            return;
        }

        Log.d(TAG, "zipSelectedApps: apps: "+packageList);

        // zip_apps_task_running is set to true before the service starts, and the code-1000
        // handler sets it back to false. The value read back afterwards is only logged.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.samsung.memorysaver.mPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean("zip_apps_task_running", true);
        sharedPreferencesEditor.apply();
        boolean flag = sharedPreferences.getBoolean("zip_apps_task_running", false);
        Log.d(TAG, "zipSelectedApps ZIP_APPS_TASK_RUNNING: " + flag);

        ZipAppResultReceiver receiver = new ZipAppResultReceiver(null);
        Intent archiveTaskIntent = MemorySaverServiceUtils.getMemorySaverArchiveIntent(mContext, (String[]) packageList.toArray(new String[packageList.size()]));
        archiveTaskIntent.putExtra("result_receiver", receiver);
        mContext.startService(archiveTaskIntent);
    }
    /**
     * Turns the service's result codes into listener calls. Code 1000 ends a zip run, 1005 is one
     * package zipped, 1002 ends an unzip run, 1003 is one package unzipped and 1004 ends a delete.
     * Any other code is ignored.
     */
    public class ZipAppResultReceiver extends ResultReceiver {

        public ZipAppResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            Log.d(TAG, "result rceived request code: "+resultCode);
            String appPackage;
            switch (resultCode) {
                case 1000:
                    Log.d(TAG, "onReceiveResult Constants.RESULT_CODE_ZIP ZIP_TASK_COMPLETED ");
                    if(mZipAppCompletionListeners != null){
                        int totalZippedCount = 0;
                        // A missing bundle or a missing key both give a count of 0.
                        if(resultData != null){
                            totalZippedCount = resultData.getInt("zip_success_count", 0);
                        }
                        Log.d(TAG, "onReceiveResult: succount: "+totalZippedCount);
                        ISUtils.addActionEvent(mContext,"add_action","action_zip_apps");


                        // Every registered completion listener gets the total, not only the one
                        // from the request that started this run.
                        for(OnZipAppCompletionListener listener : mZipAppCompletionListeners){
                            listener.onZipAppProcessCompleted(totalZippedCount);
                        }
                        // This is the only place the running flag is cleared, so it stays true
                        // until a code-1000 result arrives. ISUtils.stopISSession runs after the
                        // flag is written.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("com.samsung.memorysaver.mPrefs", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                        sharedPreferencesEditor.putBoolean("zip_apps_task_running", false);
                        sharedPreferencesEditor.apply();
                        boolean flag = sharedPreferences.getBoolean("zip_apps_task_running", true);
                        Log.i(TAG, "onReceiveResult ZIP_APPS_TASK_RUNNING: " + flag);
                        ISUtils.stopISSession(mContext);



                    }
                    break;
                case 1005:
                    Log.d(TAG, "onReceiveResult Constants.RESULT_CODE_ZIP_PACKAGE ZIP_COMPLETED ");
                    if(mZipAppCompletionListeners != null){
                        if(resultData != null){
                            // The package is looked up in the archive database. If no row exists
                            // for it, the listeners hear nothing and only a log line is written.
                            appPackage = resultData.getString("zipped_package_name", null);
                            AppInfo appInfo = getZipAppInfo(appPackage);
                            if(appInfo != null) {

                                    Log.d(TAG, "onReceiveResult: appinfo: " + appInfo.getPackageName());
                                    // The saving is taken as 30 percent of the size, in integer
                                    // arithmetic. For example, a size of 1,000,005 gives
                                    // 30,000,150 / 100 = 300,001 after truncation.
                                    long mSavedSize = ((appInfo.getSize()) *30)/ 100;
                                    Log.i(TAG, "for IronSource: Zipped app from ZipApps ZIP success for app: " + appInfo.getPackageName());
                                    ISUtils.addPackageEvent(mContext, "add_package", appInfo.getPackageName());
                                    ISUtils.updateSizeEvent(mContext, "add_size", mSavedSize);

                                // Listeners get the AppInfo rebuilt from the database row, not the
                                // object passed to zipSelectedApps.
                                for(OnZipAppCompletionListener listener : mZipAppCompletionListeners){
                                    listener.onZipCompleted(appInfo);
                                }
                            } else {
                                Log.d("MemorySaver", "Unable to fetch zipped app info");
                            }

                        }
                    }
                    break;
                case 1002:
                    Log.d(TAG, "onReceiveResult Constants.RESULT_CODE_UNZIP UNZIP_TASK_COMPLETED ");
                    // Unzip results go only to the single listener set by the latest
                    // unzipSelectedApps or setUnZipCompletionListener call. With none set, the
                    // result is dropped.
                    if(mUnZipAppCompletionListener != null){
                        int totalUnZippedCount = 0;
                        if(resultData != null){
                            totalUnZippedCount = resultData.getInt("unzip_success_count", 0);
                        }
                        mUnZipAppCompletionListener.onUnZipAppProcessCompleted(totalUnZippedCount);
                    }
                    break;
                case 1003:
                    Log.d(TAG, "onReceiveResult Constants.RESULT_CODE_UNZIP_PACKAGE UNZIP_TASK_COMPLETED ");
                    if(mUnZipAppCompletionListener != null){
                        if(resultData != null){
                            // If the key is absent this is null, and it is passed on as is.
                            appPackage = resultData.getString("unzip_package", null);
                            mUnZipAppCompletionListener.onUnZipCompleted(appPackage);
                        }
                    }
                    break;
                case 1004:
                    Log.d(TAG, "onReceiveResult Constants.RESULT_CODE_DELETE DELETE_TASK_COMPLETED ");

                    // The service is stopped before the listener is told, whether or not a
                    // listener is set.
                    Intent i = new Intent(mContext, MemorySaverService.class);
                    mContext.stopService(i);
                    if(mZipAppDeletionListener != null){
                        ArrayList<String> lDeleteSuccessPackageList = resultData.getStringArrayList("delete_task_package_list");
                        Log.d("MemorySaver","onReceiveResult RESULT_CODE_DELETE lDeleteSuccessPackageList:-> "+lDeleteSuccessPackageList);
                        mZipAppDeletionListener.onZippedAppsDeleted(lDeleteSuccessPackageList);
                    }
                    break;
            }
        }
    }

    /**
     * Returns an AppInfo built from the last row of the cursor, or null when the cursor is null or
     * empty. If one package has several rows, earlier rows are overwritten.
     */
    private AppInfo getZipAppInfo(String pkg) {
        AppInfo appInfo = null;
        String appName;
        String appPackage;
        long appSize, zippedSize, lastArchive;
        Drawable appIcon;
        Cursor cursor = ArchiveDatabaseHelper.getInstance(mContext).getArchivedAppDetails(pkg);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                appName = cursor.getString(cursor.getColumnIndex("app_name"));
                appPackage = cursor.getString(cursor.getColumnIndex("package_name"));
                appSize = cursor.getLong(cursor.getColumnIndex("app_total_size"));
                // decodeByteArray returns null for bytes it cannot decode, and a BitmapDrawable is
                // still built from that result.
                byte[] ba = cursor.getBlob(cursor.getColumnIndex("app_icon"));
                Bitmap bmp = BitmapFactory.decodeByteArray(ba, 0, ba.length);
                appIcon = new BitmapDrawable(mContext.getResources(), bmp);
                zippedSize = cursor.getLong(cursor.getColumnIndex("backup_file_size"));
                lastArchive = cursor.getLong(cursor.getColumnIndex("archive_time"));

                // This is an eleven-argument AppInfo constructor. Total size, backup file size and
                // archive time come from the row.
                appInfo = new AppInfo(appIcon, appName, appPackage, appSize, zippedSize, 0, false, lastArchive, false, null, true);

            }
        }

        // Every cursor that was returned is closed, including an empty one.
        if (cursor != null) {
            cursor.close();
        }
        return appInfo;
    }
}
