package com.samsung.memorysaver.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class ArchiveSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "memorysaver.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the new value as newVersion, which
     * the branches in onUpgrade compare against.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * Fixed absolute path to the same file as DATABASE_NAME, used by ArchiveDatabaseHelper to open
     * it read-only without this helper.
     */
    public static final String DATABASE_PATH = "/data/data/com.samsung.memorysaver/databases/" + "memorysaver.db";
    private final String TAG = ArchiveDatabaseHelper.class.getName();
    private Context context;

    public ArchiveSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private boolean findExistColumnInTable(SQLiteDatabase db, String tableName, String columnToSearch) {
        String sql = "pragma table_info(" + tableName + ")";
        Cursor cur = db.rawQuery(sql, null);
        boolean existColumn = false;

        if (cur != null) {
            int nameIndex = cur.getColumnIndex("name");
            try {
                while (cur.moveToNext()) {
                    final String name = cur.getString(nameIndex);
                    if (columnToSearch.equals(name)) {
                        existColumn = true;
                    }
                }
            } finally {
                cur.close();
                cur = null;
            }
        }
        return existColumn;
    }

    @Override
    public void onCreate(SQLiteDatabase archive_database) {
        // A fresh install gets the full current schema, status and app_title_name included, so
        // onUpgrade never runs for it.
        archive_database.execSQL(TableArchiveHistory.CREATE_TABLE_ARCHIVE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("MemorySaver", "onUpgrade oldVersion : " + " newVersion : " + newVersion);

        if (newVersion == DATABASE_VERSION -1) {
            db.execSQL("ALTER TABLE 'archive_history'" + " ADD COLUMN 'status' INTEGER DEFAULT " + ArchiveEntry.ARCHIVE_STATUS_ZIPPED_COMPLETED);
        }
        else if(newVersion == DATABASE_VERSION){
            if (findExistColumnInTable(db, TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS)) {
                Log.d(TAG, "newVersion " + newVersion + " " + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY + "."
                        + TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " Column Exist");
            } else
                db.execSQL("ALTER TABLE 'archive_history'" + " ADD COLUMN 'status' INTEGER DEFAULT " + ArchiveEntry.ARCHIVE_STATUS_ZIPPED_COMPLETED);

            if (findExistColumnInTable(db, TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, TableArchiveHistory.COLUMN_NAME_APP_TITLE_NAME)) {
                Log.d(TAG, "newVersion " + newVersion + " " + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY + "."
                        + TableArchiveHistory.COLUMN_NAME_APP_TITLE_NAME + " Column Exist");
            } else
                db.execSQL("ALTER TABLE 'archive_history'" + " ADD COLUMN 'app_title_name' text DEFAULT No_Network");
        }

    }

}
