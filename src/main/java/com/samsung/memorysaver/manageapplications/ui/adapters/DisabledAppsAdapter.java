/*
 * Backs a list of apps where every row shows a checkbox, and keeps selection in two places at
 * once: the selected flag on each AppInfo and the list of selected items. Row taps, checkbox taps,
 * toggleSelection and allItemsChecked all update both, then run the optional callback so a caller
 * can refresh its select-all control. The app list is a shallow copy, so the AppInfo objects and
 * their flags are shared with whoever supplied the list.
 */
package com.samsung.memorysaver.manageapplications.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class DisabledAppsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Shallow clone of the caller's list: clearing or replacing it leaves the caller's list
     * intact, but flag changes on the shared items are visible to both.
     */
    private ArrayList<AppInfo> mAppList;
    /**
     * Holds each selected item at most once; the contains checks before add and remove depend on
     * AppInfo equality.
     */
    private ArrayList<AppInfo> mSelectedFilesList;
    private Runnable mSelectAllButtonCallback = null;
    private Context mContext;

    public DisabledAppsAdapter(Context context, ArrayList<AppInfo> appList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAppList = (ArrayList<AppInfo>) appList.clone();
        this.mSelectedFilesList = new ArrayList<AppInfo>();

    }

    /**
     * clear() empties only the adapter's old clone before it is replaced. The selection list is
     * left as is, so items selected earlier stay counted until cleared.
     */
    public void setList(ArrayList<AppInfo> appList) {
        mAppList.clear();
        mAppList = (ArrayList<AppInfo>) appList.clone();
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids do not follow an app when setList reorders the
        // data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfo item = (AppInfo) getItem(position);
        ManageAppsHolder holder;
        // A recycled view whose tag holds no holder is discarded, and a fresh row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.downloaded_list_item, null);
            holder = new ManageAppsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ManageAppsHolder) convertView.getTag();
            if (holder == null) {
                convertView = mInflater.inflate(R.layout.downloaded_list_item, null);
                holder = new ManageAppsHolder(convertView);
                convertView.setTag(holder);
            }
        }

        // Each call rebinds every part of the row, listeners included, because a recycled row may
        // have shown another app.
        holder.getDividerLine().setVisibility(View.VISIBLE);
        holder.getAppName().setText(item.getAppName());

        String mAppItem = String.valueOf(Utils.getGbFormattedSizeString(mContext, item.getSize(),
                R.string.total_size_storage));
        holder.getAppSize().setText(mAppItem);
        holder.getAppIcon().setImageDrawable(item.getAppIcon());
        final CheckBox disabledAppsCheckBox = holder.getAppCheckBox();
        disabledAppsCheckBox.setVisibility(View.VISIBLE);
        // The checked state comes from the item flag, not the view, so a recycled row never keeps
        // an old tick.
        disabledAppsCheckBox.setChecked(item.isSelected());
        disabledAppsCheckBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Example: tapping an unselected app sets its flag, ticks the box, adds
                        // the app to the list and runs the callback; tapping it again undoes all
                        // three.
                        item.setSelected(!item.isSelected());
                        disabledAppsCheckBox.setChecked(item.isSelected());
                        if (item.isSelected()) {
                            if (!mSelectedFilesList.contains(item)) {
                                mSelectedFilesList.add(item);
                            }
                        } else {
                            if (mSelectedFilesList.contains(item)) {
                                mSelectedFilesList.remove(item);
                            }
                        }
                        if (mSelectAllButtonCallback != null) {
                            mSelectAllButtonCallback.run();
                        }
                    }
                });

        // The whole row toggles exactly like the checkbox, so the two listeners must stay in step.
        holder.getView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        item.setSelected(!item.isSelected());
                        disabledAppsCheckBox.setChecked(item.isSelected());

                        if (item.isSelected()) {
                            if (!mSelectedFilesList.contains(item)) {
                                mSelectedFilesList.add(item);
                            }
                        } else {
                            if (mSelectedFilesList.contains(item)) {
                                mSelectedFilesList.remove(item);
                            }
                        }
                        if (mSelectAllButtonCallback != null) {
                            mSelectAllButtonCallback.run();
                        }
                    }
                });

        return convertView;
    }

    /**
     * To select or deselect any item in the list
     * @param position selected item position
     * @param listView  view
     */
    public void toggleSelection(int position, View listView) {
        // Same toggle as the row listeners, for callers that handle list item clicks themselves.
        // listView must be the row view that contains the checkbox.
        AppInfo item = (AppInfo) getItem(position);
        CheckBox checkBox = (CheckBox) listView.findViewById(R.id.cb_select_unused_app);
        item.setSelected(!item.isSelected());
        checkBox.setChecked(item.isSelected());
        if (item.isSelected()) {
            if (!mSelectedFilesList.contains(item)) {
                mSelectedFilesList.add(item);
            }
        } else {
            if (mSelectedFilesList.contains(item)) {
                mSelectedFilesList.remove(item);
            }
        }
        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

    /**
     * To set all the items checked or not checked
     * @param allChecked  check or uncheck items
     */
    public void allItemsChecked(boolean allChecked) {
        // The list is rebuilt from scratch: with true it ends up holding every app (three apps
        // give a count of 3), and with false it is empty. Checkbox views are not refreshed here;
        // they show the new flags on the next getView.
        mSelectedFilesList.clear();
        for (AppInfo app : mAppList) {
            app.setSelected(allChecked);
            if (allChecked) {
                if (!mSelectedFilesList.contains(app)) {
                    mSelectedFilesList.add(app);
                }
            }
        }
        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

    /**
     * To get count of selected items
     * @return count
     */
    public Integer getSelectedItemCount() {
        return mSelectedFilesList.size();
    }

    /**
     * To get list of selected apps
     * @return list of selected apps
     */
    public ArrayList<AppInfo> getSelectedAppList() {
        // Returns the live list, so changes made by the caller change the adapter's selection too.
        return mSelectedFilesList;
    }

    /**
     * To set callback if select all button needs to be invoked
     * @param selectAllCallback to set callback
     */
    public void setSelectAllButtonCallback(Runnable selectAllCallback) {
        mSelectAllButtonCallback = selectAllCallback;
    }

    /**
     * To clear the selected list and deselect all items
     */
    public void clearSelectedList() {
        // Unlike allItemsChecked, this does not run the callback or refresh views.
        mSelectedFilesList.clear();
        for (AppInfo app : mAppList) {
            app.setSelected(false);
        }

    }
}
