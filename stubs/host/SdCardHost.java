import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's SD card (Robolectric is the host): Robolectric's storage manager lists no
 * removable volume. {@link #insert()} mounts one, backed by a folder on this machine that is named after the
 * card's file-system id as a phone mounts it (/storage/XXXX-XXXX), so StorageManager.getStorageVolumes() shows
 * it as a mounted card that is removable and not primary. With {@link SdCardHostStorage} in place
 * it is also among StorageManager's volumes (findVolumeByUuid); {@link SdCardHostMoves} moves apps onto it.
 */
public final class SdCardHost {
    /** The card's file-system id (its volume uuid), as a FAT-formatted card has it. */
    public static final String UUID = "0E5D-1A2B";

    private SdCardHost() {
    }

    /** A card goes into the slot and is mounted; returns its folder. */
    public static File insert() {
        Context context = RuntimeEnvironment.getApplication();
        // A phone mounts the card at /storage/<uuid>; here only the end of the path matches that.
        File dir = new File(context.getDataDir().getParentFile(), "storage/" + UUID);
        dir.mkdirs();
        ShadowStorageManager storage = shadowOf(context.getSystemService(StorageManager.class));
        storage.addStorageVolume(new StorageVolumeBuilder("public:179,1", dir, "SD card", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).setIsPrimary(false).setFsUuid(UUID).build());
        return dir;
    }
}
