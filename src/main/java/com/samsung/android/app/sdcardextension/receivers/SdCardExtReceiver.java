/*
 * Listens for SD card media events and package install and removal broadcasts, and reacts to them.
 * It restores mount paths, turns the SD card expansion setting on or off, queues unmount
 * operations, and shows or cancels notifications. The receiver registers itself in the
 * constructor. onReceive reloads two preference stores, handles package removal directly, and
 * sends every other action through setBigTextStyleNotification, which maps the action to a reason
 * code and picks a branch. Both package removal and package install pass through
 * unMountRemovedPackage. The collaborators come from setup, so setup must run before broadcasts
 * are handled.
 */
package com.samsung.android.app.sdcardextension.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.samsung.android.app.sdcardextension.activity.SdCardExtAlertActivity;
import com.samsung.android.app.sdcardextension.activity.SdCardExtStorageUtil;
import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.services.OperationQueue;
import com.samsung.android.app.sdcardextension.services.RestoreMountPathManager;
import com.samsung.android.app.sdcardextension.services.SupportedAppMap;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.android.app.sdcardextension.util.AppStatePrefs;
import com.samsung.android.app.sdcardextension.util.SdCardExtConstants;
import com.samsung.android.app.sdcardextension.util.SdCardExtensionConstants;
import com.samsung.android.app.sdcardextension.util.Utilities;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.notification.MemorySaverActionState;
import com.samsung.memorysaver.notification.MemorySaverNotificationAction;
import com.samsung.memorysaver.notification.MemorySaverNotificationConfig;
import com.samsung.memorysaver.notification.MemorySaverNotificationManager;
import com.samsung.memorysaver.notification.MemorySaverNotificationManagerFactory;

public class SdCardExtReceiver extends BroadcastReceiver {


    private static final String TAG = "MEMExtService";
    private Context mAppContext;
    private SupportedAppMap mSupportedAppMap;
    private OperationQueue mOperationQueue;
    private AppStatePrefs mAppStatePrefs;
    private MCSCNotificationHelper mMcscNotificationHelper;
    /**
     * Reassigned on every onReceive: the first is the default preference store and the second is
     * app_state_pref. unMountRemovedPackage writes to both, so it depends on onReceive having run
     * first.
     */
    private SharedPreferences mySharedPreferences,mySharedPreferences2;
    private RestoreMountPathManager mRestoreMountPathManager;
    private static final String ACTUAL_APP_STATE_PREF = "app_state_pref";


    /**
     * Registration happens right away, but the app map, prefs, notification helper and mount path
     * manager stay null until setup supplies them.
     */
    public SdCardExtReceiver(Context applicationContext, OperationQueue operationQueue) {
        this.mAppContext = applicationContext;
        this.mOperationQueue = operationQueue;

        this.register();
    }


    public void register() {
        mAppContext.registerReceiver(this, cardAndPackageFilter());
    }

    /** The card and package events, as this receiver and the settings screen's PrefsFragRefreshReceiver hear them. */
    static IntentFilter cardAndPackageFilter() {
        // Both schemes are needed because the media actions carry file: URIs and the package
        // actions carry package: URIs. An intent whose data scheme is not listed here does not
        // match the filter.
        final IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        iFilter.addDataScheme("file");
        iFilter.addDataScheme("package");
        return iFilter;
    }

    /**
     * Supplies every collaborator that onReceive and its helpers dereference, so this call must
     * come before the first broadcast is delivered.
     */
    public void setup(AppStatePrefs AppStatePrefs, SupportedAppMap supportedAppMap,MCSCNotificationHelper mcscNotificationHelper,RestoreMountPathManager restoreMountPathManager) {
        this.mAppStatePrefs = AppStatePrefs;
        this.mSupportedAppMap = supportedAppMap;
        this.mMcscNotificationHelper = mcscNotificationHelper;
        this.mRestoreMountPathManager=restoreMountPathManager;
    }

