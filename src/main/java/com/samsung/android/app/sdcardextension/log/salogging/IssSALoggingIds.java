/*
 * Holds the screen and event ID strings used with IssSALogging, the package names of five chat
 * apps, and two helpers. getAppEventID maps a chat app's package name to its per-app event ID and,
 * on regular devices, also records a click event on the disclaimer screen.
 * getInternalStorageStatus turns total and available internal storage into a whole-number
 * percentage that callers use as an event value or broadcast extra.
 */
package com.samsung.android.app.sdcardextension.log.salogging;

import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.utils.Utils;

public class IssSALoggingIds {
    /**
     * These package names are the cases matched by getAppEventID; each one has its own click event
     * ID and per-app event ID below.
     */
    public static final String FBMESSENGER = "com.facebook.orca";
    public static final String HIKE = "com.hike.chat.stickers";
    public static final String IMO = "com.imo.android.imoim";
    public static final String JIOCHAT = "com.jiochat.jiochatapp";
    public static final String WHATSAPP = "com.whatsapp";

    public static final String SCREEN_ID_LIST_OF_APPS = "804";
    public static final String SCREEN_ID_NEW_APP_INSTALLED = "809";
    public static final String SCREEN_ID_SD_CARD_INSERTED = "811";
    public static final String SCREEN_ID_SD_CARD_STOPPED_WORKING = "813";
    public static final String SCREEN_ID_SD_CARD_REMOVED = "812";

    public static final String SID_DESCLAIMER_SCREEN = "107";

    public static final String EID_DESCLAIMER_CANCEL_CLICKED = "1207";
    public static final String EID_DESCLAIMER_CONFIRM_CLICKED = "1208";
    public static final String EID_MOVE_CONTENT_TO_SD_CARD_WHATSAPP_CLICKED = "1036";
    public static final String EID_MOVE_CONTENT_TO_SD_CARD_FACEBOOK_MESSSENGER_CLICKED = "1037";
    public static final String EID_MOVE_CONTENT_TO_SD_CARD_HIKE_CLICKED = "1038";
    public static final String EID_MOVE_CONTENT_TO_SD_CARD_WECHAT_CLICKED = "1039";
    public static final String EID_MOVE_CONTENT_TO_SD_CARD_IMO_CLICKED = "1040";
    public static final String EID_MOVE_CONTENT_TO_SD_CARD_ALL_APPS_CLICKED = "1035";


    public static final String EVENT_ID_ALL_APPS = "8011";
    public static final String EVENT_ID_NEW_APP_INSTALLED = "8024";
    public static final String EVENT_ID_SD_CARD_INSERTED_ENABLE = "8026";
    public static final String EVENT_ID_SD_CARD_INSERTED_CANCEL = "8027";
    /**
     * The private per-app IDs are reachable only as return values of getAppEventID.
     */
    private static final String EVENT_ID_WHATS_APP = "8028";
    private static final String EVENT_ID_FACEBOOK_MESSENGER = "8029";
    private static final String EVENT_ID_HIKE = "8030";
    private static final String EVENT_ID_IMO = "8031";
    private static final String EVENT_ID_JIO_CHAT = "8032";
    public static final String EVENT_DAILY_SAVING = "8033";
    public static final String EVENT_ID_SD_CARD_REMOVED = "8034";
    public static final String EVENT_ID_SD_CARD_STOPPED_WORKING = "8035";
    public static final String EVENT_OPTIMIZE_FROM_SM = "8037";
    public static final String EVENT_SDCARD_PRESENT = "8038";

    /**
     * A switch on a null String throws NullPointerException, so packageName must be non-null. Any
     * package outside the five listed returns an empty string with no click event sent, and
     * IssSALogging treats that empty ID as no event.
     */
    public static String getAppEventID(String packageName){
        switch (packageName){
            // Each case sends the click event before returning, so one call both records the click
            // and yields the ID for the caller's own event.
            case WHATSAPP:
                if (!MemorySaver.isGoDevice) {
                    IssSALogging.insertEventLog(SID_DESCLAIMER_SCREEN, EID_MOVE_CONTENT_TO_SD_CARD_WHATSAPP_CLICKED);
                }
                return EVENT_ID_WHATS_APP;
            case IMO:
                if (!MemorySaver.isGoDevice) {
                    IssSALogging.insertEventLog(SID_DESCLAIMER_SCREEN, EID_MOVE_CONTENT_TO_SD_CARD_IMO_CLICKED);
                }
                return EVENT_ID_IMO;
            case FBMESSENGER:
                if (!MemorySaver.isGoDevice) {
                    IssSALogging.insertEventLog(SID_DESCLAIMER_SCREEN, EID_MOVE_CONTENT_TO_SD_CARD_FACEBOOK_MESSSENGER_CLICKED);
                }
                return EVENT_ID_FACEBOOK_MESSENGER;
            case JIOCHAT:
                if (!MemorySaver.isGoDevice) {
                    IssSALogging.insertEventLog(SID_DESCLAIMER_SCREEN, EID_MOVE_CONTENT_TO_SD_CARD_WECHAT_CLICKED);
                }
                return EVENT_ID_JIO_CHAT;
            case HIKE:
                if (!MemorySaver.isGoDevice) {
                    IssSALogging.insertEventLog(SID_DESCLAIMER_SCREEN, EID_MOVE_CONTENT_TO_SD_CARD_HIKE_CLICKED);
                }
                return EVENT_ID_HIKE;
        }
        return "";
    }

    public static int getInternalStorageStatus() {
        long totalMemory = Utils.getTotalStorage();
        long availMemory = Utils.getAvailableStorage();
        // Multiplying by 100.0f makes the division float, so 12 available out of 64 total gives
        // 18.75, truncated to 18. A zero total gives NaN when available is also zero, which casts
        // to 0, or Infinity otherwise, which casts to Integer.MAX_VALUE.
        float availablePercentage = (availMemory * 100.0f) / totalMemory;
        return (int) availablePercentage;
    }
}
