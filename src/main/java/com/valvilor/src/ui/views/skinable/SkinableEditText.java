/*
 * Text field that, outside the layout editor, reads up to five Skinable attributes and forwards
 * each skin value present to SkinUtil: text colour, hint colour, background, background tint and
 * cursor. Each index is checked with hasValue first, so an attribute absent from the XML leaves
 * the superclass look unchanged. The calls run in index order, so the background is set before its
 * tint.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.customfont.APEditText;
import com.valvilor.src.utils.SkinUtil;

public class SkinableEditText extends APEditText {
    public SkinableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            // With 0 for both default-style arguments the constructor's defStyle is ignored; only
            // the XML tag and theme supply values.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Цвет текста
                if (a.hasValue(0)) {
                    int skin = a.getInt(0, 0);
                    SkinUtil.applyTextColorTheme(this, skin);
                }

                // Цвет хинта
                if (a.hasValue(1)) {
                    int skin = a.getInt(1, 0);
                    SkinUtil.applyHintColorTheme(this, skin);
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

                // Оттенок курсора
                if (a.hasValue(12)) {
                    // This single skin value drives two SkinUtil calls, so the cursor and the
                    // anchor are always tinted with the same skin.
                    int skin = a.getInt(12, 0);
                    SkinUtil.applyCursorTintTheme(this, skin);
                    SkinUtil.applyAnchorTintTheme(this, skin);
                }

            } finally {
                // Recycled in finally so the TypedArray is returned even if a SkinUtil call
                // throws.
                a.recycle();
            }
        }
    }
}
