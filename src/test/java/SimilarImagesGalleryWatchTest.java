/*
 * Drives the media-change watch end to end. Three photos are created and registered through the
 * host helpers, and usage stats put the gallery package in front. Starting
 * SimilarImageMatchingService must then scan until the matched table holds two rows, and deleting
 * the copy must trigger a scan that empties it. Once the usage stats show a launcher in front, a
 * further delete must start no SimilarImageIntentService and leave no observer on the external
 * images URI. grouped and scans poll the provider and the started services.
 */
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import com.samsung.similarimages.provider.SimilarImageProvider;
import com.samsung.similarimages.service.SimilarImageIntentService;
import com.samsung.similarimages.service.SimilarImageMatchingService;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The gallery watch: while the gallery app is in front, its media changes start scans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarImagesGalleryWatchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void galleryChangesAreScannedUntilTheGalleryLeaves() throws Exception {
        SimilarImagesHost.photo("a.jpg", 0, false);
        File copy = SimilarImagesHost.photo("a1.jpg", 0, true);
        File other = SimilarImagesHost.photo("c.jpg", 2, false);
        MediaStoreHost.install();
        SimilarImagesHost.install();
        inFront("com.android.gallery3d");

        // The gallery app starts the watch; it scans at once.
        app.startService(new Intent().setComponent(new ComponentName(app, SimilarImageMatchingService.class)));
        // Two rows are a.jpg and a1.jpg, both made with second argument 0; c.jpg, made with 2,
        // stays out.
        waitFor(() -> grouped() == 2);

        // The gallery deletes the copy: the change is scanned and the group is gone.
        app.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?",
                new String[] {copy.getPath()});
        waitFor(() -> grouped() == 0);

        // Another app comes in front: the next change stops the watch and starts no scan.
        inFront("com.android.launcher");
        // The baseline is taken before the delete, so the later comparison counts only the scans
        // that delete could start.
        int scans = scans();
        app.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?",
                new String[] {other.getPath()});
        Phone.settle(200);
        // Advancing the main looper two seconds between the two settle calls lets delayed
        // callbacks run before the count is compared.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        Phone.settle(200);
        assertEquals(scans, scans());
        // The watch must have unregistered its observer, not merely ignored the change.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    /**
     * Adds a daily entry spanning the last second with lastTimeUsed set to now, so each call makes
     * the newest package the most recently used one recorded.
     */
    private void inFront(String packageName) {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    private int scans() {
        int scans = 0;
        // getAllStartedServices keeps every start request so far, so this counts scan starts
        // cumulatively, not services still running.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(SimilarImageIntentService.class.getName())) {
                scans++;
            }
        }
        return scans;
    }

    private int grouped() {
        try (Cursor rows = app.getContentResolver().query(SimilarImageProvider.MATCHED_IMAGES_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a 100 ms settle plus 100 ms of main-looper time, then asserts,
        // so a timeout fails with the condition still false.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Phone.settle(100);
            shadowMainLooper().idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
