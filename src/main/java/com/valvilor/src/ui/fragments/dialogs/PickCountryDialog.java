package com.valvilor.src.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valvilor.src.R;

/**
 * Asks a signed-out user where their school is, because each country has its own server. The
 * choice index (0 United States, 1 Canada) goes to the hosting activity, which switches the
 * server. Back closes it without a country, so the current server stays.
 */
public class PickCountryDialog extends DialogFragment {

    public interface OnPickCountryCallbacks {
        void onCountrySelected(int id);

        void onDialogDismissed();
    }

    public static PickCountryDialog newInstance() {
        return new PickCountryDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pick_country_dialog_title)
                .setItems(R.array.pick_country_dialog_countries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reported from the click rather than from onDismiss, which also runs
                        // when the dialog is torn down for a configuration change.
                        OnPickCountryCallbacks callbacks = getActivity() instanceof OnPickCountryCallbacks
                                ? (OnPickCountryCallbacks) getActivity() : null;
                        dismiss();
                        if (callbacks != null) {
                            callbacks.onCountrySelected(which);
                            callbacks.onDialogDismissed();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof OnPickCountryCallbacks) {
            ((OnPickCountryCallbacks) getActivity()).onDialogDismissed();
        }
    }
}
