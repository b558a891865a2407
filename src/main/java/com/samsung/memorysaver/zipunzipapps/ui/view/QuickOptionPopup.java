/*
 * Shows a small popup list of actions (select, unzip, uninstall) beside a tile in a grid and
 * reports the chosen action to a listener. The static getInstance factory keeps at most one popup
 * alive by dismissing the previous one before creating a new one, and dismiss clears that shared
 * reference. Callers set the listener and then call show. show builds the option rows, measures
 * views to work out the popup size, decides whether the popup sits above or below the tile and
 * whether its arrow points at the left, centre or right, then opens the window at an offset from
 * the tile's on-screen rectangle. The activity must be a ZipLauncherActivity, because show casts
 * it to read the edit-mode flag and the grid column count.
 */
package com.samsung.memorysaver.zipunzipapps.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.ui.SimpleDialogFragment;
import com.samsung.memorysaver.utils.Utils;
import com.samsung.memorysaver.zipunzipapps.ui.activities.ZipLauncherActivity;

import java.util.ArrayList;
import java.util.List;

public class QuickOptionPopup {

	private final static String TAG = "QuickOptionPopup";
	private final static int DIALOG_TYPE_DELETE = 11;
	private final static int DIALOG_TYPE_UNZIP = 12;
	// Quick Options popup
	public PopupWindow mQuickOptionsPopupWindow;
	/**
	 * Shared handle to the single live popup. getInstance sets it, and dismiss sets it back to
	 * null.
	 */
	public static QuickOptionPopup currentInstance = null;
	/**
	 * Set by show when there is no room above the tile. The popup then opens below the tile and
	 * shows the up arrow.
	 */
	boolean mTopItem = false;
	private View mView = null;
	private OnQuickPopupItemSelected mListener;
	/**
	 * The view whose bounce animation has started, recorded so dismiss can stop that animation.
	 */
	private View lastViewHavingAnimation = null;
	private Activity mActivity;
	private GridView mGridView;
	/**
	 * Popup size in pixels, computed during show.
	 */
	private int mPopupWidth = 0;
	private int mPopupHeight = 0;
	/**
	 * Stays CENTER unless show finds the tile in the first or last grid column.
	 */
	private AnchorPosition mAnchorPosition = AnchorPosition.CENTER;
	/**
	 * Grid position of the tile, passed to the listener's doSelect.
	 */
	int mPosition;

	private QuickOptionPopup(View view, int position, 
			Activity activity, GridView gridView) {
		mPosition = position;
		mView = view;
		mActivity = activity;
		mGridView = gridView;

	}

	/**
	 * Closes the window only when the tile layout contains a checkbox, but always forwards the
	 * position. setListener must have been called first, because mListener is used without a null
	 * check.
	 */
	private void doSelect(int position) {
		CheckBox checkBox = (CheckBox) mView.findViewById(R.id.app_checkbox);
		if (checkBox != null) {
			mQuickOptionsPopupWindow.dismiss();
		}
		mListener.doSelect(position);
	}

	public static QuickOptionPopup getCurrentInstance() {

		return currentInstance;
	}

	public static QuickOptionPopup getInstance(View view, int position,
			Activity activity, GridView gridView) {


		if (currentInstance != null) {
			if (currentInstance.isShowing())
				;
			// The old popup is dismissed whether or not it is showing. Its dismiss also nulls
			// currentInstance before the new instance replaces it.
			currentInstance.dismiss();
			currentInstance = null;
		}
		currentInstance = new QuickOptionPopup(view, position, activity, gridView);
		return currentInstance;
	}

	/**
	 * Each step is null-checked, so this can run more than once. It is also reached through the
	 * window's dismiss listener.
	 */
	public void dismiss() {
		if (mQuickOptionsPopupWindow != null
				&& mQuickOptionsPopupWindow.isShowing()) {
			mQuickOptionsPopupWindow.dismiss();
		}

		if (lastViewHavingAnimation != null) {
			lastViewHavingAnimation.clearAnimation();
			lastViewHavingAnimation = null;
		}

		if (mSimpleDialogFragment != null) {
			mSimpleDialogFragment.dismiss();

		}
		// Clears the shared reference unconditionally, so getCurrentInstance returns null
		// afterwards.
		currentInstance = null;
	}

