/*
 * AppCompat image view that applies up to four Skinable attributes through SkinUtil at
 * construction and keeps the index 9 skin value so it can be applied again later. Source tints are
 * applied only when a drawable is already set. Index 9 is handled after index 8, so when both are
 * present its call comes last. setImageResource is overridden to reapply the stored index 9 value
 * after each image change.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.utils.SkinUtil;

public class SkinableImageView extends AppCompatImageView {
    /**
     * -1 marks that index 9 was not read. This initializer takes effect only after the superclass
     * constructor returns, just before init runs.
     */
    private int srcTint = -1;

    public SkinableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
        try {

            // Основной цвет закрашивания
            if (a.hasValue(8)) {
                int skin = a.getInt(8, 0);
                // Without an XML src there is no drawable yet, so the index 8 tint is skipped;
                // unlike index 9, its value is not stored for later.
                if (getDrawable() != null)
                    SkinUtil.applyNormalSrcTintTheme(this, skin);
            }

            // Поверх drawable рисуется цвет
            if (a.hasValue(9)) {
                // Stored before the drawable check, so even with no image yet the value is kept
                // and applied on the first setImageResource.
                srcTint = a.getInt(9, 0);
                if (getDrawable() != null)
                    SkinUtil.applySrcTintTheme(this, srcTint);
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
            a.recycle();
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // When index 9 was absent, srcTint is still -1 and nothing is reapplied. When XML gave it,
        // for example, skin 3, that skin is applied to every image set by resource id.
        if (srcTint != -1)
            SkinUtil.applySrcTintTheme(this, srcTint);
    }
}
