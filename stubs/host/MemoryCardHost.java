import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's memory card slot as the card changes state (Robolectric is the host):
 * the card of {@link SdCardHost} (same folder and id), listed by StorageManager.getStorageVolumes() in the
 * state a test gives ("mounted", "ejecting", "unmounted", ...), as a phone lists it while the card is put
 * in or taken out.
 */
public final class MemoryCardHost {
    private MemoryCardHost() {
    }

    /** The card is in the slot in this state; returns its folder. */
    public static File put(String state) {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getDataDir().getParentFile(), "storage/" + SdCardHost.UUID);
        dir.mkdirs();
        ShadowStorageManager storage = shadowOf(context.getSystemService(StorageManager.class));
        // Only the card is listed afterwards. On a phone, getStorageVolumes() also lists the
        // primary storage.
        storage.resetStorageVolumeList();
        storage.addStorageVolume(new StorageVolumeBuilder("public:179,1", dir, "SD card", Process.myUserHandle(), state)
                .setIsRemovable(true).setIsPrimary(false).setFsUuid(SdCardHost.UUID).build());
        return dir;
    }
}
