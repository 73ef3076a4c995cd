/*
 * Shows the campuses from the arguments in a RecyclerView, with the current campus checked. Each
 * Campus is wrapped as a SelectableEntity for the checkmark adapter, and the list order is kept. A
 * tap on a valid row reports that campus to the host activity and then dismisses the dialog. Every
 * dismissal, with or without a pick, calls onDialogDismiss, so after a pick the host gets
 * onCampusSelectionDone first and onDialogDismiss second.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.SelectableEntity;
import com.valvilor.src.ui.adapters.CheckmarkSelectedItemsAdapter;
import com.valvilor.src.ui.listeners.ChooseCampusDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the campuses of the chosen school with the current one checked; a tap hands the campus
 * to the hosting ChooseCampusDialogListener.
 */
public class ChooseCampusDialog extends DialogFragment implements CheckmarkSelectedItemsAdapter.OnItemClickListener {

    public static final String TAG = ChooseCampusDialog.class.getName();

    private static final String ARG_CAMPUSES = "campuses";
    private static final String ARG_SELECTED_CAMPUS = "selected-campus";

    /**
     * Kept so onItemClick can map an adapter position back to its Campus. asEntities keeps the
     * order, so positions line up.
     */
    private ArrayList<Campus> mCampuses;

    public static ChooseCampusDialog newInstance(ArrayList<Campus> campuses, Campus selectedCampus) {
        ChooseCampusDialog dialog = new ChooseCampusDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CAMPUSES, campuses);
        args.putParcelable(ARG_SELECTED_CAMPUS, selectedCampus);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_choose_campus, container, false);
        mCampuses = getArguments().getParcelableArrayList(ARG_CAMPUSES);
        // A missing list becomes empty, so the bounds check in onItemClick needs no null test.
        if (mCampuses == null) {
            mCampuses = new ArrayList<>();
        }

        CheckmarkSelectedItemsAdapter adapter = new CheckmarkSelectedItemsAdapter(getActivity());
        adapter.setData(asEntities(mCampuses));
        Campus selected = getArguments().getParcelable(ARG_SELECTED_CAMPUS);
        // A selected campus without a name is not marked. The marked item is a fresh wrapper, not
        // one of the listed ones.
        if (selected != null && selected.getName() != null) {
            adapter.setSelectedItem(asEntity(selected));
        }
        adapter.setOnItemClickListener(this);

        RecyclerView list = view.findViewById(R.id.campuses_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return view;
    }

    /**
     * Campus is not a SelectableEntity, so the adapter gets views of it by id and name.
     */
    private static List<SelectableEntity> asEntities(List<Campus> campuses) {
        List<SelectableEntity> entities = new ArrayList<>();
        for (Campus campus : campuses) {
            entities.add(asEntity(campus));
        }
        return entities;
    }

    /**
     * The wrapper reads the campus on each call instead of copying its fields.
     */
    private static SelectableEntity asEntity(final Campus campus) {
        return new SelectableEntity() {
            @Override
            public String getId() {
                return campus.getId();
            }

            @Override
            public String getName() {
                return campus.getName();
            }
        };
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the list, such as -1, are ignored and the dialog stays open.
        if (position < 0 || position >= mCampuses.size()) {
            return;
        }
        // A host that does not implement the listener gets no result, but the dialog still closes.
        if (getActivity() instanceof ChooseCampusDialogListener) {
            ((ChooseCampusDialogListener) getActivity()).onCampusSelectionDone(mCampuses.get(position));
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This also runs on back press or an outside tap, when no campus was chosen.
        if (getActivity() instanceof ChooseCampusDialogListener) {
            ((ChooseCampusDialogListener) getActivity()).onDialogDismiss();
        }
    }
}
