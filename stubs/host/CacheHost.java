import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host stand-in for the phone's package manager service clearing an app's cache (the hidden
 * PackageManager.deleteApplicationCacheFiles), which Robolectric's package manager accepts and drops. As the
 * service does, on its own thread: it deletes what is in the package's cache folder on this machine, updates the
 * package's storage stats and calls the observer back. Put in place with {@code @Config(shadows = CacheHost.class)}.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class CacheHost extends ShadowApplicationPackageManager {
    private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();

    @Implementation
    @Override
    protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
        // No permission check is made here. The phone's service throws a SecurityException unless
        // the caller holds DELETE_CACHE_FILES.
        SERVICE.execute(() -> {
            boolean cleared;
            try {
                ApplicationInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .getApplicationInfo(packageName, 0);
                cleared = info.dataDir != null && empty(new File(info.dataDir, "cache"));
            } catch (PackageManager.NameNotFoundException e) {
                cleared = false;
            }
            Phone.packageStats();
            if (observer != null) {
                try {
                    observer.onRemoveCompleted(packageName, cleared);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static boolean empty(File folder) {
        File[] children = folder.listFiles();
        boolean done = true;
        for (File child : children == null ? new File[0] : children) {
            done &= (!child.isDirectory() || empty(child)) && child.delete();
        }
        return done;
    }
}
