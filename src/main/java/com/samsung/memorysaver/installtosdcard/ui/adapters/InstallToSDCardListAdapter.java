package com.samsung.memorysaver.installtosdcard.ui.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.sharedpreferences.SharedPreferenceManager;
import com.samsung.memorysaver.utils.AppManagerUtils;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

/**
 * Rows of the install to SD card screen: icon, name, size, current location and a switch that
 * moves that one app to the card (on) or to the phone (off). Apps that cannot be moved are shown
 * dimmed with the switch disabled. The location is read from PackageManager on every bind.
 */
public class InstallToSDCardListAdapter extends BaseAdapter {

    /**
     * The screen sizes the list to its rows, since it sits inside a scroll view, and runs the moves.
     */
    public interface InstalltoSDCardActivityListener {
        void setHeightListView();

        void startingService(ArrayList<String> applicationList, boolean toSdCard);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private InstalltoSDCardActivityListener mListener;
    /**
     * Starts empty so getCount is 0 until setAppListModel is called.
     */
    private ArrayList<InstallToSDCardDataModel> mAppList = new ArrayList<InstallToSDCardDataModel>();

    public InstallToSDCardListAdapter(Context context, InstalltoSDCardActivityListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public ArrayList<InstallToSDCardDataModel> getAppListModel() {
        return mAppList;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show on the next
     * refresh.
     */
    public void setAppListModel(ArrayList<InstallToSDCardDataModel> appList) {
        mAppList = appList;
        notifyDataSetChanged();
        // Runs after the data change so the height is measured for the new row count.
        mListener.setHeightListView();
    }

    /**
     * Moves every movable app that is not already where asked, and records the request so the
     * screen can show the switch state while the move is running.
     */
    public void installAllToCard(boolean toSdCard) {
        ArrayList<String> packageList = new ArrayList<String>();
        for (InstallToSDCardDataModel item : mAppList) {
            // A package that is no longer installed counts as on the phone, so it is queued for a
            // move to the card but never for a move to the phone.
            if (!item.getUnSupported() && isOnSdCard(item.getAppPackageName()) != toSdCard) {
                packageList.add(item.getAppPackageName());
            }
        }
        SharedPreferenceManager sharedPreferenceManager = MemorySaver.getInstance().getSharedPref();
        // Both flags are stored before the service starts, so the requested state is already
        // recorded once the move begins.
        sharedPreferenceManager.putBoolean("key_all_app_move_set", true);
        sharedPreferenceManager.putBoolean("key_all_app_move_state", toSdCard);
        // Called even when packageList is empty because every movable app is already in place.
        mListener.startingService(packageList, toSdCard);
    }

    /**
     * False when the package is not installed, so it shows as on the phone.
     */
    private boolean isOnSdCard(String packageName) {
        try {
            return AppManagerUtils.isSDCardPackage(
                    mContext.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.install_to_sd_card_list_view_layout, parent, false);
        }
        final InstallToSDCardDataModel item = mAppList.get(position);
        // Read once per bind so the location text and the switch always agree.
        final boolean onSdCard = isOnSdCard(item.getAppPackageName());

        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.getAppIcon());
        ((TextView) convertView.findViewById(R.id.label)).setText(item.getAppName());
        ((TextView) convertView.findViewById(R.id.label_size)).setText(
                Utils.getGbFormattedSizeString(mContext, item.getAppSize(), R.string.total_size_storage));
        ((TextView) convertView.findViewById(R.id.storage_location)).setText(onSdCard
                ? R.string.list_item_location_sd_card : R.string.list_item_location_phone);

        final CompoundButton switchPackage = (CompoundButton) convertView.findViewById(R.id.switchPackage);
        switchPackage.setChecked(onSdCard);
        switchPackage.setEnabled(!item.getUnSupported());
        // Whole row at 40% opacity for apps that cannot be moved.
        convertView.setAlpha(item.getUnSupported() ? 0.4f : 1f);
        // A click listener, not a checked-change one, so setting the state above moves nothing.
        switchPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the switch, so isChecked is the location asked
                // for, not the current one.
                ArrayList<String> packageList = new ArrayList<String>();
                packageList.add(item.getAppPackageName());
                mListener.startingService(packageList, switchPackage.isChecked());
            }
        });
        return convertView;
    }
}
