/*
 * Shows a consent dialog as soon as the activity is created, then acts on the answer. onCreate
 * reads the launch type and, when a notification id is supplied, cancels that notification before
 * building the dialog. Accepting records in a system setting that the disclaimer was shown and
 * removes the notification. It then opens SdCardExtSettingsActivity or, for launch type 11, starts
 * the extension service with two extras. Declining, or the back key, just closes the activity.
 */
package com.samsung.android.app.sdcardextension.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.notification.MCSCNotificationHelper;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;

public class SdCardEulaActivity extends Activity {

    private final String TAG = "MEMSSdCardEulaActivity";
    /**
     * Stays true unless the launch type is 11, and chooses what accepting the dialog does.
     */
    private boolean launch_view = true;
    /**
     * The dialog currently shown, kept so that the key listener can dismiss it and a repeated
     * build can cancel the old one.
     */
    private AlertDialog mAlertDialog = null;

    private static final String ISS_DISCLAIMER_SHOWN = "iss_disclaimer";
    /**
     * Constructor method.
     */
    public SdCardEulaActivity() {

    }

    /**
     * Create EULA Dialog
     *
     * @param act activity context
     */
    private void createEulaDialog(final Activity act) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(act);

        // The message goes into the dialogDescription text view of a custom layout instead of the
        // builder's own message.
        View view = act.getLayoutInflater().inflate(R.layout.sd_card_ext_dialog_lyt, null);

        Resources rs = getResources();
        String title = rs.getString(R.string.memorysaver_eula_message_title);

        String body01 = rs.getString(R.string.memorysaver_eula_message_one);

        String str = getResources().getString(R.string.menu_encrypt);
        // The second paragraph is a format string filled with the menu_encrypt text.
        String body02 = String.format(rs.getString(R.string.memorysaver_eula_message_two), str);

        TextView textView = (TextView) view.findViewById(R.id.dialogDescription);
        textView.setText(body01 + "\n" + body02);

        builder.setCancelable(false);
        builder.setView(view);

        builder.setTitle(title);
        builder.create();

        // Cancels a dialog left from an earlier call before the field is replaced.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
        mAlertDialog = builder.create();

        // With setCancelable(false) the framework will not dismiss the dialog on back or outside
        // touches. Only these buttons and the key listener below close it.
        builder.setCancelable(false).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(!MemorySaver.isGoDevice)
                    IssSALogging.insertEventLog("107", "1207");
                removeMemorySaverNotification();
                dialog.cancel();
                finish();
            }
        }).setPositiveButton(R.string.confirm_eula, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // SA logging for positive press of Eula Dialog
                if(!MemorySaver.isGoDevice)
                    IssSALogging.insertEventLog("107", "1208");

                Log.d(TAG, "SCleanEulaActivity->onClick - select Positive by button");
                removeMemorySaverNotification();
                // Written before the branch on launch_view, so both accept paths record it.
                setMemorySaverEulaShow();
                if (launch_view) {
                    // RESULT_OK is set only on the settings path; the service path finishes
                    // without setting a result.
                    setResult(RESULT_OK, new Intent());
                    Intent intent = new Intent();

                    intent.setClass(getApplicationContext(), SdCardExtSettingsActivity.class);
                    startActivity(intent);
                } else {

                    SdCardExtServiceHandler manager = new SdCardExtServiceHandler.Builder(getApplicationContext())
                            .setAction("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")
                                    .putExtra("smtriggerforallcontent", true)
                                            .putExtra("sizetobemovedtosdcard", 1L)
                                                    .build();
                    manager.startService();

                }
                dialog.cancel();
                finish();
            }
        });

        // Built after both buttons are attached, so this is the instance shown. It replaces the
        // one stored above.
        mAlertDialog = builder.create();

        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and finishes without setting a result. Returning true
                // for every key also consumes all other keys while the dialog shows.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e(TAG, "Back Key Pressed.... ");
                    mAlertDialog.dismiss();
                    finish();
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs only when no dialog has taken the back key, and reports RESULT_CANCELED.
        Log.e(TAG, "SecurityEulaActivity.onClick - select Negative other than negative button");
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sd_card_ext_act_alert_lyt);
        Intent intent = getIntent();

        // A missing extra gives -1, which keeps the settings path.
        int launch_type = intent.getIntExtra("launch_type", -1);

        Log.e(TAG, "Launch_type Value : " + launch_type);
        if (launch_type == 11) {
            launch_view = false;
        }

        if (intent.hasExtra("NOTIFICATION_ID_VIEW_DETAILS")) {
            int notifyId = intent.getIntExtra("NOTIFICATION_ID_VIEW_DETAILS", -1);
            L.d(TAG, "onCreate calling cancelNotification notifyId->" + notifyId);
            if (notifyId != -1) {

                //SA Logging for View Details
                if(!MemorySaver.isGoDevice)
                    IssSALogging.insertEventLog("809", "8024");

                MCSCNotificationHelper.cancelNotification(getApplicationContext(), notifyId, TAG);
            }
        }

        createEulaDialog(this);
    }

    public void removeMemorySaverNotification() {
        int notifyId = getIntent().getIntExtra("NOTIFICATION_ID_VIEW_DETAILS", -1);
        // Only positive ids cancel anything; the missing-extra default of -1, and 0, are ignored.
        // The group notification tagged group_app_noti with id 0 is cancelled along with it.
        if (notifyId > 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
            notificationManager.cancel("group_app_noti", 0);
        }
    }

    public void setMemorySaverEulaShow() {
        // Stores 1 under iss_disclaimer in the system settings table.
        Settings.System.putInt(getApplicationContext().getContentResolver(), ISS_DISCLAIMER_SHOWN,
                1);
    }
}
