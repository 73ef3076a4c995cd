/*
 * Text view that, outside the layout editor, reads five Skinable attributes and forwards each skin
 * value present to its own SkinUtil method. Attributes are handled in index order, so the
 * background is set before the drawables and before its tint. A missing attribute is skipped and
 * the superclass styling for it stays.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.customfont.APTextView;
import com.valvilor.src.utils.SkinUtil;

/**
 * Класс текста поддерживающий до 5 параметров:
 * цвет текста
 * цвет ссылок
 * цвет фона
 * цвет для drawables
 * оттенок фона
 */

public class SkinableTextView extends APTextView {

    public SkinableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            // With 0 for both default-style arguments the constructor's defStyle is not used; only
            // the XML tag and theme supply values.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Цвет текста
                if (a.hasValue(0)) {
                    // Index 0 is the same slot the button and edit text views read here, so one
                    // skin value styles their text alike.
                    int skin = a.getInt(0, 0);
                    SkinUtil.applyTextColorTheme(this, skin);
                }

                // Цвет ссылок
                if (a.hasValue(3)) {
                    int skin = a.getInt(3, 0);
                    SkinUtil.applyLinkColorTheme(this, skin);
                }

                // Фон
                if (a.hasValue(4)) {
                    int skin = a.getInt(4, 0);
                    SkinUtil.applyBackgroundTheme(this, skin);
                }

                // Цвет для drawables
                if (a.hasValue(5)) {
                    // Runs after the background call, so SkinUtil tints the drawables with the
                    // background already in place.
                    int skin = a.getInt(5, 0);
                    SkinUtil.applyTextDrawablesTheme(this, skin);
                }

                // Оттенок фона
                if (a.hasValue(7)) {
                    int skin = a.getInt(7, 0);
                    SkinUtil.applyBackgroundTintTheme(this, skin);
                }

            } finally {
                // Recycled in finally so the TypedArray is returned even if a SkinUtil call
                // throws.
                a.recycle();
            }
        }
    }
}
