import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.model.ZipApps;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.presenter.DownloadAppPresenterImpl;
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
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in (Robolectric is the host) for the phone's parts that the archive jobs meet besides
 * the package manager (PackageHost) and the backup service (BackupHost): the system starting the
 * services the app asks for, the phone offline, and a fresh app process for each run.
 */
public final class ArchiveAppsHost {
    private ArchiveAppsHost() {
    }

    /**
     * The system's part in startService, for at most the given time: starts each service the app
     * asked for (one instance per class, as the system keeps it, each request to its
     * onStartCommand), runs the main looper while they work, and destroys a service once it
     * stopped itself or was stopped; returns, when none runs, the services it ran (and fails if one
     * still runs when the time is up).
     */
    public static List<Service> runStartedServices(long millis) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        List<Service> ran = new ArrayList<>();
        // The system numbers each service's starts on its own from 1; here one count runs across
        // all services.
        int startId = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Phone.settle(100);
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
                // The system keeps a stopped service alive while a client is bound to it; here it
                // is destroyed at once, bound or not.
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
                return ran;
            }
        }
        throw new IllegalStateException("still running after " + millis + " ms: " + running.keySet());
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
}
