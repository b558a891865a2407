/*
 * A Button that shows its text in upper case and dims itself when disabled. It recolours a shape
 * inside its RippleDrawable background, as a fill or as an outline depending on the mode stored by
 * changeBgMode.
 */
package com.samsung.memorysaver.dashboard.ui.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.samsung.memorysaver.R;

public class FixNowButton extends Button {
	public static final int BG_MODE_FILL = 0;
	public static final int BG_MODE_EMPTY = 1;
	private int mBgMode = BG_MODE_FILL;

	public FixNowButton(Context context) {
		super(context);
	}

	public FixNowButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle, R.style.FixNowButtonTextStyle);
	}

	/**
	 * The mode is stored before setBgColor runs, because setBgColor reads mBgMode to choose
	 * between stroke and fill.
	 */
	public void changeBgMode(int mode){
		mBgMode = mode;
		if (mode == BG_MODE_EMPTY) {
			setBackgroundResource(R.drawable.fix_now_button_done);
			setBgColor(getResources().getColor(R.color.fix_now_good_bg_color, null));
		} else {
			setBackgroundResource(R.drawable.fix_now_button_done);
			setBgColor(getResources().getColor(R.color.fix_now_good_bg_color, null));
		}
	}

	public void setBgColor(int newColor){
		// The background must be a RippleDrawable with a GradientDrawable layer whose id is
		// rec_shape. mutate keeps the colour change from reaching other views that share the same
		// drawable state.
		RippleDrawable rippleDrawable = (RippleDrawable)getBackground().mutate();
		GradientDrawable shape = (GradientDrawable)rippleDrawable.findDrawableByLayerId(R.id.rec_shape);
		if (shape != null) {
			if (mBgMode == BG_MODE_EMPTY) {
				shape.setStroke(getResources().getDimensionPixelSize(R.dimen.optimized_button_stroke), newColor);
				setTextColor(newColor);
			} else {
				shape.setColor(newColor);
				setTextColor(getResources().getColor(R.color.fix_now_text_color, null));
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// A disabled button is drawn at 40% opacity.
		if (enabled)
			setAlpha(1.0f);
		else
			setAlpha(0.4f);

		super.setEnabled(enabled);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text.toString().toUpperCase(), type);
	}

	/**
	 * Set text from a format string, upper-cased except for the inserted text
	 */
	public void setTextWithLowerCase(String strFormat, String strReplaceText){
		//All capitals and then replace lower
		String convertedText = String.format(strFormat, strReplaceText)
				.toUpperCase()
				.replace(strReplaceText.toUpperCase(), strReplaceText.toLowerCase());
		// Calls super.setText so the overridden setText does not upper-case the result again.
		// Every match of the upper-cased insert is lowered: the format "Clean %s now" with "Apps"
		// gives "CLEAN apps NOW".
		super.setText(convertedText, BufferType.NORMAL);
	}

}
