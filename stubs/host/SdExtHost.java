import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import com.samsung.android.app.sdcardextension.services.DeleteNomediaService;
import com.samsung.android.app.sdcardextension.services.SdCardExtensionService;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in (Robolectric is the host) for what the phone gives the SD card extension and Robolectric
 * doesn't: the system uid the app runs as (its manifest asks for android:sharedUserId="android.uid.system"),
 * a removable SD card volume backed by a folder of this machine, with the broadcasts the phone sends when
 * the card comes and goes, and the system's part in running the app's services and its scheduled job
 * (Robolectric records startService, bindService and JobScheduler.schedule but runs nothing).
 */
public final class SdExtHost {
    /** The card's volume id, the last part of its path (the phone mounts it at /storage/&lt;id&gt;). */
    public static final String CARD_ID = "1A2B-3C4D";
    public static final long CARD_BYTES = 32L << 30;

    private static File sCard;
    private static long sCapacity;
    private static StorageVolume sVolume;
    private static ServiceController<SdCardExtensionService> sService;
    private static boolean sCreated;
    private static int sStartId;
    private static final Set<Intent> sStarted = Collections.newSetFromMap(new IdentityHashMap<>());

    private SdExtHost() {
    }

    /**
     * All of it, as the start needs it: system uid, a mounted card, the phone's media provider package, its
     * setup wizard finished, the union-fs service and the app's service.
     */
    public static void install() {
        systemUid();
        insertCard(CARD_BYTES);
        installApp("com.android.providers.media", "Media storage");
        ShadowSystemProperties.override("persist.sys.setupwizard", "FINISH");
        UnionFsHost.install();
        services();
    }

    /** An app installed as the phone has it, with the media permissions it asks for granted. */
    public static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.requestedPermissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED,
                PackageInfo.REQUESTED_PERMISSION_GRANTED, PackageInfo.REQUESTED_PERMISSION_GRANTED};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = Process.FIRST_APPLICATION_UID + 100 + (pkg.hashCode() & 0xff);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main looper, moving its clock on, and the service starts the app makes, while the app and
     * the union-fs service work, until done or the time (ms) is up; whether done.
     */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            runServices();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The app runs as the system uid (1000). */
    public static void systemUid() {
        ShadowProcess.setUid(Process.SYSTEM_UID);
    }

    /** A removable SD card of the given size in the phone, mounted, backed by a new folder of this machine. */
    public static File insertCard(long capacity) {
        sCard = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").resolve(CARD_ID).toFile();
        sCard.mkdirs();
        sCapacity = capacity;
        volume(Environment.MEDIA_MOUNTED);
        int blocks = (int) (capacity / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(sCard, blocks, blocks, blocks);
        return sCard;
    }

    /** The card taken out: its volume is removed and the phone broadcasts ACTION_MEDIA_REMOVED. */
    public static void removeCard() {
        volume(Environment.MEDIA_REMOVED);
        broadcast(Intent.ACTION_MEDIA_REMOVED);
    }

    /** The card put back: its volume is mounted and the phone broadcasts ACTION_MEDIA_MOUNTED. */
    public static void mountCard() {
        volume(Environment.MEDIA_MOUNTED);
        broadcast(Intent.ACTION_MEDIA_MOUNTED);
    }

    public static File card() {
        return sCard;
    }

    /** The card's folder for the volume name the union-fs service is given, while the card is mounted. */
    static File cardFolder(String name) {
        boolean mounted = sVolume != null && Environment.MEDIA_MOUNTED.equals(sVolume.getState());
        return mounted && name != null && !name.isEmpty() && sCard.getPath().endsWith(name) ? sCard : null;
    }

    static long cardFreeBytes() {
        return sCapacity - size(sCard);
    }

    private static void volume(String state) {
        StorageManager storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        if (sVolume != null) {
            storageManager.getStorageVolumes().remove(sVolume);
        }
        sVolume = new StorageVolume("public:179,1", sCard, sCard, "SD card", false, true, false, false, true,
                0, UserHandle.of(0), null, CARD_ID, state);
        shadowOf(storageManager).addStorageVolume(sVolume);
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromFile(sCard)));
    }

    /**
     * Puts the app's services in the system's hands: each startService is carried out at the main looper's
     * next turn (runServices), as the phone does it, and a bindService for SdCardExtensionService gets the
     * binder its onBind returns (asked now, as Robolectric takes the binder before the bind).
     */
    public static void services() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SdCardExtensionService.class);
        sService = Robolectric.buildService(SdCardExtensionService.class, intent);
        sCreated = false;
        sStarted.clear();
        IBinder binder = sService.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SdCardExtensionService.class), binder);
        // Robolectric only lists the starts; the list tells the host of each one as it is made.
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<Intent.FilterComparison> started = ReflectionHelpers.getField(instrumentation, "startedServices");
        if (!(started instanceof Starts)) {
            ReflectionHelpers.setField(instrumentation, "startedServices", new Starts(started));
        }
    }

    /** Robolectric's list of service starts, which hands each new one to runServices at the looper's next turn. */
    private static final class Starts extends ArrayList<Intent.FilterComparison> {
        private final Handler mMain = new Handler(Looper.getMainLooper());

        Starts(List<Intent.FilterComparison> started) {
            super(started);
        }

        @Override
        public boolean add(Intent.FilterComparison start) {
            super.add(start);
            mMain.post(SdExtHost::runServices);
            return true;
        }
    }

    public static SdCardExtensionService service() {
        return sService.get();
    }

    /**
     * Carries out the service starts the app has made since the last call: the service is created at its
     * first start (SdCardExtensionService once, an IntentService for each start) and gets onStartCommand.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (!sStarted.add(intent) || intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            if (name.equals(SdCardExtensionService.class.getName()) && sService != null) {
                if (!sCreated) {
                    sCreated = true;
                    sService.create();
                }
                sService.withIntent(intent).startCommand(0, ++sStartId);
            } else if (name.equals(DeleteNomediaService.class.getName())) {
                Robolectric.buildService(DeleteNomediaService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the scheduled job of that id as the job scheduler does when it is due; true once it has finished. */
    public static boolean runJob(int id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(id);
        @SuppressWarnings("unchecked")
        Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
        JobService service = Robolectric.buildService(type).create().get();
        JobParameters params = new JobParameters(null, null, id, job.getExtras(), null, null, 0, false, false,
                false, null, null, null);
        ShadowJobService shadow = Shadow.extract(service);
        if (!service.onStartJob(params)) {
            return true;
        }
        for (long end = System.currentTimeMillis() + 5000; !shadow.getIsJobFinished()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return shadow.getIsJobFinished();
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
}
