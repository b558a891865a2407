/*
 * Queries the card-extension provider for rows whose app_support_state is 1. It checks five
 * package and folder pairs in cursor order, then looks up the first row by id and checks the MIME
 * type of an item URI. Every folder starts with "/"; the other tests resolve such paths under
 * external storage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import com.samsung.android.app.sdcardextension.db.SdCardExtProvider;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider serves each supported app's media folders, seeded from apps_path_data.json. */
@RunWith(RobolectricTestRunner.class)
public class SdCardExtProviderTest {

    @Test
    public void servesTheSupportedAppsMediaFolders() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.samsung.android.app.sdcardextension.db.SdCardExtProvider/sd_card_ext_provider");
        List<String> rows = new ArrayList<>();
        long firstId;
        try (Cursor cursor = resolver.query(uri, new String[] {"_id", "app_pkg_name", "app_media_loc"},
                "app_support_state = ?", new String[] {"1"}, null)) {
            // The result of moveToFirst is not checked; with no matching rows getLong throws and
            // the test fails there.
            cursor.moveToFirst();
            // The first row's _id is kept to build the single-item URI queried below.
            firstId = cursor.getLong(0);
            do {
                rows.add(cursor.getString(1) + " " + cursor.getString(2));
                assertTrue(cursor.getString(2).startsWith("/"));
            } while (cursor.moveToNext());
        }
        assertEquals(List.of("com.whatsapp /Android/media/com.whatsapp/WhatsApp/Media",
                "com.facebook.orca /Pictures/Messenger", "com.hike.chat.stickers /Hike/Media",
                "com.imo.android.imoim /imo", "com.jiochat.jiochatapp /JioChat"), rows);

        // Appending the id must narrow the result to exactly one row, whose app_name is then
        // checked.
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(uri, firstId),
                new String[] {"app_name"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("WhatsApp", cursor.getString(0));
        }
        // An id URI built on the provider's content URI reports the single-item MIME type.
        assertEquals("vnd.android.cursor.item/vnd.sd_card_ext.data",
                resolver.getType(ContentUris.withAppendedId(SdCardExtProvider.CONTENT_URI_SD_CARD_EXT_PROVIDER, 1)));
    }
}
