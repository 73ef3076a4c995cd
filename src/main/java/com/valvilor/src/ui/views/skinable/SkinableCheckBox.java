/*
 * Checkbox that, outside the layout editor, reads one Skinable attribute and, when it is present,
 * gives SkinUtil two colours for the compound button. One is a fixed colour resource for the
 * unselected state; the other is the colour SkinUtil maps from the skin value.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

/**
 * Класс для скинабл CheckBox. Работает с 1 атрибутом цвета галки.
 */
public class SkinableCheckBox extends AppCompatCheckBox {

    public SkinableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);    }

    public SkinableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);    }

    protected void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Оттенок всего чекбокса, который также применяется
                // к галке в отмеченном состоянии.
                if (a.hasValue(9)) {
                    int skin = a.getInt(9, 0);
                    // The unselected colour comes from resources rather than from the skin, so
                    // only the second colour follows the skin value.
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
