/*
 * Publishes one SQLite table of per-app records (name, package, media location, version, version
 * code, support state) as a content provider under a single authority. The table is built and
 * seeded from the parsed JSON asset the first time the database is opened, and dropped and rebuilt
 * whenever DATABASE_VERSION rises. onCreate opens one writable handle that insert, query, update
 * and delete all share. The UriMatcher tells the whole-table URI apart from a row URI ending in a
 * numeric id, which becomes an _id filter ANDed with any caller selection.
 */
package com.samsung.android.app.sdcardextension.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.samsung.android.app.sdcardextension.db.parser.AppsData;
import com.samsung.android.app.sdcardextension.db.parser.AppsPathDataParser;

import java.util.ArrayList;

public class SdCardExtProvider extends ContentProvider {
    private static final String PROVIDER_NAME = "com.samsung.android.app.sdcardextension.db.SdCardExtProvider";
    private static final String URL = "content://"
            + PROVIDER_NAME + "/"
            + "sd_card_ext_provider";
    public static final Uri CONTENT_URI_SD_CARD_EXT_PROVIDER = Uri
            .parse(URL);
    /**
     * Match codes returned by mUriMatcher: mSDCARDEXTDATA for the bare table path, SdCardExtDataId
     * for that path plus one number, e.g. ".../sd_card_ext_provider/7".
     */
    private static final int mSDCARDEXTDATA = 1;
    private static final int SdCardExtDataId = 2;
    private static final UriMatcher mUriMatcher;

    /**
     * Raising this makes DatabaseHelper.onUpgrade drop and reseed the table, so rows inserted or
     * changed through the provider are lost.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "sd_card_ext_db.db";

    /**
     * Opened once in onCreate and used by every query, insert, update and delete.
     */
    private SQLiteDatabase mDatabase;

