/*
 * Picks a campus for the user, loads that campus's guides in a background task, filters them by
 * the search text and saves the choice. onCreateView chooses the campus, binds the adapter to
 * shownOrientations and either loads guides or re-filters the ones it already holds. loadGuides
 * fills orientations, filter copies the matching guides into shownOrientations, and
 * updateActionsButton relabels the button from the full list. The fields outlive the view, so a
 * recreated view keeps the campus and the guides. The bottom button saves orientations and, on
 * success, hands control back to GuidesActivity.
 */
package com.valvilor.src.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoadGuidesService;
import com.valvilor.src.services.api.SaveGuidesService;
import com.valvilor.src.ui.adapters.guides.GuidesListAdapter;
import com.valvilor.src.ui.fragments.dialogs.StringsListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The guides of one campus (GET schedulesets), searchable by name. A guide opens its details
 * (GuideMoreDetailsDialog) or, once joined, its tracks (GuideTracksDialog); both hand their
 * changes back through updateOrientation. The bottom button saves the whole choice
 * (SaveGuidesService) and reads Skip while nothing is chosen.
 */
public class GuidesFragment extends Fragment implements StringsListDialog.DialogListener {

    public static final String TAG = GuidesFragment.class.getName();
    private static final String ARG_FROM_SETTINGS = "from_settings";

