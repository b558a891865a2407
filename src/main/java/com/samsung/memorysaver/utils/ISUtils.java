/*
 * Collects what cleanup steps did during a session and reports it once the session ends.
 * addActionEvent, addPackageEvent and updateSizeEvent store flags, a delimited package list and a
 * running size total in the IS_PREFERENCE_NAME preference file. startISSession and stopISSession
 * keep a session flag and read activity and task flags in the separate
 * "com.samsung.memorysaver.mPrefs" file. The intended order is start, record events, stop:
 * stopISSession returns early while any flag shows work in progress, and only a successful stop
 * calls sendISBroadcase. That method turns the records into lists, sends one explicit broadcast
 * when there is something to report and IRON_SOURCE_SUPPORT is true, and then clears the records
 * and the flags.
 */
package com.samsung.memorysaver.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class ISUtils {
    public static final String ADD_ACTION = "add_action";
    public static final String ADD_PACKAGE = "add_package";
    public static final String ADD_SIZE = "add_size";
    public static final String IS_PREFERENCE_NAME = "com.samsung.memorysaver.ispref";
    public static final String IS_PACKAGES = "is_packages_list";
    public static final String IS_SIZE = "is_total_files_size";
    /**
     * Not final and false unless changed; sendISBroadcase sends nothing while it is false, and
     * nothing in this class sets it.
     */
    public static boolean IRON_SOURCE_SUPPORT = false;
    public static final String AURA_PACKAGE_NAME = "com.aura.oobe.samsung";
    public static final String AURA_INTENT_ACTION = "com.aura.oobe.samsung.ACTION_DEVICE_CARE";
    public static final String AURA_IRONSOURCE_BROADCAST_RECEIVER = "com.ironsource.appmanager.device_care_experience.SamsungDeviceCareBroadcastReceiver";
    public static final String BROADCAST_PERMISSION = "com.package.samsung.cleaner.permission.RECEIVE_CLEANER_EVENTS";
    public static final String ACTION_DELETE_SIMILAR_IMAGES = "action_delete_similar_images";
    public static final String ACTION_DELETE_APKs = "action_delete_apks";
    public static final String ACTION_ZIP_APPS = "action_zip_apps";
    public static final String TAG = "MemorySaver IronSource";

    /**
     * Writes only when event equals ADD_ACTION; any other value, including null, leaves the file
     * unchanged. The stored key is the action string itself, so only ACTION_DELETE_SIMILAR_IMAGES
     * and ACTION_DELETE_APKs are read back later, and ACTION_ZIP_APPS is overwritten there.
     */
    public static void addActionEvent(Context context, String event, String action) {
        Log.i(TAG, "addActionEvent: adding action: " + action);
        SharedPreferences.Editor editor = context.getSharedPreferences(IS_PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit();
        if (ADD_ACTION.equals(event)) {
            editor.putBoolean(action, true);
            editor.apply();
        }
    }

    public static void addPackageEvent(Context context, String event, String packageName) {
        Log.i(TAG, "addPackageEvent: adding package: " + packageName);
        SharedPreferences mPrefs = context.getSharedPreferences(IS_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        String packages = "";
        if (ADD_PACKAGE.equals(event)) {
            // Package names are stored as one string, separated by "_@@_"
            packages = mPrefs.getString(IS_PACKAGES, "") + packageName + "_@@_";
            editor.putString(IS_PACKAGES, packages);
            editor.apply();
        }
    }

    /**
     * Keeps a running total: sizes 100 and then 250 leave 350 stored. Like the other recorders, it
     * does nothing unless event matches its own constant.
     */
    public static void updateSizeEvent(Context context, String event, long size) {
        Log.i(TAG, "updateSizeEvent: adding size: " + String.valueOf(size));
        SharedPreferences mPrefs = context.getSharedPreferences(IS_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        long sizes = 0L;
        if (ADD_SIZE.equals(event)) {
            sizes = mPrefs.getLong(IS_SIZE, 0) + size;
            editor.putLong(IS_SIZE, sizes);
            editor.apply();
        }
    }

    public static void sendISBroadcase(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(
                "com.samsung.memorysaver.mPrefs", Context.MODE_PRIVATE);
        SharedPreferences ISPrefs = context.getSharedPreferences(IS_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ISPrefs.edit();
        boolean dataPresent = false;
        // split takes a regular expression, but "_@@_" has no special characters, so it splits on
        // the literal text. Trailing empty strings are dropped, and an empty stored value gives a
        // single "" that the check below skips.
        String[] packageList = ISPrefs.getString(IS_PACKAGES, "").split("_@@_");
        ArrayList<String> packages = new ArrayList<>();
        ArrayList<String> actions = new ArrayList<>();
        long fileSizes = ISPrefs.getLong(IS_SIZE, 0);
        for (String pkg: packageList) {
            // Removes duplicates while keeping first-seen order, so "a_@@_b_@@_a_@@_" becomes [a,
            // b].
            if (!packages.contains(pkg) && !"".equals(pkg)) {
                packages.add(pkg);
            }
        }
        String packageNames = "";
        StringBuilder result = new StringBuilder();
        // Joins with ", " only between items, giving "a, b"; the result is used only in the log
        // below.
        for (Iterator<String> i = packages.iterator(); i.hasNext();) {
            result.append(i.next());
            if (i.hasNext()) {
                result.append(", ");
            }
        }
        packageNames = result.toString();

        // ACTION_ZIP_APPS is derived from the package list here, replacing any value that
        // addActionEvent stored.
        if (packages.size() == 0) {
            editor.putBoolean(ACTION_ZIP_APPS, false);
            editor.apply();
        } else {
            editor.putBoolean(ACTION_ZIP_APPS, true);
            editor.apply();
            actions.add("ZIP_UNUSED_APPS");
            dataPresent = true;
        }

        // A zero total clears both delete flags even if they were recorded, so those actions are
        // reported only together with a non-zero size. apply() updates the in-memory values at
        // once, so the reads just below already see false.
        if (fileSizes == 0) {
            editor.putBoolean(ACTION_DELETE_SIMILAR_IMAGES, false);
            editor.putBoolean(ACTION_DELETE_APKs, false);
            editor.apply();
        }

        if (ISPrefs.getBoolean(ACTION_DELETE_SIMILAR_IMAGES, false)) {
            actions.add("REMOVE_DUPLICATE_IMAGES");
            dataPresent = true;
        }

        if (ISPrefs.getBoolean(ACTION_DELETE_APKs, false)) {
            actions.add("REMOVE_APKS");
            dataPresent = true;
        }

        // These two flags come from the other preference file and add actions without setting
        // dataPresent, so on their own they never cause a broadcast.
        if (mPrefs.getBoolean("atleast_one_move_sdcard_app_present", false)) {
            actions.add("MOVE_APPS_TO_SD");
        }

        if (mPrefs.getBoolean("atleast_one_move_content_app_present", false)) {
            actions.add("MOVE_CONTENT_TO_SD");
        }

        Log.i(TAG, "\n\n" + "<================ Printing SharedPreference Data: ================>");
        Log.i(TAG, "ActionDeleteSimilarImages: " + ISPrefs.getBoolean(ACTION_DELETE_SIMILAR_IMAGES, false)
                + ", ActionZipApps: " + ISPrefs.getBoolean(ACTION_ZIP_APPS, false)
                + ", ActionDeleteApks: " + ISPrefs.getBoolean(ACTION_DELETE_APKs, false));
        Log.i(TAG, "FileSizes: " + fileSizes);
        Log.i(TAG, "Packages: " + packageNames);
        Log.i(TAG, "MoveSdcardAppPresent: "
            + mPrefs.getBoolean("atleast_one_move_sdcard_app_present", false));
        Log.i(TAG, "MoveContentAppPresent: "
            + mPrefs.getBoolean("atleast_one_move_content_app_present", false));

        // The explicit component means only that receiver gets the intent. Records are cleared
        // only after a send; when nothing is sent, they stay and are included in the next report.
        if (dataPresent && IRON_SOURCE_SUPPORT) {
            Intent mIntent = new Intent();
            mIntent.setAction(AURA_INTENT_ACTION);
            mIntent.putExtra("is_user_triggered", true);
            mIntent.putExtra("bytes_freed", fileSizes);
            mIntent.putStringArrayListExtra("actions", actions);
            mIntent.putStringArrayListExtra("packages_removed", packages);
            mIntent.setComponent(new ComponentName(AURA_PACKAGE_NAME, AURA_IRONSOURCE_BROADCAST_RECEIVER));
            context.sendBroadcast(mIntent);
            Log.d(TAG, "<================ Data present: Sending Broadcast ================>");
            Log.i(TAG, "<================ Data present: Sending Broadcast ================>");
            clearISPreferece(context);
        } else {
            Log.i(TAG, "<================ Data Not present OR IS not supported : NOT Sending Broadcast ================>");
            Log.d(TAG, "<================ Data Not present OR IS not supported : NOT Sending Broadcast ================>");
        }
    }

    /**
     * Wipes every record in the IS file and resets the session flag and the six flags that
     * stopISSession checks. The two move-to-SD flags that sendISBroadcase reads are left as they
     * are.
     */
    public static void clearISPreferece(Context context) {
        Log.i(TAG, "<================ clearISPreferece: clearing SharedPreference ================>");
        SharedPreferences ISPrefs = context.getSharedPreferences(IS_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ISPrefs.edit();
        editor.clear();
        editor.apply();
        SharedPreferences mPrefs = context.getSharedPreferences("com.samsung.memorysaver.mPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("iron_source_session", false);
        mEditor.putBoolean("storage_booster_activity_on", false);
        mEditor.putBoolean("similar_images_activity_on", false);
        mEditor.putBoolean("zip_launcher_activity_on", false);
        mEditor.putBoolean("delete_similar_images_task_running", false);
        mEditor.putBoolean("delete_apks_task_running", false);
        mEditor.putBoolean("zip_apps_task_running", false);
        mEditor.apply();
    }

    /**
     * Sets the session flag to true in either case; the branch only chooses the log message, so
     * calling this twice is the same as calling it once.
     */
    public static void startISSession(Context context) {
        Log.i(TAG, "startISSession");
        SharedPreferences mPrefs = context.getSharedPreferences("com.samsung.memorysaver.mPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        if (mPrefs.getBoolean("iron_source_session", false)) {
            Log.d(TAG, "startISSession: SESSION ALREADY RUNNING");
            Log.i(TAG, "startISSession: SESSION ALREADY RUNNING");
        } else {
            Log.d(TAG, "startISSession: NEW SESSION STARTED");
            Log.i(TAG, "startISSession: NEW SESSION STARTED");
        }

        editor.putBoolean("iron_source_session", true);
        editor.apply();
    }

    /**
     * Ends the session only when no activity or task flag is set and
     * SettingsUtil.isOptimizeServiceRunning(context) returns false. The first busy check found
     * returns and leaves the session running, so a later call must retry once the work finishes.
     */
    public static void stopISSession(Context context) {
        Log.i(TAG, "stopISSession");
        SharedPreferences mPrefs = context.getSharedPreferences("com.samsung.memorysaver.mPrefs", Context.MODE_PRIVATE);
        // The default is true, so a missing session key counts as a running session and goes on to
        // the checks rather than returning here.
        if (!mPrefs.getBoolean("iron_source_session", true)) {
            Log.d(TAG, "stopISSession: SESSION ALREADY STOPPED");
            Log.i(TAG, "stopISSession: SESSION ALREADY STOPPED");
            return;
        }

        if (mPrefs.getBoolean("storage_booster_activity_on", false)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 1: SESSION NOT STOPPED");
            return;
        } else if (mPrefs.getBoolean("similar_images_activity_on", false)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 2: SESSION NOT STOPPED");
            return;
        } else if (mPrefs.getBoolean("zip_launcher_activity_on", false)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 3: SESSION NOT STOPPED");
            return;
        } else if (mPrefs.getBoolean("delete_similar_images_task_running", false)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 4: SESSION NOT STOPPED");
            return;
        } else if (mPrefs.getBoolean("delete_apks_task_running", false)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 5: SESSION NOT STOPPED");
            return;
        } else if (mPrefs.getBoolean("zip_apps_task_running", false)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 6: SESSION NOT STOPPED");
            return;
        } else if (SettingsUtil.isOptimizeServiceRunning(context)) {
            Log.i(TAG, "stopISSession: CONDITION FAIL 7: SESSION NOT STOPPED");
            return;
        } else {
            Log.d(TAG, "stopISSession: ALL CONDITIONS FINE : SESSION STOPPED");
            Log.i(TAG, "stopISSession: ALL CONDITIONS FINE : SESSION STOPPED");
        }
        // Clearing the flag before sending means a repeated call returns early at the first check.
        // When sendISBroadcase sends, its clearISPreferece call also writes false to this same
        // flag.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("iron_source_session", false);
        editor.apply();
        sendISBroadcase(context);
    }
}
