/*
 * Shows one non-cancelable dialog whose content and buttons depend on the integer DIALOG_TYPE
 * extra of the launching intent. onCreate and onNewIntent both read that extra and pass it to
 * createAlertDialog. createAlertDialog builds the dialog view, lets fillContentOfDialog choose the
 * title, description and visible buttons, then lets addActionOnDialog attach the button handlers.
 * Only one dialog is kept in mAlertDialog, and a later intent cancels it before showing a new one.
 * The disable prompt returns its answer to the caller through setResult with code 200 and a
 * boolean extra; other types open another screen, start the extension service, or just close.
 */
package com.samsung.android.app.sdcardextension.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.app.sdcardextension.log.L;
import com.samsung.android.app.sdcardextension.log.salogging.IssSALogging;
import com.samsung.android.app.sdcardextension.services.SdCardExtServiceHandler;
import com.samsung.android.app.sdcardextension.services.Utils;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.theme.SmAppCompatActivity;
import com.samsung.view.RoundedCornerLinearLayout;

public class SdCardExtAlertActivity extends SmAppCompatActivity {

    /**
     * Dialog type codes carried in the DIALOG_TYPE extra. A value of 0 or less, or a missing
     * extra, finishes the activity without a dialog. A value above 6 still shows a dialog, but
     * with an empty title and description and no button made visible by fillContentOfDialog.
     */
    private static final int DIALOG_SD_CARD_REMOVED = 1;
    private static final int DIALOG_SD_CARD_STOPPED_WORKING = 2;
    private static final int DIALOG_SD_CARD_DISABLE = 3;
    private static final int DIALOG_SD_CARD_INSERTED = 4;
    public static final int DIALOG_LOW_MEMORY_DETECTION = 5;
    private static final int DIALOG_SD_CARD_FULL = 6;


    public static final String DIALOG_TYPE = "DIALOG_TYPE";

    private static final String TAG = "MEMAlertActivity";
    /**
     * Settings.System key read by isMemorySaverEulaShow; a stored 0, or no stored value, sends the
     * insert-confirm path to SdCardEulaActivity instead of settings.
     */
    private static final String ISS_DISCLAIMER_SHOWN = "iss_disclaimer";

