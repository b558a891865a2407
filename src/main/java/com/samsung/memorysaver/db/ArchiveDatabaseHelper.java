/*
 * Process-wide access point to the archive_history table of archived apps. Every query, insert,
 * update and delete goes through the ContentResolver to ArchivedAppProvider. Most are keyed by
 * package_name, and the SQLiteDatabase opened in the constructor is only handed out by the two
 * database getters. Methods that return a single value walk every matching row and keep the last
 * one. They fall back to a default when nothing matches. Methods that return a Cursor leave it
 * open, so the caller must close it.
 */
package com.samsung.memorysaver.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.samsung.memorysaver.provider.ArchivedAppProvider;

import java.util.ArrayList;

public class ArchiveDatabaseHelper {

    /**
     * Single shared instance, created by the first getInstance call and never replaced afterwards.
     */
    private static ArchiveDatabaseHelper mInstance;
    /**
     * Context used for every ContentResolver lookup; it is the one passed to the first getInstance
     * call.
     */
    private Context mContext;

    /**
     * Opens a writable database at once; if that throws, getWritableDatabase prints the exception
     * and mDb stays null.
     */
    private ArchiveDatabaseHelper(Context context) {
        mContext = context;
        mArchiveDatabaseHelper = new ArchiveSQLiteHelper(context);
        mDb = getWritableDatabase();
    }

    private ArchiveSQLiteHelper mArchiveDatabaseHelper;
    /**
     * Set in the constructor through getWritableDatabase, so getReadableDatabase opens a read-only
     * handle only when that attempt left it null.
     */
    private SQLiteDatabase mDb;

