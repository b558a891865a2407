/*
 * Splits one shared list of AppInfo items into grid pages and backs each page with a
 * ZipLauncherFrag for a pager. setup must run before the pager asks for pages, because it creates
 * the fragment map and fixes the page count. getItem creates each page's fragment on first request
 * and caches it by position. Edit mode, selection and sorting calls are then passed on to every
 * cached fragment, and selection results are gathered back from them.
 */
package com.samsung.memorysaver.zipunzipapps.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.zipunzipapps.ui.fragments.ZipLauncherFrag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {

  private int numItems = 0;
  private int numFragments = 0;
  private int mGridX;
  private int mGridY;
  private Context mContext;
  /**
   * Cache of page fragments keyed by page position. It stays null until setup runs, and it holds
   * only pages that have already been created.
   */
  private HashMap<Integer, ZipLauncherFrag> mFragmentList = null;
  private List<AppInfo> mWidgetItems;

  private boolean mIsEditMode;
  private String TAG = "MemorySaverPagerAdapter";

  public PagerAdapter(Context c, FragmentManager fm) {
    super(fm);
    mContext = c;
    Log.v(TAG, "PagerAdapter constructor");
  }

  /**
   * Acts only on the first page, and only if that page's fragment has been created.
   */
  public void autoSelectOneApp() {
    if (mFragmentList != null && (mFragmentList.get(0) != null)) {
      Log.v(TAG, "autoSelectOneApp");
      mFragmentList.get(0).autoSelectOneApp();
    }
  }

  public void clearSelectedItemList() {
    if (mFragmentList != null) {
      for (ZipLauncherFrag frag : mFragmentList.values()) {
        frag.clearSelectedItemList();
      }
    }
  }

  public void disableEditMode() {
    mIsEditMode = false;
    if (mFragmentList != null) {
      for (ZipLauncherFrag frag : mFragmentList.values()) {
        frag.disableEditMode();
      }
    }
  }

  public void enableEditMode() {
    mIsEditMode = true;
    if (mFragmentList != null) {
      for (ZipLauncherFrag frag : mFragmentList.values()) {
        frag.enableEditMode();
      }
    }
  }

  @Override
  public int getCount() {
    return numFragments;
  }

  @Override
  public Fragment getItem(int position) {
    // Reuses the fragment cached for this position. The arguments are rebuilt on every call, so a
    // reused fragment also receives the current edit mode.
    ZipLauncherFrag frag = mFragmentList.get(position);
    Bundle args = new Bundle();
    args.putInt("pageIndex", position);
    args.putBoolean("isEditMode", mIsEditMode);
    Log.v(TAG, "page position:" + position + " " + frag);
    if (frag == null) {
      args.putInt("pageIndex", position);
      args.putBoolean("isEditMode", mIsEditMode);
      frag = new ZipLauncherFrag();
      // Each page gets the full item list and the grid size, not a slice of the list; pageIndex in
      // its arguments is what tells pages apart.
      frag.setList(mWidgetItems, mGridX, mGridY);
      frag.setArguments(args);
      frag.setListener(mContext);
      // Caching the fragment here is what lets the edit mode and selection methods reach it later.
      mFragmentList.put(position, frag);
    }

    frag.setArguments(args);
    return frag;
  }

  @Override
  public Parcelable saveState() {
    // Returning null means this adapter contributes no saved page state when the pager saves its
    // own state.
    return null;
  }

  /**
   * Counts only fragments that have been created; a page never shown adds nothing to the total.
   */
  public int getSelectedItemCount() {
    int selectedItemCount = 0;
    if (mFragmentList != null) {
      for (ZipLauncherFrag frag : mFragmentList.values()) {
        selectedItemCount += frag.getSelectedItemCount();
      }
    }
    return selectedItemCount;
  }

  /**
   * The result follows HashMap iteration order, which need not match page order.
   */
  public ArrayList<AppInfo> getSelectedItemList() {
    ArrayList<AppInfo> selectedItemList = new ArrayList<AppInfo>();
    if (mFragmentList != null) {
      for (ZipLauncherFrag frag : mFragmentList.values()) {
        selectedItemList.addAll(frag.getSelectedItemList());
      }
    }
    return selectedItemList;
  }

  /**
   * Clears the selected flag directly on the shared items, without going through the fragments, so
   * each fragment's own selected list is left as it was.
   */
  public void resetSelectedItems() {
    AppInfo pageItem;
    int count = mWidgetItems.size();
    for (int i = 0; i < count; i++) {
      pageItem = mWidgetItems.get(i);
      if (pageItem != null) {
        if (pageItem.isSelected()) {
          pageItem.setSelected(false);
        }
      }
    }
  }

  public void setup(boolean editMode, int gridX, int gridY, List<AppInfo> widgetItems) {
    mIsEditMode = editMode;
    mGridX = gridX;
    mGridY = gridY;
    // A fresh map drops every fragment cached by an earlier setup call.
    mFragmentList = new HashMap<>();
    mWidgetItems = widgetItems;
    numItems = mWidgetItems.size();
    // The page count rounds up. For example, 25 items on a 4 by 5 grid holds 20 per page, and
    // ceil(1.25) gives 2 pages.
    numFragments = (int) Math.ceil(((double) numItems / (mGridX * mGridY)));
    Log.v(TAG, "numFragments:mWidgetItems.size():" + mWidgetItems.size());
  }

  public void sortApps() {
    if (mFragmentList != null) {
      for (ZipLauncherFrag frag : mFragmentList.values()) {
        frag.sortApps();
      }
    }
  }
}
