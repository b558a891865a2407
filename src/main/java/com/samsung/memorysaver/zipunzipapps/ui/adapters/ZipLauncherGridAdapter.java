/*
 * Shows one page of a shared list of archived apps as grid cells, treating the list as a window
 * set by the page number and the per-page app count. The adapter itself handles touch, click and
 * long-click on every cell. A press dims the cell. A click either toggles the cell's selection in
 * edit mode, or asks the listener to show a dialog for that app. Selection is stored both as the
 * flag on each AppInfo and in this adapter's own list. The listener is told after every toggle, so
 * setListener must be called before cells are tapped.
 */
package com.samsung.memorysaver.zipunzipapps.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.utils.SaLogging;

import java.util.ArrayList;
import java.util.List;

public class ZipLauncherGridAdapter extends BaseAdapter implements View.OnTouchListener,
    View.OnClickListener, View.OnLongClickListener {

  public AlertDialog dialog;
  /**
   * Easing curve for the checkbox scale animation.
   */
  private static final Interpolator SINE_IN_OUT_80 = new PathInterpolator(0.33f, 0f, 0.2f, 1f);
  private static final int CHECKBOX_ANIM_DURATION = 100;
  private static final int ANIM_START_DELAY = 0;
  /**
   * Alpha applied to a cell while it is pressed.
   */
  private static final float PRESS_ALPHA = 0.4f;
  private final int DIALOG_TYPE_UNZIP_DELETE = 13;
  private Context mContext;
  private List<AppInfo> mArchivedAppsList;
  private ArrayList<AppInfo> mSelectedFilesList;
  private boolean mIsEditMode = false;
  private AppInfo mSelectedApp;
  private int mPageNo;
  private int mAppCount;
  private OnItemSelectedListener mListener;
  private String TAG = "MemorySaverLaunGridAdap";

  public ZipLauncherGridAdapter(Context c, List<AppInfo> widgetList, int pageNo, int appCount) {
    mContext = c;
    mArchivedAppsList = widgetList;
    mAppCount = appCount;
    mPageNo = pageNo;
    mSelectedFilesList = new ArrayList<>();
    Log.v(TAG, "gridAdapter list:" + widgetList.size());
  }

  /**
   * Scales both axes from 0 to 1 to show the checkbox, or from 1 to 0 to hide it, over 100 ms. The
   * view is made visible when showing starts and made invisible only after hiding ends, so it
   * stays visible while it shrinks.
   */
  private void animateCheckBox(final View view, final boolean show) {
    float start = show ? 0 : 1;
    float end = show ? 1 : 0;
    Animator a = ObjectAnimator
        .ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, start, end),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, start, end));
    a.setDuration(CHECKBOX_ANIM_DURATION);
    a.setInterpolator(SINE_IN_OUT_80);
    a.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!show) {
          view.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onAnimationStart(Animator animation) {
        if (show) {
          view.setVisibility(View.VISIBLE);
        }
      }
    });

    a.setStartDelay(ANIM_START_DELAY);
    a.start();
  }

  @Override
  public int getCount() {
    // Full pages return mAppCount and the last page returns the remainder. With 25 apps at 20 per
    // page, page 0 gives 20 and page 1 gives 5.
    if (mArchivedAppsList.size() - mPageNo * mAppCount < mAppCount) {
      return (mArchivedAppsList.size() - mPageNo * mAppCount);
    } else {
      return mAppCount;
    }
  }

  @Override
  public Object getItem(int position) {
    // Maps a page-local position to the shared list, so position 3 on page 1 with 20 per page
    // reads index 23.
    return mArchivedAppsList.get(mPageNo * mAppCount + position);
  }

  @Override
  public long getItemId(int idx) {
    return 0;
  }

  public int getSelectedItemCount() {
    return mSelectedFilesList.size();
  }

  /**
   * Returns the list of selected apps.
   */
  public ArrayList<AppInfo> getSelectedItemList() {
    return mSelectedFilesList;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    View resultView;
    AppInfo nApp = mArchivedAppsList.get(mPageNo * mAppCount + position);
    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      resultView = inflater.inflate(R.layout.widget_item, parent, false);
      holder.imageView = (ImageView) resultView.findViewById(R.id.widget_image);
      holder.textView = (TextView) resultView.findViewById(R.id.widget_text);
      holder.checkBox = (CheckBox) resultView.findViewById(R.id.app_checkbox);
      holder.appInfo = nApp;
    } else {
      resultView = convertView;
      // Reuse depends on the holder tag set further down. The bound app is replaced on every call
      // so that click handlers read the app now shown in the cell.
      holder = (ViewHolder) resultView.getTag();
      holder.appInfo = nApp;
    }

    if (mArchivedAppsList.size() > (mPageNo * mAppCount + position)) {
      Log.d("MemorySaver",
          "image retrieved ZipLauncherGridAdapter : - package name : " + nApp.getAppName()
              + " icon save : " + nApp.getAppIcon());
      holder.textView.setText(nApp.getAppName());
      holder.imageView.setImageDrawable(nApp.getAppIcon());
    }
    if (mIsEditMode) {
      // In edit mode the show animation replays each time the cell is bound.
      animateCheckBox(holder.checkBox, true);
      holder.checkBox.setChecked(nApp.isSelected());
      Log.v(TAG, "check box set edit get view- package name :" + nApp.getAppName()
          + " Selected():" + nApp.isSelected() + "mSelectedFilesList size:" + mSelectedFilesList
          .size());
    } else {
      holder.checkBox.setChecked(false);
      // GONE, unlike the INVISIBLE set by the hide animation, also removes the checkbox from the
      // layout.
      holder.checkBox.setVisibility(View.GONE);
      Log.v(TAG, "check box not set edit get view- package name :" + nApp.getAppName()
          + " Selected():" + nApp.isSelected() + "mSelectedFilesList size:" + mSelectedFilesList
          .size());
    }

    resultView.setTag(holder);
    // The adapter handles touch, click and long-click for every cell itself.
    resultView.setOnTouchListener(this);
    resultView.setOnClickListener(this);
    resultView.setOnLongClickListener(this);
    return resultView;
  }

  public boolean isEditMode() {
    return mIsEditMode;
  }

  public void setEditMode(boolean mEditMode) {
    this.mIsEditMode = mEditMode;
  }

  @Override
  /**
   * This method used to set the click opearation.
   */
  public void onClick(View view) {
    if (mIsEditMode) {
      toggleSelection(view);
    } else {
      // Reads the app from the holder tag on the clicked cell, so the action is taken for the app
      // that cell currently shows.
      mSelectedApp = ((ViewHolder) view.getTag()).appInfo;
      Log.d("MemorySaver", "onClick - app Selected: " + mSelectedApp.getAppName());

      mListener.displayDialog("UNZIP_UNINSTALL_APP", mSelectedApp);
    }

  }

  @Override
  public boolean onLongClick(View v) {
    // Returning false leaves the long press unconsumed.
    return false;
  }

  @Override
  /**
   * This method used to set the touch operation.
   */
  public boolean onTouch(View v, MotionEvent ev) {
    final int action = ev.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      v.setAlpha(PRESS_ALPHA);
    } else if (action == MotionEvent.ACTION_UP) {
      v.setAlpha(1f);
    } else if (action == MotionEvent.ACTION_OUTSIDE) {
      v.setAlpha(1f);
    } else if (action == MotionEvent.ACTION_CANCEL) {
      v.setAlpha(1f);
    }
    // Returning false lets click and long-click handling continue after the alpha change. Alpha is
    // restored on up, outside and cancel so a cell does not stay dimmed.
    return false;
  }

  public void clearSelectedItemList() {
    if (mSelectedFilesList != null) {
      // Empties only this adapter's list; the selected flags on the apps stay as they are.
      mSelectedFilesList.clear();
    }
  }

  public void setListener(OnItemSelectedListener listener) {
    mListener = listener;
  }

  /**
   * This method used to select the click operation.
   */
  public void toggleSelection(View view) {
    SaLogging.insertEventLog("104", "1022");
    // Expects a cell view made by getView, carrying both the checkbox and the holder tag.
    CheckBox checkTemp = (CheckBox) view.findViewById(R.id.app_checkbox);
    ViewHolder holder = (ViewHolder) view.getTag();
    AppInfo app = holder.appInfo;
    app.setSelected(!app.isSelected());
    checkTemp.setChecked(app.isSelected());

    if (app.isSelected()) {
      mSelectedFilesList.add(app);
      Log.v(TAG, "toggleSelection app added view");
    } else {
      // Uses List.remove(Object), which removes the first element equal to this app.
      mSelectedFilesList.remove(app);
      Log.v(TAG, "toggleSelection app added view");
    }
    mListener.updateUnzipUninstall();
  }

  /**
   * This method used to select / un select the item in the list view.
   */
  public void toggleSelection(int position) {
    SaLogging.insertEventLog("104", "1022");
    // Unlike the view-based toggle, this does not touch any checkbox, so the caller must refresh
    // the cell.
    AppInfo app = (AppInfo) getItem(position);
    app.setSelected(!app.isSelected());

    if (app.isSelected()) {
      Log.v(TAG, "toggleSelection app added pos");
      mSelectedFilesList.add(app);
    } else {
      Log.v(TAG, "toggleSelection app added pos");
      mSelectedFilesList.remove(app);
    }
    mListener.updateUnzipUninstall();
  }

  /**
   * Callbacks the grid uses to ask for a dialog for a tapped app, and to report that the selection
   * changed.
   */
  public interface OnItemSelectedListener {

    void displayDialog(String actionName, AppInfo app);

    void updateUnzipUninstall();
  }

  /**
   * Per-cell views plus the app currently bound to that cell.
   */
  public class ViewHolder {

    public AppInfo appInfo;
    ImageView imageView;
    TextView textView;
    CheckBox checkBox;
  }

}
