package com.valvilor.src.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A small list that drops down from the view it was opened from, such as a filter label. The
 * anchor's id names the popover in the callbacks, so one listener can serve several popovers. The
 * choice goes to the target fragment when one is set and listens, otherwise to the activity.
 */
public class PopoverDialog extends DialogFragment {

    private static final String ARG_ID = "id";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_SELECTED = "selected";
    private static final String ARG_X = "x";
    private static final String ARG_Y = "y";
    private static final String ARG_WIDTH = "width";

    public interface DialogListener {
        void onPopoverItemSelect(int id, String item, int selectedPos);

        void onPopoverDismiss(int id);
    }

    /**
     * @param anchor   the view the list drops from; its screen place is taken now.
     * @param selected the index to check, or -1 for none.
     */
    public static PopoverDialog createDialog(View anchor, ArrayList<String> items, int selected) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        PopoverDialog dialog = new PopoverDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, anchor.getId());
        args.putStringArrayList(ARG_ITEMS, items);
        args.putInt(ARG_SELECTED, selected);
        args.putInt(ARG_X, location[0]);
        args.putInt(ARG_Y, location[1] + anchor.getHeight());
        args.putInt(ARG_WIDTH, anchor.getWidth());
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final ArrayList<String> items = args.getStringArrayList(ARG_ITEMS);
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, items));
        if (args.getInt(ARG_SELECTED) >= 0) {
            listView.setItemChecked(args.getInt(ARG_SELECTED), true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogListener listener = getListener();
                if (listener != null) {
                    listener.onPopoverItemSelect(args.getInt(ARG_ID), items.get(position), position);
                }
                dismiss();
            }
        });

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(listView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = args.getInt(ARG_X);
            params.y = args.getInt(ARG_Y);
            // As wide as the anchor; an anchor not laid out yet leaves the list its own width.
            params.width = args.getInt(ARG_WIDTH) > 0 ? args.getInt(ARG_WIDTH) : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogListener listener = getListener();
        if (listener != null) {
            listener.onPopoverDismiss(getArguments().getInt(ARG_ID));
        }
    }

    private DialogListener getListener() {
        if (getTargetFragment() instanceof DialogListener) {
            return (DialogListener) getTargetFragment();
        }
        return getActivity() instanceof DialogListener ? (DialogListener) getActivity() : null;
    }
}
