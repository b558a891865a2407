/*
 * Stand-in for the maker's view library (com.samsung.view): ToggleSwitch, an on/off switch
 * inflated from layouts; the stock Switch does all that its callers ask.
 */
package com.samsung.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class ToggleSwitch extends Switch {

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
