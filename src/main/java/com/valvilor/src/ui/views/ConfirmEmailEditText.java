/*
 * Shows one email address row with a primary checkbox and a verify link, and reports user actions
 * to an OnEmailEditListener. setEmail fills the row from an Email model and locks the text field;
 * a confirmed email shows the checkbox, an unconfirmed one shows the verify link. Checkbox taps
 * never change the shown state themselves: the handler reverts the box and at most notifies the
 * listener, leaving the caller to set the real state through setCheck. Enter, Done or Next in the
 * field and taps on the verify link are forwarded with this view as the argument.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Email;

public class ConfirmEmailEditText extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, View.OnClickListener, View.OnFocusChangeListener {
    private OnEmailEditListener listener;
    private EditText mEmailView;
    private TextView mVerifyView;
    private CheckBox mPrimaryCheck;
    private Email email;

    public ConfirmEmailEditText(Context context) {
        super(context);

        init(context);
    }

    public ConfirmEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ConfirmEmailEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true so the layout's views become children of this
        // RelativeLayout and findViewById can find them.
        inflater.inflate(R.layout.edittext_confirm_email, this, true);

        mPrimaryCheck = this.findViewById(R.id.primary);
        mPrimaryCheck.setOnCheckedChangeListener(this);

        mEmailView = this.findViewById(R.id.email);
        mEmailView.setOnEditorActionListener(this);
        mEmailView.setOnFocusChangeListener(this);

        mVerifyView = this.findViewById(R.id.verify);
        mVerifyView.setOnClickListener(this);
    }

    public void setOnEmailEditListener(OnEmailEditListener listener) {
        this.listener = listener;
    }

    public EditText getEmailEditView() {
        return mEmailView;
    }

    public void setEmail(Email email) {
        this.email = email;
        // A null email only updates the stored field; the views keep whatever they showed before.
        if (email != null) {
            mEmailView.setText(email.getEmail());
            mEmailView.setEnabled(false);
            if (email.isConfirmed()) {
                mVerifyView.setVisibility(View.INVISIBLE);
                mPrimaryCheck.setVisibility(View.VISIBLE);
                setCheck(email.isPrimary());
            } else {
                mVerifyView.setVisibility(View.VISIBLE);
                mPrimaryCheck.setVisibility(View.GONE);
            }
        }
    }

    public Email getEmail() {
        return this.email;
    }

    /**
     * Only toggles the verify link: a new row hides it and an existing row shows it.
     */
    public void setNew(boolean isNew) {
        mVerifyView.setVisibility(isNew ? View.GONE : View.VISIBLE);
    }

    /**
     * The listener is detached while setting, so programmatic changes never reach onCheckedChanged
     * and cannot loop back into the listener.
     */
    public void setCheck(boolean checked) {
        mPrimaryCheck.setOnCheckedChangeListener(null);
        mPrimaryCheck.setChecked(checked);
        mPrimaryCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every user toggle is reverted: unchecking re-checks the box, and checking clears it and
        // notifies the listener through onPrimaryCheck.
        if(!isChecked) {
            setCheck(true);
        } else {
            setCheck(false);
            if(listener != null)
                listener.onPrimaryCheck(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // A hardware Enter key is consumed for both its down and up events but reported only once,
        // on ACTION_DOWN. IME Done and Next actions are reported directly.
        if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN)
                listener.onEnterClick(this);
            ret = true;
        } else if(actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            if (listener != null)
                listener.onEnterClick(this);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if(listener != null)
            listener.onVerifyClick(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    public interface OnEmailEditListener {
        void onPrimaryCheck(ConfirmEmailEditText view);
        void onVerifyClick(ConfirmEmailEditText view);
        void onEnterClick(ConfirmEmailEditText view);
        void onFocusReceived(ConfirmEmailEditText view);
    }
}