    /**
     * Returns the shared instance, building it on the first call; the context given on later calls
     * is ignored.
     */
    public static ArchiveDatabaseHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ArchiveDatabaseHelper(context);
        return mInstance;
    }

    /**
     * Deletes every row whose package_name equals the argument and reports whether at least one
     * row was removed.
     */
    public boolean deleteArchivedAppData(String appName) {
        ContentResolver contentResolver = mContext.getContentResolver();
        int deletedRow = contentResolver.delete(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?", new String[] {
            appName
        });
        return deletedRow != 0;
    }

    /**
     * Returns the status column of the last row matching pkgName, or 4 when no row matches; 4 is
     * the value of both ARCHIVE_STATUS_ZIPPED_COMPLETED and ARCHIVE_STATUS_UNZIPPING_ERROR.
     */
    public int getAppStatus(String pkgName) {

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
            pkgName
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " =  ?",
                selectionArgs, null, null);

        int mStatus = 4;
        if (!(cursor.getCount() == 0)) {
            for (int pos = 0; pos < cursor.getCount(); pos++) {
                if (cursor.moveToPosition(pos)) {
                    // Index 8 is status in the column order of CREATE_TABLE_ARCHIVE; each later
                    // row overwrites the earlier one, so rows with status 1 then 3 yield 3.
                    mStatus = cursor.getInt(8);

                }
            }

        }
        cursor.close();
        return mStatus;
    }

    /**
     * Collects package names, not titles, of rows whose app_title_name is No_Network or
     * play_store_exception. No_Network is also the default the version 5 upgrade gives existing
     * rows, so those rows land here too. A null or empty cursor yields an empty list.
     */
    public ArrayList<String> getAppTitleName() {
        ArrayList<String> appTitleName = new ArrayList<String>();
        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
                "No_Network","play_store_exception"
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_APP_TITLE_NAME + " = ? OR " + TableArchiveHistory.COLUMN_NAME_APP_TITLE_NAME + " = ?",
                selectionArgs, null);

        if (!(cursor == null || cursor.getCount() == 0)) {
            for (int pos = 0; pos < cursor.getCount(); pos++) {
                if (cursor.moveToPosition(pos)) {
                    appTitleName.add(cursor.getString(cursor.getColumnIndex(TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME)));
                }
            }
        }
        if (cursor != null)
            cursor.close();
        return appTitleName;
    }

    /**
     * Column 3 is app_total_size. It is read with getLong, so sizes above Integer.MAX_VALUE are
     * kept whole. Returns 0 when no row matches.
     */
    public long getAppTotalSize(String pkgName) {

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
            pkgName
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " =  ?",
                selectionArgs, null);
        long appTotalSize = 0;
        // Each matching row overwrites the total, so with several rows for one package the last
        // one in cursor order wins.
        if (!(cursor.getCount() == 0)) {
            for (int pos = 0; pos < cursor.getCount(); pos++) {
                if (cursor.moveToPosition(pos)) {
                    appTotalSize = cursor.getLong(3);
                }
            }
        }
        cursor.close();
        return appTotalSize;
    }

    /**
     * Returns the open cursor of all columns for rows matching pkgName; the caller owns it and
     * must close it.
     */
    public Cursor getArchivedAppDetails(String pkgName) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {
            pkgName
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?",
                selectionArgs, null);
        return cursor;
    }

    /**
     * Returns app_name from the last row matching pkgName, or null when none matches; the column
     * is found by name, not by position.
     */
    public String getArchivedApplicationName(String pkgName) {

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
            pkgName
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?",
                selectionArgs, null);

        String appName = null;
        if (!(cursor.getCount() == 0)) {
            for (int pos = 0; pos < cursor.getCount(); pos++) {
                if (cursor.moveToPosition(pos)) {
                    appName = cursor.getString(cursor.getColumnIndex(TableArchiveHistory.COLUMN_NAME_APP_NAME));
                }
            }
        }
        cursor.close();
        return appName;
    }

    /**
     * True when at least one row has this package_name; the cursor is closed on both paths.
     */
    public boolean getArchivedApplicationPresence(String pkgName) {

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
            pkgName
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?",
                selectionArgs, null);

        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns an open cursor over rows whose status is 4, 2 or 0, queried through
     * ARCHIVE_RESTORE_CONTENT_URI rather than the table path. Since the unzipping-error code is
     * also 4, those rows match too. Status 2 also appears in getProgressPendingArchivedApps.
     */
    public Cursor getArchivedApps() {

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
                Integer.toString(ArchiveEntry.ARCHIVE_STATUS_ZIPPED_COMPLETED),
                Integer.toString(ArchiveEntry.ARCHIVE_STATUS_UNZIPPING),
                Integer.toString(ArchiveEntry.ARCHIVE_STATUS_IDLE)
        };

        Cursor cursor = contentResolver.query(ArchivedAppProvider.ARCHIVE_RESTORE_CONTENT_URI, null,
                TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " = ?" + " OR " + TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " = ?" + " OR "
                        + TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " = ?", selectionArgs, null);

        return cursor;
    }

    /**
     * Space saved by archiving: app_total_size (index 3) minus backup_file_size (index 5) of the
     * last matching row, floored at 0. For example 50,000,000 and 20,000,000 give 30,000,000; a
     * backup of 60,000,000, or no matching row, gives 0.
     */
    public long getOptimizedSize(String pkgName) {

        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {
            pkgName
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " =  ?",
                selectionArgs, null);

        long appTotalSize = 0;
        long fileSize = 0;

        if (cursor.getCount() != 0) {
            for (int pos = 0; pos < cursor.getCount(); pos++) {
                if (cursor.moveToPosition(pos)) {
                    appTotalSize = cursor.getLong(3);
                    fileSize = cursor.getLong(5);
                }
            }
        }
        cursor.close();

        if (appTotalSize > fileSize)
            return appTotalSize - fileSize;

        return 0;
    }

    /**
     * Reverse of the mapping in getAppTitleName: returns the package_name of the last row whose
     * app_title_name equals the argument, or null if none matches or the cursor is null.
     */
    public String getPackageNameBasedOnAppTitle(String appTitleTxt) {
        String appPkgName = null;
        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
            appTitleTxt
        };
        Cursor cursor = contentResolver.query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/"
                + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), null, TableArchiveHistory.COLUMN_NAME_APP_TITLE_NAME + " =  ?",
                selectionArgs, null);

         if (cursor != null && cursor.getCount() != 0) {
            for (int pos = 0; pos < cursor.getCount(); pos++) {
                if (cursor.moveToPosition(pos)) {
                    appPkgName = cursor.getString(cursor.getColumnIndex(TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME));
                }
            }
        }
         if (cursor != null)
            cursor.close();
        return appPkgName;
    }

    /**
     * Returns an open cursor over rows whose status is 1, 2 or 3 (ZIPPING, UNZIPPING, ZIPPED); the
     * caller must close it.
     */
    public Cursor getProgressPendingArchivedApps() {

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] selectionArgs = {
                Integer.toString(ArchiveEntry.ARCHIVE_STATUS_ZIPPING),
                Integer.toString(ArchiveEntry.ARCHIVE_STATUS_UNZIPPING),
                Integer.toString(ArchiveEntry.ARCHIVE_STATUS_ZIPPED)
        };

        Cursor cursor = contentResolver.query(ArchivedAppProvider.ARCHIVE_RESTORE_CONTENT_URI, null,
                TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " = ?" + " OR " + TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " = ?" + " OR "
                        + TableArchiveHistory.COLUMN_NAME_ARCHIVE_STATUS + " = ?", selectionArgs, null);

        return cursor;
    }

    /**
     * Returns mDb as it is when set, even if it is the writable handle from the constructor. Only
     * when it is null does this open DATABASE_PATH read-only. That handle is then kept and
     * returned by getWritableDatabase too.
     */
    public SQLiteDatabase getReadableDatabase() {
        if (mDb == null)
            mDb = SQLiteDatabase.openDatabase(ArchiveSQLiteHelper.DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
        return mDb;
    }

    /**
     * Asks the SQLiteOpenHelper only while mDb is null, which also runs onCreate or onUpgrade when
     * needed; any exception is printed and null is returned.
     */
    public SQLiteDatabase getWritableDatabase() {
        if (mDb == null) {
            try {
                mDb = mArchiveDatabaseHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDb;
    }

    /**
     * Inserts one row through the provider; keys must be archive_history column names, as in
     * ArchiveEntry.getArchiveRestoreContentValues.
     */
    public void insertArchivedAppData(ContentValues values) {
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.insert(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/" + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY), values);

    }

    /**
     * Applies contentValues to every row with this package_name; whatever columns contentValues
     * holds are written, not only the title.
     */
    public void updateAppTitleName(ContentValues contentValues, String pkgName) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {
                pkgName
        };
        contentResolver.update(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/" + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY),
                contentValues, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " =  ?", selectionArgs);
    }

    /**
     * Same package_name-keyed update as updateAppTitleName; appName is matched against
     * package_name, and the values passed decide which columns change.
     */
    public void updateArchivedAppData(ContentValues values, String appName) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {
            appName
        };
        contentResolver.update(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/" + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY),
                values, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?", selectionArgs);
    }

    /**
     * Identical update keyed by package_name; the caller's values decide which columns change.
     */
    public void updateUnzipStarted(ContentValues values, String appName) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {
            appName
        };
        contentResolver.update(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/" + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY),
                values, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?", selectionArgs);
    }

    /**
     * Identical update keyed by package_name; the caller's values decide which columns change.
     */
    public void updateZipCompleted(ContentValues values, String pkgName) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {
            pkgName
        };
        contentResolver.update(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/" + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY),
                values, TableArchiveHistory.COLUMN_NAME_PACKAGE_NAME + " = ?", selectionArgs);
    }
}
