/*
 * Backs a list view whose rows mix section headers with app rows, using two view types. Header
 * rows are inflated fresh, cannot be clicked and take no part in selection. Selection is kept in
 * two places: the selected flag on each AppInfo, and mSelectedFilesList. Select-all, toggle, clear
 * and setSelectedFilesList each update both. After select-all and toggle, the optional callback
 * runs so the caller can refresh a Select All control. Edit mode decides whether the row
 * checkboxes are shown.
 */
package com.samsung.memorysaver.zipunzipapps.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.AppViewHolder;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

/**
 * App Info Select adapter
 *
 */
public class UnusedAppsAdapter extends BaseAdapter {
    private static final int HEADER_VIEW = 0;
    private static final int APP_VIEW = 1;
    private final String TAG = "MemorySaverUnusedAppsAdap";
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<AppInfo> mAppList;
    /**
     * Holds the selected app rows. It can also hold entries passed into setSelectedFilesList that
     * are not themselves objects in mAppList.
     */
    private ArrayList<AppInfo> mSelectedFilesList;
    private Runnable mSelectAllButtonCallback;
    private boolean mEditMode;

    public UnusedAppsAdapter(Context context, ArrayList<AppInfo> appList) {
        mContext = context;
        mAppList = appList;
        mInflater = LayoutInflater.from(context);
        mSelectedFilesList = new ArrayList<>();
    }

    /**
     * This method used to add every selected item to the list.
     */
    public void addAppToSelectedList(AppInfo app) {
        // Adds the app with no duplicate check, and does not set its selected flag.
        mSelectedFilesList.add(app);
    }