    @Bind(R.id.search_guides_edittext)
    EditText mSearchView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.orientations_list)
    ListView listView;
    @Bind(R.id.skip_guide_button)
    Button actionsButton;
    @Bind(R.id.selected_campus_text_view)
    TextView selectedCampusTextView;
    @Bind(R.id.select_campus_drop_down_menu)
    View campusSelectionMenu;

    /**
     * All guides of the selected campus, replaced on each load and edited in place by
     * updateOrientation.
     */
    private final ArrayList<Orientation> orientations = new ArrayList<>();
    /**
     * The guides matching the search; the adapter shows this list.
     */
    private final ArrayList<Orientation> shownOrientations = new ArrayList<>();
    private GuidesListAdapter adapter;
    /**
     * Starts empty so the loops and size checks work when the school has no campuses.
     */
    private List<Campus> campuses = new ArrayList<>();
    private Campus selectedCampus;
    /**
     * Only the latest task; it is cancelled in onDestroy, not onDestroyView, so results can arrive
     * after the views are unbound.
     */
    private AsyncTask<?, ?, ?> task;

    public static GuidesFragment newInstance(boolean fromSettings) {
        GuidesFragment fragment = new GuidesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_SETTINGS, fromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guides, container, false);
        ButterKnife.bind(this, view);

        User user = UserWrapper.getLoggedUser();
        if (user.getSchool().getCampuses() != null) {
            campuses = user.getSchool().getCampuses();
        }
        // Chosen only the first time; a recreated view keeps the campus picked from the dialog.
        if (selectedCampus == null) {
            // The stored campus is an empty one (no id) when the user has none.
            Campus own = user.getCampus();
            // The user's own campus if it has an id, else the first school campus, else null.
            selectedCampus = own != null && !TextUtils.isEmpty(own.getId()) ? own : campuses.isEmpty() ? null : campuses.get(0);
        }
        selectedCampusTextView.setText(selectedCampus == null ? "" : selectedCampus.getName());
        // The menu shows only when there is more than one campus to choose from.
        campusSelectionMenu.setVisibility(campuses.size() > 1 ? View.VISIBLE : View.GONE);

        adapter = new GuidesListAdapter(getActivity(), shownOrientations);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.guides_empty_view));
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        updateActionsButton();
        // An empty result counts as not loaded, so a campus with no guides is fetched again each
        // time the view is created.
        if (orientations.isEmpty()) {
            loadGuides();
        } else {
            filter();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    private void loadGuides() {
        // Captured so onPostExecute can tell whether the campus changed while this load ran.
        final String campusId = selectedCampus == null ? null : selectedCampus.getId();
        progressBar.setVisibility(View.VISIBLE);
        task = new AsyncTask<Void, Void, List<Orientation>>() {
            @Override
            protected List<Orientation> doInBackground(Void... params) {
                return new LoadGuidesService().load(campusId);
            }

            @Override
            protected void onPostExecute(List<Orientation> loaded) {
                // When another campus was picked during the load, this result is dropped and the
                // newer load's result is used.
                if (!TextUtils.equals(campusId, selectedCampus == null ? null : selectedCampus.getId())) {
                    return;
                }
                // The data is stored even when the view is gone; progressBar is null after unbind,
                // so the screen update waits for the next onCreateView, which re-filters.
                orientations.clear();
                orientations.addAll(loaded);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    filter();
                    updateActionsButton();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void filter() {
        // Case-insensitive substring match on the trimmed text, so " bio " matches "Biology"; an
        // empty query shows every guide.
        String query = mSearchView.getText().toString().trim().toLowerCase();
        shownOrientations.clear();
        for (Orientation orientation : orientations) {
            // String.valueOf keeps a null name from throwing.
            if (TextUtils.isEmpty(query) || String.valueOf(orientation.getName()).toLowerCase().contains(query)) {
                shownOrientations.add(orientation);
            }
        }
        // shownOrientations is the adapter's own list, so it is refilled in place and then
        // announced.
        adapter.notifyDataSetChanged();
    }

    private void updateActionsButton() {
        boolean anySelected = false;
        for (Orientation orientation : orientations) {
            // Checks every guide, not only the shown ones, so a chosen guide hidden by the search
            // still gives Done.
            anySelected |= orientation.isSelected();
        }
        actionsButton.setText(anySelected ? R.string.actionbar_done : R.string.guides_skip);
    }

    /**
     * All guides of the campus, with the choice as the dialogs left it.
     */
    public List<Orientation> getOrientations() {
        return orientations;
    }

    /**
     * Takes a dialog's copy of a guide (joined, or with other tracks) in place of the shown one.
     */
    public void updateOrientation(Orientation changed) {
        for (int i = 0; i < orientations.size(); i++) {
            // Replaces every guide with the same id at its position; the ids must not be null.
            if (orientations.get(i).getId().equals(changed.getId())) {
                orientations.set(i, changed);
            }
        }
        // A dialog can report while the view is gone; then only the data changes.
        if (adapter != null && actionsButton != null) {
            filter();
            updateActionsButton();
        }
    }

    @OnClick(R.id.skip_guide_button)
    public void onSkipGuideButtonClick() {
        // Stays disabled until the save answers, so a second tap cannot start another save.
        actionsButton.setEnabled(false);
        final SaveGuidesService service = new SaveGuidesService();
        task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The full list is sent, including unselected guides.
                return service.save(orientations);
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                // The view is gone, so there is nothing to update or navigate from.
                if (actionsButton == null) {
                    return;
                }
                actionsButton.setEnabled(true);
                if (saved) {
                    ((GuidesActivity) getActivity()).onGuidesDone();
                } else {
                    String message = service.getErrorMessage();
                    // Uses the service's own message if it has one, else a generic failure text.
                    Toast.makeText(getActivity(), TextUtils.isEmpty(message) ? getString(R.string.guides_save_failed) : message,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnClick(R.id.select_campus_drop_down_menu)
    public void onCampusesDropDownMenuClicked() {
        ArrayList<String> names = new ArrayList<>();
        // Stays -1 when no campus matches, so the dialog shows no item as selected.
        int selected = -1;
        for (Campus campus : campuses) {
            if (selectedCampus != null && String.valueOf(campus.getId()).equals(selectedCampus.getId())) {
                selected = names.size();
            }
            names.add(campus.getName());
        }
        StringsListDialog dialog = StringsListDialog.createDialog(names, selected);
        // Makes the dialog report back through onDialogItemSelect on this fragment.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), StringsListDialog.class.getName());
    }

    @Override
    public void onDialogItemSelect(String item, int pos) {
        // pos indexes campuses because names was built in the same order; the old guides stay
        // shown until the new load replaces them.
        selectedCampus = campuses.get(pos);
        selectedCampusTextView.setText(selectedCampus.getName());
        loadGuides();
    }

    @Override
    public void onDialogDismiss() {
    }
}
