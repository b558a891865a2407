/*
 * Loads every matched image whose group id is not 0 from the content provider on a background
 * thread, turns each cursor row into a SimilarImageDataModel, and hands the whole list to the
 * listener on the UI thread. The context must be an Activity, because the callback is posted
 * through runOnUiThread. The listener is called whether or not any rows were found.
 */
package com.samsung.similarimages.tasks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.provider.SimilarImageProvider;

import java.util.ArrayList;

public class SimilarImagesTaskLoader extends AsyncTask {

  private static final String TAG = "SimilarImagesTaskLoader";
  Context mContext;
  /**
   * Created once in the constructor and filled on the background thread. It is passed by reference
   * to the listener, which runs only after all rows have been added.
   */
  private ArrayList<SimilarImageDataModel> mSimilarImageList;
  private OnSimilarImagesTaskListener mOnSimilarImagesTaskListener;

  private Cursor mImageLoadCursor;

  public SimilarImagesTaskLoader(Context context, OnSimilarImagesTaskListener listener) {
    this.mContext = context;
    this.mOnSimilarImagesTaskListener = listener;
    mSimilarImageList = new ArrayList<>();
  }

  private SimilarImageDataModel getImgObjFromCursor(Cursor cursor) {
    // Sized 17 so that indices 1 to 16 match the region column numbers; index 0 is never set and
    // stays 0.
    int[] regionColor = new int[17];
    long id = cursor.getLong(cursor.getColumnIndex("image_id"));
    String imagePath = cursor.getString(cursor.getColumnIndex("_data"));
    int imageType = cursor.getInt(cursor.getColumnIndex("image_type"));
    long imageSize = cursor.getLong(cursor.getColumnIndex("image_size"));
    int width = cursor.getInt(cursor.getColumnIndex("width"));
    int height = cursor.getInt(cursor.getColumnIndex("height"));
    int orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
    for (int i = 1; i < 17; i++) {
      regionColor[i] = cursor.getInt(cursor.getColumnIndex("region" + i + "_color"));
    }
    int groupId = cursor.getInt(cursor.getColumnIndex("grp_id"));
    return new SimilarImageDataModel(id, imagePath, imageType, regionColor, groupId, imageSize, width, height, orientation, false, true);
  }

  @Override
  public Object doInBackground(Object[] objects) {

    // The selection leaves out group id 0. Rows are sorted by group id descending, so images of
    // the same group come out next to each other in the list.
    String[] selectionArgs = {"0"};

    mImageLoadCursor = mContext.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null,
        "grp_id != ?", selectionArgs, "grp_id desc");
    if (mImageLoadCursor != null && mImageLoadCursor.getCount() > 0) {
      Log.d(TAG, "ImageLoad cursor count: " + mImageLoadCursor.getCount());
      while (mImageLoadCursor.moveToNext()) {
        SimilarImageDataModel similarImageDataModel = getImgObjFromCursor(mImageLoadCursor);
        mSimilarImageList.add(similarImageDataModel);
      }
      if (mOnSimilarImagesTaskListener != null) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mOnSimilarImagesTaskListener.onSimilarImagesTaskCompleted(mSimilarImageList);
          }
        });
      }
      // The list is fully built at this point, so the cursor is no longer needed once the callback
      // has been posted.
      mImageLoadCursor.close();
    } else {
      Log.d(TAG, "ImageLoad cursor is null ");
      if (mImageLoadCursor != null) {
        mImageLoadCursor.close();
      }
      // When the query returns null or no rows, the listener still receives the list, which is
      // empty.
      if (mOnSimilarImagesTaskListener != null) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
          @Override
          public void run() {
            mOnSimilarImagesTaskListener.onSimilarImagesTaskCompleted(mSimilarImageList);
          }
        });
      }
    }

    // The result is not used; results reach the caller only through the listener.
    return null;
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
  }

  /**
   * This interface is used to notify on completion of Similar Images Async Task.
   * And this interface will provide complete loaded(SimilarImageDataModel) model to UI.
   */
  public interface OnSimilarImagesTaskListener {
    /**
     * This event is triggered when, Async task successfully loaded Similar Image data models and notifies listener.
     *
     * @param similarImagesDataModels List of SimilarImageDataModel
     */
    void onSimilarImagesTaskCompleted(ArrayList<SimilarImageDataModel> similarImagesDataModels);
  }
}
