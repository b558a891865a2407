/*
 * Exposes the image database through a content provider: a static UriMatcher maps each incoming
 * URI to one of three codes, and query and delete branch on that code to choose the table and any
 * row filter before using the shared database helper. Insert writes only for the IMAGE_INFO code,
 * and update changes nothing. onCreate must have set mDBHelper before any other call uses it.
 */
package com.samsung.similarimages.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.samsung.similarimages.db.SimilarImageDatabaseHelper;
import com.samsung.similarimages.db.TableImageDetails;

public class SimilarImageProvider extends ContentProvider {
    private SimilarImageDatabaseHelper mDBHelper;

    /**
     * Shared by every instance and filled once in the static block below. An unmatched URI yields
     * NO_MATCH (-1), which no switch case handles, so those calls continue with their default
     * values.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final String AUTHORITY = "com.samsung.similarimages.db";

    public static final String URI_BASE = "content://" + AUTHORITY;

    public static final String TABLE_IMAGE_INFO = TableImageDetails.TABLE_MATCHED_IMAGES;

    public static final String URI_MATCHING_IMAGES = "matching_images";

    /**
     * Built from the same base and segment that the matcher registers for MATCHING_IMAGES_ID, so
     * queries on this URI take that branch.
     */
    public static final Uri MATCHED_IMAGES_URI = Uri.parse(URI_BASE + "/" + URI_MATCHING_IMAGES);

    public static final int IMAGE_INFO = 0x65;

    public static final int IMAGE_INFO_ID = 0x66;

    public static final int MATCHING_IMAGES_ID = 0x69;

    static {
        sUriMatcher.addURI(AUTHORITY, "/imageinfo", IMAGE_INFO);

        sUriMatcher.addURI(AUTHORITY, "/imageinfo/#", IMAGE_INFO_ID);
        // query to fetch matching images
        sUriMatcher.addURI(AUTHORITY, "/" + URI_MATCHING_IMAGES, MATCHING_IMAGES_ID);
    }

    @Override
    public boolean onCreate() {
        // The helper is obtained with the application context, so it is not tied to the lifetime
        // of the context that created the provider.
        mDBHelper = SimilarImageDatabaseHelper.getInstance(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        int uriType = sUriMatcher.match(uri);
        String imageID;
        SQLiteDatabase sqlDB = mDBHelper.getReadableDatabase();
        SQLiteQueryBuilder sqlQBuilder = new SQLiteQueryBuilder();
        // Strict mode has the builder validate the caller's selection before the query runs.
        sqlQBuilder.setStrict(true);

        switch (uriType) {
        case IMAGE_INFO:
            sqlQBuilder.setTables(TABLE_IMAGE_INFO);
            break;

        case IMAGE_INFO_ID:
            sqlQBuilder.setTables(TABLE_IMAGE_INFO);

            // Segment 1 is the "#" image id; the matcher only routes numeric segments here, so
            // appending it unquoted yields e.g. "image_id=42".
            imageID = uri.getPathSegments().get(1);
            sqlQBuilder.appendWhere("image_id=" + imageID);
            break;

        case MATCHING_IMAGES_ID:
            sqlQBuilder.setTables("Image_Details");

            // The default filter applies only when the caller passes no selection. It leaves out
            // rows whose grp_id is 0, and binds "0" as an argument rather than writing it into the
            // SQL.
            if (selection == null || selection.isEmpty()) {
                selection = "grp_id != ?";
                selectionArgs = new String[]{"0"};
            }

            if (sortOrder == null || sortOrder.isEmpty()) {
                // Highest group ids come first unless the caller asks for another order.
                sortOrder = "grp_id desc";
            }
            break;
        }

        // Group-by and having are always null, so callers cannot aggregate through this provider.
        cursor = sqlQBuilder.query(sqlDB, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notifications on the requested URI, so observers of that
        // URI can requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "images";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowID = 0;
        int uriType = sUriMatcher.match(uri);
        SQLiteDatabase sqlDB = mDBHelper.getWritableDatabase();
        // Every path starts from the bare base URI. Only IMAGE_INFO appends the new row id: row 5
        // gives URI_BASE + "/5", and a failed insert, which SQLite reports as -1, gives "/-1".
        Uri _uri = Uri.parse(URI_BASE);
        switch (uriType) {
        case IMAGE_INFO:
            rowID = sqlDB.insert(TABLE_IMAGE_INFO, null, values);
            _uri = ContentUris.withAppendedId(_uri, rowID);
            break;
        }
        return _uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports zero rows changed for every URI without touching the database.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArg) {
        int uriType = sUriMatcher.match(uri);
        String imageID;
        SQLiteDatabase sqlDB = mDBHelper.getWritableDatabase();
        int RowsDeleted = 0;
        // Unmatched URIs keep this default table, so they delete from TABLE_IMAGE_INFO using only
        // the caller's selection.
        String tableName = TABLE_IMAGE_INFO;
        String sqlSelection = null;

        switch (uriType) {
        case IMAGE_INFO:
            // No id filter is added here. With a null caller selection, the where clause stays
            // null and every row of the table is deleted.
            break;

        case IMAGE_INFO_ID:
            imageID = uri.getPathSegments().get(1);
            sqlSelection = "image_id=" + imageID;
            break;

        case MATCHING_IMAGES_ID:
            tableName = "Image_Details";
            break;
        }
        // With an id and a caller filter both present, they are combined, e.g. "image_id=7 AND
        // (grp_id = 2)"; the caller filter is wrapped so its ORs stay inside.
        if (sqlSelection != null && selection != null) {
            sqlSelection = sqlSelection + " AND (" + selection + ")";
        } else if (sqlSelection == null) {
            // Without an id filter, the caller's selection is used as given, including null.
            sqlSelection = selection;
        }
        RowsDeleted = sqlDB.delete(tableName, sqlSelection, selectionArg);

        return RowsDeleted;
    }
}
