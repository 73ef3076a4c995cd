/*
 * AppCompat image button that reads three Skinable attributes on each construction and hands each
 * skin value present to SkinUtil: source tint first, then background, then background tint. There
 * is no isInEditMode check, so this also runs in the layout editor. Unlike the image views here,
 * it does not check getDrawable before tinting the source.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

public class SkinableImageButton extends AppCompatImageButton{

    public SkinableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The defStyle from the three-argument constructor is not forwarded; 0, 0 reads only the
        // XML tag and the theme.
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
                SkinUtil.applyBackgroundTheme(this, skin);
            }

            // Оттенок фона
            if (a.hasValue(7)) {
                int skin = a.getInt(7, 0);
                SkinUtil.applyBackgroundTintTheme(this, skin);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when a SkinUtil call throws.
            a.recycle();
        }
    }
}
