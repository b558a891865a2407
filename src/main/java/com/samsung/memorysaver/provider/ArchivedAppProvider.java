package com.samsung.memorysaver.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.db.TableArchiveHistory;

/**
 * Serves the archive_history table of memorysaver.db. CONTENT_URI + "/archive_history" takes
 * query, insert, update and delete; ARCHIVE_RESTORE_CONTENT_URI is the read-only view of the same
 * rows that the archived (zipped) app lists query. A null projection returns the columns in
 * CREATE_TABLE_ARCHIVE order, which callers that read by position rely on.
 */
public class ArchivedAppProvider extends ContentProvider {

    private static final String TAG = "ArchivedAppProvider";

    public static final String AUTHORITY = "com.samsung.memorysaver.archivedapps";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String PATH_ARCHIVE_RESTORE = "archive_restore";

    public static final Uri ARCHIVE_RESTORE_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, PATH_ARCHIVE_RESTORE);

    private static final int URI_ARCHIVE_HISTORY = 1;

    private static final int URI_ARCHIVE_RESTORE = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The path is the table name; CONTENT_URI alone matches nothing, so every call on it
        // throws.
        URI_MATCHER.addURI(AUTHORITY, TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, URI_ARCHIVE_HISTORY);
        URI_MATCHER.addURI(AUTHORITY, PATH_ARCHIVE_RESTORE, URI_ARCHIVE_RESTORE);
    }

    /**
     * The database that ArchiveDatabaseHelper opened and keeps for the process.
     */
    private SQLiteDatabase getDatabase() {
        return ArchiveDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Only archive_history passes; archive_restore and unknown URIs both throw here, which keeps
     * the restore URI read-only.
     */
    private static void checkWritable(Uri uri) {
        if (URI_MATCHER.match(uri) != URI_ARCHIVE_HISTORY) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; getDatabase opens the database on the first call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The restore URI adds no filter of its own; callers pass their selection.
        Cursor cursor = getDatabase().query(TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Both URIs show the same rows, so a write through either path refreshes every cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is given for both URIs and for the row URIs returned by insert.
        return "vnd.android.cursor.dir/" + TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkWritable(uri);
        // With no null-column hack, empty values make the insert fail, so it returns -1 and this
        // method returns null.
        long rowId = getDatabase().insert(TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, null, values);
        // If id is -1, insertion failed
        if (rowId == -1) {
            Log.w(TAG, "insert failed " + values);
            return null;
        }
        // Notifying CONTENT_URI/archive_history reaches cursors watching CONTENT_URI, since their
        // observers also take changes to paths below it.
        getContext().getContentResolver().notifyChange(uri, null);
        // For example row 7 gives CONTENT_URI/archive_history/7; that URI matches no pattern, so
        // query, update and delete on it throw.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkWritable(uri);
        int count = getDatabase().update(TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, values, selection, selectionArgs);
        // No notification when nothing matched, so observers are not woken for no change.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkWritable(uri);
        int count = getDatabase().delete(TableArchiveHistory.TABLE_NAME_ARCHIVE_HISTORY, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
