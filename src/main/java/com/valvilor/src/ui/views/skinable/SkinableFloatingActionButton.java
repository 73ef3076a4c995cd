/*
 * Design-library floating action button whose init reads two Skinable attributes on every
 * construction, including in the layout editor, since there is no isInEditMode check. The source
 * tint from index 8 is applied before the background from index 4. The background goes through the
 * FAB-specific SkinUtil.applyFABTheme rather than the generic background call.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

public class SkinableFloatingActionButton extends FloatingActionButton {
    public SkinableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 0, 0 means the defStyle from the three-argument constructor is not consulted.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
        try {

            // Основной цвет закрашивания
            if (a.hasValue(8)) {
                int skin = a.getInt(8, 0);
                SkinUtil.applyNormalSrcTintTheme(this, skin);
            }

            // Фон
            if (a.hasValue(4)) {
                int skin = a.getInt(4, 0);
                SkinUtil.applyFABTheme(this, skin);
            }
        } finally {
            a.recycle();
        }
    }
}
