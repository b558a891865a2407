/*
 * Exposes one SQLite table, storage_info, through a content URI that has a single matched path.
 * Insert writes a row and notifies both the new row's URI and the table URI. Query runs a strict,
 * projection-mapped read sorted by descending _id and registers the cursor for change
 * notification. Update works as an upsert: it inserts when the selection matches no rows. Delete
 * matches the URI but removes nothing. The database helper is obtained in onCreate, and every read
 * or write depends on that having run first.
 */
package com.samsung.memorysaver.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.samsung.memorysaver.db.StorageInfoDBHelper;

import java.util.HashMap;

public class StorageInfoContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.samsung.memorysaver.storageinfodb";

    public static final String TAG = "StorageInfoContentProvider";

    private static final String CONTENT_AUTHORITY = "content://" + AUTHORITY + "/";

    public static final String QUERY_STORAGE_INFO = "storage_info";

    public static final Uri STORAGE_INFO_URI = Uri.parse(CONTENT_AUTHORITY + QUERY_STORAGE_INFO);

    private static final int URI_STORAGE_INFO = 0;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table path is registered, so a URI with more segments, such as a row URI
        // built by insert, gets NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, QUERY_STORAGE_INFO, URI_STORAGE_INFO);
    }

    /**
     * Used with strict mode, so a query can name only these four columns. A null projection
     * selects all four, in this LinkedHashMap insertion order.
     */
    private static HashMap<String, String> sStorageInfoTableProjectionMap;

    static {
        sStorageInfoTableProjectionMap = new java.util.LinkedHashMap<String, String>();
        sStorageInfoTableProjectionMap.put("_id", "_id");
        sStorageInfoTableProjectionMap.put("package",
                "package");
        sStorageInfoTableProjectionMap.put("app_name",
                "app_name");
        sStorageInfoTableProjectionMap.put("storage_location",
                "storage_location");
    }

    /**
     * Assigned in onCreate from the shared helper instance.
     */
    SQLiteOpenHelper mHelper;

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        switch (URI_MATCHER.match(uri)) {
            case URI_STORAGE_INFO:
                Log.v(TAG, "delete method called ");
                break;
            default:
                break;
        }
        // No rows are removed for any URI, and the result is always 0.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same fixed type string is returned whatever the URI.
        return "storageinfo";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri insertedUri = null;
        switch (URI_MATCHER.match(uri)) {
            case URI_STORAGE_INFO:
                Log.v(TAG, "insert method called ");
                SQLiteDatabase database = mHelper.getWritableDatabase();
                // With a null nullColumnHack, SQLiteDatabase.insert reports failure as -1 instead
                // of throwing. In that case the method returns null and sends no notification.
                long rowID = database.insert(QUERY_STORAGE_INFO, null, contentValues);
                //If id is -1, insertion failed
                if (rowID != -1) {
                    insertedUri = Uri.parse(uri + "/" + rowID);
                }
                break;
            default:
                break;
        }
        // Both the row URI and the table URI are notified, so cursors that query registered on
        // STORAGE_INFO_URI see the change.
        if (insertedUri != null) {
            getContext().getContentResolver().
                    notifyChange(insertedUri, null);
            getContext().getContentResolver().
                    notifyChange(STORAGE_INFO_URI, null);
        }
        return insertedUri;
    }

    @Override
    public boolean onCreate() {
        mHelper = StorageInfoDBHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Strict mode makes the builder reject projection columns that are not in the projection
        // map.
        builder.setStrict(true);

        switch (URI_MATCHER.match(uri)) {

            case URI_STORAGE_INFO:
                Log.v(TAG, "query method called ");
                break;
            default:
                // Unlike insert, update and delete, which quietly return for an unmatched URI,
                // query throws.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Use default sort order if no sort order is specified
        if (sortOrder == null || sortOrder.isEmpty()) {
            // When no order is given, the newest rows (highest _id) come first.
            sortOrder = " _id DESC ";
        }

        builder.setTables(QUERY_STORAGE_INFO);
        builder.setProjectionMap(sStorageInfoTableProjectionMap);

        SQLiteDatabase database = mHelper.getReadableDatabase();
        Cursor resultCursor = builder.query(database,
                projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested URI, so a notifyChange on STORAGE_INFO_URI from insert
        // reaches it.
        resultCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return resultCursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        switch (URI_MATCHER.match(uri)) {
            case URI_STORAGE_INFO:
                Log.v(TAG, "update method called ");
                SQLiteDatabase dataBase = mHelper.getReadableDatabase();
                // A read with the same selection and arguments decides whether to update existing
                // rows or insert a new one.
                Cursor cursor = dataBase.query(QUERY_STORAGE_INFO,
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null);
                String name = contentValues.getAsString("app_name");
                String location = contentValues.getAsString("storage_location");
                Log.v(TAG, "Selection : " + selection + " name : " + name);
                if (cursor != null && cursor.getCount() > 0) {
                    Log.v(TAG, "Such a package already exists ");
                    dataBase = mHelper.getWritableDatabase();
                    // Every row that matches the selection is updated and the count is returned.
                    // For example, "package=?" with one existing row returns 1.
                    int count = dataBase.update(QUERY_STORAGE_INFO, contentValues, selection, selectionArgs);
                    return count;

                } else {
                    Log.v(TAG, "Such a package does not exist, inserting");
                    dataBase = mHelper.getWritableDatabase();
                    // An upsert that inserts returns 1 on success and -1 if the insert fails.
                    long rowId = dataBase.insert(QUERY_STORAGE_INFO, null, contentValues);
                    if (rowId != -1) {
                        return 1;
                    } else {
                        // Fail
                        return -1;
                    }
                }
            default:
                break;
        }
        // Reached only for an unmatched URI.
        return -1;
    }
}
