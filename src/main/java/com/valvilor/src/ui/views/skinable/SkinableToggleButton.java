/*
 * Toggle button that, outside the layout editor, reads the Skinable background tint and the
 * checked-state colour attribute and passes them to SkinUtil. The background tint is applied
 * before the compound-button colours. A missing attribute leaves that part as the superclass built
 * it.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.customfont.APToggleButton;
import com.valvilor.src.utils.SkinUtil;

public class SkinableToggleButton extends APToggleButton {
    public SkinableToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SkinableToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            // 0, 0 means the defStyleAttr given to the three-argument constructor is not
            // consulted.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Оттенок фона
                if (a.hasValue(7)) {
                    int skin = a.getInt(7, 0);
                    SkinUtil.applyBackgroundTintTheme(this, skin);
                }


                // Цвет обычного и отмеченного состояния
                if (a.hasValue(9)) {
                    int skin = a.getInt(9, 0);
                    // It uses the checkbox's unselected colour resource, so changing that resource
                    // also changes the off state of this toggle.
                    int defaultColor = ContextCompat.getColor(getContext(), R.color.checkbox_unselected_color);
                    int color = SkinUtil.getColor(skin);

                    SkinUtil.applyCompoundButtonTheme(this, defaultColor, color);
                }

            } finally {
                // Recycled in finally so the TypedArray is returned even if SkinUtil throws.
                a.recycle();
            }
        }
    }

}
