/*
 * Static helpers that the rest of the app calls with a Context: they read and write the system and
 * secure settings that flag the feature, its disclaimer and hidden apps, and they query the
 * package manager for labels, icons and granted permissions. They also sum file sizes recursively
 * and check whether a removable, non-primary storage volume is mounted. isSDCardMounted relies on
 * getStorageSDCardVolume, which relies on getSubSystem to pick the card. Lookups that fail are
 * logged and return null or false instead of throwing.
 */
package com.samsung.android.app.sdcardextension.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.samsung.android.app.sdcardextension.log.L;

import java.io.File;
import java.util.List;

public class Utilities {

    private static final String TAG = "MEMExt.Utilities";

    /**
     * ISS_DISCLAIMER_SHOWN and ISS_PATH_TO_APPEND are system settings; APP_LOCK_ENABLED and
     * HIDDEN_PACKAGE are secure settings.
     */
    private static final String ISS_DISCLAIMER_SHOWN       = "iss_disclaimer";

    private static final String ISS_PATH_TO_APPEND         = "sdcardextension_pathappend";

    private static final String APP_LOCK_ENABLED           = "app_lock_enabled";
    private static final String HIDDEN_PACKAGE             = "ssecure_hidden_apps_packages";

    /**
     * Returns the raw setting value, or 0 when it was never written.
     */
    public static int isMemorySaverEulaShow(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                ISS_DISCLAIMER_SHOWN, 0);
    }

    /**
     * Walks the package's requested permissions and returns true only when the named permission,
     * compared ignoring case, is both requested and granted. Any exception, such as an unknown
     * package, is logged and yields false.
     */
    public static boolean checkPermissionOfPackage(Context context, String pkgname,
            String permission) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm
                    .getPackageInfo(pkgname, PackageManager.GET_PERMISSIONS);
            for (String requestedPermission : packageInfo.requestedPermissions) {
                boolean permissionGranted = (pm.checkPermission(requestedPermission, pkgname) == PackageManager.PERMISSION_GRANTED) ? true
                        : false;
                if (permission.equalsIgnoreCase(requestedPermission) && permissionGranted) {
                    return true;
                }
            }
        } catch (Exception e) {
            L.e(TAG, "exception", e);
        }
        return (false);
    }

    /**
     * Returns null when the package is not installed.
     */
    public static String getAppNameForPackage(Context ctx, String pkgName) {
        String applicationName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            applicationName = String.valueOf(packageManager.getApplicationLabel(packageManager
                    .getApplicationInfo(pkgName, PackageManager.GET_META_DATA)));
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "exception", e);
        }

        return applicationName;
    }

    /**
     * Returns null for an unknown package instead of throwing.
     */
    public static Drawable getDrawableForPackage(String packagename, Activity activity) {

        Drawable drawable = null;
        try {

            drawable = activity.getPackageManager().getApplicationIcon(packagename);
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "exception", e);
        }

        return drawable;
    }

    /*
     * Get Size of files in a folder
     */
    public static long getFoldersize(File file) {
        long sizei = 0l;
        long kbsize = 0l;
        if (null != file && file.isDirectory()) {
            if (file.isHidden()) {
                return 0l;
            }
            File flist[] = file.listFiles();
            if (null != flist && flist.length > 0) {
                for (int i = 0; i < flist.length; i++) {
                    if (null != flist[i]) {
                        sizei += getFoldersize(flist[i]);
                    }
                }
            }

        } else {
            if (null != file) {
                sizei += file.length();
            }
        }
        kbsize = sizei;
        return kbsize;
    }

    /**
     * True only when the volume chosen by getStorageSDCardVolume reports
     * Environment.MEDIA_MOUNTED; a missing storage service, no such volume or a null state each
     * give false.
     */
    public static boolean isSDCardMounted(Context mContext)
    {

        StorageVolume mSDStorageVolume = null;

        final StorageManager mStorageManager = (StorageManager) mContext
                .getSystemService(Context.STORAGE_SERVICE);
        if (mStorageManager == null) {
            Log.d(TAG, "mStorageManager null");
            return false;
        }

        mSDStorageVolume = getStorageSDCardVolume(mContext);
        if (mSDStorageVolume == null) {
            Log.d(TAG, "mSDStorageVolume null");
            return false;
        }
        String mSDStorageState = mSDStorageVolume.getState();
        if (mSDStorageState == null) {
            Log.d(TAG, "mStorageManager.getVolumeState() null");
            return false;
        }

        if (Environment.MEDIA_MOUNTED.equals(mSDStorageState)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans all storage volumes and keeps the last removable one that getSubSystem tags as
     * SD_MOUNT, so with two cards the later one in the list wins; returns null when none qualify.
     */
    private static StorageVolume getStorageSDCardVolume(final Context context)
    {
        StorageVolume sdStorageVolume = null;
        final StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> moutedVolumes = (null != storageManager) ? storageManager
                .getStorageVolumes()
                : null;
        if (null != moutedVolumes) {
            int volumesCount = moutedVolumes.size();
            StorageVolume volumeTemp;
            for (int volumeIndex = 0; volumeIndex < volumesCount; volumeIndex++) {
                volumeTemp = moutedVolumes.get(volumeIndex);
                if (volumeTemp.isRemovable()) {
                    String subSystem = getSubSystem(volumeTemp);
                    if (Utilities.SD_MOUNT.equals(subSystem)) {
                        sdStorageVolume = moutedVolumes.get(volumeIndex);
                    }
                }
            }
        }
        return sdStorageVolume;
    }

    private static final String SD_MOUNT = "sd";

    /**
     * SD_MOUNT for the removable volume that is not primary (the SD card); any failure yields null,
     * so the volume is not treated as an SD card.
     */
    private static String getSubSystem(final StorageVolume storageVolume) {
        String subSystem = null;
        try {
            // The catches make a platform that lacks these methods yield null instead of crashing.
            subSystem = storageVolume.isRemovable() && !storageVolume.isPrimary() ? SD_MOUNT : null;
        } catch (NoSuchMethodError ne) {
            subSystem = null;
        } catch (Error e) {
            subSystem = null;
        } catch (Exception oe) {
            subSystem = null;
        }
        return subSystem;
    }

    /**
     * Any stored value other than 1, including a missing setting read as 0, means disabled.
     */
    public static boolean isSdCardExtEnabled(Context context) {
        int value = Settings.System.getInt(context.getContentResolver(),
                SdCardExtensionConstants.SDCARDEXTENSION_ENABLED_STATE, 0);
        if (value == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void setSdCardExtEnabled(Context context, boolean state) {
        int value = state ? 1 : 0;
        Settings.System.putInt(context.getContentResolver(),
                SdCardExtensionConstants.SDCARDEXTENSION_ENABLED_STATE, value);
    }

    /**
     * Null until setIssPathForSM has written the setting.
     */
    public static String getISSPathAppend(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                ISS_PATH_TO_APPEND);
    }

    /**
     * Always writes the same fixed path, overwriting any earlier value.
     */
    public static void setIssPathForSM(Context context) {
        String pathAppend = "/data/media/0";
        Settings.System.putString(context.getContentResolver(),
                ISS_PATH_TO_APPEND, pathAppend);

    }

    /**
     * Takes the extension from the URL and maps it to a MIME type, returning null when no type is
     * known for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension);
        }
        return type;
    }

    /**
     * Any non-zero secure setting counts as locked; a missing one reads as 0.
     */
    public static boolean isAppLockEnabled(Context context) {
        int islocked = Settings.Secure.getInt(context.getContentResolver(),
                APP_LOCK_ENABLED, 0);
        return (islocked != 0);
    }

    /**
     * A plain substring test on the stored list, false when the setting is missing or empty.
     */
    public static boolean isPackageHidden(Context context, String pkg) {
        String hiddenPackages = Settings.Secure.getString(context.getContentResolver(),
                HIDDEN_PACKAGE);
        if (hiddenPackages == null || hiddenPackages.isEmpty() || !hiddenPackages.contains(pkg)) {
            return false;
        }
        return true;
    }
}