    /**
     * Shared between methods: createAlertDialog assigns it, and fillContentOfDialog sets the title
     * on it, so the builder must exist before content is filled.
     */
    private AlertDialog.Builder builder;
    private AlertDialog mAlertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_card_ext_act_alert_lyt);
        RoundedCornerLinearLayout rcl = (RoundedCornerLinearLayout)findViewById(R.id.sd_card_ext_settings_activity);
        rcl.setRoundedCorners(15);


        // getIntExtra defaults to 0, so an intent without the extra falls into the finish branch.
        if (getIntent() != null && getIntent().getIntExtra(DIALOG_TYPE, 0) > 0) {
            createAlertDialog(SdCardExtAlertActivity.this, getIntent().getIntExtra(DIALOG_TYPE, 0));
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent below reads the new DIALOG_TYPE; without
        // this call the first launch's type would be shown again.
        setIntent(intent);
        if (getIntent() != null && getIntent().getIntExtra(DIALOG_TYPE, 0) > 0) {
            int dialogType = getIntent().getIntExtra(DIALOG_TYPE, 0);
            L.d(TAG, "dialogType --> onNewIntent-->" + dialogType);
            createAlertDialog(SdCardExtAlertActivity.this, dialogType);
        } else {
            finish();
        }
    }

    private void createAlertDialog(Activity activity, int DialogType) {
        builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        builder.setCancelable(false);
        View view = inflater.inflate(R.layout.sd_card_ext_dialog_lyt,
                null);

        // Content is filled before create so that the title set on the builder appears in the
        // built dialog; the handlers capture DialogType, so each button acts for the type it was
        // built with.
        fillContentOfDialog(DialogType, view);

        addActionOnDialog(DialogType, view);

        builder.setView(view);
        builder.create();
        // When onNewIntent arrives while a dialog is up, the old one is cancelled first, so two
        // dialogs never stack.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }
        mAlertDialog = builder.create();

        mAlertDialog.show();

        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);

        // Back key reports the dialog as cancelled; all keys are consumed
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back sends the same result extra (true) that the cancel button sends for the
                // disable prompt, whatever the dialog type. Because every other key also returns
                // true, no key reaches the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("DIALOG_SD_CARD_DISABLE", true);
                    setResult(200, resultIntent);
                    SdCardExtAlertActivity.this.finish();
                    mAlertDialog.dismiss();
                }
                return true;
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Each handler first checks that mAlertDialog is non-null and showing, so a repeated tap after
     * the dialog is cancelled does nothing.
     */
    private void addActionOnDialog(final int sdCardType, View view) {
        View ok = view.findViewById(R.id.textViewOk);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    mAlertDialog.cancel();
                    // OK is shown for the removed, stopped-working and full types, but only the
                    // first two log an event, and neither logs on Go devices.
                    if( sdCardType ==  DIALOG_SD_CARD_REMOVED) {
                        if(!MemorySaver.isGoDevice){
                            IssSALogging.insertEventLog("812", "8034");
                        }
                    } else if (sdCardType == DIALOG_SD_CARD_STOPPED_WORKING) {
                        if(!MemorySaver.isGoDevice){
                            IssSALogging.insertEventLog("813", "8035");
                        }
                    }
                    // Closes this activity and the activities below it in the task that share its
                    // affinity, not just the dialog.
                    finishAffinity();
                }
            }
        });

        View confirm = view.findViewById(R.id.textViewConfirm);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mAlertDialog != null && mAlertDialog.isShowing()) {

                    if (sdCardType == DIALOG_SD_CARD_INSERTED) {
                        L.d(TAG, "sd card inserted confirm to show activity");
                        Intent intent = new Intent();

                        // Example: if the disclaimer setting reads 0, the EULA screen opens; any
                        // other value logs the free SD card percentage and opens
                        // SdCardExtSettingsActivity.
                        if (isMemorySaverEulaShow() == 0){
                            intent.setClass(getApplicationContext(), SdCardEulaActivity.class);
                        }
                        else {
                            if(!MemorySaver.isGoDevice){
                                IssSALogging.insertEventLog("811", "8026", Utils.getFreeSDCardStoragePercentage(getApplicationContext()));
                            }
                            intent.setClass(getApplicationContext(), SdCardExtSettingsActivity.class);
                        }

                        startActivity(intent);

                    }
                    else if (sdCardType == DIALOG_SD_CARD_DISABLE) {
                        L.d(TAG, "DIALOG_SD_CARD_DISABLE confirm");
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("DIALOG_SD_CARD_DISABLE", false);
                        setResult(200, resultIntent);
                        SdCardExtAlertActivity.this.finish();
                    }
                    else if (sdCardType == DIALOG_LOW_MEMORY_DETECTION) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), SdCardExtSettingsActivity.class);
                        startActivity(intent);
                    }
                    else {
                        L.d(TAG, "@@confirm clicked do other operations");
                    }

                    // Every confirm path ends here, so the activity never stays open after
                    // confirm, including for types that only log.
                    mAlertDialog.cancel();
                    SdCardExtAlertActivity.this.finish();
                }
            }
        });

        View cancel = view.findViewById(R.id.textViewCancel);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mAlertDialog != null && mAlertDialog.isShowing()) {

                    // For the disable prompt, cancel returns true in the result extra, while
                    // confirm returns false.
                    if (sdCardType == DIALOG_SD_CARD_DISABLE) {
                        L.d(TAG, "DIALOG_SD_CARD_DISABLE cancel");
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("DIALOG_SD_CARD_DISABLE", true);
                        setResult(200, resultIntent);
                        SdCardExtAlertActivity.this.finish();
                    } else {
                        L.d(TAG, "confirm clicked do other operations");
                    }

                    // Declining the inserted dialog still starts the extension service, with
                    // KEY_NEED_TO_RESTORE_PATHS set to false, and logs the free SD card percentage
                    // unless on a Go device.
                    if (sdCardType == DIALOG_SD_CARD_INSERTED) {
                        L.d(TAG, "startSdCardExtensionService");
                        SdCardExtServiceHandler.Builder builder = new SdCardExtServiceHandler.Builder(getApplicationContext());
                        builder.setAction("samsung.intent.action.SD_CARD_EXTENSION_SERVICE")
                                .putExtra("KEY_NEED_TO_RESTORE_PATHS", false)
                                .build().startService();

                        if(!MemorySaver.isGoDevice){
                            IssSALogging.insertEventLog("811", "8027", Utils.getFreeSDCardStoragePercentage(getApplicationContext()));
                        }
                    }


                    mAlertDialog.cancel();
                    SdCardExtAlertActivity.this.finish();
                }
            }
        });
    }

    /**
     * Only the buttons that a type needs are made VISIBLE here; the others keep the visibility set
     * by the layout. The default case leaves both strings empty.
     */
    private void fillContentOfDialog(int sdCardType, View view) {
        String dialogTitle = "";
        String dialogDesc = "";
        switch (sdCardType) {
            case DIALOG_SD_CARD_REMOVED:
                view.findViewById(R.id.textViewOk).setVisibility(view.VISIBLE);
                dialogTitle = getApplicationContext().getResources().getString(R.string.sdcard_removed_title);
                dialogDesc = getApplicationContext().getResources().getString(R.string.sdcard_removed_message);
                break;

            case DIALOG_SD_CARD_STOPPED_WORKING:
                dialogTitle = getApplicationContext().getResources().getString(R.string.sdcard_stoppedworking_title);
                // The stopped-working dialog reuses the removed message, so only its title differs
                // from the removed dialog.
                dialogDesc = getApplicationContext().getResources().getString(R.string.sdcard_removed_message);
                view.findViewById(R.id.textViewOk).setVisibility(view.VISIBLE);
                break;

            case DIALOG_SD_CARD_DISABLE:
                view.findViewById(R.id.textViewConfirm).setVisibility(view.VISIBLE);
                view.findViewById(R.id.textViewCancel).setVisibility(view.VISIBLE);
                dialogTitle = getApplicationContext().getResources().getString(R.string.title_sd_card_removed);
                // The disable prompt shows a title only; the description view gets an empty
                // string.
                dialogDesc = "";
                break;

            case DIALOG_SD_CARD_INSERTED:
                view.findViewById(R.id.textViewConfirm).setVisibility(view.VISIBLE);
                view.findViewById(R.id.textViewCancel).setVisibility(view.VISIBLE);
                dialogTitle = getApplicationContext().getResources().getString(R.string.sdcard_inserted_title);
                dialogDesc = getApplicationContext().getResources().getString(R.string.sdcard_inserted_message);
                break;

            case DIALOG_LOW_MEMORY_DETECTION:
                view.findViewById(R.id.textViewConfirm).setVisibility(view.VISIBLE);
                view.findViewById(R.id.textViewCancel).setVisibility(view.VISIBLE);
                // The low memory dialog reuses the confirm button but relabels it with the OK
                // text; its handler opens settings.
                Button btn = (Button) view.findViewById(R.id.textViewConfirm);
                btn.setText(getApplicationContext().getResources().getString(R.string.sdcard_dialog_ok));
                dialogTitle = getApplicationContext().getResources().getString(R.string.lowstorage_dialog_title);
                dialogDesc = getApplicationContext().getResources().getString(R.string.lowstorage_dialog_message);
                break;

            case DIALOG_SD_CARD_FULL:
                view.findViewById(R.id.textViewOk).setVisibility(view.VISIBLE);
                dialogTitle = getApplicationContext().getResources().getString(R.string.sdcard_full_title);
                dialogDesc = getApplicationContext().getResources().getString(R.string.sdcard_full_message);
                break;

            default:
                break;
        }

        builder.setTitle(dialogTitle);

        TextView textDesc = (TextView) view.findViewById(R.id.dialogDescription);
        textDesc.setText(dialogDesc);
    }

    /**
     * Returns the stored integer, not a boolean, and 0 when the key is absent; callers compare it
     * with 0.
     */
    private int isMemorySaverEulaShow()
    {
        return Settings.System.getInt(getApplicationContext().getContentResolver(),
                ISS_DISCLAIMER_SHOWN, 0);
    }

}
