import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.presenter.DownloadAppPresenterImpl;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in (Robolectric is the host) for the phone's parts that the archive jobs meet: the
 * package installer (a downloaded app installed with its APK and data files on this machine, and
 * the package broadcasts), the uninstall that Robolectric's package manager only records carried
 * out (package and files gone), the system starting the services the app asks for, the phone
 * offline, and a fresh app process for each run.
 */
public final class ArchiveAppsHost {
    private ArchiveAppsHost() {
    }

    /**
     * Installs a downloaded (non-system) app with a launcher activity: its APK at
     * data/app/&lt;package&gt;/base.apk and its data files (relative path to content) under
     * data/data/&lt;package&gt;, as the phone lays them out.
     */
    public static void install(String packageName, String label, long versionCode, byte[] apk,
            Map<String, byte[]> data) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File apkFile = new File(Environment.getDataDirectory(), "app/" + packageName + "/base.apk");
        File dataDir = new File(Environment.getDataDirectory(), "data/" + packageName);
        apkFile.getParentFile().mkdirs();
        Files.write(apkFile.toPath(), apk);
        for (Map.Entry<String, byte[]> file : data.entrySet()) {
            File target = new File(dataDir, file.getKey());
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), file.getValue());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.versionName = String.valueOf(versionCode);
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = 10000 + Math.abs(packageName.hashCode() % 10000);
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | ApplicationInfo.FLAG_HAS_CODE;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = apkFile.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apkFile.getAbsolutePath();
        info.applicationInfo.dataDir = dataDir.getAbsolutePath();
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Installed again after an uninstall, it no longer counts as deleted.
        pm.getDeletedPackages().remove(packageName);
        pm.installPackage(info);
        // A fresh install starts enabled, whatever state an earlier install of the name had.
        context.getPackageManager().setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        // The icon its APK would carry: a square of one colour.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF000000 | packageName.hashCode());
        pm.setApplicationIcon(packageName, new BitmapDrawable(context.getResources(), icon));
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
    }

    /** Carries out the uninstalls asked for so far: each package leaves the list with its files. */
    public static void carryOutUninstalls() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        List<ApplicationInfo> before = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (info.sourceDir != null && info.sourceDir.startsWith(Environment.getDataDirectory().getPath())) {
                before.add(info);
            }
        }
        shadowOf(packageManager).doPendingUninstallCallbacks();
        for (ApplicationInfo info : before) {
            try {
                packageManager.getApplicationInfo(info.packageName, 0);
            } catch (PackageManager.NameNotFoundException gone) {
                delete(new File(info.sourceDir).getParentFile());
                delete(new File(info.dataDir));
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                        Uri.fromParts("package", info.packageName, null)));
            }
        }
    }

    /**
     * The system's part in startService, for at most the given time: starts each service the app
     * asked for (one instance per class, as the system keeps it, each request to its
     * onStartCommand), runs the main looper while they work and carries out the uninstalls they
     * ask for, and destroys a service once it stopped itself or was stopped; returns, when none
     * runs, the services it ran.
     */
    public static List<Service> runStartedServices(long millis) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        List<Service> ran = new ArrayList<>();
        int startId = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Phone.settle(100);
            carryOutUninstalls();
            for (Intent start = app.getNextStartedService(); start != null; start = app.getNextStartedService()) {
                String name = start.getComponent().getClassName();
                ServiceController<? extends Service> service = running.get(name);
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    running.put(name, service);
                    ran.add(service.get());
                }
                service.withIntent(start).startCommand(0, ++startId);
            }
            for (Intent stop = app.getNextStoppedService(); stop != null; stop = app.getNextStoppedService()) {
                ServiceController<? extends Service> service = running.remove(stop.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
            for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> service = it.next();
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    it.remove();
                }
            }
            if (running.isEmpty()) {
                break;
            }
        }
        return ran;
    }

    /** The phone offline: Wi-Fi off and no network connected, so Play Store look-ups end at once. */
    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSystemService(WifiManager.class).setWifiEnabled(false);
        ShadowConnectivityManager networks = shadowOf(context.getSystemService(ConnectivityManager.class));
        networks.setActiveNetworkInfo(null);
        networks.setDefaultNetworkActive(false);
    }

    /**
     * A new process of the app: its process-wide singletons start empty, as on the phone, instead
     * of keeping the Context of an earlier run in this JVM.
     */
    public static void newProcess() {
        Class<?>[] singletons = {ZipApps.class, ArchiveDatabaseHelper.class, PackageChangeReceiver.class,
                DownloadAppPresenterImpl.class};
        for (Class<?> singleton : singletons) {
            ReflectionHelpers.setStaticField(singleton, "mInstance", null);
        }
        for (String manager : new String[] {"archive", "restore", "clearCache", "deleteBackup", "optimizeMemory",
                "unusedApps", "lowDeviceStorage"}) {
            ReflectionHelpers.setStaticField(MemorySaverNotificationManagerFactory.class,
                    manager + "NotificationManager", null);
        }
        ReflectionHelpers.setStaticField(Utils.class, "mMemorySaverTaskConfig", null);
        ReflectionHelpers.setStaticField(Utils.class, "mStartedBy", -1);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
