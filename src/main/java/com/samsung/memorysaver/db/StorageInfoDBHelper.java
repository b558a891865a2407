package com.samsung.memorysaver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema owner for storageinfo.db, which records where an app was installed (storage_location 1
 * is device storage, 2 the SD card). PackageReplacedReceiver reads the columns by position, so
 * their order in CREATE_TABLE_STORAGE_INFO matters.
 */
public class StorageInfoDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "storageinfo.db";
    /**
     * Any change to CREATE_TABLE_STORAGE_INFO needs this raised, or an existing storageinfo.db
     * keeps its old table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * AUTOINCREMENT keeps SQLite from reusing an _id after its row is deleted.
     */
    private static final String CREATE_TABLE_STORAGE_INFO = "create table storage_info("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, package TEXT, app_name TEXT, storage_location INTEGER)";

    private static StorageInfoDBHelper mInstance;

    private StorageInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads cannot both build a helper; the application context is kept.
     */
    public static synchronized StorageInfoDBHelper getInstance(Context context) {
        if (mInstance == null) {
            // The helper lives for the whole process, so holding the caller's activity would keep
            // it alive.
            mInstance = new StorageInfoDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when storageinfo.db does not exist yet.
        db.execSQL(CREATE_TABLE_STORAGE_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