	public boolean isShowing() {
		if (mQuickOptionsPopupWindow != null) {
			return mQuickOptionsPopupWindow.isShowing();
		}
		return false;
	}

	private SimpleDialogFragment mSimpleDialogFragment;

	public void setListener(OnQuickPopupItemSelected mListener) {
		this.mListener = mListener;
	}

	/**
	 * Always returns true. show reads mView, mGridView and mActivity, so it needs the constructor
	 * arguments to be non-null.
	 */
	public boolean show() {
		LinearLayout popupContainer = (LinearLayout) mActivity.getLayoutInflater()
				.inflate(R.layout.quick_options_container, null);
		ListView quickOptionsListView = (ListView) popupContainer.findViewById(R.id.quick_options_listview);
		ImageView arrowUp = (ImageView) popupContainer.findViewById(R.id.quick_options_arrow_up);
		ImageView arrowDown = (ImageView) popupContainer.findViewById(R.id.quick_options_arrow_down);

		// Initialize the PopupWindow and its contents
		mQuickOptionsPopupWindow = new PopupWindow(popupContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		final ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>();

		// Select is offered only outside edit mode, so the list holds either two or three rows and
		// row indices are not fixed.
		if (!((ZipLauncherActivity)mActivity).mIsEditMode) {
			OptionItem selectOption = new OptionItem(mActivity.getResources().getString(R.string.quickoptions_select),
					ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_select));
			selectOption.mOption = OptionItem.OPTION.SELECT;
			optionItems.add(selectOption);
		}

		OptionItem zipOption = new OptionItem(mActivity.getResources().getString(R.string.restore_enable),
				ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_unzip));
		zipOption.mOption = OptionItem.OPTION.UNZIP;
		optionItems.add(zipOption);


		OptionItem optionUninst = new OptionItem(mActivity.getResources().getString(R.string.action_uninstall),
				ContextCompat.getDrawable(mActivity, R.drawable.quick_ic_uninstall));
		optionUninst.mOption = OptionItem.OPTION.UNINSTALL;
		optionItems.add(optionUninst);

