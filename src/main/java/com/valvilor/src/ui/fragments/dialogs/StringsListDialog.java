/*
 * Shows a single-choice list built from the items and the checked index stored in the arguments,
 * and reports the tapped item with its index before closing itself. The listener is looked up
 * again at each event rather than kept in a field. Every dismissal, including the one that follows
 * a pick, also reports onDialogDismiss, so a listener sees a pick first and then the dismissal.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * A plain list of strings with the current choice checked, e.g. the campus picker. The choice goes
 * to the target fragment when one is set and listens, otherwise to the activity.
 */
public class StringsListDialog extends DialogFragment {

    private static final String ARG_ITEMS = "items";
    private static final String ARG_SELECTED = "selected";

    public interface DialogListener {
        void onDialogItemSelect(String item, int pos);

        void onDialogDismiss();
    }

    /**
     * @param selected the index to check, or -1 for none.
     */
    public static StringsListDialog createDialog(ArrayList<String> items, int selected) {
        StringsListDialog dialog = new StringsListDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, items);
        args.putInt(ARG_SELECTED, selected);
        // The values travel in the arguments, which the fragment manager keeps when it recreates
        // the dialog, so onCreateDialog can rebuild the same list.
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list must be present in the arguments, so the dialog has to be made through
        // createDialog.
        final ArrayList<String> items = getArguments().getStringArrayList(ARG_ITEMS);
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items.toArray(new String[items.size()]), getArguments().getInt(ARG_SELECTED),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogListener listener = getListener();
                                if (listener != null) {
                                    listener.onDialogItemSelect(items.get(which), which);
                                }
                                // Dismissing after the callback makes onDismiss run next, so a
                                // listener always gets onDialogItemSelect before onDialogDismiss.
                                dismiss();
                            }
                        })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogListener listener = getListener();
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    private DialogListener getListener() {
        // A target fragment that does not implement DialogListener falls through to the activity;
        // with neither, events are dropped and null is returned.
        if (getTargetFragment() instanceof DialogListener) {
            return (DialogListener) getTargetFragment();
        }
        return getActivity() instanceof DialogListener ? (DialogListener) getActivity() : null;
    }
}
