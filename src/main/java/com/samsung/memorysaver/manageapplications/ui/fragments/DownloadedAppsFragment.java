/*
 * Shows the user's downloaded apps as one list split into a rarely used section and an
 * occasionally used section, each led by a header entry. Long-pressing an app starts a selection
 * mode where the user can uninstall the selected apps or delete their user data. A presenter
 * created in onCreateView loads the lists and later calls back through DownloadedAppsView to set,
 * add, remove or update entries. The fragment keeps its own copies of both sections and rebuilds
 * the flat adapter list from them after each change. A shared Runnable keeps the selection bar's
 * count, select-all box and menu in step with the adapter's selection.
 */
package com.samsung.memorysaver.manageapplications.ui.fragments;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.manageapplications.presenter.ManageAppPresenter;
import com.samsung.memorysaver.manageapplications.presenter.ManageAppPresenterImpl;
import com.samsung.memorysaver.manageapplications.ui.activities.ManageApplications;
import com.samsung.memorysaver.manageapplications.ui.adapters.DownloadedAppsAdapter;
import com.samsung.memorysaver.model.AppInfo;
import com.samsung.memorysaver.model.UnusedDownloadedApps;
import com.samsung.memorysaver.pmutils.IPackageStatsObserverWrapper;
import com.samsung.memorysaver.receiver.PackageChangeReceiver;
import com.samsung.memorysaver.utils.PackageInfoUtil;
import com.samsung.memorysaver.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadedAppsFragment extends Fragment implements
		DownloadedAppsView, SimpleDialogFragment.SMDialogListener {
	/**
	 * Passed to the AppInfo constructor to build the section header rows that
	 * createDownloadedAppsList puts before each non-empty section.
	 */
	private static final boolean IS_HEADER = true;
	private ProgressDialog mFloatingProgressDialog;
	/**
	 * mSelectedItemsCount is cached from the adapter by mSelectAllButtonCallback and read by
	 * onPrepareActionMode and showDialog; mAppCount is taken from the adapter in refreshView and
	 * used to decide whether the select-all box is ticked.
	 */
	private int mSelectedItemsCount, mAppCount;
	private Context mContext;
	private DownloadedAppsAdapter mDownloadedAppAdapter;
	private ListView mDownloadedAppListView;
	/**
	 * mAppList is the flat list the adapter shows, with headers and apps mixed; the two Db lists
	 * hold each section's apps alone and are the source that add and remove rebuild from.
	 */
	private ArrayList<AppInfo> mAppList, mRarelyUsedAppsDb, mSometimeUsedAppsDb;
	private SimpleDialogFragment mSimpleDialogFragment;
	private ActionMode mActionMode;
	private View mView, mMultiSelectActionBarView;
	private TextView mSelectedCountView;
	private CheckBox mSelectAllCheckBox;
	private LinearLayout mSelectAllLayout;
	private ManageAppPresenter mManageAppPresenter;
	private static final String TAG = "MemorySaverDownloadFrag";
	/**
	 * Syncs the selection bar with the adapter's selection: it sets the count text, triggers
	 * onPrepareActionMode through invalidate, ticks or clears the select-all box, and dismisses
	 * the progress dialog whenever nothing is selected.
	 */
	private Runnable mSelectAllButtonCallback = new Runnable() {

		@Override
		public void run() {
			// The fragment may already be detached or its activity closing when this runs, and
			// then its views and resources are not usable.
			if ((getActivity() == null) || (getActivity().isFinishing()))
				return;

			mSelectedItemsCount = mDownloadedAppAdapter.getSelectedItemCount();

			if (mSelectedItemsCount > 0) {

				if (mSelectedCountView != null) {
					mSelectedCountView.setText(String.format(mContext.getResources().getString(
							R.string.count_selected), mSelectedItemsCount));
				}
			} else {

				if (mSelectedCountView != null) {
					mSelectedCountView.setText(R.string.select_items);
				}
			}

			if (mActionMode != null) {
				mActionMode.invalidate();
			}

			// The box is ticked only when every app is selected; the mAppCount > 0 test stops an
			// empty list from counting as all selected. For example, 3 apps with 3 selected ticks
			// it, but 0 apps with 0 selected leaves it clear.
			if (mAppCount > 0 && mSelectedItemsCount == mAppCount) {
				if (mSelectAllCheckBox != null) {
					mSelectAllCheckBox.setChecked(true);
				}
			} else {
				if (mSelectAllCheckBox != null) {
					mSelectAllCheckBox.setChecked(false);
				}
			}

			if (mSelectedItemsCount <= 0) {
				hideProgressDialog();
			}

		}

	};
	/**
	 * Each is both the action type passed to showDialog and a case label in onPositiveClick.
	 */
	private static final String DELETE = "DELETE";
	private static final String UNINSTALL = "UNINSTALL";

	/**
	 * Rebuilds mAppList from scratch and adds a header only for a section that has apps. For
	 * example, two rarely used apps and an empty occasional list give [rarely header, app1, app2].
	 * When both sections are null or empty, the no-apps container is shown instead.
	 */
	private void createDownloadedAppsList(ArrayList<AppInfo> rarelyUsedApps, ArrayList<AppInfo> sometimeUsedApps) {

		mAppList.clear();

		if ((rarelyUsedApps != null && rarelyUsedApps.size() > 0)
				|| (sometimeUsedApps != null && sometimeUsedApps.size() > 0)) {

			// Needs mView, so this must not run before onCreateView.
			mView.findViewById(R.id.container_no_apps).setVisibility(View.GONE);

			if (rarelyUsedApps != null && rarelyUsedApps.size() > 0) {
				AppInfo listHeader = new AppInfo(IS_HEADER, getResources().getString(
						R.string.rarely_used_title));
				mAppList.add(listHeader);
				mAppList.addAll(rarelyUsedApps);
			}
			if (sometimeUsedApps != null && sometimeUsedApps.size() > 0) {
				AppInfo listHeader = new AppInfo(IS_HEADER, getResources().getString(
						R.string.occasionally_used_title));
				mAppList.add(listHeader);
				mAppList.addAll(sometimeUsedApps);
			}
		} else {
			mView.findViewById(R.id.container_no_apps).setVisibility(View.VISIBLE);
		}

		refreshView();
	}

	@Override
	public void onUserDataDeleted(long deletedUserData) {
		Toast.makeText(
				mContext,
				Utils.getGbFormattedSizeString(mContext, deletedUserData,
						R.string.user_data_clear_toast_text), Toast.LENGTH_SHORT).show();
		// Ending the action mode runs onDestroyActionMode, which clears the selection and leaves
		// edit mode.
		mActionMode.finish();
		refreshView();
	}

	@Override
	public void onAppDataDeleted(AppInfo applicationInfo) {
		Log.i(TAG,
				"onAppDataDeleted app: "
						+ applicationInfo.getPackageName());
		// Only refreshes that entry's sizes and icon through updateApp; the list itself is not
		// rebuilt here.
		updateApp(applicationInfo.getPackageName());
	}

	@Override
	public void onAppsUninstalled() {
		if (mActionMode != null) {
			mActionMode.finish();
		}
	}

	/**
	 * Finds the action mode close button through the root view, because it lives in the toolbar
	 * and not in this fragment's layout. Since this runs from onPrepareActionMode, every
	 * invalidate hides the button again.
	 */
	private void hideTickFromActionbar() {

		View actionBar = mView.getRootView().findViewById(
				android.support.v7.appcompat.R.id.action_mode_close_button);

		if (actionBar != null) {
			mView.getRootView().findViewById(android.support.v7.appcompat.R.id.action_mode_close_button)
					.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Keeps the start and end padding, sets the top to 0 and the bottom to the dimension
		// resource. This only happens while the selection bar exists.
		if (mSelectAllLayout != null) {
			mSelectAllLayout.setPadding(mSelectAllLayout.getPaddingStart(), 0,
					mSelectAllLayout.getPaddingEnd(), (int) getResources().getDimension(
							R.dimen.action_bar_text_all_margin_bottom));
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Every later method uses mContext, so they all depend on onCreateView having run.
		mContext = getActivity();
		setHasOptionsMenu(true);

		mAppList = new ArrayList<AppInfo>();

		// These start empty so add and remove callbacks have lists to edit before the first full
		// load arrives.
		mRarelyUsedAppsDb = new ArrayList<AppInfo>();
		mSometimeUsedAppsDb = new ArrayList<AppInfo>();

		mView = inflater.inflate(R.layout.fragment_downloaded_apps, container,
				false);

		mDownloadedAppListView = (ListView) mView
				.findViewById(R.id.list_all_downloaded_apps);

		mDownloadedAppListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		mDownloadedAppAdapter = new DownloadedAppsAdapter(mContext, mAppList);
		mDownloadedAppAdapter.setEditMode(false);

		mDownloadedAppListView.setAdapter(mDownloadedAppAdapter);

		mDownloadedAppListView.setLongClickable(true);
		// A long press only enters selection mode when it is not already on. The action mode
		// starts on the host's toolbar only when the host is ManageApplications. The pressed row
		// then becomes the first selected item.
		mDownloadedAppListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

				if (!mDownloadedAppAdapter.isEditMode()) {

					if (getActivity() != null && getActivity() instanceof ManageApplications) {
						mActionMode = ((ManageApplications) getActivity()).mToolbar
								.startActionMode(mActionModeCallback);
					}

					if (mDownloadedAppAdapter != null) {

						mDownloadedAppAdapter
								.setSelectAllButtonCallback(mSelectAllButtonCallback);
					}

					mDownloadedAppAdapter.setEditMode(true);

					mDownloadedAppAdapter.toggleSelection(pos, view);
					mDownloadedAppAdapter.notifyDataSetChanged();

					return true;
				}

				return false;
			}
		});

		// The presenter gets this view, an UnusedDownloadedApps model and the app-wide
		// PackageChangeReceiver. The lists it loads come back through setDownloadedAppsList.
		mManageAppPresenter = new ManageAppPresenterImpl(this,
				new UnusedDownloadedApps(mContext),
				PackageChangeReceiver.getInstance(getActivity().getApplicationContext()));
		mManageAppPresenter.getDownloadedApps(true);

		// Outside edit mode a plain click does nothing; inside it, the click toggles that row's
		// selection.
		mDownloadedAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long itemid) {

				if (mDownloadedAppAdapter.isEditMode()) {
					mDownloadedAppAdapter.toggleSelection(pos, view);
					mDownloadedAppAdapter.notifyDataSetChanged();
				}
			}
		});

		return mView;
	}

	@Override
	public void onDestroyView() {
		// Stops the presenter and closes both dialogs before the view goes away, so that neither
		// outlives it.
		mManageAppPresenter.onDestroy();

		hideProgressDialog();
		if (mSimpleDialogFragment != null && mSimpleDialogFragment.isVisible()) {
			mSimpleDialogFragment.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onDialogDismiss(String p_tag) {
	}

	@Override
	public void onNegativeClick(String p_tag) {
	}

	@Override
	public void onNeutralClick(String p_tag) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows the new lists, then keeps shallow clones as the section lists, so later add and remove
	 * calls change the copies rather than the caller's lists. Both arguments must be non-null here
	 * because they are cloned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setDownloadedAppsList(ArrayList<AppInfo> rarelyUsedApps,
			ArrayList<AppInfo> sometimeUsedApps) {
		mRarelyUsedAppsDb.clear();
		mSometimeUsedAppsDb.clear();
		createDownloadedAppsList(rarelyUsedApps, sometimeUsedApps);

		mRarelyUsedAppsDb = (ArrayList<AppInfo>) rarelyUsedApps.clone();
		mSometimeUsedAppsDb = (ArrayList<AppInfo>) sometimeUsedApps.clone();
	}

	/**
	 * Pushes mAppList to the adapter and syncs the selection bar before notifying. mAppCount is
	 * read only after the callback has run.
	 */
	private void refreshView() {

		mDownloadedAppAdapter.setList(mAppList);
		mSelectAllButtonCallback.run();
		mDownloadedAppAdapter.notifyDataSetChanged();

		mAppCount = mDownloadedAppAdapter.getTotalAppCount();

	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {

			// Each menu item only opens its confirmation dialog; the work starts in
			// onPositiveClick.
			if (menuItem.getItemId() == R.id.down_uninstall) {
				showDialog(UNINSTALL);
				return true;
			} else if (menuItem.getItemId() == R.id.delete_user_data) {
				showDialog(DELETE);
				return true;
			}
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			// Holds the mode here too, so the callback and dialogs can reach it even when it was
			// started outside the long-press handler.
			mActionMode = mode;

			mMultiSelectActionBarView = View.inflate(mContext,
					R.layout.downloaded_apps_action_bar, null);

			mSelectAllLayout = (LinearLayout) mMultiSelectActionBarView.findViewById(R.id.selectAllLayout);
			mSelectAllCheckBox = (CheckBox) mMultiSelectActionBarView
					.findViewById(R.id.cb_downloaded_select_all_apps);
			mSelectedCountView = (TextView) mMultiSelectActionBarView
					.findViewById(R.id.downloaded_app_count_tv);

			// After a click the box already shows its new state, so that state is applied to every
			// item.
			mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDownloadedAppAdapter.allItemsChecked(mSelectAllCheckBox.isChecked());
					mDownloadedAppAdapter.notifyDataSetChanged();
				}
			});

			mDownloadedAppAdapter.setSelectAllButtonCallback(mSelectAllButtonCallback);

			mode.setCustomView(mMultiSelectActionBarView);
			mode.getMenuInflater().inflate(R.menu.menu_downloaded_apps, menu);

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

			// Clears the selection and drops the bar's views. The callback's null checks then skip
			// them until the next action mode.
			mDownloadedAppAdapter.clearSelectedList();
			mDownloadedAppAdapter.setEditMode(false);

			mDownloadedAppAdapter.notifyDataSetChanged();

			mSelectAllLayout = null;
			mSelectAllCheckBox = null;
			mSelectedCountView = null;
			mActionMode = null;

		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			MenuItem uninstallItem = menu.findItem(R.id.down_uninstall);
			MenuItem deleteItem = menu.findItem(R.id.delete_user_data);

			// Both actions are visible only while at least one app is selected. For example, going
			// from 1 selected item to 0 hides both.
			if (mSelectedItemsCount > 0) {

				uninstallItem.setVisible(true);
				deleteItem.setVisible(true);
			} else {

				uninstallItem.setVisible(false);
				deleteItem.setVisible(false);
			}

			hideTickFromActionbar();

			return false;

		}

	};

	/**
	 * Builds the dialog arguments from the action type and the selection count. For example,
	 * UNINSTALL with 3 selected formats the multiple-app message with 3, while a single selection
	 * uses the single-app message. DELETE also sets a title.
	 */
	private void showDialog(String actionType) {

		mSimpleDialogFragment = new SimpleDialogFragment();

		Bundle args = new Bundle();

		if (mSelectedItemsCount > 0) {

			if (actionType.equals(UNINSTALL)) {

				args.putString("itemType", UNINSTALL);
				args.putInt("positiveResId", R.string.uninstall);

				if (mSelectedItemsCount > 1) {
					String strTopMsg = String.format(getResources().getString(
							R.string.uninstall_multiple_app_message), mSelectedItemsCount);
					args.putString("bodystr", strTopMsg);
				} else {
					args.putString("bodystr",
							getResources().getString(R.string.uninstall_single_app_message));
				}

			} else if (actionType.equals(DELETE)) {

				args.putString("itemType", DELETE);
				args.putInt("positiveResId", R.string.delete);
				args.putString("titleResIdStr",
						getResources().getString(R.string.delete_user_data));

				if (mSelectedItemsCount > 1) {
					String strTopMsg = String.format(getResources().getString(
							R.string.delete_user_data_multiple_message), mSelectedItemsCount);
					args.putString("bodystr", strTopMsg);

				} else {
					args.putString("bodystr",
							getResources().getString(R.string.delete_user_data_single_message));
				}
			}

			args.putInt("negativeResId", R.string.cancel);
		}
		mSimpleDialogFragment.setArguments(args);
		// Retains the dialog instance across configuration changes.
		mSimpleDialogFragment.setRetainInstance(true);
		FragmentManager fm = getActivity().getFragmentManager();

		// No dialog is shown while the activity is finishing.
		if (fm == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		mSimpleDialogFragment.show(fm, null);
		mSimpleDialogFragment.setListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPositiveClick(String p_tag) {
		// Copies the selection first, so the presenter works on a snapshot that stays the same
		// when the action mode later clears the adapter's selection. The copy is shallow, so the
		// AppInfo objects are shared.
		ArrayList<AppInfo> tmpList = (ArrayList<AppInfo>) mDownloadedAppAdapter
				.getSelectedAppList().clone();

		// A tag other than the two action names does nothing.
		switch (p_tag) {

			case UNINSTALL:
				mManageAppPresenter.unInstallSelectedApps(tmpList, false);
				break;

			case DELETE:
				mManageAppPresenter.deleteSelectedAppsUserData(tmpList);
				break;
		}
	}

	/**
	 * Creates one non-cancelable dialog the first time and reuses it afterwards, showing it again
	 * only if it is hidden.
	 */
	@Override
	public void showProgressDialog() {
		if (mFloatingProgressDialog == null) {

			mFloatingProgressDialog = new ProgressDialog(mContext);
			mFloatingProgressDialog.setMessage(getString(R.string.loading_txt));
			mFloatingProgressDialog.setCancelable(false);
			mFloatingProgressDialog.show();
		} else {
			if (!mFloatingProgressDialog.isShowing()) {
				mFloatingProgressDialog.show();
			}
		}
	}

	@Override
	public void hideProgressDialog() {

		if (mFloatingProgressDialog != null && mFloatingProgressDialog.isShowing()) {
			mFloatingProgressDialog.dismiss();
		}
	}

	/**
	 * A newly added app always goes into the rarely used section before the list is rebuilt.
	 */
	@Override
	public void addApplication(AppInfo application) {
		Log.i(TAG, "addApplication app: " + application.getPackageName());
		Log.i(TAG, "adding application: " + application.getAppName());
		mRarelyUsedAppsDb.add(application);
		createDownloadedAppsList(mRarelyUsedAppsDb, mSometimeUsedAppsDb);
	}

	/**
	 * Searches the rarely used section first, then the occasional one, and skips null and header
	 * entries. The first app whose package name matches is removed, and the list is rebuilt.
	 * Returning right after the remove means the iterator is never advanced on the changed list.
	 * If nothing matches, nothing changes.
	 */
	@Override
	public void removeApplication(String applicationName) {
		Log.i(TAG, "removeApplication app: " + applicationName);
		AppInfo info;
		Iterator<AppInfo> it;
		it = mRarelyUsedAppsDb.iterator();
		while (it.hasNext()) {
			info = it.next();
			if (info != null && !info.isHeader()) {
				if (info.getPackageName().equals(applicationName)) {
					Log.i(TAG, "removing rarely used application: " + info.getAppName());
					mRarelyUsedAppsDb.remove(info);
					createDownloadedAppsList(mRarelyUsedAppsDb, mSometimeUsedAppsDb);
					return;
				}
			}
		}
		it = mSometimeUsedAppsDb.iterator();
		while (it.hasNext()) {
			info = it.next();
			if (info != null && !info.isHeader()) {
				if (info.getPackageName().equals(applicationName)) {
					Log.i(TAG, "removing sometime used application: " + info.getAppName());
					mSometimeUsedAppsDb.remove(info);
					createDownloadedAppsList(mRarelyUsedAppsDb, mSometimeUsedAppsDb);
					return;
				}
			}
		}

	}

	@Override
	public void updateApplication(String applicationName) {
		updateApp(applicationName);
		refreshView();
	}

	/**
	 * Does nothing if the package can no longer be found. Otherwise it takes the first mAppList
	 * entry with that package name, fills in its code and user data sizes through a stats observer
	 * and reloads its icon. The section lists share these AppInfo objects, so the changes reach
	 * them too.
	 */
	private void updateApp(String applicationName) {
		ApplicationInfo tmpAppInfo = null;
		PackageManager pm = mContext.getPackageManager();
		try {
			tmpAppInfo = PackageInfoUtil.getApplicationInfo(mContext, applicationName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tmpAppInfo = null;
		}
		if (tmpAppInfo != null) {
			for (final AppInfo item : mAppList) {
				if (applicationName.equals(item.getPackageName())) {
					final IPackageStatsObserverWrapper mStatsObserverWrapper = new IPackageStatsObserverWrapper();

					mStatsObserverWrapper
							.setIPackageStatsObserverWrapperListener(new IPackageStatsObserverWrapper.IPackageStatsObserverWrapperListener() {

								@Override
								public void onFoundPackageSize(String pName,
										long codeSize, long userDataSize) {

									item.setSize(codeSize);
									item.setUserDataSize(userDataSize);
								}
							});

					mStatsObserverWrapper.getPackageSizeInfo(mContext,
							tmpAppInfo.packageName);
					try {

						item.setAppIcon(pm.getApplicationIcon(item
								.getPackageName()));

					} catch (PackageManager.NameNotFoundException e) {

						e.printStackTrace();
					}
					break;
				}

			}
		}
	}

}
