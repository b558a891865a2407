/*
 * Collects the string keys, intent actions, storage state codes, message codes and notification
 * ids shared by the app's classes; nothing here has behaviour.
 */
package com.samsung.android.app.sdcardextension.util;

public class SdCardExtensionConstants {
    /**
     * Settings.System key that Utilities.isSdCardExtEnabled and setSdCardExtEnabled read and
     * write, holding 1 for enabled and 0 otherwise.
     */
    public static final String SDCARDEXTENSION_ENABLED_STATE   = "sdcardextension_enable";

    /*
     * Intent Action to mount all unmounted volumes for content move
     */
    public static final String ACTION_MOUNT_ALL_UNMOUNTED = "samsung.intent.action.SD_CARD_EXTENSION_SERVICE";

    public static final String ACTION_LOCAL_BROADCAST     = "samsung.intent.action.local.SD_CARD_EXTENSION_SERVICE";
    /*
     * Memory State
     */
    public static final int    SD_CARD_STATE_MOUNTED      = 1;
    public static final int    SD_CARD_STATE_UNMOUNTED    = 2;
    public static final int    SD_CARD_STATE_MOUNTED_WITH_PAST_APPS = 3;
    /**
     * String keys; each value must differ from the others that share the same bundle or preference
     * file.
     */
    public static final String KEY_ALL_APPS               = "sw_pref_all_apps";
    public static final String KEY_PACKAGE_NAME           = "pkgName";
    public static final String KEY_PACKAGE_NAME_SAVING    = "appsaving";
    public static final String KEY_SIZE_TO_BE_MOVED_TO_SD_CARD = "sizetobemovedtosdcard";
    public static final String KEY_NEED_TO_RESTORE_PATHS  = "KEY_NEED_TO_RESTORE_PATHS";
    public static final String KEY_MOVETOSD_POWERSAVING_MODE  = "powersaving_mode";
    public static final String KEY_STOP_PROGRESS          = "STOP_PROGRESS";
    public static final String KEY_NOTIFICATION_ID_VIEW_DETAILS = "NOTIFICATION_ID_VIEW_DETAILS";
    /**
     * Message codes in two ranges, 100 to 104 and 402 to 407; each value must stay unique among
     * the codes handled together.
     */
    public static final int START_OPERATION = 100;
    public static final int UPDATE_PROGRESS_ON_NOTIFICATION = 101;
    public static final int UPDATE_UI = 102;
    public static final int HANDLE_REFRESH = 103;
    public static final int HANDLE_INTERNAL_STORAGE_MEDIA_SCANNER = 104;
    public static final int UPDATE_UI_UNMOUNTED = 402;
    public static final int UPDATE_SD_CARD_SPEED = 404;
    public static final int WRITE_SD_CARD_SPEED_TOPREF = 405;
    public static final int MEDIA_SCANNER_NOMEDIA_MOUNTED = 407;

    /*
     * NOTIFICATION IDs
     */
     public static final int LOG_PERAPP_SAVING          = 204;
     public static final int SD_CARD_SETUP_FAILURE = 205;
     /**
      * Unlike the ids around it, this one is not final, so it can be reassigned at runtime; the
      * move ids run consecutively from 200349 to 200353.
      */
     public static int MOVE_SD_CARD_APPINSTALL = 200349;
     public static final int MOVE_SD_CARD_COPYPROGRESS = 200350;
     public static final int MOVE_SD_CARD_STOPPEDWORKING = 200351;
     public static final int MOVE_SD_CARD_FULL = 200352;
     public static final int MOVE_SD_CARD_REMOVED = 200353;

     /*
      * SMART MANAGER CONSTANTS
      */
     public static final String KEY_SM_TRIGGER_FOR_ALL_CONTENT = "smtriggerforallcontent";
     public static final String KEY_SM_TRIGGER_FOR_ALL_DISABLE = "smtriggerfordisable";
}
