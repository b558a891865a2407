package com.samsung.similarimages.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.similarimages.provider.SimilarImageProvider;

/**
 * This task sums up the size of the matched images using content provider.
 */
public class SimilarImagesSizeTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = "SimilarImagesSizeTask";

    /**
     * Applications context
     */
    private Context mContext;

    /**
     * Listener to notify when the size of the similar images has been computed.
     */
    private OnSimilarImagesSizeTaskListener mOnSimilarImagesSizeTaskListener;

    long totalImageSize = 0;

    /**
     * Constructor to initialize with context
     *
     * @param context  context used to query the content provider
     * @param listener listener notified with the computed size
     */
    public SimilarImagesSizeTask(Context context, OnSimilarImagesSizeTaskListener listener) {
        this.mContext = context;
        this.mOnSimilarImagesSizeTaskListener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Computes in a background thread the total size of the matched images,
     * leaving out the first image of each group.
     */
    @Override
    public Void doInBackground(Void... voids) {
        // Reset here so that a failed query or an empty cursor reports 0 rather than a value left
        // from earlier.
        totalImageSize = 0;
        Cursor cursor = null;
        // Starting at 0 is safe because the query never returns group 0, so the first row always
        // opens a new group.
        int prevGrpId = 0;
        try {
            String[] selectonArgs = new String[]{"0"};
            // Rows come back sorted by group id, so all images of one group arrive together;
            // grp_id 0 is left out of the result.
            cursor = mContext.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null, "grp_id != ?", selectonArgs, "grp_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long imageSize = cursor.getLong(cursor.getColumnIndex("image_size"));
                    int groupId = cursor.getInt(cursor.getColumnIndex("grp_id"));
                    // The first row of each new group only records the group id and adds no size,
                    // so one image per group is kept out of the total. Example: a group with sizes
                    // 10, 20 and 30 adds 50, but which row counts as first within a group is not
                    // fixed by the sort.
                    if (groupId == prevGrpId) {
                        totalImageSize += imageSize;
                    } else {
                        prevGrpId = groupId;
                    }
                    Log.d(TAG, "image size :" + imageSize);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception " + e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Invoke the onSimilarImagesSizeTaskCompleted listener method when the size computation in background is completed.
     */
    @Override
    public void onPostExecute(Void aVoid) {
        // Runs on the UI thread after doInBackground, so the listener can touch views directly.
        mOnSimilarImagesSizeTaskListener.onSimilarImagesSizeTaskCompleted(totalImageSize);
        super.onPostExecute(aVoid);
    }

    /**
     * This interface is used to notify on completion of Similar Images Size Async Task.
     * And this interface will provide the computed total size to UI.
     */
    public interface OnSimilarImagesSizeTaskListener {
        /**
         * This event is triggered when the Async task has computed the size of the similar images and notifies listener.
         *
         * @param sizeOfImages total size of the similar images
         */
        void onSimilarImagesSizeTaskCompleted(long sizeOfImages);
    }
}
