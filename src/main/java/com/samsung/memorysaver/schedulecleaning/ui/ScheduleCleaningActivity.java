/*
 * Scheduled-cleaning screen. A switch bar turns auto clean on or off in system settings, a spinner
 * picks the schedule type, and a tappable row toggles a notification preference kept in shared
 * preferences. The settings observer is registered in onCreate and again in onResume and is
 * unregistered in onPause, so while the screen is in front, every setting written here re-arms the
 * cleaning alarm through the observer. onResume re-reads the stored values on each return, syncing
 * the switch, dimming the dependent rows and restoring the notification text. Each user action
 * also writes an event log and, for the switch and the type, a status log.
 */
package com.samsung.memorysaver.schedulecleaning.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.schedulecleaning.observer.ScheduleCleanSettingObserver;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.utils.BigDataUtils;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.theme.SmAppCompatActivity;
import com.samsung.view.RoundedCornerLinearLayout;
import com.samsung.view.SwitchBar;
import com.samsung.view.ToggleSwitch;

import java.util.ArrayList;

public class ScheduleCleaningActivity extends SmAppCompatActivity implements SwitchBar
        .OnSwitchChangeListener, View.OnClickListener {

    private Spinner mScheduleTypeSpinner;
    private View mScheduleTypeContainer;
    private SwitchBar mSwitchBarView;

    private View mNotificationContainer;
    private TextView mNotificationStateText;
    private ToggleSwitch mNotificationSwitch;

    private Context mContext;

    private ScheduleCleanSettingObserver mScheduleCleanSettingObserver;
    private final String TAG = "MemorySaverScheduleCleaning";

    /**
     * Prefix put before each of the four description lines built in initViews.
     */
    private String mBulletString = "\u2022 ";

    private SharedPreferenceManager mSharedPreferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_schedule_cleaning);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((RoundedCornerLinearLayout) findViewById(R.id.schedule_cleaning_container))
                .setRoundedCorners(15);

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setTitle(R.string.schedule_clean_title);
        }
        mSharedPreferenceManager = MemorySaver.getInstance().getSharedPref();

        mScheduleCleanSettingObserver = new ScheduleCleanSettingObserver(mContext);
        // Registered here and again in onResume; the observer's own flag makes the second call a
        // no-op.
        mScheduleCleanSettingObserver.register();

        // Must run in onCreate, because onResume reads mSwitchBarView, mNotificationContainer and
        // the other views that are assigned here.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishes on the toolbar's up arrow, but still falls through to super so the base
            // class sees the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mScheduleCleanSettingObserver != null) {
            // Once unregistered, settings changes made while this screen is in the background no
            // longer re-arm the alarm through this observer.
            mScheduleCleanSettingObserver.unRegister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isAutoCleanEnabled = SettingsUtil.isAutoCleanEnabled(mContext);

        mSwitchBarView.setChecked(isAutoCleanEnabled);
        // The notification row and the spinner only apply while auto clean is on, so they are
        // dimmed and locked when it is off.
        enableListItem(mNotificationContainer, isAutoCleanEnabled);
        enableListItem(mScheduleTypeSpinner, isAutoCleanEnabled);

        // Defaults to false when the key was never written, so the row starts as off with the
        // prompt text.
        boolean notificationEnabled = mSharedPreferenceManager.getBoolean("key_sclean_notification", false);
        mNotificationStateText.setText(notificationEnabled ? R.string.on : R.string
                .sclean_receive_notification_text);
        mNotificationSwitch.setChecked(notificationEnabled);

        if (mScheduleCleanSettingObserver != null) {
            mScheduleCleanSettingObserver.register();
        }
    }

    @Override
    public void onSwitchChanged(Switch switchView, boolean isChecked) {
        SaLogging.insertEventLog("110", "1045");
        ArrayList<BigDataUtils.StatusEntry> logEntries = new ArrayList<>();

        // The status value is 1000 for on and 0 for off.
        logEntries.add(new BigDataUtils.StatusEntry("CLSW", null, isChecked ?
                1000L : 0L));
        BigDataUtils.insertStatusLog(mContext, logEntries);

        handleSwitchBarChange(isChecked);
    }

    /**
     * Besides fading the view to 0.4 alpha, clears enabled, clickable and focusable, so a disabled
     * row can neither be tapped nor reached by focus.
     */
    private void enableListItem(View view, boolean enable) {
        if (enable) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
            view.setClickable(true);
            view.setFocusable(true);
        } else {
            view.setAlpha(0.4f);
            view.setEnabled(false);
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    private void handleNotificationSwitchChange(boolean isChecked) {
        mNotificationStateText.setText(isChecked ? R.string.on : R.string.sclean_receive_notification_text);
        // Saved under the same key onResume reads, so the state shown on the next resume matches
        // this choice.
        mSharedPreferenceManager.putBoolean("key_sclean_notification", isChecked);
    }

    private void handleScheduleTypeChange(int selectedItemPosition) {
        Log.i(TAG,"handleScheduleTypeChange , new type:" + selectedItemPosition);
        String loggingChannel = "110";
        String loggingEid = null;
        // Positions 0 to 3 map to event ids 1048 to 1051; any other position leaves loggingEid
        // null and skips the event log, while the type is still stored below.
        switch (selectedItemPosition) {
            case 0:
                loggingEid = "1048";

                break;
            case 1:
                loggingEid = "1049";
                break;
            case 2:
                loggingEid = "1050";
                break;
            case 3:
                loggingEid = "1051";
                break;
        }
        // Only the known schedule types are logged
        if (loggingEid != null) {
            SaLogging.insertEventLog(loggingChannel, loggingEid);
        }

        // The spinner position is stored directly as the type, so the order of
        // sclean_duration_list must match the type values; the write also reaches the observer,
        // which re-arms the alarm.
        SettingsUtil.setAutoCleanType(mContext, selectedItemPosition);

        ArrayList<BigDataUtils.StatusEntry> logEntries = new ArrayList<>();

        // Unlike the switch entry, the detail field carries the position as text, for example "2",
        // and the value is always 1000.
        logEntries.add(new BigDataUtils.StatusEntry("CLSW", "" + selectedItemPosition, 1000L));
        BigDataUtils.insertStatusLog(mContext, logEntries);

    }

    private void handleSwitchBarChange(boolean isChecked) {
        Log.i(TAG,"handleSwitchBarChange , isChecked:" + isChecked);
        // Writing the state fires the observer, which reschedules the alarm; the row dimming then
        // mirrors what onResume does.
        SettingsUtil.setAutoCleanState(mContext, isChecked);
        enableListItem(mNotificationContainer, isChecked);
        enableListItem(mScheduleTypeSpinner, isChecked);
    }

    private void initViews() {
        mSwitchBarView = (SwitchBar) findViewById(R.id.sclean_switch_bar);
        mSwitchBarView.show();
        mSwitchBarView.addOnSwitchChangeListener(this);

        TextView primaryTextTwo = (TextView) findViewById(R.id.unnecessary_text);
        TextView primaryTextThree = (TextView) findViewById(R.id.cache_text);
        TextView primaryTextFour = (TextView) findViewById(R.id.log_text);
        TextView primaryTextFive = (TextView) findViewById(R.id.unnecessary_folder_text);

        primaryTextTwo.setText(mBulletString + mContext.getString(R.string.sclean_unnecessary_files));
        primaryTextThree.setText(mBulletString + mContext.getString(R.string.sclean_cache_files));
        primaryTextFour.setText(mBulletString + mContext.getString(R.string.sclean_log_files));
        primaryTextFive.setText(mBulletString + mContext.getString(R.string.sclean_unnecessary_folders));

        mScheduleTypeContainer = findViewById(R.id.sclean_type_container);
        mScheduleTypeSpinner = (Spinner) findViewById(R.id.sclean_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sclean_duration_list, R.layout.auto_clean_spinner_item);

        adapter.setDropDownViewResource(R.layout.auto_cleaner_spinner_item);
        mScheduleTypeSpinner.setAdapter(adapter);

        // Restores the stored type as the spinner index, relying on the same position-to-type
        // mapping that handleScheduleTypeChange uses when it saves.
        mScheduleTypeSpinner.setSelection(SettingsUtil.getAutoCleanType(mContext));

        mScheduleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                SaLogging.insertEventLog("110", "1046");
                // Each selection logs event 1046 first, then the type-specific event, the stored
                // setting and the status entry.
                handleScheduleTypeChange(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });

        mNotificationContainer = findViewById(R.id.sclean_action_notification_container);
        // Clicks go to the whole row rather than the switch, and onClick drives the switch from
        // there.
        mNotificationContainer.setOnClickListener(this);
        mNotificationSwitch = (ToggleSwitch) findViewById(R.id.sclean_notification_switch);
        mNotificationStateText = (TextView) findViewById(R.id.sclean_notification_text);
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG,"view on click");
        switch (view.getId()) {
            case R.id.sclean_action_notification_container:
                SaLogging.insertEventLog("110", "1047");
                // Toggled before reading isChecked, so the text and the preference receive the new
                // state, not the old one.
                mNotificationSwitch.toggle();
                handleNotificationSwitchChange(mNotificationSwitch.isChecked());
                break;
            default:
                break;
        }

    }

}