    /**
     * Returns the user-visible label of pkgName. If the package manager does not know the package,
     * the exception is logged and null is returned, and the caller then falls back to blank text.
     */
    private String getAppNameForPackageForNoti(Context context, String pkgName) {
        PackageManager pm = null;
        String appName = null;
        try {
            pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            appName = String.valueOf(pm.getApplicationLabel(ai));
        } catch (NameNotFoundException e) {
            L.e(TAG, "exception", e);
        }
        return appName;
    }
    /**
     * Maps the action to a reason code and runs the matching branch. It returns -1 when a branch
     * exits without showing a notification and 1 otherwise. Actions with no reason code, such as
     * ACTION_PACKAGE_REMOVED, also return 1 after doing nothing.
     */
    private int setBigTextStyleNotification(Context context, Intent militentent, Class cls) {

        String title = "";
        String textwithstyle = "";
        String action = militentent.getAction();
        String pkgName = null;
        boolean showsSdcardInstallnoti = false;
        // Card presence and the expansion flag are read once on entry, before any branch changes
        // the flag, so every later test sees the entry values.
        boolean isSdCardPresent = Utilities.isSDCardMounted(mAppContext);
        boolean isSdCardEnable = Utilities.isSdCardExtEnabled(mAppContext);
        Resources resource = context.getResources();

        if (action != null) {

            // Reason codes: 0 removed, 1 mounted, 2 unmounted, 3 eject, 4 package added, 5 bad
            // removal. Any other action leaves -1 and matches no case in the second switch.
            int reason = -1;
            Uri data = militentent.getData();

            switch (action) {
                case Intent.ACTION_MEDIA_REMOVED:
                    reason = 0;
                    break;

                case Intent.ACTION_MEDIA_MOUNTED:
                    reason = 1;
                    break;

                case Intent.ACTION_MEDIA_UNMOUNTED:
                    reason = 2;
                    break;

                case Intent.ACTION_MEDIA_EJECT:
                    reason = 3;
                    break;

                case Intent.ACTION_PACKAGE_ADDED:
                    reason = 4;
                    break;

                case Intent.ACTION_MEDIA_BAD_REMOVAL:
                    reason = 5;
                    break;

            }

            switch (reason) {
                case 0:
                case 2:
                case 3:
                case 5:

                    /**
                     * sdcard is gone: restore the mount paths and, if a
                     * white listed app was checked, disable the sdcard
                     * expansion and tell the user
                     */

                    mRestoreMountPathManager.restoreMountPathDynamic(false,0);
                    // Clears notification 200350 and the id one below MOVE_SD_CARD_APPINSTALL;
                    // onReceive clears that second id on package removal as well.
                    mMcscNotificationHelper.cancelCommonNotification(200350);
                    mMcscNotificationHelper.cancelCommonNotification(SdCardExtensionConstants.MOVE_SD_CARD_APPINSTALL - 1);



                    L.d(TAG, "ACTION_MEDIA_UNMOUNTED - data ->" + data);

                    // This test only logs, and execution always goes on to the notification check
                    // below.
                    if (isSdCardEnable == false && isSdCardPresent == false) {

                        L.d(TAG, "user is already notified about ACTION_MEDIA_UNMOUNTED return ");
                    }

                    L.d(TAG, "ACTION_MEDIA_UNMOUNTED-data ==> " + isSdCardEnable);

                    /**
                     * check if wid list  app is checked
                     * if yes only then show notification
                     */

                    if (isSdCardPresent == false && Utils.isAnyWhiteListedAppsChecked(context)){

                        Utilities.setSdCardExtEnabled(mAppContext, false);

                        // The names are crossed: title holds the message string and textwithstyle
                        // holds the title string. The config assigns them so that
                        // sdcard_removed_title becomes the notification title and
                        // sdcard_removed_noti_msg the message.
                        title = resource.getString(R.string.sdcard_removed_noti_msg);

                        textwithstyle = resource.getString(R.string.sdcard_removed_title);
                        L.d(TAG, "ACTION_MEDIA_UNMOUNTED-data show Noti->" + textwithstyle + " <<  TEXT >>" + title);

                        MemorySaverNotificationConfig config = new MemorySaverNotificationConfig();
                        config.title = textwithstyle;
                        config.customMessage = title;

                        // Shown under id 200353, which the mounted branch cancels when a card is
                        // inserted again.
                        mMcscNotificationHelper.showSDCardNotification(config,200353);

                    } else {
                        L.d(TAG, "media was already mounted ACTION_MEDIA_UNMOUNTED-data->");
                        return -1;
                    }

                    break;

                case 1:

                    /**
                     * if sdcard is inserted, offer to move content to it
                     * and restore the mount points
                     */
                    mMcscNotificationHelper.cancelCommonNotification(200353);
                    // The cancel just above clears the card-removed notice before the presence
                    // check, so the notice goes away even when this branch returns -1.
                    L.d(TAG, "ACTION_MEDIA_MOUNTED - data ->" + data + "<--isSdCardPresent-->" + isSdCardPresent);

                    if (isSdCardPresent) {
                        // The move-content prompt is skipped when the INSTALL_TO_SD_CARD feature
                        // is enabled. The flag and the mount paths below are updated in either
                        // case.
                        if(!MemorySaver.getInstance().isEnabledFeature("INSTALL_TO_SD_CARD"))
                        {
                            MemorySaverNotificationManager mManager = MemorySaverNotificationManagerFactory.getInstance(MemorySaverNotificationAction.MOVE_CONTENT_MEMORY_CARD_INSERTED,
                                    context);
                            mManager.showNotification(MemorySaverActionState.STARTED, mManager.getNotificationConfig());
                        }
                        L.d(TAG, "ACTION_MEDIA_MOUNTED restoring the mount points");

                        /**
                         * store the state of sdcard expansion
                         */
                        Utilities.setSdCardExtEnabled(mAppContext, true);

                        L.d(TAG, "ACTION_MEDIA_MOUNTED restoring the mount points");
                        // Runs after the flag is set to true, the counterpart of
                        // restoreMountPathDynamic(false, 0) in the removal branch.
                        mRestoreMountPathManager.restoreMountPathDynamic(true,1);


                    } else {
                        L.d(TAG, "ACTION_MEDIA_MOUNTED isSdCardPresent false return");
                        return -1;
                    }

                    break;

                case 4:
                    /*
                     * unmount the new package and show the install
                     * notification only for supported apps with an sdcard
                     */

                    if (data != null) {
                        // Package broadcasts carry a package:name URI, so stripping the prefix
                        // leaves the bare name; for example, package:com.example.app gives
                        // com.example.app. With no data, pkgName stays null.
                        String data1 = data.toString();
                        pkgName = data1.replaceAll("package:", "").trim();
                    }

                    // Runs for every added package, before the support and card checks. So each
                    // install queues an UNMOUNT unless its stored state is already 2.
                    unMountRemovedPackage(pkgName);


                    mSupportedAppMap.getSupportedAppsFromUid(pkgName);
                    String[] appsThatSupportsSdcardExt = mSupportedAppMap.getSupportedApps();
                    boolean isPackgeSupport = false;

                    // The match ignores case, so a listed name that differs only in case still
                    // counts as supported.
                    for (String packgname : appsThatSupportsSdcardExt) {
                        if (packgname.equalsIgnoreCase(pkgName)) {
                            isPackgeSupport = true;
                            break;
                        }
                    }


                    // These returns come after the unmount, so an unsupported app, or an install
                    // with no card present, still has its state changed but gets no notification.
                    if (!isSdCardPresent) {
                        L.d(TAG, "--no sd card dont show notificaion for app install--");
                        return -1;
                    }

                    if(isPackgeSupport==false){

                        return -1;
                    }

                    String appName = getAppNameForPackageForNoti(mAppContext, pkgName);

                    // If the label lookup failed, both strings are formatted with an empty name,
                    // and the message uses app_installed_2 instead of app_installed_new.
                    if (appName != null) {

                        textwithstyle = String.format(resource.getString(R.string.app_installed_1), appName);

                        title = resource.getString(R.string.app_installed_new);

                    } else {

                        textwithstyle = String.format(resource.getString(R.string.app_installed_1), "");
                        title = String.format(resource.getString(R.string.app_installed_2), "");
                    }

                    showsSdcardInstallnoti = true;

                    break;
            }

            // Only the package-added branch sets this flag; the card branches show their
            // notifications themselves.
            if (showsSdcardInstallnoti == true) {

                MemorySaverNotificationConfig config = new MemorySaverNotificationConfig();
                config.title = textwithstyle;
                config.customMessage = title;

                mMcscNotificationHelper.showAppInstalledNotification(MemorySaverActionState.UNKNOWN, config,-1);
            }

        }

        return 1;
    }

