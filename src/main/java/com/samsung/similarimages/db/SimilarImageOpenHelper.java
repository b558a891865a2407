/*
 * Opens images.db at version 1 and, on first creation, builds the Image_Details table, the group
 * table and an index on Image_Details.grp_id, the column that group lookups, counts and updates
 * filter on.
 */
package com.samsung.similarimages.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SimilarImageOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "images.db";
    private static final int DB_VERSION = 1;
    private static final String CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS grp_id_idx ON Image_Details(grp_id);";

    private Context mContext;

    public SimilarImageOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TableImageDetails.QUERY_CREATE_IMAGE_DETAIL_TABLE);
        sqLiteDatabase.execSQL(TableImagesGroup.QUERY_CREATE_GROUP_TABLE);
        sqLiteDatabase.execSQL(CREATE_INDEX_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // On a version change only Image_Details is dropped, and its grp_id index with it; the
        // group table stays.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TableImageDetails.TABLE_MATCHED_IMAGES);
    }
}
