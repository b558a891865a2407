/*
 * Backs a list of app rows mixed with header rows, holding its own copy of the entries and a
 * separate list of selected entries. Header rows use a header layout and are disabled; app rows
 * reuse a ManageAppsHolder to show name, size, icon, last-used date and a checkbox that is visible
 * only in edit mode. Selection changes come from the checkbox, a row click in edit mode,
 * toggleSelection or allItemsChecked. Each of these keeps the AppInfo selected flag and the
 * selected list in step, then runs the select-all callback so the owner can refresh its controls.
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

import java.text.Format;
import java.util.ArrayList;

public class PreloadedAppsAdapter extends BaseAdapter {
    private static final int HEADER_VIEW = 0;
    private static final int APP_VIEW = 1;
    private LayoutInflater mInflater;
    private boolean mEditMode;
    private ArrayList<AppInfo> mSelectedFilesList;
    private Runnable mSelectAllButtonCallback;
    private ArrayList<AppInfo> mAppList;
    private Context mContext;

    public PreloadedAppsAdapter(Context context, ArrayList<AppInfo> arrayList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Shallow copy: later changes to the caller's list leave this one alone, but the AppInfo
        // objects are shared, so selection flags set here are seen through the caller's references
        // too.
        mAppList = (ArrayList<AppInfo>) arrayList.clone();
        mSelectedFilesList = new ArrayList<>();
    }

    /**
     * Rebuilds the selected list from scratch so it matches the flags, skipping headers. After
     * checked=true the selected count equals getTotalAppCount unless one entry appears twice. The
     * callback runs for unchecking as well.
     */
    public void allItemsChecked(boolean checked) {
        mSelectedFilesList.clear();
        for (AppInfo appData : mAppList) {
            if (!appData.isHeader()) {
                appData.setSelected(checked);
                if (checked && !mSelectedFilesList.contains(appData))
                    mSelectedFilesList.add(appData);
            }
        }

        if (mSelectAllButtonCallback != null)
            mSelectAllButtonCallback.run();
    }

    /**
     * Resets flags and the list like allItemsChecked(false), but does not run the select-all
     * callback, so the owner must refresh its own controls.
     */
    public void clearSelectedList() {
        mSelectedFilesList.clear();
        for (AppInfo appData : mAppList) {
            if (!appData.isHeader()) {
                appData.setSelected(false);
            }
        }
    }

    public int getCount() {
        return mAppList.size();
    }

    public Object getItem(int i) {
        return this.mAppList.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        AppInfo appData = (AppInfo) getItem(position);
        if (appData.isHeader()) {
            return HEADER_VIEW;
        } else {
            return APP_VIEW;
        }
    }

    public ArrayList<AppInfo> getSelectedAppList() {
        return mSelectedFilesList;
    }

    public Integer getSelectedItemCount() {
        return mSelectedFilesList.size();
    }

    /**
     * Counts only app rows: two headers and five apps give 5 here, while getCount gives 7.
     */
    public int getTotalAppCount() {
        int totalCount = 0;
        for (AppInfo appData : mAppList) {
            if (!appData.isHeader())
                totalCount += 1;
        }
        return totalCount;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final AppInfo appData = (AppInfo) getItem(i);
        // Header rows always inflate a fresh view and ignore the recycled one.
        if (appData.isHeader()) {
            view = mInflater.inflate(R.layout.downloaded_list_header, viewGroup, false);
            TextView header = (TextView) view.findViewById(R.id.rarely_used_txt);
            header.setText(appData.getHeaderText());
            header.setContentDescription(mContext.getResources().getString(R.string.header_description,
                            header.getText()));
        } else {
            ManageAppsHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.downloaded_list_item, null);
                holder = new ManageAppsHolder(view);
                view.setTag(holder);
            } else {
                holder = (ManageAppsHolder) view.getTag();
                // A recycled view can be a former header row, which carries no holder tag, so a
                // new app row is inflated instead of reusing it.
                if (holder == null) {
                    view = mInflater.inflate(R.layout.downloaded_list_item, null);
                    holder = new ManageAppsHolder(view);
                    view.setTag(holder);
                }
            }

            // Hides the divider when the next row is a header and always shows it on the last row.
            // For [header, A, B, header, C], A shows its divider, B hides it, and C shows it.
            if (i < (getCount() - 1)) {
                AppInfo nextData = (AppInfo) getItem(i + 1);
                if (nextData.isHeader()) {
                    holder.getDividerLine().setVisibility(View.GONE);
                } else {
                    holder.getDividerLine().setVisibility(View.VISIBLE);
                }
            } else {
                holder.getDividerLine().setVisibility(View.VISIBLE);
            }

            // A zero timestamp hides the date; any other value is formatted with the device's
            // short date format.
            if (appData.getLastLaunched() != 0) {
                holder.getAppLastUsed().setVisibility(View.VISIBLE);
                Format dateFormat = android.text.format.DateFormat.getDateFormat(mContext);
                holder.getAppLastUsed().setText(dateFormat.format(appData.getLastLaunched()));
            } else {
                holder.getAppLastUsed().setVisibility(View.GONE);
            }

            holder.getAppName().setText(appData.getAppName());
            holder.getAppSize().setText(String.valueOf(
                    Utils.getGbFormattedSizeString(mContext,
                            appData.getSize(),R.string.total_size_storage)));
            holder.getAppIcon().setImageDrawable(appData.getAppIcon());

            // Checkbox visibility is set only here, so a setEditMode change reaches rows only when
            // they are bound again.
            final CheckBox preloadedAppsCheckBox = holder.getAppCheckBox();
            if (isEditMode()) {
                preloadedAppsCheckBox.setVisibility(View.VISIBLE);
            } else {
                preloadedAppsCheckBox.setVisibility(View.GONE);
            }

            // Restores the state from the AppInfo flag, because a recycled row still shows the
            // previous entry's state.
            preloadedAppsCheckBox.setChecked(appData.isSelected());
            // Listeners are replaced on every bind so that they capture this row's entry and
            // checkbox. The checkbox and row-click listeners apply the same toggle, and both
            // ignore taps outside edit mode.
            preloadedAppsCheckBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isEditMode()) {
                        // The checkbox has already toggled itself by the time onClick runs;
                        // setChecked then forces it back to the flag's value so the two cannot
                        // drift.
                        appData.setSelected(!appData.isSelected());
                        preloadedAppsCheckBox.setChecked(appData.isSelected());
                        if (appData.isSelected()) {
                            if (!mSelectedFilesList.contains(appData)) {
                                mSelectedFilesList.add(appData);
                            }
                        } else if (mSelectedFilesList.contains(appData)) {
                            mSelectedFilesList.remove(appData);
                        }
                        if (mSelectAllButtonCallback != null) mSelectAllButtonCallback.run();
                    }
                }
            });

            holder.getView().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (isEditMode()) {
                        appData.setSelected(!appData.isSelected());
                        preloadedAppsCheckBox.setChecked(appData.isSelected());
                        if (appData.isSelected()) {
                            if (!mSelectedFilesList.contains(appData)) {
                                mSelectedFilesList.add(appData);
                            }
                        } else if (mSelectedFilesList.contains(appData)) {
                            mSelectedFilesList.remove(appData);
                        }
                        if (mSelectAllButtonCallback != null) mSelectAllButtonCallback.run();
                    }
                }
            });

            // Returning false leaves the long click unconsumed.
            holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }
        return view;
    }

    public boolean isEditMode() {
        return this.mEditMode;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only app rows are enabled, so headers cannot be clicked or selected.
        return getItemViewType(position) == APP_VIEW;
    }

    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
    }

    public void setList(ArrayList<AppInfo> arrayList) {
        this.mAppList.clear();
        // The old list cleared here is the adapter's own copy, so the caller's list is untouched;
        // a fresh shallow copy replaces it before the redraw.
        this.mAppList = (ArrayList<AppInfo>) arrayList.clone();
        notifyDataSetChanged();
    }

    public void setSelectAllButtonCallback(Runnable runnable) {
        this.mSelectAllButtonCallback = runnable;
    }

    /**
     * Lets callers toggle an entry by position without an edit-mode check, unlike the row
     * listeners. The view must be an app row containing the checkbox id, and the callback runs
     * afterwards.
     */
    public void toggleSelection(int position, View view) {
        final AppInfo data = (AppInfo) getItem(position);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_unused_app);
            data.setSelected(!data.isSelected());
            checkBox.setChecked(data.isSelected());
            if (data.isSelected()) {
                if (!mSelectedFilesList.contains(data)) {
                    mSelectedFilesList.add(data);
                }
            } else if (mSelectedFilesList.contains(data)) {
                mSelectedFilesList.remove(data);
            }
        if (mSelectAllButtonCallback != null) mSelectAllButtonCallback.run();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list changes.
        return position;
    }
}
