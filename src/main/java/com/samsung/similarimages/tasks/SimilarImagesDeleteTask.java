/*
 * Deletes a list of selected similar images in the background, reporting progress per item and
 * finishing with usage events and a listener call. onPreExecute sets a shared-preference flag
 * marking the task as running, and doInBackground walks the list, checking for cancellation before
 * each item. Afterwards either onPostExecute or onCancelled runs, and both finish the same way:
 * they send the size events if any size was counted, notify the listener, clear the flag and stop
 * the session.
 */
package com.samsung.similarimages.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.similarimages.db.SimilarImageDatabaseHelper;
import com.samsung.similarimages.model.SimilarImageDataModel;

import java.util.ArrayList;

public class SimilarImagesDeleteTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG="SimilarImagesDeleteTask";
    private Context mContext;
    private ArrayList<SimilarImageDataModel> mSelected;
    OnDeleteImagesTaskListener mOnDeleteImagesTaskListener;
    /**
     * Sum of the image sizes of items processed so far; zero means no item was reached, and then
     * no events are sent.
     */
    private long isSize = 0;
    private int deleteImageCount=0;

    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;

    public interface OnDeleteImagesTaskListener {
        void onDeleteImagesTaskCompleted();
        void onDeleteItemCompleted(int deleteImageCount);
    }

     public SimilarImagesDeleteTask(Context context,
                    OnDeleteImagesTaskListener onDeleteImagesTaskListener,ArrayList<SimilarImageDataModel> selected){
        mContext=context;
        mOnDeleteImagesTaskListener=onDeleteImagesTaskListener;
        mSelected=selected;
         // Mode 0 is Context.MODE_PRIVATE.
         mSharedPreference = mContext.getSharedPreferences("com.samsung.memorysaver.mPrefs", 0);
         mEditor = mSharedPreference.edit();
    }


    /**
     * Runs instead of onPostExecute when the task was cancelled, so it repeats the same finishing
     * steps with whatever size was counted before the loop stopped.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        if (isSize != 0) {
            ISUtils.addActionEvent(mContext,"add_action",
                    "action_delete_similar_images");
            ISUtils.updateSizeEvent(mContext,"add_size",
                    isSize);
        }
        if (mOnDeleteImagesTaskListener != null) {
            mOnDeleteImagesTaskListener.onDeleteImagesTaskCompleted();
        }
        mEditor.putBoolean("delete_similar_images_task_running", false);
        mEditor.apply();
        Log.d(TAG, "Similar ImagesDeleteTask Completed on cancelled()");
        // apply updates the in-memory preferences at once, so this read returns the value just
        // written; the default is used only if the key is absent.
        Log.i(TAG, "onCancelled DELETE_SIMILAR_IMAGES_TASK_RUNNING: " + mSharedPreference.getBoolean("delete_similar_images_task_running",true));
        ISUtils.stopISSession(mContext);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        isSize = 0;
        mEditor.putBoolean("delete_similar_images_task_running", true);
        mEditor.apply();
        Log.i(TAG, "onPreExecute DELETE_SIMILAR_IMAGES_TASK_RUNNING: " + mSharedPreference.getBoolean("delete_similar_images_task_running",false));
    }

    @Override
    public Void doInBackground(Void... voids) {
        Log.d(TAG, "deleteSelectedImageTask doInBackground isCancelled:- "+isCancelled());
        // A task cancelled before it started deletes nothing, and isSize stays 0.
        if(isCancelled()) {
            Log.d(TAG, " Delete task cancelled");
            return null;
        }
        SimilarImageDatabaseHelper similarImageDatabaseHelper = SimilarImageDatabaseHelper.getInstance(mContext);
        for (SimilarImageDataModel obj : mSelected) {
            // Checked before each item, so a cancel takes effect after the current deletion; items
            // already deleted stay deleted.
            if(isCancelled()) {
                break;
            }
            // Size and progress are counted before deleteSelectedImage is called for the item.
            isSize = isSize + obj.getImageSize();
            // Called on the background thread, not the main thread; the count starts at 1, so the
            // third item reports 3.
            mOnDeleteImagesTaskListener.onDeleteItemCompleted(++deleteImageCount);
            similarImageDatabaseHelper.deleteSelectedImage(obj);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);
        if (isSize != 0) {
            ISUtils.addActionEvent(mContext,"add_action",
                    "action_delete_similar_images");
            ISUtils.updateSizeEvent(mContext,"add_size",
                    isSize);
        }
        if (mOnDeleteImagesTaskListener != null) {
            mOnDeleteImagesTaskListener.onDeleteImagesTaskCompleted();
        }
        mEditor.putBoolean("delete_similar_images_task_running", false);
        mEditor.apply();
        Log.d(TAG, "Similar ImagesDeleteTask Completed on post executed()");
        Log.i(TAG, "onPostExecute DELETE_SIMILAR_IMAGES_TASK_RUNNING: " + mSharedPreference.getBoolean("delete_similar_images_task_running",true));
        ISUtils.stopISSession(mContext);
    }
}
