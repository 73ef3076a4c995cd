/*
 * Button built on APButtonWithDefaultStates that, outside the layout editor, reads the Skinable
 * text colour, background and background tint attributes and passes each skin value present to
 * SkinUtil. Both constructors let the superclass finish its own setup first and then call init, so
 * the skins are applied over whatever state styling the superclass set up. The three attributes
 * are applied in index order, so the background is set before its tint.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.customfont.APButtonWithDefaultStates;
import com.valvilor.src.utils.SkinUtil;

/**
 * Класс кнопки поддерживающий до 3 параметров:
 * цвет текста
 * цвет фона
 * оттенок фона
 */

public class SkinableButtonWithDefaultStates extends APButtonWithDefaultStates {

    public SkinableButtonWithDefaultStates (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableButtonWithDefaultStates (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            // With 0 for both default-style arguments, the defStyleAttr from the three-argument
            // constructor is not consulted; only the XML tag and the theme count.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Текст
                if (a.hasValue(0)) {
                    int skin = a.getInt(0, 0);
                    SkinUtil.applyTextColorTheme(this, skin);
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
                // Recycled in finally so the TypedArray is returned even if one of the SkinUtil
                // calls throws.
                a.recycle();
            }
        }
    }
}
