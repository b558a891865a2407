/*
 * Holds the string keys, intent actions, component names, numeric codes and a package list that
 * the app's components share, so that a sender and a receiver use the same literal. Every member
 * except FILE_URI and mVIPPackageList is a compile-time constant, so Java copies its value into
 * each class that uses it, and changing a value means recompiling those classes. FILE_URI is
 * computed and mVIPPackageList is filled when the class is first loaded. Some groups reuse the
 * same numbers, so a value on its own does not show which constant it came from.
 */
package com.samsung.memorysaver.utils;

import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String DOWNLOAD_ZIP_CHECK = "zip";
    public static final String BTN_TYPE_UNINSTALL = "UNINSTALL_APP";
    public static final String BTN_TYPE_UNZIP = "UNZIP_APP";
    public static final String BTN_TYPE_UNZIP_UNINSTALL = "UNZIP_UNINSTALL_APP";
    /**
     * 52428800 equals 50 × 1024 × 1024; declaring it long lets it be compared with long sizes
     * without a cast.
     */
    public static final long LIMIT_FOR_NOTIFICATION = 52428800;
    /**
     * DAILY_MIDNIGHT through MONTHLY are the consecutive values 0 to 3, so they can index a
     * four-entry list of choices; putting a new interval between them would shift every later
     * value.
     */
    public static final int DAILY_MIDNIGHT = 0;
    public static final int WEEKLY = 1;
    public static final int FIFTEEN_DAYS = 2;
    public static final int MONTHLY = 3;
    public static final String DOWNLOAD_CANCEL_UPDATE = "cancel_update";
    /**
     * These strings are plain literals with no check here, so they work only if they match,
     * character for character, the names the download provider component uses.
     */
    public static final String EXTRA_CANCELED_DOWNLOAD_ID =
            "com.android.providers.downloads.extra.CANCELED_DOWNLOAD_ID";
    public static final String DOWNLOAD_PROVIDER_CANCEL_ACTION =
            "com.android.providers.downloads.intent.action.DOWNLOAD_CANCEL_MEMORYSAVER";
    public static final String DOWNLOAD_PROVIDER_RESUME_ACTION =
            "com.android.providers.downloads.intent.action.DOWNLOAD_RESUME";
    public static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";
    /**
     * Together with DOWNLOAD_PROVIDER, this class name is enough to build a ComponentName that
     * targets that receiver directly.
     */
    public static final String DOWNLOAD_PROVIDER_RECEIVER =
            "com.android.providers.downloads.DownloadReceiver";
    public static final String DOWNLOAD_PACKAGE_INFO = "download_package_info";
    public static final String DOWNLOAD_OPERATION_TYPE = "type";
    public static final String DOWNLOAD_AUTO_UPDATE = "auto_update";
    public static final String DOWNLOAD_ID = "download_id";
    public static final String MEMORY_SAVER = "MemorySaver";
    public static final String UPDATE_ZIP = "update_zip";
    /**
     * Ends in "id=", so a store page address is this prefix with a package name appended, e.g.
     * GOOGLE_URL + "com.example.app".
     */
    public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * Same value, 102, as NOTIFICATION_ID_CLEAN further down, so a notification posted under
     * either id replaces one posted under the other.
     */
    public static final int NOTIFICATION_ID_AUTO_CLEAN = 102;
    public static final String MEMORYSAVER_PACKAGE_AUTO_DOWNLOAD = "memorysaver_package_auto_download";
    public static final String GOOGLE_PLAY_STORE_NETWORK_EXCEPTION = "play_store_exception";
    public static final String NO_NETWORK = "No_Network";
    public static final String STORAGE_STATS = "STORAGE_STATS";
    /**
     * Despite the name, this is the platform's general connectivity-change broadcast action and is
     * not limited to mobile data.
     */
    public static final String MOBILE_DATA_STATE_CHANGE =
            "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String ZIP_COMPLETED = "zip_completed";
    public static final String ZIP_SUCCESS_COUNT = "zip_success_count";
    public static final String ZIPPED_PACKAGE_NAME = "zipped_package_name";
    public static final String UNZIP_PACKAGE = "unzip_package";
    public static final String UNZIP_SUCCESS_COUNT = "unzip_success_count";
    /**
     * Codes 1000 to 1005 are all distinct, so one switch can tell these six operations apart.
     * FROM_LAUNCHER and ABORT_MESSAGE_IN_EMPTY_HANDLER are also 1000, so a switch that mixed them
     * with these codes could not tell them from RESULT_CODE_ZIP.
     */
    public static final int RESULT_CODE_DELETE = 1004;
    public static final int RESULT_CODE_UNZIP = 1002;
    public static final int RESULT_CODE_UNZIP_PACKAGE = 1003;
    public static final int RESULT_CODE_UPDATE_ZIP = 1001;
    public static final int RESULT_CODE_ZIP = 1000;
    public static final int RESULT_CODE_ZIP_PACKAGE = 1005;
    /**
     * The RESULT_CODE_* strings from here to the next int are extra keys, not numeric codes; the
     * SD-card task codes themselves are 1006 and 1007 below, and they do not overlap 1000 to 1005.
     */
    public static final String RESULT_CODE_FAILED_PACKAGE_NAME = "install_to_sd_card_failed_package_name";
    public static final String RESULT_CODE_INSTALLED_PACKAGES_COUNT = "install_to_sd_card_packages_count";
    public static final String RESULT_CODE_INSTALLED_PACKAGES_STATUS = "install_to_sd_card_packages_status";
    public static final String RESULT_CODE_REQUESTED_PACKAGES_COUNT = "install_to_sd_card_requested_total_package_count";
    public static final String RESULT_CODE_MOVE_FAILED_PACKAGE_COUNT = "install_to_sd_card_fail_package_count";
    public static final String RESULT_CODE_IS_MOVING_SD_CARD = "install_to_sd_card_moving_sd_card";
    public static final int RESULT_CODE_INSTALL_TO_SD_CARD_PACKAGE_TASK_COMPLETED = 1006;
    public static final int RESULT_CODE_INSTALL_TO_SD_CARD_PACKAGE_TASK_RUNNING = 1007;
    public static final String INSTALL_TO_SD_CARD_COMPLETED = "install_to_sd_card_completed";
    public static final String SCHEDULE_CLEANING = "SCHEDULE_CLEANING";
    public static final String KEY_CLEAN_DATAS = "key_clean_datas";
    public static final int FROM_LAUNCHER = 1000;

    public static final String DELETE_TASK_COMPLETED = "delete_task_completed";
    public static final String DELETE_TASK_PACKAGE_LIST = "delete_task_package_list";
    public static final String UNZIP_TASK_COMPLETED = "unzip_task_completed";
    public static final String ZIP_TASK_COMPLETED = "zip_task_completed";
    public static final String DELETE_APK_FILES = "DELETE_APK_FILES";
    public static final String DELETE_DUPLICATE_FILES = "DELETE_DUPLICATE_FILES";
    /**
     * Same package as the first entry added to mVIPPackageList.
     */
    public static final String SSECURE_PACKAGE_NAME = "com.samsung.android.app.sprotect";
    /**
     * 2592000000 = 30 × 24 × 60 × 60 × 1000, thirty days in milliseconds; the L suffix is needed
     * because the value is larger than Integer.MAX_VALUE.
     */
    public static final long DURATION_THIRTY_DAYS = 2592000000L;
    /**
     * COMPLETED is 100, so these read as percentages; INITIALIZED (1) is below START (3), which
     * keeps the sequence initialised, started, completed in increasing order.
     */
    public static final int OPTIMIZED_PROGRESS_INITIALIZED = 1;
    public static final int OPTIMIZED_PROGRESS_COMPLETED = 100;
    public static final int OPTIMIZED_PROGRESS_START = 3;

    public static final String PACKAGE_NAME_SMART_MANAGER = "com.samsung.android.sm.go";
    public static final String ACTION_OPEN_DASHBOARD = "com.samsung.android.sm.ACTION_DASHBOARD";
    public static final String ACTION_USER_MEM_LOW = "com.samsung.android.sm.ACTION_USER_MEM_LOW";
    public static final String ACTION_CANCEL_USER_MEM_LOW = "com.samsung.android.sm.ACTION_CANCEL_USER_MEM_LOW";
    public static final String MEMORY_SAVER_PACKAGE_NAME = "com.samsung.memorysaver";
    public static final String PACKAGE_NAME_SETTINGS = "com.android.settings";
    public static final String DELETE_UNNECESSARY_DATA = "DELETE_UNNECESSARY_DATA";

    public static final String ONE_CLOUD = "ONE_CLOUD";
    /**
     * A negative value, so it cannot be confused with MOVE_EXTERNAL_MEDIA (2) or any other
     * non-negative status.
     */
    public static final int MOVE_SUCCEEDED = -100;
    public static final String MOVE_SD_CARD = "MOVE_SD_CARD";
    public static final String INSTALL_TO_SD_CARD = "INSTALL_TO_SD_CARD";
    public static final String YUVA_FEATURE_EXTRA_VALUE = "com.samsung.android.yuva_feature.extra_value";
    public static final String YUVA_FEATURE_EXTRA_TEXT = "com.samsung.android.yuva_feature.extra_text";
    public static final String YUVA_FEATURE_DATA_UPDATE_INTENT = "com.samsung.android.yuva_feature.update_data";
    public static final String ZIP_APPS = "ZIP_APPS";
    public static final String SETTING_STORAGE_ACTION = "android.settings.INTERNAL_STORAGE_SETTINGS";

    public static final String INTENT_DISMISS_LOW_DEVICE_STORAGE_NOTIFICATION =
            "com.samsung.memorysaver.intent.DISMISS_LOW_DEVICE_STORAGE_NOTIFICATION";
    public static final String INTENT_DISMISS_SDCARD_NOTIFICATION =
            "com.samsung.memorysaver.intent.DISMISS_SDCARD_NOTIFICATION";
    public static final String INTENT_DISMISS_INSTALL_SDCARD_LOW_DEVICE_STORAGE_NOTIFICATION =
            "com.samsung.memorysaver.intent.DISMISS_INSTALL_SDCARD_LOW_DEVICE_STORAGE_NOTIFICATION";
    public static final String INTENT_DISMISS_UNUSED_APPS_NOTIFICATION =
            "com.samsung.memorysaver.intent.DISMISS_UNUSED_APPS_NOTIFICATION";
    public static final int NOTIFICATION_ID_CLEAN = 102;
    public static final String USER_DATA_ACTION = "com.samsung.android.sm.ACTION_USER_DATA";
    public static final String SD_CARD_NOTIFICATION_VIEW_CLICK = "sd_card_notification_view_click";
    public static final String SHARED_BACKUP_AGENT_PACKAGE = "com.android.sharedstoragebackup";
    public static final String SHOW_PRELOAD_APPS = "show_preload_apps";
    public static final String SD_CARD_LOW_DEVICE_STORAGE_NOTIFICATION_VIEW_CLICK = "sd_card_low_storage_view_clicked";
    public static final String HIDDEN_PACKAGE_KEY = "ssecure_hidden_apps_packages";
    public static final String LOCKED_PACKAGE_KEY = "applock_locked_apps_packages";
    public static final String APP_LOCK_ENABLED_KEY = "app_lock_enabled";
    public static final String MOVE2SDCARD_SUPPORTED_APP = "move2sdcard_supported_app";

    public static final int MOVE_EXTERNAL_MEDIA = 2;

    public static final int ABORT_MESSAGE_IN_EMPTY_HANDLER = 1000;

    public static final String EXTRA_FEATURE_KEY = "com.samsung.android.yuva_feature.key";
    public static final String EXTRA_ZIP_APPS_SELECTED = "ZipAppSelected";
    public static final String EXTRA_UNNECESSARY_DATA_SELECTED = "UnnecessaryDataSelected";
    public static final String EXTRA_SIMILAR_IMAGES_SELECTED = "SimilarImagesSelected";
    public static final String EXTRA_DELETE_APK_SELECTED = "DeleteApkSelected";
    public static final String EXTRA_SHOW_UNUSED_TAB = "show_unused_tab";
    public static final String EXTRA_SHOW_ZIPPED_TAB = "show_zipped_tab";

    /**
     * Intent filters match action strings exactly, so each of these must stay identical to the
     * action declared for its target activity.
     */
    public static final String ACTION_INSTALL_TO_SD_CARD_ACTIVITY =
            "samsung.intent.action.INTALL_TO_SD_CARD_ACTIVITY";
    public static final String ACTION_INSTALL_TO_SD_CARD_MULTI_SELECT_ACTIVITY =
            "samsung.intent.action.INTALL_TO_SD_CARD_MULTI_SELECT_ACTIVITY";
    public static final String ACTION_MOVE_TO_SD_CARD_ACTIVITY =
            "samsung.intent.action.SD_CARD_EXTENSION";
    public static final String ACTION_RESIDUAL_APK_ACTIVITY =
            "samsung.intent.action.SZIP_RESIDUAL_APK";
    public static final String ACTION_SCHEDULE_CLEANING_ACTIVITY =
            "samsung.intent.action.SZIP_SCHEDULE_OPTIMIZATION";
    public static final String ACTION_STORAGE_BOOSTER_ACTIVITY =
            "samsung.intent.action.SZIP_AUTO_SCLEAN";
    public static final String ACTION_ZIP_UNZIP_ACTIVITY =
            "samsung.intent.action.SDOWNLOADABLE_ZIPPED_APPS";

    /**
     * Each task action names one background operation; UNZIP_SINGLE_PACKAGE is a separate string
     * from the bulk UNZIP action, so a receiver can handle the two differently.
     */
    public static final String ACTION_MEMORY_SAVER_TASK_ZIP =
            "samsung.intent.action.MEMORY_SAVER_TASK_ZIP";
    public static final String ACTION_MEMORY_SAVER_TASK_UNZIP =
            "samsung.intent.action.MEMORY_SAVER_TASK_UNZIP";
    public static final String ACTION_MEMORY_SAVER_TASK_DELETE_BACKUP =
            "samsung.intent.action.MEMORY_SAVER_TASK_DELETE_BACKUP";
    public static final String ACTION_MEMORY_SAVER_TASK_INSTALL_TO_SD_CARD =
            "samsung.intent.action.MEMORY_SAVER_TASK_INSTALL_TO_SD_CARD";
    public static final String ACTION_MEMORY_SAVER_OPTIMIZE_MEMORY =
            "samsung.intent.action.MEMORY_SAVER_OPTIMIZE_MEMORY";
    public static final String ACTION_MEMORY_SAVER_TASK_CLEAR_CACHE =
            "samsung.intent.action.MEMORY_SAVER_TASK_CLEAR_CACHE";
    public static final String ACTION_MEMORY_SAVER_UNZIP_SINGLE_PACKAGE =
            "samsung.intent.action.MEMORY_SAVER_TASK_UNZIP_SINGLE_PACKAGE";

    public static final String RESULT_RECEIVER = "result_receiver";

    public static final String SEM_MPSM_MODE = "minimal_battery_use";
    /**
     * Computed once when the class is initialised; MediaStore.Files.getContentUri("external")
     * gives the files table of the primary external volume, so queries through it cover all media
     * types, not only images or audio.
     */
    public static final Uri FILE_URI = MediaStore.Files.getContentUri("external");
    public static final String ACTION_STOP_OPTIMIZATION_SERVICE = "action_stop_optimization_service";

    /**
     * final fixes only the reference: the list is an ordinary, modifiable ArrayList, filled by the
     * static block below and then shared by every user of this class.
     */
    public static final List<String> mVIPPackageList = new ArrayList<>();

    static {
        // Added once, in this order, when Constants is first initialised; contains() on this list
        // is an exact, case-sensitive string match.
        mVIPPackageList.add("com.samsung.android.app.sprotect");
        mVIPPackageList.add("com.mygalaxy");
        mVIPPackageList.add("com.samsungmall");
    }
}
