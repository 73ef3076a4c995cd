/*
 * AppCompat button that applies the customFont attribute through APTextView.applyCustomFont after
 * the superclass constructor has set up the view.
 */
package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button with the customFont attribute (see APTextView).
 */
public class APButton extends AppCompatButton {

    /**
     * Built from code there is no AttributeSet, so the themed typeface stays.
     */
    public APButton(Context context) {
        super(context);
    }

    public APButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        APTextView.applyCustomFont(this, attrs);
    }

    public APButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        APTextView.applyCustomFont(this, attrs);
    }
}
