import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Process;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageStatsManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in (Robolectric is the host): what the phone gives the app and Robolectric doesn't, taken from
 * this machine. Used by the start (Main) and the tests.
 */
public final class Phone {
    private Phone() {
    }

    /** The data partition's figures (StatFs) as this machine's disk has them. */
    public static void storage() {
        File disk = new File(".");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.getTotalSpace()),
                blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
    }

    /** Each installed package's storage stats (code, data, cache bytes) as its files on this machine are now. */
    public static void packageStats() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowStorageStatsManager manager = shadowOf(context.getSystemService(StorageStatsManager.class));
        manager.clearStorageStats();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            StorageStats stats = new StorageStats();
            stats.codeBytes = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
            stats.dataBytes = info.dataDir == null ? 0 : size(new File(info.dataDir));
            stats.cacheBytes = info.dataDir == null ? 0 : size(new File(info.dataDir, "cache"));
            manager.addStorageStats(info.storageUuid, info.packageName, Process.myUserHandle(), stats);
        }
    }

    /** This app as the phone installs it: a system app (it holds privileged permissions there). */
    public static void systemApp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static int blocks(long bytes) {
        return (int) (bytes / ShadowStatFs.BLOCK_SIZE);
    }

    /** Runs the main looper while the app's background work posts its results, for at most the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(50);
        }
        ShadowLooper.shadowMainLooper().idle();
    }
}
