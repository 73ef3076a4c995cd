/*
 * Edit text that applies customFont through APTextView.applyCustomFont. When a listener is set, it
 * also passes the back-key release seen before the input method to that listener, along with the
 * current text.
 */
package com.valvilor.src.ui.views.customfont;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText with the customFont attribute. It also reports the back key that closes the soft
 * keyboard, which a plain EditText swallows (see SurveyChoicesAdapter's custom answer).
 */
public class APEditText extends AppCompatEditText {

    public interface EditTextImeBackListener {
        void onImeBack(APEditText ctrl, String text);
    }

    private EditTextImeBackListener onImeBackListener;

    public APEditText(Context context) {
        super(context);
    }

    public APEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        APTextView.applyCustomFont(this, attrs);
    }

    public APEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        APTextView.applyCustomFont(this, attrs);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        this.onImeBackListener = listener;
    }

    /**
     * onKeyPreIme runs before the soft keyboard consumes the key, which is why back is caught
     * here. Only ACTION_UP is reported, so one press gives one call, and a null Editable is sent
     * as an empty string.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onImeBackListener != null) {
            onImeBackListener.onImeBack(this, getText() != null ? getText().toString() : "");
        }
        // Returning super's result keeps the default handling, so the keyboard still closes.
        return super.onKeyPreIme(keyCode, event);
    }
}
