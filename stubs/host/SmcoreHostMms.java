/*
 * Serves MMS rows from an in-memory SQLite database: each query, insert, update or delete turns
 * its URI into a table, a key condition and that key's argument through rows(), adds any column
 * the call names, then hands the work to SQLite. A caller's selection is ANDed after the URI's own
 * condition, and its arguments follow the URI key's. Inserting a part registers file streams for
 * the part's new URI, and deleting parts removes their files first. Threads are keyed on the
 * recipients sorted and joined with spaces, so the same set in any order gives one id.
 */
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's MMS provider (authorities "mms" and "mms-sms"), which Robolectric doesn't serve:
 * the rows the framework's PduPersister writes and reads, in one SQLite database: messages ("content://mms/drafts"
 * and the other boxes, "content://mms/#"), their addresses (".../#/addr"), parts (".../#/part",
 * "content://mms/part/#", the data of a part in a file on this machine), conversation threads
 * ("content://mms-sms/threadID?recipient=...") and the messages waiting to be sent ("content://mms-sms/pending":
 * as on the phone, a message moved into the outbox gets a pending row, due at once). A table takes each column
 * when it is first written or asked for. A part's data is read and written through the streams this registers
 * with Robolectric's content resolver. Put in place with {@link #install()}.
 */
public class SmcoreHostMms extends ContentProvider {
    private static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "drafts", "outbox");

    private SQLiteDatabase mDb;

    public static SmcoreHostMms install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "mms";
        SmcoreHostMms host = Robolectric.buildContentProvider(SmcoreHostMms.class).create(info).get();
        ShadowContentResolver.registerProviderInternal("mms-sms", host);
        return host;
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_box INTEGER, m_type INTEGER)");
        mDb.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER)");
        mDb.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER)");
        mDb.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)");
        mDb.execSQL("CREATE TABLE pending_msgs (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                + " msg_type INTEGER, err_type INTEGER DEFAULT 0, due_time INTEGER DEFAULT 0)");
        mDb.execSQL("CREATE TRIGGER outbox AFTER UPDATE OF msg_box ON pdu WHEN new.msg_box = 4 AND old.msg_box != 4"
                + " BEGIN INSERT INTO pending_msgs (msg_id, msg_type) VALUES (new._id, new.m_type); END");
        return true;
    }

    /** The rows a URI names: table, condition and its arguments, and the column a new row gets from it. */
    private static final class Rows {
        final String table;
        final String key;
        final String keyValue;
        String where = "1";
        final List<String> args = new ArrayList<>();

        Rows(String table, String key, String keyValue) {
            this.table = table;
            this.key = key;
            this.keyValue = keyValue;
            if (keyValue != null) {
                where = key + " = ?";
                args.add(keyValue);
            }
        }

        String where(String selection) {
            return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
        }

        String[] args(String[] selectionArgs) {
            List<String> all = new ArrayList<>(args);
            if (selectionArgs != null) {
                all.addAll(Arrays.asList(selectionArgs));
            }
            return all.toArray(new String[0]);
        }
    }

    private static Rows rows(Uri uri) {
        List<String> path = uri.getPathSegments();
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        if (path.size() == 2 && path.get(0).equals("part")) {
            return new Rows("part", "_id", last);
        }
        if (path.size() == 2 && (last.equals("addr") || last.equals("part"))) {
            return new Rows(last, last.equals("addr") ? "msg_id" : "mid", path.get(0));
        }
        if (last.matches("\\d+")) {
            return new Rows("pdu", "_id", last);
        }
        return new Rows("pdu", "msg_box", BOXES.indexOf(last) > 0 ? String.valueOf(BOXES.indexOf(last)) : null);
    }

    /** Adds the columns a table lacks. */
    private void columns(String table, Iterable<String> names) {
        List<String> have = new ArrayList<>();
        try (Cursor info = mDb.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (info.moveToNext()) {
                have.add(info.getString(1));
            }
        }
        for (String name : names) {
            if (!have.contains(name)) {
                mDb.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + name + "\"");
                have.add(name);
            }
        }
    }

    private File partFile(long id) {
        File dir = new File(getContext().getFilesDir(), "mms-parts");
        dir.mkdirs();
        return new File(dir, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("mms-sms".equals(uri.getAuthority()) && "pending".equals(uri.getLastPathSegment())) {
            return mDb.query("pending_msgs", projection, selection, selectionArgs, null, null, sortOrder);
        }
        if ("mms-sms".equals(uri.getAuthority())) {
            List<String> recipients = new ArrayList<>(uri.getQueryParameters("recipient"));
            Collections.sort(recipients);
            String key = String.join(" ", recipients);
            mDb.execSQL("INSERT OR IGNORE INTO threads (recipients) VALUES (?)", new Object[] {key});
            return mDb.rawQuery("SELECT _id FROM threads WHERE recipients = ?", new String[] {key});
        }
        Rows rows = rows(uri);
        if (projection != null) {
            columns(rows.table, Arrays.asList(projection));
        }
        return mDb.query(rows.table, projection, rows.where(selection), rows.args(selectionArgs), null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Rows rows = rows(uri);
        ContentValues row = new ContentValues(values);
        if (rows.keyValue != null) {
            row.put(rows.key, rows.keyValue);
        }
        columns(rows.table, row.keySet());
        long id = mDb.insert(rows.table, null, row);
        if (rows.table.equals("part")) {
            Uri part = Uri.parse("content://mms/part/" + id);
            // The part's data streams (Robolectric's resolver opens these in place of the provider's files).
            File file = partFile(id);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerOutputStreamSupplier(part, () -> open(() -> new FileOutputStream(file)));
            resolver.registerInputStreamSupplier(part, () -> open(() -> new FileInputStream(file)));
            return part;
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Rows rows = rows(uri);
        columns(rows.table, values.keySet());
        return mDb.update(rows.table, values, rows.where(selection), rows.args(selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Rows rows = rows(uri);
        if (rows.table.equals("part")) {
            try (Cursor parts = mDb.query("part", new String[] {"_id"}, rows.where(selection),
                    rows.args(selectionArgs), null, null, null)) {
                while (parts.moveToNext()) {
                    partFile(parts.getLong(0)).delete();
                }
            }
        }
        return mDb.delete(rows.table, rows.where(selection), rows.args(selectionArgs));
    }

    private interface Opener<T> {
        T open() throws FileNotFoundException;
    }

    private static <T> T open(Opener<T> opener) {
        try {
            return opener.open();
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
