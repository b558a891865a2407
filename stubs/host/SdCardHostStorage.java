import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

/**
 * Host stand-in for the phone's storage service (vold) listing its volumes (the hidden StorageManager.getVolumes,
 * behind findVolumeById / findVolumeByUuid), which Robolectric's storage manager doesn't answer: the phone's
 * internal private volume, backed by a folder on this machine ({@link #internal()}), and each removable volume that
 * getStorageVolumes() lists (e.g. {@link SdCardHost#insert()}), as a public volume in its state. Put in place with
 * {@code @Config(shadows = SdCardHostStorage.class)}.
 */
@Implements(StorageManager.class)
public class SdCardHostStorage extends ShadowStorageManager {

    /** The internal volume's folder (the phone's /data). */
    public static File internal() {
        File dir = new File(RuntimeEnvironment.getApplication().getDataDir().getParentFile(), "data");
        dir.mkdirs();
        return dir;
    }

    @Implementation
    protected List<VolumeInfo> getVolumes() {
        List<VolumeInfo> volumes = new ArrayList<>();
        VolumeInfo internal = new VolumeInfo(VolumeInfo.ID_PRIVATE_INTERNAL, VolumeInfo.TYPE_PRIVATE, null, null);
        internal.state = VolumeInfo.STATE_MOUNTED;
        internal.path = internal().getPath();
        volumes.add(internal);
        // A phone also lists its emulated volume. Here only the internal volume and the removable,
        // non-primary volumes appear.
        for (StorageVolume storage : getStorageVolumes()) {
            if (!storage.isRemovable() || storage.isPrimary()) {
                continue;
            }
            VolumeInfo volume = new VolumeInfo(storage.getId(), VolumeInfo.TYPE_PUBLIC, null, null);
            volume.fsUuid = storage.getUuid();
            volume.path = storage.getPath();
            volume.state = VolumeInfo.STATE_UNMOUNTED;
            for (int state = VolumeInfo.STATE_UNMOUNTED; state <= VolumeInfo.STATE_BAD_REMOVAL; state++) {
                if (storage.getState().equals(VolumeInfo.getEnvironmentForState(state))) {
                    volume.state = state;
                    break;
                }
            }
            volumes.add(volume);
        }
        return volumes;
    }
}
