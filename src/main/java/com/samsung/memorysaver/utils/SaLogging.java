/*
 * Sends usage analytics through the analytics library's singleton: screen-view logs, event logs
 * built from a screen ID and event ID with an optional numeric value and/or detail string, and
 * one-off key/value status logs. Each public method first checks its string arguments with
 * isValidParameter, then builds the log with the matching LogBuilders builder and sends it. Any
 * exception on that path is caught and written as a warning, so callers never see it. Every call
 * ends with an info log line whether or not anything was sent. The constants supply the screen and
 * event ID strings that callers pass in.
 */
package com.samsung.memorysaver.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.samsung.android.util.SemLog;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaLogging {

    /**
     * Event IDs: a caller passes one as eventID and it becomes the event name of the sent log;
     * this class never compares them, so each string is sent exactly as written.
     */
    public static final String EID_STORAGE_BOOSTER_OPTION_CLICKED = "1001";
    public static final String EID_STORAGE_BOOSTER_FREE_UP_OPTION_CLICKED = "1002";
    public static final String EID_STORAGE_BOOSTER_DELETE_DUPLICATE_OPTION_CLICKED = "1003";
    public static final String EID_STORAGE_BOOSTER_ZIP_APPS_OPTION_CLICKED = "1004";
    public static final String EID_STORAGE_BOOSTER_DELETE_SAVED_APK_OPTION_CLICKED = "1005";
    public static final String EID_STORAGE_BOOSTER_MOVE_SD_CARD_OPTION_CLICKED = "1006";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_OPTION_CLICKED = "1007";
    public static final String EID_STORAGE_BOOSTER_MOVE_SD_CARD_SWITCH_CLICKED = "1008";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SWITCH_CLICKED = "1009";
    public static final String EID_STORAGE_CONFIRM_POP_UP_CHECKBOX_CLICKED = "1010";
    public static final String EID_STORAGE_BOOSTER_DELETE_DUPLICATE_SELECT_ALL_CHECKBOX_CLICKED = "1011";
    public static final String EID_STORAGE_BOOSTER_DELETE_DUPLICATE_DELETE_OPTION_CLICKED = "1012";
    public static final String EID_GALLERY_VIEW_DUPLICATES_OPTION_CLICKED = "1014";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_ADD_APPS_APP_SELECTED = "1015";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_ADD_APPS_SELECT_ALL_OPTION_CLICKED = "1016";
    public static final String EID_STORAGE_BOOSTER_ZIP_APPS_DIALOG_CANCEL_OPTION_SELECTED = "1017";
    public static final String EID_STORAGE_BOOSTER_ZIP_APPS_DIALOG_ZIP_OPTION_SELECTED = "1018";
    public static final String EID_HOME_SCREEN_ZIPPED_APPS_FOLDER_CLICKED = "1019";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_ADD_APPS_OPTION_SELECTED = "1020";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_EDIT_OPTION_SELECTED = "1021";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_APP_SELECTED = "1022";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_MORE_OPTION_SELECTED = "1023";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_MORE_SORT_BY_NAME_OPTION_SELECTED = "1024";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_MORE_SORT_BY_SIZE_OPTION_SELECTED = "1025";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_APP_CLICK_CANCEL_OPTION_SELECTED = "1026";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_APP_CLICK_UNZIP_OPTION_SELECTED = "1027";
    public static final String EID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_APP_CLICK_UNINSTALL_OPTION_SELECTED = "1028";
    public static final String EID_STORAGE_BOOSTER_UNUSED_APPS_NOTIFICATION_IGNORE_OPTION_SELECTED = "1029";
    public static final String EID_STORAGE_BOOSTER_UNUSED_APPS_NOTIFICATION_MANAGE_APPS_OPTION_SELECTED = "1030";
    public static final String EID_STORAGE_BOOSTER_DELETE_SAVED_APK_SELECT_ALL_OPTION_SELECTED = "1031";
    public static final String EID_STORAGE_BOOSTER_DELETE_SAVED_APK_APP_CLICKED = "1032";
    public static final String EID_STORAGE_BOOSTER_DELETE_SAVED_APK_DIALOG_CANCEL_OPTION_SELECTED = "1033";
    public static final String EID_STORAGE_BOOSTER_DELETE_SAVED_APK_DIALOG_DELETE_OPTION_SELECTED = "1034";
    public static final String EID_STORAGE_BOOSTER_DELETE_DUPLICATE_OPTION_CHECKBOX = "1300";
    public static final String EID_STORAGE_BOOSTER_ZIP_APPS_OPTION_CHECKBOK = "1301";
    public static final String EID_STORAGE_BOOSTER_DELETE_SAVED_APK_OPTION_CHECKBOX = "1302";
    public static final String EID_STORAGE_CONFIRM_POP_UP_CANCEL_CLICKED = "1303";
    public static final String EID_STORAGE_CONFIRM_POP_UP_CONFIRM_CLICKED = "1304";
    public static final String EID_GALLERY_DELETE_IMAGES_CONFIRM_POPUP_CANCEL_CLICKED = "1305";
    public static final String EID_GALLERY_DELETE_IMAGES_CONFIRM_POPUP_DELETE_CLICKED = "1306";

    //SETTINGS

    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_ON_OFF_SWITCH_SELECTED = "1045";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SCHEDULE_MENU_OPTION_SELECTED = "1046";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_NOTIFICATION_SWITCH_SELECTED = "1047";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SCHEDULE_MENU_DAILY_MIDNIGHT_OPTION_SELECTED = "1048";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SCHEDULE_MENU_WEEKLY_OPTION_SELECTED = "1049";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SCHEDULE_MENU_EVERY_15_DAYS_OPTION_SELECTED = "1050";
    public static final String EID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SCHEDULE_MENU_MONTHLY_OPTION_SELECTED = "1051";

    //MOVE TO SDCARD

    public static final String EID_STORAGE_BOOSTER_MOVE_TO_SD_CARD_DISCLAIMER_POPUO_CANCEL_CLICKED = "1207";
    public static final String EID_STORAGE_BOOSTER_MOVE_TO_SD_CARD_DISCLAIMER_POPUO_CONFIRM_CLICKED = "1208";
    public static final String EID_STORAGE_BOOSTER_MOVE_TO_SD_CARD_PROGRESS_BAR_POPUP_CANCEL_CLICKED = "1209";
    public static final String EID_STORAGE_BOOSTER_PHONE_MEMORY_FULL_NOTIFICATION_VIEW_CLICKED = "1210";
    public static final String EID_STORAGE_BOOSTER_SD_CARD_INSERTED_NOTIFICATION_VIEW_CLICKED = "1211";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_CLICKED = "1200";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_ONE_APP_MOVED_TO_INTERNAL_STORAGE_NOTIFICATION = "1217";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_ONE_APP_MOVED_TO_SD_CARD_NOTIFICATION = "1218";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_MULTIPLE_APPS_MOVED_TO_SD_CARD_NOTIFICATION = "1219";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_MULTIPLE_APPS_MOVED_TO_INTERNAL_STORAGE_NOTIFICATION = "1220";
    public static final String EID_STORAGE_BOOSTER_PHONE_MEMORY_FULL_NOTIFICATION_IGNORE_CLICKED = "1221";
    public static final String EID_STORAGE_BOOSTER_SD_CARD_INSERTED_NOTIFICATION_IGNORE_CLICKED = "1222";
    public static final String EID_STORAGE_BOOSTER_NEW_SUPPORTED_APP_INSTALLED_NOTIFICATION = "1222";

    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_INSTALL_NEW_APPS_ON_SD_CARD_SWITCH = "1213";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_ALL_APPS_SWITCH = "1214";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_ANY_APP_SELECTED_SWITCH = "1215";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_DISCLAIMER_DILOUGE_CANCEL_CLICKED = "1216";
    public static final String EID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_DISCLAIMER_DILOUGE_CONFIRM_CLICKED = "1217";

    //SCREEN ID
    public static final String SID_STORAGE_SCREEN = "003";
    /**
     * Screen IDs: passed as screenID to every insert method except insertStatusLog and set as the
     * screen view of the log.
     */
    public static final String SID_STORAGE_BOOSTER_SCREEN = "100";
    public static final String SID_STORAGE_BOOSTER_ZIPPED_APPS_ADD_APPS_SCREEN = "102";
    public static final String SID_STORAGE_BOOSTER_DELETE_DUPLICATES_SCREEN = "101";
    public static final String SID_STORAGE_BOOSTER_SCHEDULE_CLEANING_SCREEN = "110";
    public static final String SID_STORAGE_BOOSTER_MOVE_TO_SD_CARD_SCREEN = "112";
    public static final String SID_HOME_SCREEN = "103";
    public static final String SID_STORAGE_BOOSTER_ZIPPED_APPS_FOLDER_SCREEN = "104";
    public static final String SID_STORAGE_BOOSTER_UNUSED_APPS_NOTIFICATION_SCREEN = "105";
    public static final String SID_STORAGE_BOOSTER_DELETE_SAVED_APK_SCREEN = "106";
    public static final String SID_STORAGE_BOOSTER_MOVE_APPS_TO_SD_CARD_SCREEN = "501";

    public static final boolean SUPPORT_SAMSUNG_ANALYTICS = true;
    public static final String TRACKING_ID = "TRACKING_ID_PLACEHOLDER";
    /**
     * Tag for every warning and info line this class writes through SemLog.
     */
    private static final String TAG = "MemorySaver";
    public static final String LOGS_VERSION = "1.0";

    private static ArrayList<Map<String, String>> savedLogs = new ArrayList<>();
    private static int MAX_SAVED_LOGS = 100;
    private static int mCurrentSavedCount = 0;
    private final static Map<String, String> map = new HashMap<>();

    /**
     * Send log of single event.
     *
     * @param screenID Screen ID to report.
     * @param eventID  Event IDd to report.
     */
    public static void insertEventLog(String screenID, String eventID) {
        // Validation and sending share one try block, so a failure from getInstance, a builder or
        // sendLog is logged as a warning and swallowed, and the caller carries on as if the log
        // went out.
        try {
            // A null or empty screenID or eventID skips sending without any error; for example
            // insertEventLog("100", "") sends nothing but still reaches the info log below.
            if (isValidParameter(screenID, eventID)) {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenID)
                        .setEventName(eventID)
                        .build());

            }
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        // Runs after the try block, so it prints the arguments even when validation rejected them
        // or sending threw; this line alone does not show that a log was sent.
        SemLog.i(TAG, "insertEventLog screenID : " + screenID + " / eventID : " + eventID);
    }

    /**
     * Send initial log of page view.
     *
     * @param screenID Screen ID to report.
     */
    public static void insertScreenFlowLog(String screenID) {
        // Same pattern as the two-argument insertEventLog, but uses a ScreenViewBuilder that
        // carries only the screen ID; nothing is sent when the ID is null or empty.
        try {
            if (isValidParameter(screenID)) {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder()
                        .setScreenView(screenID)
                        .build());
            }
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        SemLog.i(TAG, "insertScreenFlowLog screenID : " + screenID);
    }

    /**
     * Send on time log of booster status
     *
     * @param key   Key name of booster to report.
     * @param value Value of booster to report
     */
    public static void insertStatusLog(String key, String value) {
        try {
            // Both key and value must be non-empty; the pair becomes the single entry of a
            // QuickSettingBuilder log, which is sent straight away rather than stored here.
            if (isValidParameter(key, value)) {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.QuickSettingBuilder()
                        .set(key, value)
                        .build());
            }
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        SemLog.i(TAG, "insertStatusLog key : " + key + " / value : " + value);
    }

    /**
     * Check valid variables.
     *
     * @param values inserted parameters
     * @return true if all parameter is valid.
     */
    private static boolean isValidParameter(String... values) {
        // Starts true, so an empty argument list passes; the loop never stops early, so every
        // argument is checked and one null or empty value in any position makes the result false,
        // e.g. ("100", null) turns false on the second pass.
        boolean isEnabled = true;
        for (String i : values) {
            if (TextUtils.isEmpty(i)) {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

     /**
      * Wraps the detail text in a new one-entry map under the key "det", the map that setDimension
      * receives; a fresh map per call means no state carries over between logs.
      */
     private static @NonNull Map<String, String> makeDetail(String str) {
        Map<String, String> detail = new HashMap<String, String>();
        detail.put("det", str);
        return detail;
     }

    /**
     * Send log of single event with additional value.
     *
     * @param screenID Screen ID to report.
     * @param eventID  Event ID to report.
     */
    public static void insertEventLog(String screenID, String eventID, long value) {
        // Only the two IDs are validated; value is a primitive long, so any number, including 0 or
        // a negative one, is attached as the event value.
        try {
            if (isValidParameter(screenID, eventID)) {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenID)
                        .setEventName(eventID)
                        .setEventValue(value)
                        .build());
            }
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        SemLog.i(TAG, "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / value : " + value);
    }

    /**
     * Send log of single event with additional detail message.
     *
     * @param screenID Screen ID to report.
     * @param eventID  Event ID to report.
     * @param detail   Detail string message to report.
     */
    public static void insertEventLog(String screenID, String eventID, String detail) {
        try {
            // detail joins the check, so an empty detail drops the whole event instead of sending
            // it without a dimension.
            if (isValidParameter(screenID, eventID, detail)) {
                SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenID)
                        .setEventName(eventID)
                        .setDimension(makeDetail(detail))
                        .build());
            }
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        SemLog.i(TAG, "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / detail : " + detail);
    }

    /**
     * Send log of single event with additional value, detail message with others.
     *
     * @param screenID Screen ID to report.
     * @param eventID  Event ID to report.
     * @param value    Additional value to report.
     * @param detail   Detail string message to report.
     */
    public static void insertEventLog(String screenID, String eventID, long value, String detail) {
        try {
            // Validation ignores value but requires detail, so insertEventLog("100", "1001", 5,
            // "") sends nothing; with a non-empty detail, the value and the det dimension go out
            // together in one event.
            if (isValidParameter(screenID, eventID, detail)) {
               SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                        .setScreenView(screenID)
                        .setEventName(eventID)
                        .setEventValue(value)
                        .setDimension(makeDetail(detail))
                        .build());
            }
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        SemLog.i(TAG, "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / value : " + value + " / detail : " + detail);
    }

}
