package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.FontsFactory;

/**
 * TextView taking its typeface from the customFont attribute (a file in assets/fonts, e.g.
 * app:customFont="AvenirNext-Medium.ttf"); without it the themed typeface stays. Base of the
 * Skinable text views.
 */
public class APTextView extends AppCompatTextView {

    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, attrs);
    }

    public APTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(this, attrs);
    }

    /**
     * Shared by all AP* views: reads R.styleable.CustomFont and keeps the view's text style
     * (bold/italic) on the loaded font.
     */
    static void applyCustomFont(TextView view, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.CustomFont);
        try {
            String font = a.getString(R.styleable.CustomFont_customFont);
            if (font != null && font.length() > 0) {
                int style = view.getTypeface() != null ? view.getTypeface().getStyle() : 0;
                view.setTypeface(FontsFactory.getInstance().get(view.getContext(), font), style);
            }
        } finally {
            a.recycle();
        }
    }
}
