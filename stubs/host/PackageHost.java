import android.app.AppOpsManager;
import android.app.ApplicationPackageManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's package manager service where managing apps needs it: Robolectric's package
 * manager records an uninstall (the hidden deletePackage) or a clear-data request (the hidden
 * clearApplicationUserData) but doesn't carry it out, and sends no broadcast when a package is removed or its
 * enabled state changes. As the service does, on its own thread: it removes the package and its files on this
 * machine (refused while a device admin blocks the uninstall), or empties its data folder, updates the storage
 * stats, sends the package broadcasts and calls the observer back. Put in place with
 * {@code @Config(shadows = PackageHost.class)}. {@link #install} installs an app for the run, {@link #userGrants()}
 * is what the phone's Settings grants.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class PackageHost extends ShadowApplicationPackageManager {
    private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();
    private static final long DAY = 24L * 3600 * 1000;
    private static int nextUid = Process.FIRST_APPLICATION_UID + 100;

    /** The phone's Settings allows this app usage access, as its first start asks the user to. */
    public static void userGrants() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * An app as the phone's installer leaves it, installed 60 days ago: its APK (300 KB) and data (120 KB) in a
     * folder on this machine, a launcher activity and icon; a preloaded one is a system app. The usage stats
     * service saw it last used so many days ago (-1: never).
     */
    public static void install(String name, String label, boolean preloaded, int lastUsed) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File home = new File(context.getDataDir().getParentFile(), name);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = name;
        app.nonLocalizedLabel = label;
        app.flags = ApplicationInfo.FLAG_INSTALLED | (preloaded ? ApplicationInfo.FLAG_SYSTEM : 0);
        app.uid = nextUid++;
        app.storageUuid = StorageManager.UUID_DEFAULT;
        File apk = write(new File(home, "base.apk"), 300_000);
        apk.setLastModified(System.currentTimeMillis() - 60 * DAY);
        app.sourceDir = apk.getPath();
        app.dataDir = new File(home, "data").getPath();
        write(new File(home, "data/files/notes.db"), 120_000);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = app;
        info.firstInstallTime = apk.lastModified();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        // The icon is a fixed colour (blue when preloaded, green otherwise). On a phone the
        // package manager reads it from the APK.
        packages.setApplicationIcon(name, new ColorDrawable(preloaded ? 0xFF3F51B5 : 0xFF4CAF50));
        ComponentName main = new ComponentName(name, name + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
        if (lastUsed >= 0) {
            UsageStats used = new UsageStats();
            used.mPackageName = name;
            used.mBeginTimeStamp = System.currentTimeMillis() - 30 * DAY;
            used.mEndTimeStamp = System.currentTimeMillis();
            used.mLastTimeUsed = System.currentTimeMillis() - lastUsed * DAY;
            shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST, used);
        }
    }

    @Implementation
    @Override
    protected void deletePackage(String packageName, IPackageDeleteObserver observer, int flags) {
        SERVICE.execute(() -> {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationInfo info = installed(packageName);
            int code;
            if (info == null) {
                code = PackageManager.DELETE_FAILED_INTERNAL_ERROR;
            } else if (context.getSystemService(DevicePolicyManager.class).isUninstallBlocked(null, packageName)) {
                code = PackageManager.DELETE_FAILED_OWNER_BLOCKED;
            } else {
                deletePackage(packageName);
                remove(info.sourceDir == null ? null : new File(info.sourceDir));
                remove(info.dataDir == null ? null : new File(info.dataDir));
                Phone.packageStats();
                // This carries only the uid. On a full uninstall the phone also sets
                // EXTRA_DATA_REMOVED to true and follows with ACTION_PACKAGE_FULLY_REMOVED,
                // neither of which is sent here.
                context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", packageName, null))
                        .putExtra(Intent.EXTRA_UID, info.uid));
                code = PackageManager.DELETE_SUCCEEDED;
            }
            if (observer != null) {
                try {
                    observer.packageDeleted(packageName, code);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Implementation
    @Override
    protected void clearApplicationUserData(String packageName, IPackageDataObserver observer) {
        // No permission check is made here. The phone's service throws a SecurityException unless
        // the caller holds CLEAR_APP_USER_DATA.
        super.clearApplicationUserData(packageName, observer);
        SERVICE.execute(() -> {
            ApplicationInfo info = installed(packageName);
            boolean cleared = info != null && info.dataDir != null && empty(new File(info.dataDir));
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

    @Implementation
    @Override
    protected void setApplicationEnabledSetting(String packageName, int newState, int flags) {
        int oldState = getApplicationEnabledSetting(packageName);
        super.setApplicationEnabledSetting(packageName, newState, flags);
        ApplicationInfo info = installed(packageName);
        if (oldState != newState && info != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED,
                    Uri.fromParts("package", packageName, null))
                    .putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, new String[] {packageName})
                    .putExtra(Intent.EXTRA_UID, info.uid));
        }
    }

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), new byte[bytes]).toFile();
    }

    private static ApplicationInfo installed(String packageName) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName,
                    PackageManager.MATCH_DISABLED_COMPONENTS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void remove(File file) {
        if (file != null && (!file.isDirectory() || empty(file))) {
            file.delete();
        }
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
