/*
 * TabWidget that reads only the Skinable background attribute and passes its skin value to
 * SkinUtil.applyBackgroundTheme. All three constructors call init. There is no isInEditMode check,
 * so this also runs in the layout editor preview.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

public class SkinableTabWidget extends TabWidget {

    public SkinableTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SkinableTabWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

        // The defStyleAttr and defStyleRes given to the constructors are not forwarded; 0, 0
        // limits the lookup to the XML tag and the theme.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);

        try {

            // Фон
            if (a.hasValue(4)) {
                int skin = a.getInt(4, 0);
                SkinUtil.applyBackgroundTheme(this, skin);
            }

        } finally {
            // Recycled in finally so the TypedArray is returned even if SkinUtil throws.
            a.recycle();
        }
    }

}
