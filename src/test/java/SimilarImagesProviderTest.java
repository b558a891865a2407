/*
 * Creates five photos, forming two look-alike pairs and one single, announces a media change by
 * broadcast, and polls until imageinfo and matched-images together return nine rows. It then
 * checks the order and pairing of matched-images, the duplicate list from
 * Utils.getDuplicateImages, and the size SimilarImagesData reports through its callback. Last, it
 * reads and deletes one image through imageinfo/<id>. Every query goes through rows, which
 * flattens each row to "name image_id grp_id" so the checks can split it on spaces.
 */
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.model.SimilarImagesData;
import com.samsung.similarimages.provider.SimilarImageProvider;
import com.samsung.similarimages.utils.Utils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The provider over images.db and what reads it: the duplicate list and the freeable size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarImagesProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void servesTheGroupsTheDuplicatesAndTheirSize() throws Exception {
        SimilarImagesHost.photo("a.jpg", 0, false);
        SimilarImagesHost.photo("a1.jpg", 0, true);
        SimilarImagesHost.photo("b.jpg", 1, false);
        SimilarImagesHost.photo("b1.jpg", 1, true);
        SimilarImagesHost.photo("c.jpg", 2, false);
        MediaStoreHost.install();
        SimilarImagesHost.install();
        app.sendBroadcast(new Intent("com.samsung.similarimages.MEDIA_DB_CHANGED"));
        // Nine is five imageinfo rows plus four matched rows for the two pairs; the loop stops
        // there or after 300 settles.
        for (int i = 0; i < 300 && rows(uri("imageinfo")).size() + rows(SimilarImageProvider.MATCHED_IMAGES_URI).size() < 9; i++) {
            Phone.settle(100);
        }

        // matching_images: only grouped rows, highest group first.
        List<String> grouped = rows(SimilarImageProvider.MATCHED_IMAGES_URI);
        assertEquals(4, grouped.size());
        // Rows 0-1 and 2-3 are the two groups, and their first letters must be a and b in either
        // order.
        assertEquals(set("a", "b"), set(group(grouped.get(0)), group(grouped.get(2))));
        // Joining letter and grp_id checks that both rows of a pair share the picture and the
        // group number.
        assertEquals(group(grouped.get(0)) + grp(grouped.get(0)), group(grouped.get(1)) + grp(grouped.get(1)));
        assertEquals(group(grouped.get(2)) + grp(grouped.get(2)), group(grouped.get(3)) + grp(grouped.get(3)));
        // The first pair's grp_id must be the larger, so the path returns groups in descending
        // grp_id order.
        assertTrue(grp(grouped.get(0)) > grp(grouped.get(2)));

        // One duplicate per group, and the freeable size is theirs.
        List<SimilarImageDataModel> duplicates = Utils.getDuplicateImages(app);
        assertEquals(2, duplicates.size());
        long expected = 0;
        Set<String> names = new HashSet<>();
        for (SimilarImageDataModel duplicate : duplicates) {
            expected += new File(duplicate.getData()).length();
            // The first letter tells which pair each duplicate came from, and a and b must each
            // appear once.
            names.add(new File(duplicate.getData()).getName().substring(0, 1));
        }
        assertEquals(set("a", "b"), names);
        // -1 means no answer yet, since the size arrives through a callback; the loop waits up to
        // 100 settles of 50 ms for it to change.
        AtomicLong size = new AtomicLong(-1);
        new SimilarImagesData(app).getSimilarImagesSize(size::set);
        for (int i = 0; i < 100 && size.get() < 0; i++) {
            Phone.settle(50);
        }
        assertEquals(expected, size.get());

        // imageinfo: every row; imageinfo/# one image, and a delete there removes that one only.
        String c = null;
        for (String row : rows(uri("imageinfo"))) {
            // Keeps the image_id of c.jpg, the second field of its row; c stays null if no row
            // starts with c.jpg.
            c = row.startsWith("c.jpg") ? row.split(" ")[1] : c;
        }
        // The single-image path returns only c.jpg, with grp_id 0 because it belongs to no group.
        assertEquals(List.of("c.jpg " + c + " 0"), rows(uri("imageinfo/" + c)));
        // The delete reports one row, and the full listing drops from five rows to four.
        assertEquals(1, app.getContentResolver().delete(uri("imageinfo/" + c), null, null));
        assertEquals(4, rows(uri("imageinfo")).size());
    }

    private static Uri uri(String path) {
        return Uri.parse(SimilarImageProvider.URI_BASE + "/" + path);
    }

    /** The picture a row shows: the first letter of its name. */
    private static String group(String row) {
        return row.substring(0, 1);
    }

    private static int grp(String row) {
        // Takes the third field of a rows() entry; no photo name here contains a space, so the
        // split lands on grp_id.
        return Integer.parseInt(row.split(" ")[2]);
    }

    /** "name image_id grp_id" per row. */
    private List<String> rows(Uri uri) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order doesn't matter, but _data,
                // image_id and grp_id must all exist.
                rows.add(new File(cursor.getString(cursor.getColumnIndex("_data"))).getName() + " "
                        + cursor.getLong(cursor.getColumnIndex("image_id")) + " " + cursor.getInt(cursor.getColumnIndex("grp_id")));
            }
        }
        return rows;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(List.of(names));
    }
}