    static {
        // With NO_MATCH, an unregistered URI matches -1, which sends delete, update and getType to
        // their IllegalArgumentException branches.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(PROVIDER_NAME,
                "sd_card_ext_provider", mSDCARDEXTDATA);
        mUriMatcher.addURI(PROVIDER_NAME,
                "sd_card_ext_provider" + "/#",
                SdCardExtDataId);
    }

    public static class AppData {
        private static final String _ID = "_id";

        public static final String APP_NAME = "app_name";
        public static final String APP_PKG_NAME = "app_pkg_name";
        public static final String APP_MEDIA_LOC = "app_media_loc";
        private static final String APP_VERSION = "app_version";
        public static final String APP_VERSION_CODE = "app_ver_code";
        public static final String APP_SUPPORT_STATE = "app_support_state";
        /**
         * APP_DATA_1 and APP_DATA_2 exist in the schema but fillData never sets them, so seeded
         * rows hold 0 and NULL there.
         */
        private static final String APP_DATA_1 = "app_data_1";
        private static final String APP_DATA_2 = "app_data_2";

        private static final String CREATE_DB_TABLE = " CREATE TABLE "
                + AppData.SD_CARD_EXT_TABLE_NAME + " ( " + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + APP_NAME + " TEXT, "
                + APP_PKG_NAME + " TEXT, " + APP_MEDIA_LOC + " TEXT, "
                + APP_VERSION + " TEXT, " + APP_VERSION_CODE + " INTEGER, "
                + APP_SUPPORT_STATE + " TEXT, " + APP_DATA_1 + " INTEGER DEFAULT 0"
                + "," + APP_DATA_2 + " TEXT" + ");";

        private static final String SD_CARD_EXT_TABLE_NAME = "sd_card_ext_app_data";
    }

    /**
     * Builds the parser in its constructor, so the JSON asset is read each time a helper is made,
     * even when the database already exists and onCreate never runs.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private AppsPathDataParser mAppsDataParser;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mAppsDataParser = new AppsPathDataParser(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(AppData.CREATE_DB_TABLE);
            // Seeds the new table right after creating it, so a fresh database starts with one row
            // per parsed app entry.
            fillData(db, mAppsDataParser.getData());
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion,
                              int newVersion) {

            // Drops and recreates the table in one transaction without looking at oldVersion or
            // newVersion, so each upgrade ends with only the asset rows.
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS sd_card_ext_app_data");
                onCreate(db);
                db.setTransactionSuccessful();
            } catch (Exception exception) {
                db.execSQL("DROP TABLE IF EXISTS sd_card_ext_app_data");
                onCreate(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }
    }

    /**
     * Inserts one row per AppsData, copying its six fields into the matching columns; _id comes
     * from AUTOINCREMENT.
     */
    private static void fillData(SQLiteDatabase db,
                                 ArrayList<AppsData> data) {
        for (AppsData item : data) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(AppData.APP_NAME, item.mTitle);
            contentValues.put(AppData.APP_PKG_NAME, item.mPkgName);
            contentValues.put(AppData.APP_MEDIA_LOC, item.mMediaLoc);
            contentValues.put(AppData.APP_VERSION, item.mVersion);
            contentValues.put(AppData.APP_VERSION_CODE, item.mVersionCode);
            contentValues.put(AppData.APP_SUPPORT_STATE, item.mSupportState);

            db.insert(AppData.SD_CARD_EXT_TABLE_NAME, null, contentValues);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (mUriMatcher.match(uri)) {
            case mSDCARDEXTDATA:
                count = mDatabase.delete(AppData.SD_CARD_EXT_TABLE_NAME, selection,
                        selectionArgs);
                break;

            case SdCardExtDataId:
                // Path segment 0 is "sd_card_ext_provider" and segment 1 the id; for ".../7" with
                // selection "app_name = ?" the where clause becomes "_id = 7 AND (app_name = ?)".
                String id = uri.getPathSegments().get(1);
                count = mDatabase.delete(
                        AppData.SD_CARD_EXT_TABLE_NAME,
                        AppData._ID
                                + " = "
                                + id
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;

            default:

                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are told about the URI passed in, whether table or row; without a context
        // nothing is notified, but the count is still returned.
        if (getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        switch (mUriMatcher.match(uri)) {

            case mSDCARDEXTDATA:
                // "dir" marks the whole-table URI as a set of rows, "item" marks a row URI as a
                // single row.
                return "vnd.android.cursor.dir/vnd.sd_card_ext.data";
            case SdCardExtDataId:
                return "vnd.android.cursor.item/vnd.sd_card_ext.data";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        long rowID;
        // Only the table URI accepts inserts; a row URI throws SQLException.
        if (mUriMatcher.match(uri) == mSDCARDEXTDATA) {
            rowID = mDatabase.insert(AppData.SD_CARD_EXT_TABLE_NAME, "", values);
        } else {
            throw new SQLException("Failed to add a record into " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so then null comes back and no change is
        // announced.
        if (rowID > 0) {

            // The new row's URI is built from the fixed base, e.g. id 12 gives
            // ".../sd_card_ext_provider/12", and that URI, not the caller's, is notified.
            Uri uri_data = ContentUris.withAppendedId(
                    CONTENT_URI_SD_CARD_EXT_PROVIDER, rowID);
            if (getContext() != null)
                getContext().getContentResolver().notifyChange(uri_data, null);
            return uri_data;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);

        // getWritableDatabase creates or upgrades the database here, so JSON seeding happens when
        // the provider starts.
        mDatabase = dbHelper.getWritableDatabase();
        return mDatabase != null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (mUriMatcher.match(uri)) {
            case mSDCARDEXTDATA:
                // With no sort order given, rows come back in _id order.
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = AppData._ID;
                qb.setTables(AppData.SD_CARD_EXT_TABLE_NAME);
                break;
            case SdCardExtDataId:
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = AppData._ID;
                qb.setTables(AppData.SD_CARD_EXT_TABLE_NAME);
                // The builder ANDs this "_id=<id>" term with the caller's selection.
                qb.appendWhere(AppData._ID + '=' + uri.getPathSegments().get(1));
                break;
        }
        Cursor c = qb.query(mDatabase, projection, selection, selectionArgs,
                null, null, sortOrder);

        if (getContext() != null) {
            // Registers the cursor on the queried URI so notifyChange calls from insert, update
            // and delete reach it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;

    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;

        switch (mUriMatcher.match(uri)) {
            case mSDCARDEXTDATA:
                count = mDatabase.update(AppData.SD_CARD_EXT_TABLE_NAME, values,
                        selection, selectionArgs);
                break;
            case SdCardExtDataId:
                // Builds the same "_id = <id> AND (selection)" clause as delete, so a row URI
                // updates at most that one row.
                count = mDatabase.update(
                        AppData.SD_CARD_EXT_TABLE_NAME,
                        values,
                        AppData._ID
                                + " = "
                                + uri.getPathSegments().get(1)
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;

            default:

                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
