/*
 * Checks two package wrappers against the Robolectric package manager: one clears an installed
 * app's cache folder, and the other deletes a package and passes each result code to a listener.
 * Each test first calls install(), which registers a fake app whose data folder holds a file to
 * keep and a file to clear. The test then polls with Phone.settle until the outcome shows, because
 * the wrappers report through callbacks rather than return values.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.storage.StorageManager;
import com.samsung.android.smcore.IPackageDataObserverWrapper;
import com.samsung.android.smcore.IPackageDeleteObserverWrapper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** smcore's package wrappers: clearing an app's cache and deleting a package through the package manager. */
@RunWith(RobolectricTestRunner.class)
public class SmcorePackageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An installed app with a file in its data folder and one in its cache folder. */
    private File[] install(String name) throws Exception {
        // Each call makes a fresh temp folder named after the package, so separate installs never
        // share files.
        File data = RuntimeEnvironment.getTempDirectory().create(name).toFile();
        File kept = new File(data, "files/notes.txt");
        File cached = new File(data, "cache/thumbs.bin");
        kept.getParentFile().mkdirs();
        cached.getParentFile().mkdirs();
        // The sizes only make the files non-empty; the tests check whether each file exists, not
        // how many bytes it holds.
        Files.write(kept.toPath(), new byte[100]);
        Files.write(cached.toPath(), new byte[5000]);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // dataDir points at the temp folder, so the cache under it is the one the wrapper is
        // expected to clear.
        info.applicationInfo.dataDir = data.getPath();
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The order matters to callers: index 0 is the file that must survive and index 1 is the
        // cache file.
        return new File[] {kept, cached};
    }

    @Test
    @Config(shadows = CacheHost.class)
    public void clearsTheAppsCache() throws Exception {
        File[] files = install("com.example.cached");
        IPackageDataObserverWrapper wrapper = new IPackageDataObserverWrapper();
        // An empty package name is refused with false before anything is cleared.
        assertFalse(wrapper.deleteApplicationCacheFiles(app, ""));
        assertTrue(wrapper.deleteApplicationCacheFiles(app, "com.example.cached"));
        // Waits at most 50 × 100 ms = 5 s and stops early as soon as the cache file is gone.
        for (int i = 0; i < 50 && files[1].exists(); i++) {
            Phone.settle(100);
        }
        assertFalse(files[1].exists());
        // Only the cache folder is emptied; files/notes.txt under the same data folder must
        // remain.
        assertTrue(files[0].exists());
    }

    @Test
    @Config(shadows = PackageHost.class)
    public void deletesThePackageAndHandsOverTheResult() throws Exception {
        install("com.example.old");
        List<Integer> results = new ArrayList<>();
        IPackageDeleteObserverWrapper wrapper = new IPackageDeleteObserverWrapper();
        // The listener appends result codes in arrival order, which the array comparison below
        // relies on.
        wrapper.setIPackageDeleteObserverWrapperListener(results::add);
        // A null name returns false and reports nothing, so exactly two results are expected from
        // the two calls that follow.
        assertFalse(wrapper.deletePackage(app, null));
        assertTrue(wrapper.deletePackage(app, "com.example.old"));
        // An unknown package is still accepted with true; its failure arrives only through the
        // listener, as DELETE_FAILED_INTERNAL_ERROR.
        assertTrue(wrapper.deletePackage(app, "com.example.never.installed"));
        for (int i = 0; i < 50 && results.size() < 2; i++) {
            Phone.settle(100);
        }
        assertArrayEquals(new Integer[] {PackageManager.DELETE_SUCCEEDED, PackageManager.DELETE_FAILED_INTERNAL_ERROR},
                results.toArray(new Integer[0]));
        // Counts installed packages still named com.example.old: zero proves the successful delete
        // really removed it.
        assertEquals(0, app.getPackageManager().getInstalledPackages(0).stream()
                .filter(p -> p.packageName.equals("com.example.old")).count());
    }
}
