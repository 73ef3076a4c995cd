/*
 * Button that, once its superclass has been built from XML, reads the Skinable styleable and hands
 * each integer skin value it finds to SkinUtil. Both constructors end in init, which does nothing
 * while the view is drawn in the layout editor preview. An attribute missing from the XML leaves
 * that part of the superclass styling untouched.
 */
package com.valvilor.src.ui.views.skinable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.customfont.APButton;
import com.valvilor.src.utils.SkinUtil;

/**
 * Класс кнопки поддерживающий до 3 параметров:
 * цвет текста
 * цвет фона
 * оттенок фона
 */

public class SkinableButton extends APButton {
    public SkinableButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinableButton (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        if (!this.isInEditMode()) {

            // Passing 0 for both default-style arguments means the defStyleAttr given to the
            // three-argument constructor is not used here; only the XML tag and the theme can
            // supply skin values.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Skinable, 0, 0);
            try {

                // Текст
                if (a.hasValue(0)) {
                    // The default of 0 is never returned, because hasValue has already confirmed
                    // the attribute is present.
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
                // Recycling in finally returns the TypedArray even when a SkinUtil call throws; a
                // is not used after this.
                a.recycle();
            }
        }
    }
}
