/*
 * Deletes residual APK files on a background thread, then removes the deleted paths from the media
 * store in batches. A shared-preference flag, delete_apks_task_running, is set true in
 * onPreExecute and stays true until after the listener has been told the result in onPostExecute.
 * The background pass records whether any deletion failed and sums the sizes of the files it
 * removed. onPostExecute uses that sum for two usage events and then ends the ISUtils session.
 */
package com.samsung.memorysaver.tasks.asynctasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.memorysaver.model.ResidualApkInfo;
import com.samsung.memorysaver.utils.ISUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * This task deletes residual APK files and removes them from the media store.
 */
public class  DeleteResidualApkTask extends AsyncTask<ArrayList<ResidualApkInfo>, Void, Void> {

    private final String TAG = "DeleteResidualApkTask";
    private Context mContext;
    private OnResidualApkDeletionTaskListener mResidualApkDeletionTaskListener;
    /**
     * Files table of external storage; rows whose data column matches a deleted path are removed
     * from it.
     */
    private final Uri FILE_URI = MediaStore.Files.getContentUri("external");
    private boolean isDeleteFailed = false;
    /**
     * Bytes freed by successfully deleted files. It is reset to 0 in onPreExecute and stays 0 when
     * nothing was deleted.
     */
    private long isSize = 0;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;

    /**
     * The callback interface to notify the deletion of residual apks.
     *  Registered by {@link DeleteResidualApkTask#DeleteResidualApkTask(Context, OnResidualApkDeletionTaskListener)}
     *
     */
    public interface OnResidualApkDeletionTaskListener {
        /**
         * Invoked when the tasks completes.
         *
         * @param isDeleteFailed true, if there are any failures reported instead of success message
         */
        void onResidualApkDeleted(boolean isDeleteFailed);
    }

    /**
     * Initiates all the variables here
     *
     * @param context pass the context here
     * @param residualApkDeletionTaskListener register the listener here
     */
    public DeleteResidualApkTask(Context context, OnResidualApkDeletionTaskListener residualApkDeletionTaskListener) {
        mContext = context;
        mResidualApkDeletionTaskListener = residualApkDeletionTaskListener;
        mSharedPreference = mContext.getSharedPreferences("com.samsung.memorysaver.mPrefs",
                Context.MODE_PRIVATE);
        mEditor = mSharedPreference.edit();
    }

    /**
     * Updates the content provider Media Store to notify the Media File deletion
     *
     * @param pathArray path of the media files to be updated
     */
    private void updateMediaStore(ArrayList<String> pathArray) {

        int pathArraySize = pathArray.size();

        if (pathArraySize == 0) {

            return;
        }

        StringBuilder whereString = new StringBuilder();
        // Paths go into the IN clause in batches of at most 50. For example, 120 paths give
        // batches of 50, 50 and 20, starting at indexes 0, 50 and 100.
        int incrementSize = 50;
        int startingIndex = 0;

        while (pathArraySize > 0) {
             
            whereString.setLength(0);

            // The last batch shrinks to whatever is left.
            if (incrementSize > pathArraySize) {

                incrementSize = pathArraySize;
            }

            pathArraySize -= incrementSize;

            String[] whereArgs = new String[incrementSize];
            // Adds one placeholder and one argument per path in the batch; whereArgs is indexed
            // from 0 within the batch.
            for (int i = startingIndex; i < (startingIndex + incrementSize); i++) {

                whereString.append("?");
                whereString.append(",");
                whereArgs[i - startingIndex] = pathArray.get(i);
            }

            // Drops the trailing comma, so three paths yield "?,?,?)" once the closing parenthesis
            // is added.
            whereString.setLength(whereString.length() - 1);
            whereString.append(")");

            String where = MediaStore.MediaColumns.DATA + " IN (" + whereString.toString();

            try {
                // A rejected batch is logged and skipped, and later batches still run.
                mContext.getContentResolver().delete(FILE_URI, where, whereArgs);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "updateMediaStore: " + e);
            }

            startingIndex = startingIndex + incrementSize;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        isSize = 0;

        mEditor.putBoolean("delete_apks_task_running", true);
        mEditor.apply();

        Log.i(TAG, "onPreExecute DELETE_APKS_TASK_RUNNING: " +
                mSharedPreference.getBoolean("delete_apks_task_running", false));
    }

    @Override
    public Void doInBackground(ArrayList<ResidualApkInfo>[] apkArrayList) {

        /* Now seeking the list of apks for Cleaning up. */
        Log.d(TAG, "doInBackground: deleting files count: " + apkArrayList[0].size());
        ArrayList<String> apkPathArray = new ArrayList<String>();
        int size = apkArrayList[0].size();
        ResidualApkInfo residualApkInfo = null;
        File file = null;
        for (int i = size - 1; i >= 0; i--) {
            residualApkInfo = apkArrayList[0].get(i);
            String path = residualApkInfo.getPath();
            // Entries with a null path are skipped without being counted as failures.
            if (path != null) {
                file = new File(path);
                // Only files actually removed are added to the media store update and to the freed
                // size.
                if (file.delete()) {
                    apkPathArray.add(path);
                    isSize += residualApkInfo.getSize();
                } else {
                    isDeleteFailed = true;
                    Log.i(TAG, "******delete failed******: " + residualApkInfo.getAppName());
                }
            }
        }
        // Runs even when nothing was deleted; updateMediaStore returns at once for an empty list.
        updateMediaStore(apkPathArray);
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Usage events are sent only when some bytes were freed.
        if(isSize != 0) {
            ISUtils.addActionEvent(mContext, "add_action",
                                        "action_delete_apks");
            ISUtils.updateSizeEvent(mContext,"add_size",isSize);
        }
        mResidualApkDeletionTaskListener.onResidualApkDeleted(isDeleteFailed);

        // Cleared only after the listener returns, so the flag stays true while the listener runs.
        mEditor.putBoolean("delete_apks_task_running", false);
        mEditor.apply();

        Log.i(TAG, "onPostExecute DELETE_APKS_TASK_RUNNING: " +
                mSharedPreference.getBoolean("delete_apks_task_running",true));

        // The session is stopped whatever the outcome.
        ISUtils.stopISSession(mContext);
    }
}
