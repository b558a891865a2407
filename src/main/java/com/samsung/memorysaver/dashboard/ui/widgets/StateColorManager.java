/*
 * Maps a view kind and a colour state to a colour resource, optionally with an alpha, and resolves
 * it to a colour int. The table is filled once in the static block and afterwards only read
 * through getColor, which builds a Key for each lookup. Callers pass one of the STATE_ constants,
 * and a pair with no entry yields -1.
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.content.Context;
import android.support.annotation.ColorInt;

import com.samsung.memorysaver.R;
import com.samsung.memorysaver.utils.Utils;

import java.util.HashMap;

public class StateColorManager {
	public enum VIEWTYPE {
		CIRCLE_PROGRESS,
		SCORE_TEXT,
		FIXNOW_BTN,
		SHORTCUT_BTN,
		SHORTCUT_2ND_TEXT,
		RIPPLE,
		SECOND_DEPTH_STATUS_TEXT
	};

	/**
	 * Only CIRCLE_PROGRESS has a STATE_AUTO entry, mapped to the bad colour. Every other view kind
	 * returns -1 for it.
	 */
	public static final int STATE_AUTO = 0;
	public static final int STATE_GOOD = 1;
	public static final int STATE_WARNING = 2;
	public static final int STATE_BAD = 3;

	/**
	 * Keyed by Key, whose equals and hashCode compare view kind and state, so a new Key built in
	 * getColor finds the stored entry.
	 */
	private static HashMap<Key, StateColorInfo> sStateColorHashMap = new HashMap<>();


	static {
		addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_AUTO, R.color.score_state_bad_color);
		addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_GOOD, R.color.score_state_good_color1);
		addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_WARNING, R.color.score_state_warning_color);
		addColorInfo(VIEWTYPE.CIRCLE_PROGRESS, STATE_BAD, R.color.score_state_bad_color);

		addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_GOOD, R.color.score_state_good_color1);
		addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_WARNING, R.color.score_state_warning_color);
		addColorInfo(VIEWTYPE.SCORE_TEXT, STATE_BAD, R.color.score_state_bad_color);

		addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_GOOD, R.color.fix_now_good_bg_color);
		addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_WARNING, R.color.fix_now_warning_bg_color);
		addColorInfo(VIEWTYPE.FIXNOW_BTN, STATE_BAD, R.color.fix_now_bad_bg_color);

		addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_GOOD, R.color.shortcut_icon_good_tint_color);
		addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_WARNING, R.color.score_state_warning_color);
		addColorInfo(VIEWTYPE.SHORTCUT_BTN, STATE_BAD, R.color.score_state_bad_color);

		addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_GOOD, R.color.score_shortcut_state_good_text_color_theme);
		addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_WARNING, R.color.score_shortcut_state_warning_text_color_theme);
		addColorInfo(VIEWTYPE.SHORTCUT_2ND_TEXT, STATE_BAD, R.color.score_shortcut_state_bad_text_color_theme);

		// Ripple entries carry an alpha of 0.4, which is passed to Utils.setAlphaComponent when
		// the colour is resolved.
		addColorInfo(VIEWTYPE.RIPPLE, STATE_GOOD, R.color.score_state_good_color1, 0.4f);
		addColorInfo(VIEWTYPE.RIPPLE, STATE_WARNING, R.color.score_state_warning_color, 0.4f);
		addColorInfo(VIEWTYPE.RIPPLE, STATE_BAD, R.color.score_state_bad_color, 0.4f);

		addColorInfo(VIEWTYPE.SECOND_DEPTH_STATUS_TEXT, STATE_GOOD, R.color.second_depth_status_good_text_color_theme);
		addColorInfo(VIEWTYPE.SECOND_DEPTH_STATUS_TEXT, STATE_WARNING, R.color.second_depth_status_warning_text_color_theme);
		addColorInfo(VIEWTYPE.SECOND_DEPTH_STATUS_TEXT, STATE_BAD, R.color.second_depth_status_bad_text_color_theme);
	}

	private static void addColorInfo(VIEWTYPE viewType, int state, int colorId) {
		// -1f marks an entry with no alpha, so getColor returns the plain resource colour for it.
		addColorInfo(viewType, state, colorId, -1f);
	}

	/**
	 * A second call with the same view kind and state replaces the earlier entry.
	 */
	private static void addColorInfo(VIEWTYPE viewType, int state, int colorId, float alpha) {
		StateColorInfo stateColorInfo = new StateColorInfo(viewType, state, colorId, alpha);
		sStateColorHashMap.put(new Key(viewType, state), stateColorInfo);
	}

	public static @ColorInt
	int getColor(Context context, VIEWTYPE viewType, int state) {
		Key key = new Key(viewType, state);
		StateColorInfo stateColorInfo = sStateColorHashMap.get(key);
		if (stateColorInfo != null ) {
			if (stateColorInfo.alpha != -1f) {
				return Utils.setAlphaComponent(context, stateColorInfo.colorId, stateColorInfo.alpha);
			} else {
				return context.getColor(stateColorInfo.colorId);
			}
		}
		// -1 also signals a missing entry to callers such as CircleContainer.setRippleTint, which
		// skips tinting on that value.
		return -1;
	}

	public static class Key {

		final VIEWTYPE viewType;
		final int state;

		public Key(VIEWTYPE viewType, int state) {
			this.viewType = viewType;
			this.state = state;
		}

		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Key)) {
				return false;
			}
			Key key = (Key)o;
			return (this.viewType == key.viewType && this.state == key.state);
		}

		public int hashCode() {
			// Combines the enum's hash with the state, so keys that are equal under equals always
			// hash alike.
			return this.viewType.hashCode() * 31 + this.state;
		}
	}

	/**
	 * Holds a resource id rather than a resolved colour, so getColor resolves it against whatever
	 * Context it is given on each call.
	 */
	public static class StateColorInfo {
		VIEWTYPE viewType;
		int state;
		int colorId;
		float alpha;

		public StateColorInfo(VIEWTYPE viewType, int state, int colorId, float alpha) {
			this.viewType = viewType;
			this.state = state;
			this.colorId = colorId;
			this.alpha = alpha;
		}
	}
}
