/*
 * Toggle button that applies the customFont attribute through APTextView.applyCustomFont once the
 * superclass constructor has read its attributes.
 */
package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * ToggleButton with the customFont attribute (see APTextView).
 */
public class APToggleButton extends ToggleButton {

    /**
     * Without an AttributeSet no custom font is looked up, so the default typeface stays.
     */
    public APToggleButton(Context context) {
        super(context);
    }

    public APToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        APTextView.applyCustomFont(this, attrs);
    }

    public APToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        APTextView.applyCustomFont(this, attrs);
    }
}
