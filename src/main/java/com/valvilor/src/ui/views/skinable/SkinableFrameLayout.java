/*
 * FrameLayout that, outside the layout editor, reads the Skinable background and background tint
 * attributes and passes each skin value present to SkinUtil. The background is applied before its
 * tint. Absent attributes leave the layout as its superclass built it.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

public class SkinableFrameLayout extends FrameLayout {

    public SkinableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            // Passing 0 for both default-style arguments means the defStyleAttr from the
            // three-argument constructor is not used.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Фон
                if (a.hasValue(4)) {
                    int skin = a.getInt(4, 0);
                    SkinUtil.applyBackgroundTheme(this, skin);
                }

                // Оттенок фона
                if (a.hasValue(7)) {
                    int skin = a.getInt(7, 0);
                    SkinUtil.applyBackgroundTintTheme(this, skin);
                }

            } finally {
                // Recycled in finally so the TypedArray is returned even if SkinUtil throws.
                a.recycle();
            }
        }
    }
}
