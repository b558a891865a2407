/*
 * Runs the storage dashboard screen. onCreate builds the circle, the list, Fix now and a presenter
 * over fresh model objects, then registers for card events and for changes to the optimize-running
 * setting. measure is called from onResume, from Agree in the agreement dialog, and from the
 * observer once optimization ends. It clears mItems, adds a placeholder row for each enabled
 * feature, and starts that row's measurement. Results reach the StorageBooster callbacks and
 * replace rows by their path on the UI thread, which also decides whether Fix now is enabled. Fix
 * now marks optimization as running and starts the service with the current selection; the running
 * flag's later change triggers a new measure.
 */
package com.samsung.memorysaver.dashboard.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.animation.SemAddDeleteListAnimator;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.dashboard.presenter.StorageStatsPresenter;
import com.samsung.memorysaver.dashboard.presenter.StorageStatsPresenterImpl;
import com.samsung.memorysaver.dashboard.ui.adapters.StorageListAnimAdapter;
import com.samsung.memorysaver.dashboard.ui.widgets.CircleContainer;
import com.samsung.memorysaver.dashboard.ui.widgets.FixNowButton;
import com.samsung.memorysaver.dashboard.ui.widgets.StateColorManager;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardActivity;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardEulaActivity;
import com.samsung.memorysaver.model.ResidualApkFiles;
import com.samsung.memorysaver.model.StorageJunkFileDataModel;
import com.samsung.memorysaver.model.StorageStats;
import com.samsung.memorysaver.model.UnnecessaryData;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.receiver.MemoryCardActionReceiver;
import com.samsung.memorysaver.residualapk.ui.activities.ResidualApkActivity;
import com.samsung.memorysaver.service.SingleTapOptimizationService;
import com.samsung.memorysaver.utils.Constants;
import com.samsung.memorysaver.utils.ISUtils;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.SettingsUtil;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.similarimages.model.SimilarImagesData;
import com.samsung.similarimages.ui.activities.SimilarImagesActivity;
import com.samsung.theme.SmAppCompatActivity;

import java.util.ArrayList;

/**
 * The storage dashboard, the launcher screen: used and total storage in the circle, one row per
 * cleanable item with the size it would free, and Fix now, which runs the one-tap optimization of
 * the items that have something to free. Each row opens its own screen. Nothing is measured or cleaned before
 * the user agreed to the storage booster agreement.
 */
