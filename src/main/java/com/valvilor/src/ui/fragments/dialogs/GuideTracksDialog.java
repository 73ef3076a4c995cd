/*
 * Builds its state once from the copied Orientation: chosenPositions starts with the tracks
 * already selected, the adapter edits that list, and onActivityResult adds an unlocked track to
 * it. On Add, the checks are written into the copy's tracks, and the ids of selected tracks are
 * gathered from every joined guide of the target GuidesFragment, with this dialog's copy standing
 * in for its own guide. On success the guide goes back through updateOrientation and the dialog
 * closes.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.Track;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.guides.GuideTracksListAdapter;
import com.valvilor.src.ui.fragments.GuidesFragment;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * The tracks of a joined guide as a checklist. A locked track is unlocked first
 * (PasswordProtectedActivity, whose result comes back here). Add saves the tracks of every joined
 * guide (POST schedules/choose) and hands the guide back to the target GuidesFragment.
 */
public class GuideTracksDialog extends DialogFragment {

    @Bind(R.id.guide_name_text_view)
    TextView guideNameTextView;
    @Bind(R.id.guide_date_text_view)
    TextView guideDateTextView;
    @Bind(R.id.calendar_day_date)
    TextView dayDate;
    @Bind(R.id.guide_location_text_view)
    TextView guideLocationTextView;
    @Bind(R.id.tracks_list_view)
    ListView tracksListView;

    private Orientation orientation;
    /**
     * The checked rows; the adapter edits this same list.
     */
    private ArrayList<Integer> chosenPositions;
    private GuideTracksListAdapter adapter;
    private ApiBuilder.CancelableCallback<Void> saveCallback;

    public static GuideTracksDialog newInstance(Orientation orientation, String date) {
        GuideTracksDialog dialog = new GuideTracksDialog();
        dialog.setArguments(GuideMoreDetailsDialog.arguments(orientation, date));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_guide_tracks, container, false);
        ButterKnife.bind(this, view);
        // orientation and chosenPositions outlive a recreated view while the fragment lives, so
        // they are built only the first time and later calls keep the user's checks.
        if (orientation == null) {
            orientation = getArguments().getParcelable(GuideMoreDetailsDialog.ARG_ORIENTATION);
            chosenPositions = new ArrayList<>();
            // A guide whose track list is null starts with no rows checked.
            for (int i = 0; orientation.getTracks() != null && i < orientation.getTracks().size(); i++) {
                if (orientation.getTracks().get(i).isSelected()) {
                    chosenPositions.add(i);
                }
            }
        }
        String date = getArguments().getString(GuideMoreDetailsDialog.ARG_DATE);
        guideNameTextView.setText(orientation.getName());
        guideDateTextView.setText(date);
        dayDate.setText(GuideMoreDetailsDialog.day(date));
        guideLocationTextView.setText(orientation.getAddress());

        // The adapter gets this same chosenPositions list, so its edits are what Add reads.
        adapter = new GuideTracksListAdapter(getActivity(), tracksListView, orientation, chosenPositions);
        tracksListView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (saveCallback != null) {
            saveCallback.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * A track unlocked with its password is checked at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled unlock and a result without data.
        if (requestCode != PasswordProtectedActivity.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Defaults to -1 when the extra is missing, which the range check then rejects.
        int index = data.getIntExtra(PasswordProtectedActivity.ITEM_INDEX_EXTRA, -1);
        if (index >= 0 && index < orientation.getTracks().size()) {
            Track track = orientation.getTracks().get(index);
            // Clearing the password flag marks the track as unlocked for the adapter; the track is
            // also selected, and its index is added to chosenPositions only once.
            track.setRequirePassword(false);
            track.setSelected(true);
            if (!chosenPositions.contains(index)) {
                chosenPositions.add(index);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.add_tracks_button)
    public void onAddTracksButtonClick() {
        // Copies the checks into the tracks. Example: chosenPositions of 0 and 2 over three tracks
        // selects tracks 0 and 2 and clears track 1.
        for (int i = 0; i < orientation.getTracks().size(); i++) {
            orientation.getTracks().get(i).setSelected(chosenPositions.contains(i));
        }
        final GuidesFragment guidesFragment = (GuidesFragment) getTargetFragment();
        ArrayList<String> trackIds = new ArrayList<>();
        for (Orientation guide : guidesFragment.getOrientations()) {
            // This dialog's copy replaces the list's version of the same guide, so its new checks
            // are sent instead of the old ones.
            Orientation current = guide.getId().equals(orientation.getId()) ? orientation : guide;
            // Only joined guides contribute, and a guide with a null track list adds nothing.
            for (int i = 0; current.isSelected() && current.getTracks() != null && i < current.getTracks().size(); i++) {
                if (current.getTracks().get(i).isSelected()) {
                    trackIds.add(current.getTracks().get(i).getId());
                }
            }
        }
        saveCallback = new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                guidesFragment.updateOrientation(orientation);
                dismiss();
            }

            // On failure nothing is undone: the dialog stays open and the copy keeps the new
            // checks, while the list's guide is unchanged.
            @Override
            protected void failure(Throwable t) {
            }
        };
        ApiBuilder.obtainTracksService().updateGuideTracks(trackIds).enqueue(saveCallback);
    }

    @OnClick(R.id.close_dialog)
    public void onCloseDialogClicked() {
        dismiss();
    }
}
