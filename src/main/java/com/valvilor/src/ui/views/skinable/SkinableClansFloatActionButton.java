/*
 * Floating action button from the com.github.clans library whose three constructors all call init,
 * which reads the Skinable background attribute and passes its skin value to
 * SkinUtil.applyClansFABTheme. There is no isInEditMode check, so the SkinUtil call also runs in
 * the layout editor preview.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.github.clans.fab.FloatingActionButton;
import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

public class SkinableClansFloatActionButton extends FloatingActionButton {
    public SkinableClansFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableClansFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SkinableClansFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The defStyleAttr and defStyleRes handed to the constructors are not passed on; 0, 0
        // limits the lookup to the XML tag and the theme.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
        try {

            // Фон
            if (a.hasValue(4)) {
                int skin = a.getInt(4, 0);
                SkinUtil.applyClansFABTheme(this, skin);
            }
        } finally {
            a.recycle();
        }
    }
}
