package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.util.AttributeSet;

/**
 * APButton whose pressed and disabled looks come from the view itself (dimmed by alpha), so a
 * skinned flat colour background needs no selector drawable per colour.
 */
public class APButtonWithDefaultStates extends APButton {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float DISABLED_ALPHA = 0.4f;

    public APButtonWithDefaultStates(Context context) {
        super(context);
    }

    public APButtonWithDefaultStates(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APButtonWithDefaultStates(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(!isEnabled() ? DISABLED_ALPHA : isPressed() ? PRESSED_ALPHA : 1f);
    }
}