    /**
     * Queues an UNMOUNT of pkgName on the external card, then records the package as off: false
     * under its name in the default preferences and 2 in app_state_pref. When mAppStatePrefs
     * already reports 2, nothing is queued or written. Both editors use apply, so the writes reach
     * disk asynchronously.
     */
    private void unMountRemovedPackage(String pkgName) {
        int state = mAppStatePrefs.getPreferenceValue(pkgName);
        L.d(TAG, "unMountRemovedPackage state of package--" + pkgName + "<--is-->" + state);

        if (state != 2) {
            String sdcardName = SdCardExtStorageUtil.getExternalSdCardName(mAppContext);
            mOperationQueue.putOperationInQueue(sdcardName, pkgName, SdCardExtConstants.Command.UNMOUNT);

            SharedPreferences.Editor e = mySharedPreferences.edit();
            e.putBoolean(pkgName, false);
            e.apply();

            SharedPreferences.Editor editor = mySharedPreferences2.edit();
            editor.putInt(pkgName, 2);
            editor.apply();
        }
    }
    @Override
    public void onReceive(Context context, Intent militentent) {
        // Both stores are fetched on each broadcast because unMountRemovedPackage, reachable from
        // either branch below, writes to them. Mode 0 is MODE_PRIVATE.
        mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mySharedPreferences2=context.getSharedPreferences(ACTUAL_APP_STATE_PREF, 0);

        // A null intent or a null action is ignored entirely.
        if (militentent != null && militentent.getAction() != null) {
            String action = militentent.getAction();
            String pkgname = "";
            L.d(TAG, "##action in service is-->" + militentent.getAction() + "<===intent.getFlags()==>" + militentent.getFlags());

            // Removal is handled here because setBigTextStyleNotification has no reason code for
            // it. A removal with no data URI goes to the else branch, where it causes no action.
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && militentent.getData() != null) {
                String data1 = militentent.getData().toString();
                pkgname = data1.replaceAll("package:", "").trim();
                mSupportedAppMap.removePackage(pkgname);
                L.d(TAG, "ACTION_PACKAGE_REMOVED DATA-->" + pkgname);
                unMountRemovedPackage(pkgname);
                mMcscNotificationHelper.cancelCommonNotification(SdCardExtensionConstants.MOVE_SD_CARD_APPINSTALL - 1);
            } else {

                // This is an exact comparison, so it logs only when FLAG_RECEIVER_REGISTERED_ONLY
                // is the sole flag set. Processing continues either way.
                if (militentent.getFlags() == Intent.FLAG_RECEIVER_REGISTERED_ONLY) {
                    L.d(TAG, "FLAG_RECEIVER_REGISTERED_ONLY is coming");
                }

                // Passes mAppContext instead of the delivering context, so resources and card
                // state come from the application context.
                setBigTextStyleNotification(mAppContext, militentent, SdCardExtAlertActivity.class);
            }
        }
    }
}
