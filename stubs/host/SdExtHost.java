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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in (Robolectric is the host) for what the phone gives the SD card extension and Robolectric
 * doesn't: the system uid the app runs as (its manifest asks for android:sharedUserId="android.uid.system"),
 * the SD card of {@link SdCardHost} with a size, taken out and put back with the broadcasts the phone sends
 * then, and the system's part in running the app's services and its scheduled job
 * (Robolectric records startService, bindService and JobScheduler.schedule but runs nothing).
 */
public final class SdExtHost {
    public static final long CARD_BYTES = 32L << 30;

    private static File sCard;
    private static long sCapacity;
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
        // Primary storage is this run's own folder, even if work a former run left going asked for it late.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("external-cache"));
        systemUid();
        insertCard(CARD_BYTES);
        installApp("com.android.providers.media", "Media storage");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.android.providers.media").applicationInfo.flags |=
                ApplicationInfo.FLAG_SYSTEM;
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
        info.applicationInfo.storageUuid = android.os.storage.StorageManager.UUID_DEFAULT;
        // A phone gives each package its own uid. Here the uid comes from the name's hash (10100
        // to 10355), so two names can share one.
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

    /** The SD card in the phone and mounted ({@link SdCardHost}), holding the given number of bytes. */
    public static File insertCard(long capacity) {
        sCard = volume() != null ? volume().getPathFile() : SdCardHost.insert();
        sCapacity = capacity;
        int blocks = (int) (capacity / ShadowStatFs.BLOCK_SIZE);
        // StatFs shows the card as entirely free whatever it holds, unlike a phone; cardFreeBytes
        // subtracts what is in the folder.
        ShadowStatFs.registerStats(sCard, blocks, blocks, blocks);
        return sCard;
    }

    /** The card taken out: its volume is removed and the phone broadcasts ACTION_MEDIA_REMOVED. */
    public static void removeCard() {
        state(Environment.MEDIA_REMOVED);
        broadcast(Intent.ACTION_MEDIA_REMOVED);
    }

    /** The card put back: its volume is mounted and the phone broadcasts ACTION_MEDIA_MOUNTED. */
    public static void mountCard() {
        state(Environment.MEDIA_MOUNTED);
        broadcast(Intent.ACTION_MEDIA_MOUNTED);
    }

    public static File card() {
        return sCard;
    }

    /** The card's folder for the volume name the union-fs service is given, while the card is mounted. */
    static File cardFolder(String name) {
        boolean mounted = volume() != null && Environment.MEDIA_MOUNTED.equals(volume().getState());
        return mounted && name != null && !name.isEmpty() && sCard.getPath().endsWith(name) ? sCard : null;
    }

    static long cardFreeBytes() {
        return sCapacity - size(sCard);
    }

    /** The card's volume among the storage manager's volumes, or null. */
    private static StorageVolume volume() {
        StorageManager storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (SdCardHost.UUID.equals(volume.getUuid())) {
                return volume;
            }
        }
        return null;
    }

    /** The card's volume in another state (its other figures as they are). */
    private static void state(String state) {
        StorageManager storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        StorageVolume volume = volume();
        storageManager.getStorageVolumes().remove(volume);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder(volume.getId(), volume.getPathFile(),
                "SD card", volume.getOwner(), state).setIsRemovable(true).setIsPrimary(false)
                .setFsUuid(SdCardHost.UUID).build());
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
        // Unlike a phone, onBind runs here before the service's onCreate, which runServices calls
        // later at the first start.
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

    /**
     * Ends the run's SD card work as a phone's shutdown does: the union-fs service stops and the app's
     * service is destroyed once its media scans are done, so none of it goes on into a later run.
     */
    public static void finish() throws Exception {
        UnionFsHost.finish();
        if (sService != null && sCreated) {
            ExecutorService scans = ReflectionHelpers.getField(sService.get(), "executor");
            sService.destroy();
            if (scans != null) {
                scans.awaitTermination(5, TimeUnit.SECONDS);
            }
        }
        sService = null;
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
                // On a phone, a start while the service runs reaches the same instance with the
                // next startId. Here each start builds a new instance, always with startId 1, and
                // never destroys it.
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
        // Only the id and extras are set. The other fields are null or false, not filled in as the
        // scheduler fills them.
        JobParameters params = new JobParameters(null, null, id, job.getExtras(), null, null, 0, false, false,
                false, null, null, null);
        ShadowJobService shadow = Shadow.extract(service);
        if (!service.onStartJob(params)) {
            return true;
        }
        // This gives up after 5 seconds, not the scheduler's ten-minute limit, and reports the job
        // unfinished without calling onStopJob.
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