    /**
     * This method used to set or reset all elements checked or unchecked.
     */
    public void allItemsChecked(boolean checked) {
        // Clearing first means a repeated select-all never leaves duplicate entries.
        mSelectedFilesList.clear();
        if (checked) {
            // Headers are skipped, so for [header, A, B, header, C] the selected list ends up as
            // A, B, C.
            for (AppInfo app : mAppList) {
                if (!app.isHeader()) {
                    app.setSelected(checked);
                    mSelectedFilesList.add(app);
                }
            }
        } else {
            for (AppInfo app : mAppList) {
                if (!app.isHeader()) {
                    app.setSelected(checked);
                }
            }
        }
        // The callback runs after both the flags and the list are updated, so it reads the final
        // count.
        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

    /**
     * This method used to clears Selected list.
     */
    public void clearSelectedItemList() {
        // Resets flags on the selected entries as well as on the whole app list, because the
        // selected entries may not be objects in mAppList.
        for (AppInfo key : mSelectedFilesList) {
            key.setSelected(false);
        }
        if (mAppList != null) {
            for (AppInfo app : mAppList) {
                app.setSelected(false);
            }
        }
        mSelectedFilesList.clear();
    }

    @Override
    public int getCount() {
        if (mAppList != null) {
            return mAppList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mAppList != null) {
            return mAppList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id.
        return 0;
    }


    /**
     * This method used to returns view type.
     */
    @Override
    public int getItemViewType(int position) {
        // Assumes the list is set and that the position holds a non-null item.
        AppInfo app = (AppInfo) getItem(position);

        if (app.isHeader()) {
            return HEADER_VIEW;
        }

        return APP_VIEW;
    }

    /**
     * This method used to provides the selected list.
     */
    public ArrayList<AppInfo> getSelectedAppList() {
        return mSelectedFilesList;
    }

    /**
     * This method used to get the selected items count.
     */
    public int getSelectedItemCount() {
        return mSelectedFilesList.size();
    }

    /**
     * Returns the count of items excluding the header.
     *
     * @return Total number of apps
     */
    public int getTotalAppCount() {
        if (mAppList == null) {
            return 0;
        }
        int totalItems = 0;
        for (AppInfo appInfo : mAppList) {
            // For [header, A, B, header, C] this returns 3.
            if (!appInfo.isHeader()) totalItems++;
        }
        return totalItems;
    }

    /**
     * This method used to provide the view for an item in the list.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View rowView = convertView;
        AppViewHolder holder;
        int viewtype = getItemViewType(pos);
        AppInfo app = (AppInfo) getItem(pos);
        LinearLayout divider = null;

        if (viewtype == HEADER_VIEW) {
            // Header rows are always inflated fresh and return early, so the checkbox and divider
            // logic only applies to app rows.
            rowView = mInflater.inflate(R.layout.unused_list_header, parent, false);
            TextView headerTitle = (TextView) rowView.findViewById(R.id.junk_header_file);
            headerTitle.setText(app.getHeaderText());
            headerTitle.setContentDescription(mContext.getResources().getString(R.string.header_description,
                    headerTitle.getText()));

            return rowView;
        }

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.unused_list_item, null);
            holder = new AppViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (AppViewHolder) rowView.getTag();
            // A recycled header row carries no holder tag, so it is replaced by a freshly inflated
            // app row.
            if (holder == null) {
                rowView = mInflater.inflate(R.layout.unused_list_item, null);
                holder = new AppViewHolder(rowView);
                rowView.setTag(holder);
            }
        }

        holder.getAppName().setText(app.getAppName());
        holder.getAppSize().setText(String.valueOf(Utils.getGbFormattedSizeString(mContext, app.
                getSize(), R.string.total_size_storage)));
        holder.getAppIcon().setImageDrawable(app.getAppIcon());

        CheckBox checkBox = holder.getAppCheckBox();
        // Outside edit mode the checkbox is unchecked as well as hidden, so a recycled row cannot
        // carry a stale check mark.
        if (isEditMode()) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(app.isSelected());
        } else {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }

        Log.i(TAG, "pos: " + pos + " app item: " + app.getAppName() + "  is checked: " +
                app.isSelected());

        // The last row has no following row to compare with. Otherwise the divider is hidden when
        // the next row is a header, so sections are separated by their headers rather than by a
        // line.
        if (pos < (getCount() - 1)) {
            int nextviewType = getItemViewType(pos + 1);
            divider = (LinearLayout) rowView.findViewById(R.id.applist_divider_line);

            if (nextviewType == HEADER_VIEW) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        return rowView;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * This method used to check item in the list enabled or not.
     */
    @Override
    public boolean isEnabled(int position) {
        int itemViewType = getItemViewType(position);
        // Only app rows respond to clicks; headers do not.
        return itemViewType == APP_VIEW;
    }

    public void setEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
    }

    public void setList(ArrayList<AppInfo> list) {
        // Replaces only the rows; the selected list is not changed.
        mAppList = list;
    }

    /**
     * This method used to set the status of Select All button.
     */
    public void setSelectAllButtonCallback(Runnable callback) {
        mSelectAllButtonCallback = callback;
    }

    /**
     * This method used to set Selected files to the list.
     */
    public void setSelectedFilesList(ArrayList<AppInfo> list) {
        // replace the selected list with the given items
        mSelectedFilesList.clear();

        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not affect it.
        if (list != null && list.size() > 0) {
            mSelectedFilesList.addAll(list);
        }

        // Matches by app name and marks only the first app with that name. Flags on apps that do
        // not match are not cleared, so mAppList must be set before this is called.
        for (AppInfo selectedFile : mSelectedFilesList) {
            for (AppInfo appInfo : mAppList) {
                // mark the matching app by name, skipping apps without a name
                if (appInfo.getAppName() != null && selectedFile.getAppName() != null) {
                    if (appInfo.getAppName().equals(selectedFile.getAppName())) {
                        appInfo.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the selection of the item at the given position and updates
     * the checkbox in the given view.
     */
    public void toggleSelection(int position, View view) {
        SaLogging.insertEventLog("102", "1015");

        // The checkbox may be absent from the view passed in, in which case only the selection
        // state changes.
        CheckBox checkTemp = (CheckBox) view.findViewById(R.id.cb_select_unused_app);
        AppInfo app = (AppInfo) getItem(position);
        app.setSelected(!app.isSelected());

        if (checkTemp != null) {
            checkTemp.setChecked(app.isSelected());
        }
        if (!app.isSelected()) {
            // Deselecting removes the first selected entry with the same app name, which also
            // catches copies that came from setSelectedFilesList. Selecting appends the app with
            // no duplicate check.
            for (int index = 0; index < mSelectedFilesList.size(); index++) {
                if (mSelectedFilesList.get(index).getAppName().equals(app.getAppName())) {
                    mSelectedFilesList.remove(index);
                    break;
                }
            }
        } else {
            mSelectedFilesList.add(app);
        }
        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

}
