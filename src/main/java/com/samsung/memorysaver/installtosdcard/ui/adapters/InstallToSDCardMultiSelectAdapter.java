/*
 * Lists apps for multiple selection, keeping each selection flag on the model objects so it
 * survives view recycling and stays on the caller's list. A row tap flips one model;
 * selectOrDeselectAllItems sets every model. Both paths end in notifySelectedCount, which recounts
 * the whole list and reports to SelectedAppListener. Select-all then also calls
 * OnSelectAllHideProgress, after the count has been sent.
 */
package com.samsung.memorysaver.installtosdcard.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.installtosdcard.model.InstallToSDCardDataModel;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

/**
 * Rows with a selection box, icon, name and size. The selection is kept on each model; after every
 * change the selected and total counts go to SelectedAppListener.
 */
public class InstallToSDCardMultiSelectAdapter extends BaseAdapter {

    /**
     * Called after each single toggle and after select-all with freshly counted numbers, for
     * example 3 and 10 when three of ten apps are selected.
     */
    public interface SelectedAppListener {
        void selectedAppListenerCompleted(int selectedCount, int totalCount);
    }

    /**
     * Called once selectOrDeselectAllItems is done, so the screen can close its progress dialog.
     */
    public interface OnSelectAllHideProgress {
        void onSelectAllCompleted();
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private SelectedAppListener mSelectedAppListener;
    private OnSelectAllHideProgress mOnSelectAllHideProgress;
    private ArrayList<InstallToSDCardDataModel> mAppList = new ArrayList<InstallToSDCardDataModel>();

    public InstallToSDCardMultiSelectAdapter(Context context, SelectedAppListener selectedAppListener,
            OnSelectAllHideProgress onSelectAllHideProgress) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSelectedAppListener = selectedAppListener;
        mOnSelectAllHideProgress = onSelectAllHideProgress;
    }

    /**
     * The caller's list is kept without copying, so flags set here change the caller's models. No
     * count is sent here, so the listener hears nothing until the first toggle or select-all.
     */
    public void setAppList(ArrayList<InstallToSDCardDataModel> appList) {
        mAppList = appList;
        notifyDataSetChanged();
    }

    /**
     * Order matters: the list is redrawn and the new count reported before completion is
     * signalled, so the screen already has the count when it closes its progress dialog. An empty
     * list reports 0 and 0 and still signals completion.
     */
    public void selectOrDeselectAllItems(boolean select) {
        for (InstallToSDCardDataModel item : mAppList) {
            item.setSelected(select);
        }
        notifyDataSetChanged();
        notifySelectedCount();
        mOnSelectAllHideProgress.onSelectAllCompleted();
    }

    /**
     * Counts with a full pass over the models instead of keeping a running total, so the number
     * cannot drift from the flags. For example, two selected out of five reports (2, 5).
     */
    private void notifySelectedCount() {
        int selectedCount = 0;
        for (InstallToSDCardDataModel item : mAppList) {
            if (item.isSelected()) {
                selectedCount++;
            }
        }
        mSelectedAppListener.selectedAppListenerCompleted(selectedCount, mAppList.size());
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.install_to_sd_card_multi_select_list_view_layout,
                    parent, false);
        }
        // Final so the click listener below captures this row's model. The listener is replaced on
        // every bind, so a recycled view never toggles the app it showed before.
        final InstallToSDCardDataModel item = mAppList.get(position);

        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(item.getAppIcon());
        ((TextView) convertView.findViewById(R.id.label)).setText(item.getAppName());
        ((TextView) convertView.findViewById(R.id.label_size)).setText(
                Utils.getGbFormattedSizeString(mContext, item.getAppSize(), R.string.total_size_storage));
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_itsd_app);
        // Set on every bind because a recycled view still shows the previous row's checked state.
        checkBox.setChecked(item.isSelected());

        // The box itself takes no clicks; a tap anywhere on the row toggles it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first and the box only mirrors it, so the recount that
                // follows sees the new value.
                item.setSelected(!item.isSelected());
                checkBox.setChecked(item.isSelected());
                notifySelectedCount();
            }
        });
        return convertView;
    }
}
