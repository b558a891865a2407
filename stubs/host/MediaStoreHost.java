/*
 * Keeps an in-memory SQLite files table filled from the files under external storage, and answers
 * query, insert, update and delete on it, narrowing images URIs to image rows and ".../#" to one
 * id.
 */
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import org.robolectric.Robolectric;

/**
 * Host stand-in for the phone's media provider (authority "media"), which Robolectric doesn't serve: one
 * files table over this machine's files under the external storage folder, as the phone's scanner would
 * have indexed them. The images URIs see the rows of media type image; ".../#" picks one row.
 */
public class MediaStoreHost extends ContentProvider {

    private SQLiteDatabase mDb;

    /** Puts the stand-in in the host's place and indexes the files now under external storage. */
    public static MediaStoreHost install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreHost host = Robolectric.buildContentProvider(MediaStoreHost.class).create(info).get();
        host.scan(Environment.getExternalStorageDirectory());
        return host;
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER, format INTEGER, width INTEGER,"
                + " height INTEGER, orientation INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** Indexes a file, or every file under a folder, as the media scanner does. */
    public void scan(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child);
            }
            return;
        }
        if (!file.isFile()) {
            return;
        }
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", mime);
        values.put("format", 0);
        // Always 0 here, where the phone's scanner reads the image's EXIF orientation.
        values.put("orientation", 0);
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        if (mime != null && mime.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            values.put("width", options.outWidth);
            values.put("height", options.outHeight);
        } else {
            // Audio and video files also get MEDIA_TYPE_NONE here, unlike the phone's provider,
            // which gives them their own media types.
            values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        }
        mDb.insert("files", null, values);
    }

    /** The rows a URI names: images only for the images URIs, one row for ".../#". */
    private String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder("1");
        if (uri.getPathSegments().contains("images")) {
            where.append(" AND media_type = ").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(')');
        }
        if (id(uri) != null) {
            where.append(" AND _id = ?");
        }
        return where.toString();
    }

    /** The id that ".../#" names, or null. */
    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** The selection's arguments, then the id for where's "_id = ?". */
    private static String[] args(Uri uri, String[] selectionArgs) {
        String id = id(uri);
        return id == null ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {id});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mDb.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.insert("files", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mDb.delete("files", where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDb.update("files", values, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type for any URI, where the phone's provider returns one for its media URIs.
        return null;
    }
}
