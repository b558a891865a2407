import android.Manifest;
import android.app.ApplicationPackageManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's package manager service moving an app to another volume (the hidden
 * PackageManager.movePackage(String, VolumeInfo) and registerMoveCallback), which Robolectric's package manager
 * accepts and drops. As the service does: it refuses a caller without MOVE_PACKAGE and gives the move an id; then,
 * on its own thread and one move at a time, it checks the app (installed, not a system app, not on that volume
 * already, the volume mounted and with room), moves the app's code and data to the volume's folder on this machine
 * ({@code <volume>/app/<package>/}, {@code <volume>/user/0/<package>}), updates its ApplicationInfo (volumeUuid,
 * storageUuid, FLAG_EXTERNAL_STORAGE, paths) and storage stats, and tells every registered MoveCallback on its
 * handler: onCreated, progress 0 to 100, then MOVE_SUCCEEDED, or the MOVE_FAILED_* status that stopped it. Put in
 * place with {@code @Config(shadows = {SdCardHostMoves.class, SdCardHostStorage.class})}.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SdCardHostMoves extends ShadowApplicationPackageManager {
    private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();
    private static final Map<PackageManager.MoveCallback, Handler> CALLBACKS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_MOVE_ID = new AtomicInteger(1);

    @Implementation
    @Override
    protected void registerMoveCallback(
            @ClassName("android.content.pm.PackageManager$MoveCallback") Object callback, Handler handler) {
        CALLBACKS.put((PackageManager.MoveCallback) callback, handler);
    }

    @Implementation
    @Override
    protected void unregisterMoveCallback(@ClassName("android.content.pm.PackageManager$MoveCallback") Object callback) {
        CALLBACKS.remove(callback);
    }

    @Implementation
    @Override
    protected int movePackage(String packageName, @ClassName("android.os.storage.VolumeInfo") Object vol) {
        VolumeInfo volume = (VolumeInfo) vol;
        // As the framework: the volume's uuid (null for internal storage), then the service's permission check.
        String volumeUuid = VolumeInfo.ID_PRIVATE_INTERNAL.equals(volume.id) ? StorageManager.UUID_PRIVATE_INTERNAL
                : Objects.requireNonNull(volume.fsUuid);
        RuntimeEnvironment.getApplication().enforceCallingOrSelfPermission(Manifest.permission.MOVE_PACKAGE, null);
        int moveId = NEXT_MOVE_ID.getAndIncrement();
        SERVICE.execute(() -> tell(moveId, move(moveId, packageName, volume, volumeUuid)));
        return moveId;
    }

    private static int move(int moveId, String packageName, VolumeInfo volume, String volumeUuid) {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            // A move takes its time: the caller has its id before the first word of it.
            Thread.sleep(20);
            info = pm.getApplicationInfo(packageName, 0);
        } catch (InterruptedException e) {
            return PackageManager.MOVE_FAILED_INTERNAL_ERROR;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageManager.MOVE_FAILED_DOESNT_EXIST;
        }
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return PackageManager.MOVE_FAILED_SYSTEM_PACKAGE;
        }
        File target = new File(volume.path);
        File code = info.sourceDir == null ? null : new File(info.sourceDir);
        File data = info.dataDir == null ? null : new File(info.dataDir);
        // The phone's service refuses any volume that is not a mounted private one, but this check
        // also lets a public card through.
        if (Objects.equals(info.volumeUuid, volumeUuid) || volume.state != VolumeInfo.STATE_MOUNTED) {
            return PackageManager.MOVE_FAILED_INTERNAL_ERROR;
        }
        if (size(code) + size(data) > target.getUsableSpace()) {
            return PackageManager.MOVE_FAILED_INSUFFICIENT_STORAGE;
        }
        Bundle extras = new Bundle();
        extras.putString(Intent.EXTRA_PACKAGE_NAME, packageName);
        extras.putString(Intent.EXTRA_TITLE, String.valueOf(pm.getApplicationLabel(info)));
        for (Map.Entry<PackageManager.MoveCallback, Handler> callback : CALLBACKS.entrySet()) {
            callback.getValue().post(() -> callback.getKey().onCreated(moveId, extras));
        }
        File newCode = code == null ? null : new File(target, "app/" + packageName + "/" + code.getName());
        File newData = data == null ? null : new File(target, "user/0/" + packageName);
        try {
            tell(moveId, 0);
            moveTo(code, newCode);
            tell(moveId, 50);
            moveTo(data, newData);
            tell(moveId, 100);
        } catch (IOException e) {
            return PackageManager.MOVE_FAILED_INTERNAL_ERROR;
        }
        ApplicationInfo moved = shadowOf(pm).getInternalMutablePackageInfo(packageName).applicationInfo;
        moved.volumeUuid = volumeUuid;
        moved.storageUuid = StorageManager.convert(volumeUuid);
        moved.flags = volumeUuid == null ? moved.flags & ~ApplicationInfo.FLAG_EXTERNAL_STORAGE
                : moved.flags | ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        if (newCode != null) {
            // Only these paths and dataDir change here. Other ApplicationInfo paths, such as
            // nativeLibraryDir, keep their old values, whereas the phone's service updates them.
            moved.sourceDir = moved.publicSourceDir = newCode.getPath();
        }
        if (newData != null) {
            moved.dataDir = newData.getPath();
        }
        StorageStats stats = new StorageStats();
        stats.codeBytes = size(newCode);
        stats.dataBytes = size(newData);
        stats.cacheBytes = newData == null ? 0 : size(new File(newData, "cache"));
        shadowOf(context.getSystemService(StorageStatsManager.class))
                .addStorageStats(moved.storageUuid, packageName, Process.myUserHandle(), stats);
        return PackageManager.MOVE_SUCCEEDED;
    }

    private static void moveTo(File from, File to) throws IOException {
        if (from != null) {
            to.getParentFile().mkdirs();
            Files.move(from.toPath(), to.toPath());
        }
    }

    private static void tell(int moveId, int status) {
        long estMillis = SystemClock.elapsedRealtime();
        for (Map.Entry<PackageManager.MoveCallback, Handler> callback : CALLBACKS.entrySet()) {
            callback.getValue().post(() -> callback.getKey().onStatusChanged(moveId, status, estMillis));
        }
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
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
