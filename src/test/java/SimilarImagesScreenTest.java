/*
 * Exercises the similar images screen on seven photos: the @Before method makes groups a/a1/a2 and
 * b/b1 plus two singles and registers them. The test opens the activity and waits for the loading
 * dialog to close. It then checks the groups, the default selection, a tile's view intent,
 * select-all toggling and manual selection. Next come the delete confirmation and progress
 * dialogs, then the media store, files, provider and grid afterwards. The helpers read the
 * adapter's model list, force a layout so a view holder exists at a position, and read the
 * selection counter text.
 */
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.similarimages.model.SimilarImageDataModel;
import com.samsung.similarimages.provider.SimilarImageProvider;
import com.samsung.similarimages.ui.activities.SimilarImagesActivity;
import com.samsung.similarimages.ui.adapters.SimilarImagesAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The similar images screen: scan, groups of look-alikes, selection and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarImagesScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the test before model, tile, position, groups or title run; those helpers read
     * activity and list without null checks.
     */
    private SimilarImagesActivity activity;
    private RecyclerView list;
    /**
     * Kept so the test can check that these two files are gone from disk after the delete.
     */
    private File a1;
    private File b1;

    @Before
    public void photos() throws Exception {
        SimilarImagesHost.photo("a.jpg", 0, false);
        a1 = SimilarImagesHost.photo("a1.jpg", 0, true);
        SimilarImagesHost.photo("a2.png", 0, true);
        SimilarImagesHost.photo("b.jpg", 1, false);
        b1 = SimilarImagesHost.photo("b1.jpg", 1, true);
        SimilarImagesHost.photo("c.jpg", 2, false);
        SimilarImagesHost.photo("d.jpg", 3, false);
        MediaStoreHost.install();
        SimilarImagesHost.install();
    }

    @Test
    public void groupsTheLookAlikesAndDeletesTheSelectedOnes() throws Exception {
        Intent intent = new Intent(app, SimilarImagesActivity.class).putExtra("from_storage_booster", true);
        activity = Robolectric.buildActivity(SimilarImagesActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        // Ready means the adapter has rows and the latest dialog, the loading one, has closed.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());

        // A set of sets ignores group order but also merges equal groups, so the next line
        // confirms there are exactly two; c and d, as singles, appear in neither.
        assertEquals(Set.of(set("a.jpg", "a1.jpg", "a2.png"), set("b.jpg", "b1.jpg")), new HashSet<>(groups()));
        assertEquals(2, groups().size());
        // Every image but the first of each group is preselected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (!model(i).isHeader()) {
                // A tile is checked exactly when the row above it is not a header; in group a, for
                // example, the first tile after the header is unchecked and the next two are
                // checked.
                assertEquals(!model(i - 1).isHeader(), tile(i).<CheckBox>findViewById(R.id.item_checkbox).isChecked());
            }
        }
        // Preselection leaves three checked, a1, a2 and b1, and the counter text starts with the
        // count and " (".
        assertTrue(title().startsWith("3 ("));
        tile(position("a.jpg")).findViewById(R.id.btnFullImage).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent points at the image's media store row: the external images URI plus its
        // image id.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + model(position("a.jpg")).getImageId(),
                view.getData().toString());

        CheckBox all = activity.findViewById(R.id.cbSelectAll);
        all.performClick();
        // Select-all checks all five grouped images; a second click clears them, so the counter
        // shows the select_items string and the delete item is hidden.
        waitFor(() -> title().startsWith("5 ("));
        all.performClick();
        waitFor(() -> title().equals(activity.getString(R.string.select_items)));
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_delet).isVisible());

        // Starting from the cleared state, these two clicks select exactly a1 and b1.
        tile(position("a1.jpg")).findViewById(R.id.item_photo_view).performClick();
        tile(position("b1.jpg")).findViewById(R.id.item_photo_view).performClick();
        assertTrue(title().startsWith("2 ("));
        Phone.settle(100);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_delet, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete 2 images?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle(0);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The progress dialog is found as the one shown right after the confirmation, not as the
        // latest one.
        ProgressDialog progress = (ProgressDialog) shown.get(shown.indexOf(confirm) + 1);
        // Its maximum equals the number of selected images, 2.
        assertEquals(2, progress.getMax());
        assertEquals(View.VISIBLE, progress.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        // Done once the progress dialog and whatever dialog is latest have both closed.
        waitFor(() -> !progress.isShowing() && !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("2 images deleted.", ShadowToast.getTextOfLatestToast());
        Set<String> left = new HashSet<>();
        try (Cursor media = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data"}, null, null, null)) {
            while (media.moveToNext()) {
                left.add(new File(media.getString(0)).getName());
            }
        }
        // Only a1.jpg and b1.jpg are gone from the media store; the unselected images, singles
        // included, remain.
        assertEquals(set("a.jpg", "a2.png", "b.jpg", "c.jpg", "d.jpg"), left);
        // The files must be gone from disk as well as from the media store.
        assertFalse(a1.exists() || b1.exists());
        try (Cursor db = app.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null,
                "image_id > ?", new String[] {"0"}, null)) {
            assertEquals(5, db.getCount());
        }
        // Group b, left with one image, is no longer shown, and group a keeps a.jpg and a2.png.
        assertEquals(List.of(set("a.jpg", "a2.png")), groups());
        // One is selected, in line with the preselection rule for the rebuilt group a, where
        // a2.png is the only tile after another tile.
        assertTrue(title().startsWith("1 ("));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 settles of 100 ms, then an assert, so a timeout fails with the condition still
        // false.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Phone.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private SimilarImageDataModel model(int position) {
        // Positions in the model list match grid positions, header rows included.
        return ((SimilarImagesAdapter) list.getAdapter()).getSimilarImageList().get(position);
    }

    private View tile(int position) {
        // Measures and lays out the list at 1080 by 4000 on each call so a holder is bound; a
        // position outside that area would yield null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int position(String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The match includes the slash, so "a.jpg" does not match a path ending in "/ba.jpg".
            if (!model(i).isHeader() && model(i).getData().endsWith("/" + name)) {
                return i;
            }
        }
        // The error carries the missing name, so a failed lookup says which file was absent.
        throw new AssertionError(name);
    }

    /** The grid's groups: the file names under each header. */
    private List<Set<String>> groups() {
        List<Set<String>> groups = new ArrayList<>();
        // Walks the rows in order and starts a new set at each header; each image joins the set of
        // the header before it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (model(i).isHeader()) {
                groups.add(new HashSet<>());
            } else {
                groups.get(groups.size() - 1).add(new File(model(i).getData()).getName());
            }
        }
        return groups;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tvSelectCount)).getText().toString();
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(List.of(names));
    }
}
