/*
 * Shows two dialogs through SimpleDialogFragment and handles their buttons: a one-time consent
 * dialog, and a usage-access dialog shown while the app lacks usage stats access. Each dialog's
 * bundle stores TYPE_CONSENT or TYPE_USAGE under "itemType", and the click and dismiss handlers
 * branch on that same string. The activity is cast to SMDialogListener, so it must implement that
 * interface. Agreeing to consent records a flag through SettingsUtil that stops showConsentDialog
 * from showing again.
 */
package com.samsung.android.app.sdcardextension.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment.SMDialogListener;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.utils.SettingsUtil;

public class UsageStatsPermissionDialog {
    private static final String TYPE_USAGE = "USAGE_PERMISSION";
    private static final String TYPE_CONSENT = "USER_CONSENT";

    /**
     * MODE_DEFAULT falls back to the manifest permission check; any other mode counts only if it
     * is MODE_ALLOWED. Without an AppOpsManager, mode stays 0, which equals MODE_ALLOWED, so
     * access is reported as granted.
     */
    private static boolean checkUsageStatsPermission(Context context) {

        boolean granted = false;
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        if (appOps != null) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
        }
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return granted;
    }

    /**
     * Only the consent dialog acts here, opening usage access settings for this package;
     * NO_HISTORY keeps that screen off the back stack, and the result arrives with request code 1.
     */
    public static void onNegativeClick(String mString, Activity mActivity) {
        if (mString.equals(TYPE_CONSENT))
            mActivity.startActivityForResult(
                    new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                            Uri.parse("package:" + mActivity.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);

    }


    /**
     * The usage dialog opens the general usage access settings; the consent dialog stores the
     * shown flag as 1 before starting StorageBoosterActivity, so consent is recorded even if that
     * launch fails.
     */
    public static void onPositiveClick(String mString, Activity mActivity) {
        if (mString.equals(TYPE_USAGE))
            mActivity.startActivityForResult(
                    new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), 1);
        else if (mString.equals(TYPE_CONSENT)) {
            SettingsUtil.setUserConsentDialogShown(mActivity, 1);
            mActivity.startActivity(new Intent(mActivity,
                    StorageBoosterActivity.class));
        }

    }

    /**
     * Dismissing either dialog type finishes the host activity; any other type string leaves it
     * open.
     */
    public static void onDialogDismiss(String mString, Activity mActivity) {
        if (mString.equals(TYPE_USAGE))
            mActivity.finish();
        if (mString.equals(TYPE_CONSENT)) {
            mActivity.finish();
        }

    }

    public static void showConsentDialog(Activity mActivity) {
        // Skips showing when consent was already recorded.
        if (mActivity != null
                && !SettingsUtil.isUserConsentDialogShown(mActivity)) {

            Resources resources = mActivity.getResources();

            Bundle bundle = new Bundle();
            bundle.putString("itemType", TYPE_CONSENT);
            // Here the negative button is the settings button and the positive one is agree,
            // matching onNegativeClick opening settings and onPositiveClick recording consent.
            bundle.putInt("negativeResId", R.string.dialog_settings_btn);
            bundle.putInt("positiveResId", R.string.dialog_agree_btn);
            bundle.putString("titleResIdStr",
                    resources.getString(R.string.user_consent_dialog_title));
            bundle.putString("bodystr",
                    resources.getString(R.string.user_consent_dialog_body));

            SimpleDialogFragment mSimpleDialogFragment = new SimpleDialogFragment();
            mSimpleDialogFragment.setArguments(bundle);
            // Retaining the instance keeps the same fragment, and the listener set on it, across a
            // configuration change.
            mSimpleDialogFragment.setRetainInstance(true);

            FragmentManager fm = mActivity.getFragmentManager();
            if (fm != null) {
                mSimpleDialogFragment.show(fm, null);
                mSimpleDialogFragment.setListener(
                        (SMDialogListener) mActivity);
                mSimpleDialogFragment.setOnBackKey();
            }
        }
    }

    public static void showDialog(Activity activity) {
        // Shown only while checkUsageStatsPermission reports no access.
        if (activity != null && !checkUsageStatsPermission(activity)) {

            Resources mResources = activity.getResources();
            Bundle mDialogBundle = new Bundle();
            mDialogBundle.putString("itemType", TYPE_USAGE);
            mDialogBundle.putInt("negativeResId", R.string.cancel);
            mDialogBundle.putInt("positiveResId",
                    R.string.allow_permission_pos);
            mDialogBundle.putString("titleResIdStr",
                    mResources.getString(R.string.allow_permission_title));
            // The app name fills two placeholders in the first string, then the second string is
            // appended on a new line.
            mDialogBundle.putString("bodystr",
                    String.format(
                            mResources
                                    .getString(R.string.allow_permission_body),
                            activity.getString(R.string.app_name_storage_booster),
                            activity.getString(R.string.app_name_storage_booster))
                            + "\n"
                            + mResources
                            .getString(R.string.allow_per_body));

            SimpleDialogFragment mSimpleDialogFragment = new SimpleDialogFragment();
            mSimpleDialogFragment.setArguments(mDialogBundle);
            mSimpleDialogFragment.setRetainInstance(true);

            FragmentManager fragmentManager = activity.getFragmentManager();
            // With no FragmentManager nothing is shown and no listener is attached.
            if (fragmentManager != null) {
                mSimpleDialogFragment.show(fragmentManager, null);
                mSimpleDialogFragment.setListener(
                        (SMDialogListener) activity);
                mSimpleDialogFragment.setOnBackKey();
            }
        }
    }
}
