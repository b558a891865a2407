/*
 * Finds visually similar images on the device. startMatchingImages loads the ids already indexed,
 * scans the media store, queues feature extraction for each new image that exists on disk, and
 * then deletes index entries for ids the scan did not see. Each extraction stores sixteen region
 * colors for its image and compares that row against every stored row to record a match. A
 * completion callback registered with the shared pool broadcasts a local update, and may post a
 * notification, once all queued work and the scan itself are done.
 */
package com.samsung.similarimages.tasks;

import a.LogHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.samsung.similarimages.db.SimilarImageDatabaseHelper;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.notification.SimilarImageNotification;
import com.samsung.similarimages.provider.SimilarImageProvider;
import com.samsung.similarimages.utils.ImageRect;
import com.samsung.similarimages.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class SimilarImageProcessing {
    private static final String TAG = "SimilarImageProcessing";

    private static SimilarImageProcessing mInstance = null;

    /**
     * Region indices 2, 6, 10 and 14, visited in steps of REGION_STEP_SIZE; with the second
     * critical run (3, 7, 11, 15) these are the eight regions that must all match closely.
     */
    private static final int FIRST_CRITICAL_COLUMN_START = 2;

    private static final int FIRST_CRITICAL_COLUMN_END = 14;

    private static final int SECOND_CRITICAL_COLUMN_START = 3;

    private static final int SECOND_CRITICAL_COLUMN_END = 15;

    /**
     * Region indices 1, 5, 9 and 13 and, with the second boundary run, 4, 8, 12 and 16: the other
     * eight regions, compared with the looser tolerance.
     */
    private static final int FIRST_BOUNDARY_COLUMN_START = 1;

    private static final int FIRST_BOUNDARY_COLUMN_END = 13;

    private static final int SECOND_BOUNDARY_COLUMN_START = 4;

    private static final int SECOND_BOUNDARY_COLUMN_END = 16;

    private static final int REGION_STEP_SIZE = 4;

    private SimilarImageDatabaseHelper mSimilarImageDatabaseHelper = null;

    /**
     * Ids already stored in the similar-image database; the scan removes each id it finds in the
     * media store, so whatever is left afterwards is an indexed image no longer in the media
     * store.
     */
    private List<Long> mIndexedImageList = new ArrayList<>();

    private Context mContext;

    /**
     * Ids whose extraction has begun in the current run, used to skip an id that reaches a worker
     * twice; cleared by the completion callback so the next run starts empty.
     */
    private static ConcurrentHashMap<Long, Long> mSimilarImageDBMap = new ConcurrentHashMap<>();

    private static long startTime;


    private SimilarImageProcessing(Context context) {
        mContext = context;
        mSimilarImageDatabaseHelper = SimilarImageDatabaseHelper.getInstance(mContext);
    }

    /**
     * Keeps the first Context passed; later calls return the same instance and ignore their
     * argument.
     */
    public static SimilarImageProcessing getSimilarImageProcessingInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SimilarImageProcessing(context);
        }
        return mInstance;
    }

    private void extractImagesFromMediaDB() {
        Cursor cursor = mSimilarImageDatabaseHelper.getImagesFromMediaDB();
        boolean isImageAdded = false;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Runs once the pool has drained its work
                final ThreadPoolExecutor threadPoolExecutor = SimilarImageThreadPool.getThreadPool(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // getThreadPool stores this callable only when it creates the pool, so
                        // later scans reuse the one from the first call; it reads this single
                        // instance's fields, so it still acts on the same state.
                        Log.d(TAG, "process completed");
                        sendMessage();
                        if (Utils.checkForNotification(mContext)) {
                            SimilarImageNotification.createNotification(mContext, mSimilarImageDatabaseHelper
                                    .getSimilarImageCount());
                        }
                        long endTime = System.currentTimeMillis() - startTime;

                        // Resets the run state so the next startMatchingImages begins with an
                        // empty id map.
                        startTime = 0;
                        mSimilarImageDBMap.clear();

                        return null;
                    }
                });
                while (cursor.moveToNext()) {
                    final long imageId = cursor.getLong(cursor
                            .getColumnIndex("_id"));

                    final String data = cursor.getString(cursor
                            .getColumnIndex("_data"));
                    final long imageSize = cursor.getLong(cursor
                            .getColumnIndex("_size"));

                    final int width = cursor.getInt(cursor
                            .getColumnIndex("width"));
                    final int height = cursor.getInt(cursor
                            .getColumnIndex("height"));
                    final int orientation = cursor.getInt(cursor
                            .getColumnIndex("orientation"));

                    // New objects carry image type 1 and group id 0 and have no region colors yet;
                    // extractFeatures fills the colors.
                    final SimilarImageDataModel imageObj = new SimilarImageDataModel(imageId,
                            data, 1, null, 0, imageSize, width, height, orientation, false, false);

                    // Already indexed images stay; what remains in the list is flushed afterwards
                    if (mIndexedImageList.contains(imageId)) {
                        // imageId is a primitive long, which cannot narrow to an int index, so
                        // this resolves to remove(Object) and removes the id by value.
                        mIndexedImageList.remove(imageId);
                    } else {
                        File file = new File(data);
                        if (file.exists()) {
                            // Only the first queued image takes the hold. Example: hold sets the
                            // pending count to 1 and two queued tasks raise it to 3; if both
                            // finish before the scan ends, the count is 1 and the release in
                            // finally takes it to 0 and runs the callback.
                            if (!isImageAdded) {
                                // The completion callback waits until every image is queued
                                SimilarImageThreadPool.hold();
                            }
                            isImageAdded = true;
                            threadPoolExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // ConcurrentHashMap.contains tests values; because each
                                        // entry maps an id to itself, it acts as a key test here.
                                        if (!mSimilarImageDBMap.contains(imageId)) {
                                            mSimilarImageDBMap.put(imageId, imageId);
                                            extractFeatures(imageObj);
                                        }
                                    } catch (Exception e) {
                                        // A failure for one image is logged here, so its task ends
                                        // normally and the other queued images still run.
                                        Log.d(TAG, "Exception while extracting features : "
                                                + e.getMessage());
                                    } catch (OutOfMemoryError e) {
                                        Log.d(TAG, "OOM Error while extracting features");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The scan did not finish, so the remaining ids are not known to be gone
            mIndexedImageList.clear();
            sendMessage();
            Log.d(TAG, "Exception " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // With nothing queued the callback never fires, so the broadcast is sent directly;
            // otherwise the scan's hold is released, and the last finishing task, or this release,
            // triggers the callback.
            if (!isImageAdded) {
                sendMessage();
            } else {
                SimilarImageThreadPool.release();
            }
        }
    }

    private void extractFeatures(SimilarImageDataModel imageObj) {

        String path = imageObj.getData();
        // Region colors are stored at indices 1..16
        int[] imageRegionPixels = new int[17];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options; no pixel data is loaded.
        options.inJustDecodeBounds = true;
        File listFile = new File(imageObj.getData());
        if (!listFile.exists()) {
            LogHelper.log("file not found path = ", path,
                    TAG);
            return;
        }

        Bitmap mBitmap = BitmapFactory.decodeFile(path,
                options);
        // With inJustDecodeBounds set, decodeFile normally returns null; the check covers a bitmap
        // returned anyway.
        if (null != mBitmap) {
            mBitmap.recycle();
        }

        int height = options.outHeight;
        int width = options.outWidth;
        options.inJustDecodeBounds = false;
        // The longer side decides the sample size; for example, a 4000x3000 photo passes 4000 to
        // getSampleSize.
        int size = width > height ? width
                : height;
        options.inSampleSize = Utils.getSampleSize(size);

        Bitmap photoBitmap = BitmapFactory
                .decodeFile(path, options);
        if (photoBitmap == null) {
            return;
        }

        // The target size comes from the original dimensions, not from the subsampled bitmap's
        // size.
        ImageRect scaledSize = Utils.getResolution(width, height);

        Bitmap scaledImage = Bitmap.createScaledBitmap(photoBitmap,
                scaledSize.width, scaledSize.height, false);
        // createScaledBitmap can return the source itself when no scaling is needed, and recycling
        // it then would free the bitmap still in use.
        if (!scaledImage.equals(photoBitmap)) {
            photoBitmap.recycle();
        }

        // Rotation is applied after scaling, so the regions are read from the rotated image.
        int orientation = Utils.getOrientation(path);
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap tempBitmap = Bitmap.createBitmap(scaledImage, 0, 0,
                    scaledImage.getWidth(),
                    scaledImage.getHeight(), matrix, false);
            if (tempBitmap == null) {
                return;
            } else {
                scaledImage.recycle();
                scaledImage = tempBitmap;
            }
        }

        // The ImageRect built from the final size supplies sixteen rectangles; region q is stored
        // at index q + 1, so the array lines up with the region1 to region16 column names.
        ImageRect imageRect = new ImageRect(scaledImage.getWidth(),
                scaledImage.getHeight());
        for (int q = 0; q < 16; q++) {
            final int mColor = Utils.calculateForRegion(scaledImage,
                    imageRect.rect[q]);
            imageRegionPixels[q + 1] = mColor;
        }
        photoBitmap.recycle();
        imageObj.setRegionColor(imageRegionPixels);
        // One row for the similar-image table: the media fields, the group id, and one column per
        // region, region1_color through region16_color.
        ContentValues values = new ContentValues();
        values.put("image_id", imageObj.getImageId());
        values.put("_data", imageObj.getData());
        values.put("image_type", imageObj.getImageType());
        values.put("image_size", imageObj.getImageSize());
        values.put("width", imageObj.getImageWidth());
        values.put("height", imageObj.getImageHeight());
        values.put("orientation", imageObj.getImageOrientation());
        values.put("grp_id", imageObj.getGroupId());
        for (int position = 1; position <= 16; position++) {
            values.put("region" + position + "_color",
                    imageRegionPixels[position]);
        }
        // Only a row that was actually inserted is compared; a non-positive id skips matching.
        long inId = mSimilarImageDatabaseHelper.insertValues(values);
        if (inId > 0) {
            findImageMatch(imageObj);
        }
        scaledImage.recycle();
    }

    /**
     * Compares the new image with every stored row except itself, records the first row that
     * passes both tests, and stops. Stage one needs all eight inner regions within 5; stage two
     * needs at least six of the eight boundary regions within 15. Being synchronized, only one
     * comparison pass runs at a time across the pool's threads.
     */
    private synchronized void findImageMatch(SimilarImageDataModel dragImageObj) {
        Cursor cursor = mSimilarImageDatabaseHelper.getAllRows();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SimilarImageDataModel dropImageObj = mSimilarImageDatabaseHelper
                            .getImgObjFromCursor(cursor);
                    if (dragImageObj.getImageId() == dropImageObj.getImageId()) {
                        continue;
                    }
                    // mutualCount tallies inner matches and mFlag tallies boundary matches; both
                    // restart for each stored row.
                    int mutualCount = 0;
                    int mFlag = 0;
                    // Inner regions must match closely
                    for (int i = FIRST_CRITICAL_COLUMN_START; i <= FIRST_CRITICAL_COLUMN_END; i += REGION_STEP_SIZE) {
                        int dragRegionColor = dragImageObj.getRegionColor()[i];
                        int dropRegionColor = dropImageObj.getRegionColor()[i];
                        if (Math.abs(dragRegionColor - dropRegionColor) <= 5) {
                            mutualCount++;
                        }
                    }

                    for (int i = SECOND_CRITICAL_COLUMN_START; i <= SECOND_CRITICAL_COLUMN_END; i += REGION_STEP_SIZE) {
                        int dragRegionColor = dragImageObj.getRegionColor()[i];
                        int dropRegionColor = dropImageObj.getRegionColor()[i];
                        if (Math.abs(dragRegionColor - dropRegionColor) <= 5) {
                            mutualCount++;
                        }
                    }
                    // 8 is every inner region, so a single inner difference above 5 rejects the
                    // row before any boundary check.
                    if (mutualCount >= 8) {
                        // Boundary regions are compared with a looser tolerance
                        for (int i = FIRST_BOUNDARY_COLUMN_START; i <= FIRST_BOUNDARY_COLUMN_END; i += REGION_STEP_SIZE) {
                            int dragRegionColor = dragImageObj.getRegionColor()[i];
                            int dropRegionColor = dropImageObj.getRegionColor()[i];
                            if (Math.abs(dragRegionColor - dropRegionColor) <= 15) {
                                mFlag++;
                            }
                        }
                        for (int i = SECOND_BOUNDARY_COLUMN_START; i <= SECOND_BOUNDARY_COLUMN_END; i += REGION_STEP_SIZE) {
                            int dragRegionColor = dragImageObj.getRegionColor()[i];
                            int dropRegionColor = dropImageObj.getRegionColor()[i];
                            if (Math.abs(dragRegionColor - dropRegionColor) <= 15) {
                                mFlag++;
                            }
                        }
                        // Example: inner differences of 3 everywhere give mutualCount 8; boundary
                        // differences of 10 in six regions and 20 in two give mFlag 6, so the pair
                        // is stored.
                        if (mFlag >= 6) {
                            mSimilarImageDatabaseHelper.insertToDB(dragImageObj,dropImageObj);
                            // Observers of the matched-images URI learn that a new pair exists.
                            mContext.getContentResolver().notifyChange(
                                    SimilarImageProvider.MATCHED_IMAGES_URI, null);
                            // Only the first matching stored row is recorded for this image.
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An error ends this image's pass; the cursor is still closed in finally.
            Log.d(TAG, "Exception " + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Sends a local broadcast with action similar_image_task_completed when a run finishes or
     * fails, or when it has nothing to process.
     */
    private void sendMessage() {
        Log.d(TAG, "duplicate images ui update broadcast");
        Intent intent = new Intent("similar_image_task_completed");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void startMatchingImages() {
        Log.d(TAG, "startMatchingImages");
        if(mSimilarImageDatabaseHelper.isNeedToProcessRequest()){
            startTime = System.currentTimeMillis();
            mIndexedImageList.clear();
            // The helper's list of ids already indexed replaces the field;
            // extractImagesFromMediaDB then removes from it each id still in the media store.
            mIndexedImageList = mSimilarImageDatabaseHelper.addIndexedImagesFromSimilarImageDB();
            extractImagesFromMediaDB();
            // Runs as soon as the scan has queued its work, not after the queued tasks finish.
            // Example: indexed ids 5, 7 and 9 with media ids 5 and 9 leave 7, which is flushed.
            if (mIndexedImageList.size() > 0) {
                ArrayList<Long> mDeleteList = new ArrayList<>();
                mDeleteList.addAll(mIndexedImageList);
                mSimilarImageDatabaseHelper.flushDeletedImages(mDeleteList);
            }
        } else{
            // Nothing to process, so the UI update is sent at once.
            sendMessage();
        }
    }
}
