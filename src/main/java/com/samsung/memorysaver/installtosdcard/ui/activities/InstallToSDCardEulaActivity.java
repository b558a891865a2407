/*
 * Shows a modal agreement dialog before the install-to-card feature can be used. onCreate sets a
 * layout and builds the dialog. Accepting records the acceptance in settings, returns RESULT_OK,
 * opens InstallToSDCardActivity and finishes. Cancelling or pressing back closes this activity
 * without opening the next screen. Each button press also writes an analytics event, and outside
 * touches and dialog cancellation are disabled, so only the buttons or the back key leave the
 * dialog.
 */
package com.samsung.memorysaver.installtosdcard.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.SettingsUtil;

public class InstallToSDCardEulaActivity extends Activity {
    private final String TAG = InstallToSDCardEulaActivity.class
            .getSimpleName();

    /**
     * Held so the positive-button listener can pass an activity Context to SettingsUtil.
     */
    private Context context;

    /**
     * The visible dialog; replaced on each build and used by the key listener to dismiss itself.
     */
    private AlertDialog mAlertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.install_to_card_alert_lyt);
        context = this;
        createEulaDialog(this);
    }

    @Override
    public void onBackPressed() {
        log("SecurityEulaActivity.onClick - select Negative other than negative button");
        // An explicit RESULT_CANCELED lets a caller using startActivityForResult tell a back press
        // apart from acceptance.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    private void createEulaDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(
                R.layout.install_to_sd_card_dialog_view, null);

        String title = getApplicationContext().getResources().getString(
                R.string.memorysaver_eula_message_title);
        String desc = getApplicationContext().getResources().getString(
                R.string.install_to_sd_card_eula_detail);

        final TextView descTextView = (TextView) layout
                .findViewById(R.id.dialogDescription);
        // Scrolling movement lets long agreement text scroll inside the TextView.
        descTextView.setMovementMethod(new ScrollingMovementMethod());
        descTextView.setText(desc);
        builder.setCancelable(false);
        builder.setView(layout);
        builder.create();
        builder.setTitle(title);

        // Cancels any dialog left from an earlier build so that two never stack.
        if (mAlertDialog != null) {
            mAlertDialog.cancel();
        }

        mAlertDialog = builder.create();

        builder.setCancelable(false)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                SaLogging
                                        .insertEventLog(
                                                "501",
                                                "1216");
                                dialog.cancel();
                                // No result is set on this path, so a caller sees the default
                                // RESULT_CANCELED.
                                finish();
                            }
                        })
                .setPositiveButton(R.string.confirm_eula,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                SaLogging
                                        .insertEventLog(
                                                "501",
                                                "1217");
                                // Stores acceptance so it is in place before
                                // InstallToSDCardActivity starts.
                                SettingsUtil.setInstallToSDCardEulaShow(context);
                                setResult(Activity.RESULT_OK,
                                        new Intent());
                                Intent startInstallToSDCardActivityIntent = new Intent();
                                startInstallToSDCardActivityIntent.setClass(
                                        getApplicationContext(),
                                        InstallToSDCardActivity.class);
                                startActivity(startInstallToSDCardActivityIntent);
                                dialog.cancel();
                                finish();
                            }
                        });
        // Built again after the buttons are added, because a dialog created earlier from this
        // builder does not carry them; this instance is the one shown.
        mAlertDialog = builder.create();

        mAlertDialog.show();
        // Set on the dialog as well as the builder, so outside touches and cancel cannot close it;
        // only the buttons and the key listener below can.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Returning true for every key consumes all key events; only back has an effect,
                // dismissing the dialog and finishing without setting a result.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e(TAG, "Back Key Pressed.... ");
                    mAlertDialog.dismiss();
                    finish();
                }
                return true;
            }

        });
    }

    private void log(String str) {
        Log.e(TAG, str);
    }
}
