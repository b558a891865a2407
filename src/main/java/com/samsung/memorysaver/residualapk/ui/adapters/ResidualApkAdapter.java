/*
 * Feeds a list view with residual APK entries mixed with section header rows, and tracks which
 * entries the user has selected. setList replaces the rows, and getView builds either a header row
 * or an item row with name, size, icon, version and a check box. Each entry's own selected flag
 * and mSelectedFilesList are kept in step by the check box, the row click, toggleSelection and
 * allItemsChecked. Each of those four runs the select-all callback afterwards so the host can
 * refresh its controls.
 */
package com.samsung.memorysaver.residualapk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.ResidualApkInfo;
import com.samsung.memorysaver.utils.SaLogging;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;

public class ResidualApkAdapter extends BaseAdapter {
    private final int HEADER_VIEW = 0;

    private final int APK_VIEW = 1;

    private Context mContext = null;

    private ArrayList<ResidualApkInfo> mApkList = null;

    private LayoutInflater inflater = null;

    /**
     * Holds the same entry objects as mApkList; the toggle paths check contains() first, so an
     * entry appears at most once through them.
     */
    private ArrayList<ResidualApkInfo> mSelectedFilesList = null;

    /**
     * Runs after every selection change made by the toggle paths and allItemsChecked; may be null.
     */
    private Runnable mSelectAllButtonCallback = null;

    public ResidualApkAdapter(Context context) {
        super();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mApkList = new ArrayList<ResidualApkInfo>();
        mSelectedFilesList = new ArrayList<ResidualApkInfo>();
    }

    /**
     * Appends without a duplicate check and without setting the entry's selected flag, so the
     * caller has to keep the two in step.
     */
    public void addToSelectedList(ResidualApkInfo file) {
        mSelectedFilesList.add(file);
    }

    /**
     * Rebuilds the selection from scratch, skipping headers and setting every other entry's flag.
     * For rows [header, A, B], true leaves [A, B] selected and false leaves the list empty.
     */
    public void allItemsChecked(boolean bChecked) {
        mSelectedFilesList.clear();
        for (ResidualApkInfo app : mApkList) {
            if (!app.isHeader()) {
                app.setSelected(bChecked);
                if (bChecked && !mSelectedFilesList.contains(app)) {
                    mSelectedFilesList.add(app);
                }
            }
        }
        if (mSelectAllButtonCallback != null) {
            mSelectAllButtonCallback.run();
        }
    }

    @Override
    public int getCount() {
        return mApkList.size();
    }

    @Override
    public Object getItem(int position) {
        return mApkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so an entry's ID changes whenever setList reorders the
        // rows.
        return position;
    }

    /**
     * Only two view types: header entries map to HEADER_VIEW and all others to APK_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        ResidualApkInfo app = (ResidualApkInfo) getItem(position);
        if (app.isHeader()) {
            return HEADER_VIEW;
        }
        return APK_VIEW;
    }

    /**
     * Returns the live list rather than a copy, so later selection changes show through it.
     */
    public ArrayList<ResidualApkInfo> getSelectedAppList() {
        return mSelectedFilesList;
    }

    public Integer getSelectedItemCount() {
        return mSelectedFilesList.size();
    }

    /**
     * Counts the entries that are not headers; for [header, A, header, B, C] it returns 3.
     */
    public int getTotalAppCount() {
        int nTotalAppCount = 0;
        for (ResidualApkInfo app : mApkList) {
            if (!app.isHeader()) {
                nTotalAppCount += 1;
            }
        }
        return nTotalAppCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ResidualApkInfo item = (ResidualApkInfo) getItem(position);

        // Header rows are inflated anew on every call and never use convertView or a holder.
        if (getItemViewType(position) == HEADER_VIEW) {
            view = inflater.inflate(R.layout.downloaded_list_header, parent, false);
            TextView sectionName = (TextView) view.findViewById(R.id.rarely_used_txt);
            sectionName.setText(item.getHeaderText());

            sectionName.setContentDescription(mContext.getResources().getString(
                    R.string.header_description, sectionName.getText()));
            return view;
        }

        ApkInfoHolder holder = null;
        // A recycled header view carries no holder tag, so the null tag check replaces it with a
        // freshly inflated item row instead of using a missing holder.
        if (view == null) {
            view = inflater.inflate(R.layout.downloaded_list_item, null);
            holder = new ApkInfoHolder(view);
            view.setTag(holder);
        } else {
            holder = (ApkInfoHolder) view.getTag();
            if (holder == null) {
                view = inflater.inflate(R.layout.downloaded_list_item, null);
                holder = new ApkInfoHolder(view);
                view.setTag(holder);
            }
        }

        // set apk name
        holder.getApkName().setText(item.getAppName());

        // set size
        holder.getApkSize().setText(String.valueOf(Utils.getGbFormattedSizeString(mContext,
                item.getSize(), R.string.total_size_storage)));

        // set icon
        holder.getApkIcon().setImageDrawable(item.getAppIcon());

        holder.getApkVersion().setVisibility(View.VISIBLE);
        // Formats the version string resource with the entry's version name as its argument.
        holder.getApkVersion().setText(mContext.getResources()
                .getString(R.string.version, item.getVersionName()));
        final CheckBox downloadedAppsCheckBox = holder.getApkCheckBox();
        // set the state of item
        downloadedAppsCheckBox.setVisibility(View.VISIBLE);
        // Mirrors the entry's flag on every bind, since a reused row may last have shown another
        // entry.
        downloadedAppsCheckBox.setChecked(item.isSelected());

        // The divider under a row is hidden when the next row is a header and shown otherwise,
        // including on the last row. For [header, A, B, header, C], A shows it, B hides it and C
        // shows it.
        if (position < getCount() - 1) {
            if (getItemViewType(position + 1) == HEADER_VIEW) {
                holder.getApkDivider().setVisibility(View.GONE);
            } else {
                holder.getApkDivider().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getApkDivider().setVisibility(View.VISIBLE);
        }

        /*
         * Listener for selecting/deselecting the check box.
         */
        downloadedAppsCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the entry's flag and syncs the box and the selection list to it; the
                // contains() checks keep duplicates out and tolerate an entry that is already
                // absent.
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
        });

        /*
         * Listener for select/deselect app summary
         */
        holder.getView().setOnClickListener(new View.OnClickListener() {

            // Clicking anywhere on the row toggles the entry exactly as the check box does.
            @Override
            public void onClick(View v) {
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
        });

        holder.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected; only APK rows are enabled.
        return getItemViewType(position) == APK_VIEW;
    }

    /**
     * Keeps a shallow copy of the caller's list, so later changes to that list do not alter the
     * rows, while the entries themselves stay shared; the selection list is left as it was.
     */
    public void setList(ArrayList<ResidualApkInfo> items) {
        mApkList.clear();
        mApkList = (ArrayList<ResidualApkInfo>) items.clone();
        notifyDataSetChanged();
    }

    public void setSelectAllButtonCallback(Runnable log) {
        mSelectAllButtonCallback = log;
    }

    /**
     * Toggles the entry at position, taking the check box from the given row view, which must
     * contain cb_select_unused_app. It logs an event first and then follows the same steps as a
     * row click.
     */
    public void toggleSelection(int position, View v) {
        SaLogging.insertEventLog("106", "1032");

        ResidualApkInfo item = (ResidualApkInfo) getItem(position);
        CheckBox downloadedAppsCheckBox = (CheckBox) v
                .findViewById(R.id.cb_select_unused_app);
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
