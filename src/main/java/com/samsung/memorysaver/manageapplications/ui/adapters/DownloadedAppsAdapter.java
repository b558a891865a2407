/*
 * Backs a list that mixes header rows and app rows; header rows come from AppInfo items flagged as
 * headers and show only a title. Selection updates both the per-item flag and a list of selected
 * items, then runs a callback. Row and checkbox taps change selection only while edit mode is on,
 * and the bulk methods skip headers. Headers are disabled through isEnabled, and each app row
 * hides its divider when the next row is a header. Edit mode is a plain flag that takes effect on
 * the next getView.
 */
package com.samsung.memorysaver.manageapplications.ui.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class DownloadedAppsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Shallow copy of the caller's list, so the AppInfo objects and their selected flags are
     * shared with the caller.
     */
    private ArrayList<AppInfo> mAppList;
    private ArrayList<AppInfo> mSelectedFilesList;
    private Runnable mSelectAllButtonCallback = null;
    private Context mContext;
    /**
     * Values returned by getItemViewType; isEnabled treats only APP_VIEW rows as clickable.
     */
    private final int HEADER_VIEW = 0;
    private final int APP_VIEW = 1;
    /**
     * Controls checkbox visibility and whether taps toggle selection; it is false after
     * construction.
     */
    private boolean isEditMode;

    public DownloadedAppsAdapter(Context context, ArrayList<AppInfo> appList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAppList = (ArrayList<AppInfo>) appList.clone();
        this.mSelectedFilesList = new ArrayList<AppInfo>();

    }

    /**
     * clear() empties only the adapter's previous copy. mSelectedFilesList is kept, so earlier
     * selections stay until cleared.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfo item = (AppInfo) getItem(position);
        // Header rows are inflated fresh on every call, never reuse convertView and get no holder
        // tag.
        if (item.isHeader()) {
            convertView = mInflater.inflate(R.layout.downloaded_list_header, parent, false);
            TextView rarelyUsedText = (TextView) convertView.findViewById(R.id.rarely_used_txt);
            rarelyUsedText.setText(item.getHeaderText());
            // The content description passes the header text through the header_description
            // format, so accessibility services read that wording instead of the bare title.
            rarelyUsedText.setContentDescription(mContext.getResources().getString(
                    R.string.header_description, rarelyUsedText.getText()));
            return convertView;

        } else {
            ManageAppsHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.downloaded_list_item, null);
                holder = new ManageAppsHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Because header rows carry no tag, a header view handed back as convertView for
                // an app row lands in the null branch, and a new item row is inflated.
                holder = (ManageAppsHolder) convertView.getTag();
                if (holder == null) {
                    convertView = mInflater.inflate(R.layout.downloaded_list_item, null);
                    holder = new ManageAppsHolder(convertView);
                    convertView.setTag(holder);
                }
            }
            // Example: for the rows header, A, B, header, C, row B hides its divider because the
            // next row is a header. A shows its divider, and so does C because it is the last row.
            if (position < getCount() - 1) {
                AppInfo nextItem = (AppInfo) getItem(position + 1);
                if (nextItem.isHeader()) {
                    holder.getDividerLine().setVisibility(View.GONE);
                } else {
                    holder.getDividerLine().setVisibility(View.VISIBLE);
                }
            } else {
                holder.getDividerLine().setVisibility(View.VISIBLE);
            }

            // A last-launch time of 0 hides the field. Otherwise java.text.DateFormat.format
            // treats the long as epoch milliseconds and prints it in the user's date format.
            if (item.getLastLaunched() != 0) {
                holder.getAppLastUsed().setVisibility(View.VISIBLE);
                java.text.DateFormat df = DateFormat.getDateFormat(mContext);
                holder.getAppLastUsed().setText(df.format(item.getLastLaunched()));
            } else {
                holder.getAppLastUsed().setVisibility(View.GONE);
            }
            holder.getAppName().setText(item.getAppName());

            String mAppItem = String.valueOf(Utils.getGbFormattedSizeString(mContext, item.getSize(),
                    R.string.total_size_storage));
            holder.getAppSize().setText(mAppItem);
            holder.getAppIcon().setImageDrawable(item.getAppIcon());
            final CheckBox downloadedAppsCheckBox = holder.getAppCheckBox();
            // Visibility follows edit mode, but the checked state is still set below, so the tick
            // is correct when edit mode turns on.
            if(isEditMode())
            {
                downloadedAppsCheckBox.setVisibility(View.VISIBLE);
            }
            else
            {
                downloadedAppsCheckBox.setVisibility(View.GONE);
            }
            
            downloadedAppsCheckBox.setChecked(item.isSelected());
            downloadedAppsCheckBox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The mode is read at click time, not bind time, so a row bound
                            // outside edit mode starts toggling as soon as the flag flips.
                            if(isEditMode())
                            {
                                item.setSelected(!item.isSelected());
                                downloadedAppsCheckBox.setChecked(item.isSelected());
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
                        }
                    });

            // The row tap repeats the checkbox logic; outside edit mode, both taps do nothing.
            holder.getView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(isEditMode())
                            {
                                item.setSelected(!item.isSelected());
                                downloadedAppsCheckBox.setChecked(item.isSelected());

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
                        }
                    });

            holder.getView().setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false reports the long press as not consumed, leaving it
                            // to other handling.
                            return false;
                        }
                    });
            return convertView;
        }
    }

    /**
     * To select or deselect any item in the list
     * @param position selected item position
     * @param listView  view
     */
    public void toggleSelection(int position, View listView) {
        // Unlike the tap listeners, this ignores edit mode and does not skip headers, so callers
        // must pass an app row position and the row view that holds the checkbox.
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
        // Headers are skipped, so with true the selected count equals getTotalAppCount: the rows
        // header, A, B give 2. Views are not refreshed here.
        mSelectedFilesList.clear();
        for (AppInfo app : mAppList) {
            if (!app.isHeader()) {
                app.setSelected(allChecked);
                if (allChecked) {
                    if (!mSelectedFilesList.contains(app)) {
                        mSelectedFilesList.add(app);
                    }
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
        // Returns the live list, not a copy.
        return mSelectedFilesList;
    }

    /**
     * To get total count of apps excluding headers
     * @return count of only applications
     */
    public int getTotalAppCount() {
        // Counts only non-header rows; five rows with two headers give 3.
        int appCount = 0;
        for (AppInfo app : mAppList) {
            if (!app.isHeader()) {
                appCount++;
            }
        }
        return appCount;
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
        // Leaves header flags untouched, runs no callback and does not refresh views.
        mSelectedFilesList.clear();
        for (AppInfo app : mAppList) {
            if (!app.isHeader()) {
                app.setSelected(false);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        final AppInfo item = (AppInfo) getItem(position);
        if (item.isHeader()) {
            return HEADER_VIEW;
        }
        return APP_VIEW;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled header rows do not react to list item clicks.
        return getItemViewType(position) == APP_VIEW;
    }

    /**
     * Only stores the flag; rows already on screen change their checkbox visibility only after the
     * list rebinds them.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }
}
