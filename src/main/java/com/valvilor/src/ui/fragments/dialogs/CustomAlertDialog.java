/*
 * The Builder stores the title, the message and the button texts in a Bundle, each either as a
 * String or as a string resource id, and build(int) attaches that Bundle and the id to a new
 * dialog. onCreateView resolves each text through text(), hides empty views through show(), and
 * chooses between the button pair and the central button. onClick works out whether the tap was
 * positive or negative, dismisses, and then reports the tap with the id.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * The app's alert: a title, a message and up to two buttons. With both buttons they sit side by
 * side; a lone button is shown centred. The hosting activity, when it is a DialogListener, hears
 * which button closed the dialog together with the id given to build(int), so one host can tell
 * its dialogs apart.
 */
public class CustomAlertDialog extends DialogFragment {

    /**
     * The id reported for a dialog built with build(); it is also the fallback when the id
     * argument is absent.
     */
    public static final int NO_ID = -1;

    private static final String ARG_ID = "id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    public interface DialogListener {
        void onPositiveClick(int id);

        void onNegativeClick(int id);
    }

    @Bind(R.id.title)
    TextView titleTv;
    @Bind(R.id.message)
    TextView messageTv;
    @Bind(R.id.positive_btn)
    Button doneBtn;
    @Bind(R.id.negative_btn)
    Button cancelBtn;
    @Bind(R.id.central_btn)
    Button okBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_custom_alert, container, false);
        ButterKnife.bind(this, view);

        show(titleTv, text(ARG_TITLE));
        show(messageTv, text(ARG_MESSAGE));
        String positive = text(ARG_POSITIVE);
        String negative = text(ARG_NEGATIVE);
        // The pair row is used only when both texts are set; with one text or none, the positive
        // button's parent, which holds the pair, is hidden.
        boolean pair = positive != null && negative != null;
        ((View) doneBtn.getParent()).setVisibility(pair ? View.VISIBLE : View.GONE);
        doneBtn.setText(positive);
        cancelBtn.setText(negative);
        // The central button gets the single text that was set, positive first. With neither text,
        // show() receives null and hides it, leaving no buttons at all. Example: only a negative
        // text of Cancel gives one centred Cancel button.
        show(okBtn, pair ? null : (positive != null ? positive : negative));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Bound to all three buttons. The centred button stands for whichever single button was set.
     */
    void onClick(View view) {
        // The central button counts as negative only when no positive text was set, meaning it is
        // showing the negative text; any other view counts as positive.
        boolean negative = view == cancelBtn || (view == okBtn && text(ARG_POSITIVE) == null);
        int id = getArguments().getInt(ARG_ID, NO_ID);
        dismiss();
        // When the activity is not a DialogListener, the click only closes the dialog.
        if (getActivity() instanceof DialogListener) {
            DialogListener listener = (DialogListener) getActivity();
            if (negative) {
                listener.onNegativeClick(id);
            } else {
                listener.onPositiveClick(id);
            }
        }
    }

    /**
     * A text argument is kept either as a String or as a string resource id.
     */
    private String text(String key) {
        Object value = getArguments().get(key);
        // An Integer is resolved with getString, so it must be a valid string resource id; a
        // missing key yields null, which show() hides.
        return value instanceof Integer ? getString((Integer) value) : (String) value;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Null and empty text both hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        /**
         * Each setter overwrites its key, so the last call for a field wins, whether it passed a
         * String or an int.
         */
        private final Bundle args = new Bundle();

        public Builder setTitle(int title) {
            args.putInt(ARG_TITLE, title);
            return this;
        }

        public Builder setTitle(String title) {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(int message) {
            args.putInt(ARG_MESSAGE, message);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(int text) {
            args.putInt(ARG_POSITIVE, text);
            return this;
        }

        public Builder setPositiveButton(String text) {
            args.putString(ARG_POSITIVE, text);
            return this;
        }

        public Builder setNegativeButton(int text) {
            args.putInt(ARG_NEGATIVE, text);
            return this;
        }

        public Builder setNegativeButton(String text) {
            args.putString(ARG_NEGATIVE, text);
            return this;
        }

        public CustomAlertDialog build() {
            // Dialogs built here all report NO_ID, so a host showing several of them cannot tell
            // them apart.
            return build(NO_ID);
        }

        public CustomAlertDialog build(int id) {
            args.putInt(ARG_ID, id);
            CustomAlertDialog dialog = new CustomAlertDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