public class StorageBoosterActivity extends SmAppCompatActivity implements StorageBooster,
        MemoryCardActionReceiver.OnMemoryCardActionListener, AdapterView.OnItemClickListener {

    private static final String TAG = "StorageBoosterActivity";
    // 30 days, the idle age used for unused downloaded apps.
    private static final long UNUSED_APPS_DURATION = 2592000000L;

    // Row keys, kept as the row's path.
    private static final String ITEM_UNNECESSARY_DATA = "unnecessary_data";
    private static final String ITEM_SIMILAR_IMAGES = "similar_images";
    private static final String ITEM_ZIP_APPS = "zip_apps";
    private static final String ITEM_APK_FILES = "apk_files";
    /**
     * The two SD card rows are the only rows added and removed outside measure, as card events
     * arrive.
     */
    private static final String ITEM_INSTALL_SD_CARD = "install_sd_card";
    private static final String ITEM_SD_CARD = "sd_card";
    private static final String ITEM_SCHEDULE_CLEANING = "schedule_cleaning";

    /**
     * The adapter is given this same list, so any change here followed by notifyDataSetChanged
     * shows up in the list; setItemValue posts its edits to the UI thread for that reason.
     */
    private final ArrayList<StorageJunkFileDataModel> mItems = new ArrayList<>();
    private StorageListAnimAdapter mAdapter;
    private StorageStatsPresenter mPresenter;
    private CircleContainer mCircle;
    private TextView mUsedText;
    private TextView mTotalText;
    private FixNowButton mFixNowButton;

    // The optimize service clears its running flag when it ends: the figures are measured again.
    private final ContentObserver mOptimizeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // onChange also fires when fixNow sets the flag to true; this check skips that case,
            // so a new measure runs only once the flag reads false again.
            if (!SettingsUtil.isOptimizeServiceRunning(StorageBoosterActivity.this)) {
                Log.i(TAG, "optimization ended");
                measure();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_booster_activity);
        mCircle = (CircleContainer) findViewById(R.id.circle_container);
        // The circle's diameter and ring thickness come from dimension resources, in pixels.
        mCircle.setCircle(getResources().getDimensionPixelSize(R.dimen.storage_circle_size),
                getResources().getDimensionPixelSize(R.dimen.circle_ring_thickness));
        mUsedText = (TextView) findViewById(R.id.storage_used_circle_text);
        mTotalText = (TextView) findViewById(R.id.storage_total_circle_text);
        ListView list = (ListView) findViewById(R.id.storage_junk_list);
        mAdapter = new StorageListAnimAdapter(this, mItems);
        // Low-RAM devices get no add/delete animator.
        if (!MemorySaver.isGoDevice) {
            mAdapter.setAddDeleteListAnimator(new SemAddDeleteListAnimator(list));
        }
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        mFixNowButton = (FixNowButton) findViewById(R.id.bt_fix_now);
        mFixNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixNow();
            }
        });
        // Each activity instance gets its own models; they are stopped through mPresenter.destroy
        // in onDestroy.
        mPresenter = new StorageStatsPresenterImpl(this, new StorageStats(this), new UnnecessaryData(this),
                new UnusedDownloadedApps(this), new ResidualApkFiles(this), new SimilarImagesData(this));
        MemoryCardActionReceiver.addMemoryCardActionListener(this);
        // With notifyForDescendants false, only changes to this exact setting URI reach the
        // observer.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(SettingsUtil.KEY_OPTIMIZE_MEMORY_SERVICE_RUN), false, mOptimizeObserver);
        // This preference mirrors the activity's life: it is set true here and false in onDestroy.
        MemorySaver.getInstance().getSharedPref().putBoolean("storage_booster_activity_on", true);
        ISUtils.startISSession(this);
        // The extras are checked in order, so when both are true only the first event is logged.
        if (getIntent().getBooleanExtra("sd_card_notification_view_click", false)) {
            SaLogging.insertEventLog("100", "1211");
        } else if (getIntent().getBooleanExtra("sd_card_low_storage_view_clicked", false)) {
            SaLogging.insertEventLog("100", "1210");
        }
        // Until the agreement is recorded, onResume also skips measure, so no figures are taken
        // before Agree.
        if (!SettingsUtil.isStorageSaverEulaShow(this)) {
            showStorageSaverEula();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // measure runs on every return to the screen, so sizes are refreshed after a row's screen
        // was used.
        if (SettingsUtil.isStorageSaverEulaShow(this)) {
            measure();
        }
    }

    /** The storage booster agreement: Agree records it and the dashboard measures; Cancel or back closes the screen. */
    private void showStorageSaverEula() {
        // Agree records the agreement in its click handler before the dialog dismisses, so the
        // dismiss listener then sees it and keeps the screen open. Cancel has no handler of its
        // own and leaves only the finish in the dismiss listener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name_storage_booster)
                .setView(R.layout.storage_booster_eula_dialog)
                .setPositiveButton(R.string.storage_saver_popup_disclaimer_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsUtil.setStorageSaverEulaShow(StorageBoosterActivity.this);
                        measure();
                    }
                })
                .setNegativeButton(R.string.storage_saver_popup_disclaimer_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!SettingsUtil.isStorageSaverEulaShow(StorageBoosterActivity.this)) {
                            finish();
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is cut off first, so late results no longer reach this activity during the
        // rest of the teardown.
        mPresenter.destroy();
        MemoryCardActionReceiver.removeMemoryCardActionListener(this);
        getContentResolver().unregisterContentObserver(mOptimizeObserver);
        MemorySaver.getInstance().getSharedPref().putBoolean("storage_booster_activity_on", false);
        ISUtils.stopISSession(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_storage_booster, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_storage_setting) {
            startActivity(Utils.getStorageUsageIntent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Lays out the rows of the enabled features and measures each of them. */
    private void measure() {
        // Old rows and sizes are dropped; each row shows the calculating text until its result
        // arrives.
        mItems.clear();
        MemorySaver app = MemorySaver.getInstance();
        // Storage totals are measured whatever the feature flags are.
        mPresenter.measureStorageStats();
        if (app.isEnabledFeature("DELETE_UNNECESSARY_DATA")) {
            addItem(ITEM_UNNECESSARY_DATA);
            mPresenter.measureUnnecessaryData();
        }
        if (app.isEnabledFeature("DELETE_DUPLICATE_FILES")) {
            addItem(ITEM_SIMILAR_IMAGES);
            mPresenter.measureDuplicateImageSize();
        }
        if (app.isEnabledFeature("ZIP_APPS")) {
            addItem(ITEM_ZIP_APPS);
            mPresenter.measureUnusedDownloadedAppsSize(UNUSED_APPS_DURATION);
        }
        if (app.isEnabledFeature("DELETE_APK_FILES")) {
            addItem(ITEM_APK_FILES);
            mPresenter.measureApkFilesSize();
        }
        // The SD card rows are added before the schedule row, which keeps schedule cleaning last.
        if (Utils.isSdCardInserted(this)) {
            onSDCardInserted();
        }
        if (app.isEnabledFeature("SCHEDULE_CLEANING")) {
            addItem(ITEM_SCHEDULE_CLEANING);
            setScheduleCleaningSwitch(SettingsUtil.isAutoCleanEnabled(this));
        }
        // At this point every cleanable row is an unselected placeholder, so the button stays
        // disabled until a size above zero arrives.
        updateFixNowButton();
    }

    private void addItem(String key) {
        // A placeholder whose path is the key, with size 0 and both flags false, so it is never
        // counted as selected.
        mItems.add(new StorageJunkFileDataModel(key, null, 0, false, null,
                describe(key, getString(R.string.storage_calculation)), false));
        mAdapter.notifyDataSetChanged();
    }

    private String describe(String key, String value) {
        int title;
        switch (key) {
            case ITEM_UNNECESSARY_DATA: title = R.string.delete_unnecessary_data_title; break;
            case ITEM_SIMILAR_IMAGES: title = R.string.delete_duplicate_files_description; break;
            case ITEM_ZIP_APPS: title = R.string.zip_apps_dashboard_title; break;
            case ITEM_APK_FILES: title = R.string.delete_apk_title; break;
            case ITEM_INSTALL_SD_CARD: title = R.string.install_sdcard_title; break;
            case ITEM_SD_CARD: title = R.string.move_sdcard_title; break;
            // The default covers the schedule row and any key not listed.
            default: title = R.string.schedule_title; break;
        }
        // The row text is HTML: for apk_files with the value "1.2 GB" it is "<b>" + the
        // delete_apk_title string + "</b><br/>1.2 GB".
        return "<b>" + getString(title) + "</b><br/>" + value;
    }

    private int indexOf(String key) {
        // A linear search by path; it returns -1 when the feature is off or the card rows were
        // removed.
        for (int i = 0; i < mItems.size(); i++) {
            if (key.equals(mItems.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the size an item would free; a cleanable item with something to free is selected. */
    private void setItemValue(final String key, final long size) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = indexOf(key);
                // A result for a row that the latest measure did not add is dropped.
                if (index < 0) {
                    return;
                }
                // Both flags follow the size: 0 gives an unselected row that cannot enable Fix
                // now, and 5000000 gives a selected one.
                StorageJunkFileDataModel item = new StorageJunkFileDataModel(key, null, size, size > 0, null,
                        describe(key, Utils.getGbFormattedSizeString(StorageBoosterActivity.this, size,
                                R.string.total_size_storage)), size > 0);
                // The row is replaced at the same index, so the row order is kept.
                mItems.set(index, item);
                mAdapter.notifyDataSetChanged();
                updateFixNowButton();
            }
        });
    }

    private boolean isSelected(String key) {
        int index = indexOf(key);
        return index >= 0 && mItems.get(index).getSelected();
    }

    private void updateFixNowButton() {
        boolean running = SettingsUtil.isOptimizeServiceRunning(this);
        mFixNowButton.setText(getString(running ? R.string.optimisation_service_running : R.string.clean_now_btn_desc_text));
        // Only the four cleanable rows count; the SD card and schedule rows never enable the
        // button, and a running optimization always disables it.
        mFixNowButton.setEnabled(!running && (isSelected(ITEM_UNNECESSARY_DATA) || isSelected(ITEM_SIMILAR_IMAGES)
                || isSelected(ITEM_ZIP_APPS) || isSelected(ITEM_APK_FILES)));
    }

    /** One-tap optimization of the selected items. */
    private void fixNow() {
        // The selection is read when the button is tapped, so it matches the rows shown at that
        // moment.
        Intent intent = new Intent(this, SingleTapOptimizationService.class)
                .setAction(Constants.ACTION_MEMORY_SAVER_OPTIMIZE_MEMORY)
                .putExtra("UnnecessaryDataSelected", isSelected(ITEM_UNNECESSARY_DATA))
                .putExtra("SimilarImagesSelected", isSelected(ITEM_SIMILAR_IMAGES))
                .putExtra("ZipAppSelected", isSelected(ITEM_ZIP_APPS))
                .putExtra("DeleteApkSelected", isSelected(ITEM_APK_FILES));
        // The flag is set before the service starts, so the button shows the running text at once.
        // The observer's check then skips measuring until the service clears the flag.
        SettingsUtil.setOptimizeServiceRunning(this, true);
        startService(intent);
        SaLogging.insertEventLog("100", "1001");
        updateFixNowButton();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // The adapter's position indexes mItems directly, as the adapter was built on this list.
        switch (mItems.get(position).getPath()) {
            case ITEM_SIMILAR_IMAGES:
                intent = new Intent(this, SimilarImagesActivity.class).putExtra("from_storage_booster", true);
                break;
            case ITEM_ZIP_APPS:
                intent = new Intent(Constants.ACTION_ZIP_UNZIP_ACTIVITY).setPackage(getPackageName())
                        .putExtra("from_storage_booster", true);
                break;
            case ITEM_APK_FILES:
                intent = new Intent(this, ResidualApkActivity.class);
                break;
            case ITEM_INSTALL_SD_CARD:
                // The install-to-card agreement screen is shown until that agreement is recorded.
                intent = new Intent(this, SettingsUtil.isInstallToSDCardEulaShow(this)
                        ? InstallToSDCardActivity.class : InstallToSDCardEulaActivity.class);
                break;
            case ITEM_SD_CARD:
                intent = new Intent(Constants.ACTION_MOVE_TO_SD_CARD_ACTIVITY).setPackage(getPackageName());
                break;
            case ITEM_SCHEDULE_CLEANING:
                intent = new Intent(Constants.ACTION_SCHEDULE_CLEANING_ACTIVITY).setPackage(getPackageName());
                break;
            default:
                // Unnecessary data has no screen of its own: Fix now cleans it.
                return;
        }
        startActivity(intent);
    }

    @Override
    public void setStorageBoosterStats(final Long totalUsedSpace, final Long totalSpace, int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer division truncates: 54 GB used of 64 GB gives 5400/64 = 84. A total of 0
                // gives 0 instead of dividing by zero.
                int percent = totalSpace > 0 ? (int) (totalUsedSpace * 100 / totalSpace) : 0;
                // 90 and above is bad, 75 to 89 is warning, and below 75 is good, so 84 shows the
                // warning state.
                int state = percent >= 90 ? StateColorManager.STATE_BAD
                        : percent >= 75 ? StateColorManager.STATE_WARNING : StateColorManager.STATE_GOOD;
                mCircle.setScore(percent, state, false);
                Utils.setStorageRamInnerCircleTextWithUnit(StorageBoosterActivity.this, mUsedText, totalUsedSpace,
                        R.color.score_state_good_color, R.dimen.storage_used_text_size, R.dimen.storage_unit_text_size);
                mTotalText.setText(Utils.getGbFormattedSizeString(StorageBoosterActivity.this, totalSpace,
                        R.string.storage_summary));
                // The Fix now background takes the same state color as the circle.
                mFixNowButton.setBgColor(StateColorManager.getColor(StorageBoosterActivity.this,
                        StateColorManager.VIEWTYPE.FIXNOW_BTN, state));
            }
        });
    }

    @Override
    public void setUnnecessaryDataValue(long value) {
        setItemValue(ITEM_UNNECESSARY_DATA, value);
    }

    @Override
    public void setDeleteDuplicateFilesValue(long value) {
        setItemValue(ITEM_SIMILAR_IMAGES, value);
    }

    @Override
    public void setZipAppsValue(long value) {
        setItemValue(ITEM_ZIP_APPS, value);
    }

    @Override
    public void setDeleteApkValue(long value) {
        setItemValue(ITEM_APK_FILES, value);
    }

    @Override
    public void setScheduleCleaningSwitch(boolean newState) {
        // The schedule row only changes its on/off text; it stays unselected with size 0, so Fix
        // now never counts it.
        int index = indexOf(ITEM_SCHEDULE_CLEANING);
        if (index >= 0) {
            mItems.set(index, new StorageJunkFileDataModel(ITEM_SCHEDULE_CLEANING, null, 0, false, null,
                    describe(ITEM_SCHEDULE_CLEANING, getString(newState ? R.string.switch_on : R.string.switch_off)),
                    false));
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The SD card rows: installing apps to the card and moving apps' content to it, as the features say. */
    @Override
    public void onSDCardInserted() {
        MemorySaver app = MemorySaver.getInstance();
        if (app.isEnabledFeature("INSTALL_TO_SD_CARD")) {
            addSdCardItem(ITEM_INSTALL_SD_CARD, R.string.install_sdcard_description);
        }
        if (app.isEnabledFeature("MOVE_SD_CARD")) {
            addSdCardItem(ITEM_SD_CARD, R.string.move_sdcard_description);
        }
    }

    private void addSdCardItem(String key, int description) {
        // A row that is already there is not added again, so a measure followed by a mount event,
        // or repeated mounts, cannot duplicate it.
        if (indexOf(key) < 0) {
            int index = indexOf(ITEM_SCHEDULE_CLEANING);
            // The row goes just above the schedule row, or at the end when that row is absent.
            mItems.add(index < 0 ? mItems.size() : index, new StorageJunkFileDataModel(key, null, 0, false, null,
                    describe(key, getString(description)), false));
            mAdapter.notifyDataSetChanged();
        }
    }

    /** The SD card rows leave: the last one with the list's delete animation, which takes one row at a time. */
    @Override
    public void onSDCardEjected() {
        int install = indexOf(ITEM_INSTALL_SD_CARD);
        int move = indexOf(ITEM_SD_CARD);
        // onSDCardInserted adds the install row just before the move row, so install has the lower
        // index and removing it first shifts move down by one. For example, install at 4 and move
        // at 5: install is removed and move becomes 4.
        if (install >= 0 && move >= 0) {
            mItems.remove(install);
            move--;
        }
        if (move >= 0 || install >= 0) {
            // Only one row is removed with the animation: move if present, otherwise install.
            mAdapter.removeListItemWithAnim(move >= 0 ? move : install);
        }
    }

    @Override
    public void onMemoryCardMounted() {
        // Card events from the receiver go through the same handlers as the StorageBooster
        // callbacks.
        onSDCardInserted();
    }

    @Override
    public void onMemoryCardEjected() {
        onSDCardEjected();
    }
}
