package com.valvilor.src.ui.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the e-mail domains a school accepts, with the current one checked. When
 * the school also allows public sign-up, a last row (defaultSchoolDomain) lets the user type any
 * domain; the host recognises that row by its text.
 */
public class SchoolDomainsDialog extends BottomSheetDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_SELECTED = "selected";
    private static final String ARG_DOMAINS = "domains";
    private static final String ARG_PUBLIC_SIGN_UP = "public-sign-up";

    @Bind(R.id.list_school_domains)
    ListView listSchoolDomains;

    String defaultSchoolDomain;

    private ArrayList<String> mItems;

    /**
     * Host of the dialog: hears the picked domain with its row index, and the dialog closing.
     */
    public interface OnChooseSchoolDomainCallbacks {
        void onChooseSchoolDomain(String domain, int selectedDomainIndex);

        void onChooseSchoolDomainDismiss();
    }

    /**
     * @param domains may be null while the school's list is still loading: only the free-entry row
     *                (if any) is offered then.
     */
    public static SchoolDomainsDialog newInstance(int selectedIndex, List<String> domains, boolean publicSignUp) {
        SchoolDomainsDialog dialog = new SchoolDomainsDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED, selectedIndex);
        args.putStringArrayList(ARG_DOMAINS, domains != null ? new ArrayList<>(domains) : new ArrayList<String>());
        args.putBoolean(ARG_PUBLIC_SIGN_UP, publicSignUp);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_school_domains, container, false);
        ButterKnife.bind(this, view);
        mItems = new ArrayList<>(getArguments().getStringArrayList(ARG_DOMAINS));
        if (getArguments().getBoolean(ARG_PUBLIC_SIGN_UP)) {
            mItems.add(defaultSchoolDomain);
        }
        listSchoolDomains.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_single_choice, mItems));
        listSchoolDomains.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int selected = getArguments().getInt(ARG_SELECTED);
        if (selected >= 0 && selected < mItems.size()) {
            listSchoolDomains.setItemChecked(selected, true);
        }
        listSchoolDomains.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() instanceof OnChooseSchoolDomainCallbacks) {
            ((OnChooseSchoolDomainCallbacks) getActivity()).onChooseSchoolDomain(mItems.get(position), position);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof OnChooseSchoolDomainCallbacks) {
            ((OnChooseSchoolDomainCallbacks) getActivity()).onChooseSchoolDomainDismiss();
        }
    }
}
