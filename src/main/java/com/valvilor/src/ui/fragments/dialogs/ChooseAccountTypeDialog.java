package com.valvilor.src.ui.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.ui.adapters.AccountTypesListAdapter;
import com.valvilor.src.ui.listeners.ChooseAccountTypeDialogListener;

import java.util.ArrayList;

/**
 * Lists a school's sign-in methods by name. A tapped row is stored in the adapter, which then
 * dismisses the dialog; the dismissal hands that index (-1 when the user closed the dialog
 * without a pick) to the hosting ChooseAccountTypeDialogListener.
 */
public class ChooseAccountTypeDialog extends DialogFragment {

    public static final String TAG = ChooseAccountTypeDialog.class.getName();

    private static final String ARG_ACCOUNT_TYPES = "account-types";

    @Bind(R.id.account_types_list_view)
    ListView accountTypesListView;

    private AccountTypesListAdapter mAdapter;

    public static ChooseAccountTypeDialog newInstance(ArrayList<String> accountTypesNames) {
        ChooseAccountTypeDialog dialog = new ChooseAccountTypeDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ACCOUNT_TYPES, accountTypesNames);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_choose_account_type, container, false);
        ButterKnife.bind(this, view);
        ArrayList<String> names = getArguments().getStringArrayList(ARG_ACCOUNT_TYPES);
        mAdapter = new AccountTypesListAdapter(getActivity(), names != null ? names : new ArrayList<String>(), this);
        accountTypesListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dialog torn down with its paused activity (e.g. on rotation) was not answered.
        if (isResumed() && getActivity() instanceof ChooseAccountTypeDialogListener) {
            ((ChooseAccountTypeDialogListener) getActivity()).onAccountTypeSelectionDone(mAdapter.getSelectedTypeIndex());
        }
    }
}
