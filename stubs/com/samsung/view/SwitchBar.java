/*
 * Stand-in for the maker's view library (com.samsung.view): SwitchBar, the Settings-style master
 * on/off bar. It shows an "On"/"Off" label beside a Switch; toggling the bar or the switch
 * updates the label and tells every listener the new state. Hidden until show().
 */
package com.samsung.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.memorysaver.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchBar extends LinearLayout
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(Switch switchView, boolean isChecked);
    }

    private final TextView mTextView;
    private final Switch mSwitch;
    private final List<OnSwitchChangeListener> mListeners = new ArrayList<>();

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.switch_bar, this);
        mTextView = (TextView) findViewById(R.id.switch_text);
        mSwitch = (Switch) findViewById(R.id.switch_widget);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmSwitchBar);
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) mTextView.getLayoutParams();
        textParams.setMarginStart(a.getDimensionPixelSize(R.styleable.SmSwitchBar_MarginStart,
                textParams.getMarginStart()));
        ViewGroup.MarginLayoutParams switchParams = (ViewGroup.MarginLayoutParams) mSwitch.getLayoutParams();
        switchParams.setMarginEnd(a.getDimensionPixelSize(R.styleable.SmSwitchBar_MarginEnd,
                switchParams.getMarginEnd()));
        a.recycle();

        setTextViewLabel(mSwitch.isChecked());
        mSwitch.setOnCheckedChangeListener(this);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    /** Sets the state; the listeners hear of it when the state changes. */
    public void setChecked(boolean checked) {
        setTextViewLabel(checked);
        mSwitch.setChecked(checked);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onClick(View v) {
        mSwitch.toggle();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setTextViewLabel(isChecked);
        for (OnSwitchChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onSwitchChanged(mSwitch, isChecked);
        }
    }

    private void setTextViewLabel(boolean checked) {
        mTextView.setText(checked ? R.string.switch_on : R.string.switch_off);
    }
}
