import android.content.Context;
import android.os.Process;
import android.os.storage.StorageManager;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's memory card slot (Robolectric is the host): Robolectric's storage manager
 * lists no removable card, so this lists one, a folder on this machine, in the state a test gives
 * ("mounted", "ejecting", "unmounted", ...), as StorageManager.getStorageVolumes() shows a card on a phone.
 */
public final class MemoryCardHost {
    private MemoryCardHost() {
    }

    /** The card is in the slot in this state; returns its folder. */
    public static File put(String state) {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir().getParentFile(), "sdcard");
        dir.mkdirs();
        ShadowStorageManager storage = shadowOf(context.getSystemService(StorageManager.class));
        storage.resetStorageVolumeList();
        storage.addStorageVolume(new StorageVolumeBuilder("public:179,1", dir, "SD card", Process.myUserHandle(), state)
                .setIsRemovable(true).setIsPrimary(false).setFsUuid("1234-ABCD").build());
        return dir;
    }
}