		// Routes every window dismissal through dismiss(), so the animation and the shared
		// instance are cleared however the window closes.
		mQuickOptionsPopupWindow
		.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismiss();
			}
		});

		OptionItemAdapter mOptionAdapter = new OptionItemAdapter(mActivity, R.layout.quick_options_row, optionItems);
		quickOptionsListView.setAdapter(mOptionAdapter);

		quickOptionsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Looks the row up in the same list the adapter displays, so positions match even
				// when Select is absent.
				OptionItem selectedItem = optionItems.get(position);
				switch (selectedItem.mOption){
				case SELECT:
					doSelect(mPosition);

					break;

				case UNZIP:
					// Unzip and uninstall are reported to the listener as string keys, then the
					// window closes.
					mListener.takeAction("UNZIP_APP");
					mQuickOptionsPopupWindow.dismiss();

					break;

				case UNINSTALL:

					mListener.takeAction("UNINSTALL_APP");
					mQuickOptionsPopupWindow.dismiss();

					break;
				}
			}

		});

		// Measured with unspecified specs so each view reports its natural size before the window
		// is placed.
		popupContainer.measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		quickOptionsListView.measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		arrowUp.measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		arrowDown.measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);

		int popupWidth = popupContainer.getMeasuredWidth();
		mPopupWidth = popupWidth;

		// The list's measured height is taken as one row's height. Example: 3 rows of 48 px with a
		// 1 px divider give 3*48 + 2*1 = 146 px. The itemHeight variable is then reused for each
		// value added below.
		int itemHeight = quickOptionsListView.getMeasuredHeight();
		int listHeight = optionItems.size() * itemHeight;
		itemHeight = quickOptionsListView.getDividerHeight();
		listHeight += itemHeight * (optionItems.size() - 1);
		int popupHeight = listHeight;

		// Top and bottom padding plus the arrow height are added to the list height. With 8 px of
		// padding on each side and a 10 px arrow, 146 becomes 172.
		itemHeight = mActivity.getResources().getDimensionPixelSize(
				R.dimen.quick_options_popup_padding_top);
		popupHeight += itemHeight;
		itemHeight = mActivity.getResources().getDimensionPixelSize(
				R.dimen.quick_options_popup_padding_bottom);
		popupHeight += itemHeight;
		itemHeight = arrowUp.getMeasuredHeight();
		popupHeight += itemHeight;
		mPopupHeight = popupHeight;


		// by default the popup is placed above the anchor view
		int xOffset = 0;
		// showAtLocation uses y = tile bottom + yOffset, which here gives tile top minus the popup
		// height, so the popup ends at the tile's top edge.
		int yOffset = -popupHeight - mView.getHeight();
		
		int mGridColumns = ((ZipLauncherActivity)mActivity).mGridX;

		// The tile's own coordinates give its grid index, and the index modulo the column count
		// gives its column. With 4 columns, index 8 gives 0 (LEFT), index 7 gives 3+1 == 4
		// (RIGHT), and index 5 stays CENTER. A -1 index also stays CENTER.
		if (mGridView.pointToPosition((int) mView.getX(), (int) mView.getY())
				% mGridColumns == 0) {
			mAnchorPosition = AnchorPosition.LEFT;
		} else if (mGridView.pointToPosition((int) mView.getX(),
				(int) mView.getY())
				% mGridColumns + 1 == mGridColumns) {
			mAnchorPosition = AnchorPosition.RIGHT;
		}
		// When the tile's top within the grid is less than the popup height, there is no room
		// above, so yOffset 0 puts the popup's top at the tile's visible bottom.
		if (mView.getTop() < mPopupHeight) {
			mTopItem = true;
			yOffset = 0;
		}

		int iconSize = mActivity.getResources()
				.getDimensionPixelSize(R.dimen.user_list_item_icon_size);

		// In right-to-left layouts the column sides are mirrored.
		if (Utils.isRTLMode()) {
			if (mAnchorPosition == AnchorPosition.LEFT) {
				mAnchorPosition = AnchorPosition.RIGHT;
			} else if (mAnchorPosition == AnchorPosition.RIGHT) {
				mAnchorPosition = AnchorPosition.LEFT;
			}
		}
		switch (mAnchorPosition) {
		case CENTER: {
			// Centres the popup on the tile. A 120 px tile and a 200 px popup give xOffset -40,
			// with the arrow at 100 minus half its width.
			xOffset = (mView.getWidth() - popupWidth) / 2;
			if (mTopItem) {
				arrowUp.setTranslationX(popupWidth / 2
						- arrowUp.getMeasuredWidth() / 2);
				mQuickOptionsPopupWindow
				.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Top_Center);
			} else{
				arrowDown.setTranslationX(popupWidth / 2
						- arrowDown.getMeasuredWidth() / 2);
				mQuickOptionsPopupWindow
				.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Bottom_Center);
			}

		}

		break;
		case LEFT: {
			// The icon is centred in the tile. A 120 px tile with a 60 px icon gives a margin of
			// 30, so the popup starts at the icon's left edge and the arrow sits over the icon's
			// middle.
			int margin = (mView.getWidth() - iconSize) / 2;
			xOffset = margin;

			if (mTopItem){
				arrowUp.setTranslationX(iconSize / 2
						- arrowUp.getMeasuredWidth() / 2);
				mQuickOptionsPopupWindow
				.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Top_Left);
			} else{
				arrowDown.setTranslationX(iconSize / 2
						- arrowDown.getMeasuredWidth() / 2);
				mQuickOptionsPopupWindow
				.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Bottom_Left);
			}

		}
		break;
		case RIGHT: {
			int margin = (mView.getWidth() - iconSize) / 2;
			// Aligns the popup's right edge with the icon's right edge. A 120 px tile, 200 px
			// popup and 60 px icon give xOffset 120-200-30 = -110, so the right edge lands at 90.
			xOffset = mView.getWidth() - popupWidth - margin;
			if (mTopItem){
				arrowUp.setTranslationX(popupWidth
						- arrowUp.getMeasuredWidth() / 2 - iconSize / 2);
				mQuickOptionsPopupWindow
				.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Top_Right);
			} else{
				arrowDown.setTranslationX(popupWidth
						- arrowDown.getMeasuredWidth() / 2 - iconSize / 2);
				mQuickOptionsPopupWindow
				.setAnimationStyle(R.style.QuickOptionsPopupAnimation_Bottom_Right);
			}

		}
		break;
		default:
			break;
		}

		// Both arrows are shifted by their width minus the popup width in right-to-left layouts.
		// Which arrow is visible is chosen afterwards.
		if (Utils.isRTLMode()) {
			float upOffset = arrowUp.getMeasuredWidth();
			arrowUp.setTranslationX(arrowUp.getTranslationX() + upOffset - mPopupWidth);
			float downOffset = arrowDown.getMeasuredWidth();
			arrowDown.setTranslationX(arrowDown.getTranslationX() + downOffset - mPopupWidth);
		}

		if (mTopItem) {
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.GONE);
		} else{
			arrowDown.setVisibility(View.VISIBLE);
			arrowUp.setVisibility(View.GONE);
		}


		mQuickOptionsPopupWindow.setOutsideTouchable(true);
		Rect vRect = new Rect();
		// Positions use the tile's global visible rectangle, so the popup lands in window
		// coordinates even if the tile is partly scrolled off.
		mView.getGlobalVisibleRect(vRect);
		mQuickOptionsPopupWindow.showAtLocation(mView,
				Gravity.NO_GRAVITY, vRect.left + xOffset, vRect.bottom + yOffset);

		return true;
	}

	/**
	 * A null view is ignored. Only the start callback does work: it records the view so dismiss
	 * can clear its animation.
	 */
	public void startBounceAnimation(final View animationView) {

		if (animationView != null) {
			Animation animation = AnimationUtils.loadAnimation(
					mActivity, R.anim.quick_options_icon_bounce);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					lastViewHavingAnimation = animationView;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

			animationView.startAnimation(animation);

		}

	}

	/**
	 * Receiver for popup choices. doSelect gets the tile's grid position, and takeAction gets
	 * "UNZIP_APP" or "UNINSTALL_APP".
	 */
	public interface OnQuickPopupItemSelected {
		/**
		 * Call this method to do Select.
		 *
		 * @param position
		 */
		void doSelect(int position);

		void takeAction(String option);
	}

	/**
	 * One row's label, icon and action. show sets mOption after construction, and the private
	 * fields are read by the enclosing class and the adapter.
	 */
	public static class OptionItem {

		private String title;
		private Drawable icon;
		private OPTION mOption;

		public enum OPTION {
			SELECT, UNINSTALL, UNZIP
		}

		private OptionItem(String title, Drawable icon) {
			super();
			this.title = title;
			this.icon = icon;
		}

	}

	/**
	 * Binds OptionItem rows into the popup's list using the quick_options_row layout.
	 */
	public class OptionItemAdapter extends ArrayAdapter<OptionItem> {

		private List<OptionItem> items;

		private OptionItemAdapter(Context context, int textViewResourceId,
				List<OptionItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused. Icon and title are rebound on every call, so stale
			// content never shows.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) mActivity.getLayoutInflater();
				v = vi.inflate(R.layout.quick_options_row, null);
			}
			OptionItem item = items.get(position);
			if (item != null) {
				ImageView iconView = (ImageView) v.findViewById(R.id.quick_options_icon);
				TextView titleView = (TextView) v.findViewById(R.id.quick_options_text);
				iconView.setImageDrawable(item.icon);
				titleView.setText(item.title);
				titleView.setSelected(true);
			}
			return v;
		}

	}

	/**
	 * Horizontal side of the popup relative to its tile, chosen from the tile's grid column and
	 * mirrored for right-to-left layouts.
	 */
	public enum AnchorPosition {
		LEFT, RIGHT, CENTER
	}

}
