/*
 * Keeps a local SQLite table of indexed images, Image_Details, and groups similar images by a
 * shared grp_id, where 0 marks an ungrouped image. One shared instance holds a writable database
 * opened at construction. Reads, group updates and inserts go straight to that database, while
 * deletes and the similar-image count and size go through the SimilarImageProvider URI. insertToDB
 * joins two matched images into a group. Each delete path reads the image's group first, removes
 * the row, then calls sanitizeGroupID so that a group left with one image drops back to 0. Other
 * methods delete images from MediaStore and disk, and compare MediaStore's image count with the
 * local row count.
 */
package com.samsung.similarimages.db;

import a.ImageLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.provider.SimilarImageProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimilarImageDatabaseHelper {
    private static final String TAG = "SimilarImageDatabaseHelper";
    private static SimilarImageDatabaseHelper _this = null;

    /**
     * Opened writable once in the constructor and shared by every direct query and update in this
     * class; insertValues is the only method that checks it for null.
     */
    private SQLiteDatabase mDb;
    private SimilarImageOpenHelper mSimilarImageOpenHelper;
    private Context mContext;

    /**
     * Lazily creates the single instance under the class lock; the context from the first call is
     * kept, and contexts passed on later calls are ignored.
     */
    public static synchronized SimilarImageDatabaseHelper getInstance(Context context) {
        if (_this == null) {
            _this = new SimilarImageDatabaseHelper(context);
        }
        return _this;
    }

    /**
     * The open helper must exist before getWritableDatabase runs, since that method opens the
     * database through it.
     */
    private SimilarImageDatabaseHelper(Context context) {
        mContext = context;
        mSimilarImageOpenHelper = new SimilarImageOpenHelper(context);
        mDb = getWritableDatabase();
    }

    /**
     * Collects the image_id of every Image_Details row; returns an empty list when the table is
     * empty or the query throws, and closes the cursor it got either way.
     */
    public List<Long> addIndexedImagesFromSimilarImageDB() {
        List<Long> imageIdList = new ArrayList<Long>();
        Cursor cursor = getAllRows();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long imageId = cursor.getLong(cursor.getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_ID));
                    imageIdList.add(imageId);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception while querying SimilarImageDB images " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageIdList;
    }

    /**
     * Removes the image from the local table first. Only if its file is still on disk does it then
     * delete the MediaStore row by _ID and the file itself; a missing file leaves MediaStore
     * untouched.
     */
    public void deleteSelectedImage(SimilarImageDataModel image) {
        List<Integer> imagesIdList = new ArrayList<Integer>();

        //delete image from app's local DB
        deleteImageFromLocalDB((int) image.getImageId());

        String where = MediaStore.Images.Media._ID + " = ?";
        String[] selectionArgs = new String[]{image.getImageId() + ""};
        File f = new File(image.getData());
        if (f.exists()) {
            imagesIdList.add(((int) image.getImageId()));
            Log.d(TAG, "deleteDuplicateImages File.exists if " + f.getAbsolutePath());
            mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
            f.delete();
        } else {
            Log.d(TAG, "deleteDuplicateImages File.exists else " + f.getName());
        }
    }

    /**
     * All local rows are removed in a first pass, so every group is sanitized before any file is
     * touched. The second pass deletes each existing file and its MediaStore row and adds that
     * image's size to the total.
     */
    public void deleteSelectedImages(ArrayList<SimilarImageDataModel> imageList, Handler handler) {
        List<Integer> imagesIdList = new ArrayList<Integer>();

        Log.d(TAG, "SimilarImages DeleteList Size : " + imageList.size());

        for (SimilarImageDataModel image : imageList) {
            //delete image from app's local DB
            deleteImageFromLocalDB((int) image.getImageId());
        }

        long size = 0;
        String where = MediaStore.Images.Media._ID + " = ?";
        for (SimilarImageDataModel image : imageList) {
            String[] selectionArgs = new String[]{image.getImageId() + ""};
            File f = new File(image.getData());
            if (f.exists()) {
                imagesIdList.add(((int) image.getImageId()));
                // Only images whose file existed count toward the total; e.g. three images of
                // 2000, 3000 and 5000 bytes with the second file missing give 7000.
                size = size + (image.getImageSize());
                Log.d(TAG, "deleteDuplicateImages File.exists if " + f.getAbsolutePath());
                mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, selectionArgs);
                f.delete();
            } else {
                Log.d(TAG, "deleteDuplicateImages File.exists else " + f.getName());
            }
            // The same empty message is sent once per list entry, whether or not its file existed.
            if (handler != null) {
                handler.sendEmptyMessage(12);
            }
        }
        // Usage events are recorded only when the summed size of deleted existing files is
        // nonzero.
        if (size != 0) {
            ISUtils.addActionEvent(mContext, "add_action", "action_delete_similar_images");
            ISUtils.updateSizeEvent(mContext, "add_size", size);
        }
    }

    /**
     * Runs raw SQL on the database directly, so unlike the delete methods below it sends no change
     * notification on the provider URI.
     */
    public void deleteAllRows() {
        Log.d(TAG, "deleteAllRows");
        mDb.execSQL("DELETE FROM Image_Details");
    }

    /*
     * This function is used to delete image from app's local DB
     * */
    public void deleteImageFromLocalDB(Integer imageId) {
        String where = TableImageDetails.ATTRIBUTE_IMAGE_ID + " = ?";
        String[] selectionArgs = new String[]{imageId + ""};
        // The group id must be read before the delete; afterwards getGrpIDForImgID would find no
        // row and return -1, and the group could not be sanitized.
        int grpId = getGrpIDForImgID(imageId);
        try {
            mContext.getContentResolver().delete(SimilarImageProvider.MATCHED_IMAGES_URI, where, selectionArgs);
        } catch (SQLiteFullException e) {
            Log.d(TAG, "deleteImageFromLocalDB - SQLiteFullException Occured.");
            System.gc();
        }
        // Must follow the delete, because the removed row counts toward its group until it is
        // gone.
        sanitizeGroupID(grpId);

        // Notifies observers of the provider URI; when called from deleteSelectedImages this fires
        // once per image.
        mContext.getContentResolver().notifyChange(SimilarImageProvider.MATCHED_IMAGES_URI, null);
    }

    /*
     * This function is used to delete image from app's local DB
     * */
    public void deleteImagesFromLocalDB(List<Integer> deletedAllImagesIdList) {
        int grpId;
        // Each id goes through the same read-group, delete, sanitize sequence as
        // deleteImageFromLocalDB, but without the SQLiteFullException handling.
        for (Integer imageId : deletedAllImagesIdList) {
            String where = TableImageDetails.ATTRIBUTE_IMAGE_ID + " = ?";
            String[] selectionArgs = new String[]{imageId + ""};
            grpId = getGrpIDForImgID(imageId);
            mContext.getContentResolver().delete(SimilarImageProvider.MATCHED_IMAGES_URI, where, selectionArgs);
            sanitizeGroupID(grpId);
        }
        Log.d(TAG, "Deleted images successfully from DB");
        // One notification for the whole batch instead of one per image.
        mContext.getContentResolver().notifyChange(SimilarImageProvider.MATCHED_IMAGES_URI, null);
    }

    /**
     * Same per-id sequence as deleteImagesFromLocalDB, but for Long ids. The caller's list is
     * emptied at the end, so its contents are gone after the call.
     */
    public void flushDeletedImages(List<Long> imagesIdList) {
        int grpId;
        for (int i = 0; i < imagesIdList.size(); i++) {
            String where = TableImageDetails.ATTRIBUTE_IMAGE_ID + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(imagesIdList.get(i)) + ""};
            Long imageId = imagesIdList.get(i);
            // Null entries are skipped; the where arguments built for them are never used.
            if (null != imageId) {
                grpId = getGrpIDForImgID(imageId.intValue());
                mContext.getContentResolver().delete(SimilarImageProvider.MATCHED_IMAGES_URI, where, selectionArgs);
                sanitizeGroupID(grpId);
            }
        }
        mContext.getContentResolver().notifyChange(SimilarImageProvider.MATCHED_IMAGES_URI, null);
        imagesIdList.clear();
    }

    /*
        * Helper Method to return the next group id.
        * Clients using this method must feed this into the insertValues method immediately or there can be collision.
        * */
    public int generateGroupID() {
        // Example: if the highest grp_id in the table is 7 this returns 8; on an empty table
        // getLatestGrpID gives 0, so the first group is 1.
        return getLatestGrpID() + 1;
    }

    /**
     * Groups two matched images by updating existing rows only; each update matches only rows
     * whose grp_id is still 0, so an image already in a group keeps it. Both images need rows
     * inserted through insertValues for anything to change.
     */
    public void insertToDB(SimilarImageDataModel firstImage, SimilarImageDataModel secondImage) {
        if (secondImage.getGroupId() == 0) {
            /*Check DB and update group id in DB*/
            int firstGrpId = getGrpIDForImgID(firstImage.getImageId());
            // firstGrpId is 0 when the first image has a row but no group, above 0 when it is
            // grouped, and -1 when it has no row.
            if (firstGrpId == 0) {
                /*This is a  new similar image entry! We should generate a new group ID*/
                int gid = generateGroupID();
                // Example: ungrouped images 10 and 11, with highest existing group 7, both get
                // group 8.
                updateMultipleRows(firstImage.getImageId(), secondImage.getImageId(), gid);
            } else {
                // This uses the group id just read from the table, since the model can be stale;
                // the model's id is used only when the first image has no row.
                updateSingleRow(secondImage.getImageId(), firstGrpId > 0 ? firstGrpId : firstImage.getGroupId());
            }
        } else {
            // The second image's model already carries a group, so the first image joins it if its
            // row is still ungrouped.
            updateSingleRow(firstImage.getImageId(), secondImage.getGroupId());
        }
    }

    /**
     * Returns the new SQLite row id, or -1 when the database is not open or the insert fails. A
     * failed insert includes a second row with the same image_id, because that column is UNIQUE.
     */
    public long insertValues(ContentValues val) {
        if (mDb == null) {
            Log.d(TAG, "this.getWritableDatabase() is null");
            return -1;
        }
        long rowID = mDb.insert(
                TableImageDetails.TABLE_MATCHED_IMAGES, null,
                val);
        if (rowID == -1) {
            Log.d(TAG, "db.insert() error");
        }
        return rowID;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAllRows() {
        return mDb.rawQuery(
                "SELECT * FROM " + TableImageDetails.TABLE_MATCHED_IMAGES,
                null);
    }

    /**
     * image_id is UNIQUE, so at most one row matches. Returns that row's grp_id, where 0 means
     * ungrouped, or -1 when the image has no row.
     */
    public int getGrpIDForImgID(long imgID) {
        int grpID = -1;
        Cursor c = null;
        String selectQuery = "SELECT " + TableImageDetails.ATTRIBUTE_GROUP_ID + " FROM " +
                TableImageDetails.TABLE_MATCHED_IMAGES + " WHERE " + TableImageDetails.ATTRIBUTE_IMAGE_ID +
                " = ?";

        c = mDb.rawQuery(selectQuery,
                new String[]{Long.toString(imgID)});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            grpID = c.getInt(c
                    .getColumnIndex(TableImageDetails.ATTRIBUTE_GROUP_ID));
        }

        if (c != null && (!c.isClosed())) {
            c.close();
        }
        return grpID;
    }

    /**
     * Queries every external MediaStore image with the six listed columns, ordered by _ID
     * descending; the caller must close the cursor, which can be null.
     */
    public Cursor getImagesFromMediaDB() {

        String[] proj = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION
        };

        return mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Images.Media._ID + " desc");
    }

    // To extract image object from the cursor
    public SimilarImageDataModel getImgObjFromCursor(Cursor cursor) {
        // Index 0 is never filled and stays 0; indexes 1 to 16 hold the columns region1_color
        // through region16_color.
        int[] rgbVal = new int[17];
        // The cursor must be positioned on a row that has every Image_Details column, such as one
        // from getAllRows.
        long id = cursor.getLong(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_ID));
        String fileName = cursor.getString(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_DATA));
        int type = cursor.getInt(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_TYPE));
        long size = cursor.getLong(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_SIZE));
        int width = cursor.getInt(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_WIDTH));
        int height = cursor.getInt(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_HEIGHT));
        int orientation = cursor.getInt(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_ORIENTATION));
        for (int colorIndex = 1; colorIndex < 17; colorIndex++) {
            rgbVal[colorIndex] = cursor.getInt(cursor
                    .getColumnIndex("region" + colorIndex + "_color"));
        }

        int grpID = cursor.getInt(cursor
                .getColumnIndex(TableImageDetails.ATTRIBUTE_GROUP_ID));
        return new SimilarImageDataModel(id, fileName, type, rgbVal, grpID, size, width, height, orientation, false, false);
    }

    /**
     * Returns the highest grp_id in the table; this is 0 both when the table is empty and when
     * every row is ungrouped.
     */
    public int getLatestGrpID() {
        int grpID = 0;
        Cursor c = null;
        String selectQuery = "SELECT " + TableImageDetails.ATTRIBUTE_GROUP_ID + " FROM " +
                TableImageDetails.TABLE_MATCHED_IMAGES + " ORDER BY " + TableImageDetails.ATTRIBUTE_GROUP_ID + " desc LIMIT 1";

        c = mDb.rawQuery(selectQuery, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            grpID = c.getInt(c
                    .getColumnIndex(TableImageDetails.ATTRIBUTE_GROUP_ID));
        } else {
            Log.d(TAG, "query for latest grp id had an error");
        }

        if (c != null && (!c.isClosed())) {
            c.close();
        }
        return grpID;
    }

    /**
     * Because the constructor already opened a writable database, this normally returns that same
     * handle. It opens a readable one only while mDb is null, and returns null if that open
     * throws.
     */
    public SQLiteDatabase getReadableDatabase() {
        if (mDb == null) {
            try {
                mDb = mSimilarImageOpenHelper.getReadableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDb;
    }

    /**
     * This function returns the similar images count.
     * It excludes the auto pick images.
     */
    public int getSimilarImageCount() {

        int similarImageCount = 0;
        Cursor similarImageCursor = null;
        try {
            String[] selectionArgs = new String[]{"0"};
            similarImageCursor = mContext.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null,
                    TableImageDetails.ATTRIBUTE_GROUP_ID + " != ?", selectionArgs, null);

            if (similarImageCursor != null) {
                //This count gives number of only similar images.
                similarImageCount = similarImageCursor.getCount();
                // Closed here because the variable is reused for the second query; the finally
                // block closes only the last cursor assigned.
                similarImageCursor.close();
            }

            //Now get the number of auto pick images
            String[] projection = new String[]{"DISTINCT" + " " + TableImageDetails.ATTRIBUTE_GROUP_ID};
            // Each group has several rows but one distinct grp_id, so subtracting the distinct
            // count leaves one image per group out. Example: groups 3 and 5 with three and two
            // rows give 5 - 2 = 3.
            similarImageCursor = mContext.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, projection,
                    TableImageDetails.ATTRIBUTE_GROUP_ID + " != ?", selectionArgs, null);

            if (similarImageCursor != null) {
                //Exclude auto pick images count from total images count.
                similarImageCount -= similarImageCursor.getCount();
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e);
        } finally {
            if (similarImageCursor != null) {
                similarImageCursor.close();
            }
        }
        return similarImageCount;
    }

    /**
     * This function returns the total size of similar images.
     */
    public long getSimilarImageMediaSize() {
        long simImageMediaSize = 0;
        Cursor similarImageCursor = null;
        try {
            String[] selectionArgs = new String[]{"0"};
            similarImageCursor = mContext.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null,
                    TableImageDetails.ATTRIBUTE_GROUP_ID + " != ?", selectionArgs, null);

            // Sum the sizes of records which do not have default group id.
            if (similarImageCursor != null && (similarImageCursor.getCount() > 0)) {
                while (similarImageCursor.moveToNext()) {
                    simImageMediaSize += similarImageCursor.getLong(similarImageCursor
                            .getColumnIndex(TableImageDetails.ATTRIBUTE_IMAGE_SIZE));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e);
        } finally {
            if (similarImageCursor != null) {
                similarImageCursor.close();
            }
        }
        return simImageMediaSize;
    }

    /**
     * Returns the handle opened in the constructor; it opens again through the open helper only
     * while mDb is null.
     */
    public SQLiteDatabase getWritableDatabase() {

        if (mDb == null) {
            try {
                mDb = mSimilarImageOpenHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDb;
    }

    /**
     * Returns false only when MediaStore's external image count equals the local row count; any
     * difference, a null cursor or an exception returns true. Counts are compared, not ids, so one
     * image added and another removed also yields false.
     */
    public boolean isNeedToProcessRequest() {
        Cursor imageMediaCursor = null;
        Cursor imageLocalDBCursor = null;

        try {
            imageMediaCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            imageLocalDBCursor = getAllRows();
            // The return inside try still runs the finally block, so both cursors are closed on
            // every path.
            if (null != imageMediaCursor && imageLocalDBCursor != null && (imageMediaCursor.getCount() == imageLocalDBCursor.getCount())) {
                Log.d(TAG, "imageMediaCursor.getCount() " + imageMediaCursor.getCount() + " imageLocalDBCursor.getCount() " + imageLocalDBCursor.getCount());
                Log.d(TAG, "Not processing this request as image media count is same");
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e);
        } finally {
            if (imageMediaCursor != null) {
                imageMediaCursor.close();
            }

            if (imageLocalDBCursor != null) {
                imageLocalDBCursor.close();
            }
        }
        return true;
    }

    /**
     * A group needs at least two rows to mean a match. When exactly one row remains in grpID, its
     * grp_id is reset to 0; with zero or several rows nothing changes.
     */
    public void sanitizeGroupID(int grpID) {
        /*Check how many entries with the same grpID, if only 1, set to 0 */
        Log.d(TAG, "sanitizeGroupID : " + grpID);
        String selectQuery = "SELECT " + TableImageDetails.ATTRIBUTE_IMAGE_ID + " FROM " +
                TableImageDetails.TABLE_MATCHED_IMAGES + " WHERE " + TableImageDetails.ATTRIBUTE_GROUP_ID +
                " = ?";
        Cursor c = mDb.rawQuery(selectQuery,
                new String[]{Integer.toString(grpID)});

        // Example: group 4 holds images 10 and 11; after 10 is deleted only 11 remains, so image
        // 11 gets grp_id 0.
        if (c != null && c.getCount() == 1) {
            c.moveToFirst();
            String where = "UPDATE " + TableImageDetails.TABLE_MATCHED_IMAGES + " SET " +
                    TableImageDetails.ATTRIBUTE_GROUP_ID + " = ? WHERE " +
                    TableImageDetails.ATTRIBUTE_IMAGE_ID + " = ?";
            // Column 0 is image_id, the only column selected.
            int id = c.getInt(0);
            String[] selectionArgs = new String[]{0 + "", Integer.toString(id)};
            ImageLog.log("sanitizeGroupID : image id is: ", id, TAG);
            mDb.execSQL(where, selectionArgs);
        }

        if (c != null) {
            c.close();
        }
    }

    /**
     * Sets grpID on both images in one statement, but only where grp_id is still 0; a row already
     * in another group is left as is.
     */
    public void updateMultipleRows(long imgID1, long imgID2, int grpID) {
        String selectQuery = "UPDATE " + TableImageDetails.TABLE_MATCHED_IMAGES + " SET " +
                TableImageDetails.ATTRIBUTE_GROUP_ID + " = ? WHERE (" +
                TableImageDetails.ATTRIBUTE_IMAGE_ID + " = ? OR " + TableImageDetails.ATTRIBUTE_IMAGE_ID +
                " = ? ) AND " + TableImageDetails.ATTRIBUTE_GROUP_ID + " = ?";

        String[] selectionArgs = new String[]{Integer.toString(grpID), Long.toString(imgID1),
                Long.toString(imgID2), "0"};

        mDb.execSQL(selectQuery, selectionArgs);
    }

    /**
     * Moves one image into grpID only if it is ungrouped; otherwise the statement matches no row
     * and nothing changes.
     */
    public void updateSingleRow(long imgID, int grpID) {
        String selectQuery = "UPDATE " + TableImageDetails.TABLE_MATCHED_IMAGES + " SET " +
                TableImageDetails.ATTRIBUTE_GROUP_ID + " = ? WHERE " + TableImageDetails.ATTRIBUTE_IMAGE_ID +
                " = ? AND " + TableImageDetails.ATTRIBUTE_GROUP_ID + " = ?";

        String[] selectionArgs = new String[]{Integer.toString(grpID),
                Long.toString(imgID), "0"};
        mDb.execSQL(selectQuery, selectionArgs);
    }

}
