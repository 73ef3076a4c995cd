/*
 * Works on a copy of the Orientation made by arguments(); GuideTracksDialog reuses that method,
 * day() and the argument keys. The join button collects the id of this guide and of every other
 * selected guide from the target GuidesFragment, then sends them. Only on success is the copy
 * marked selected and passed back through updateOrientation, and GuideTracksDialog opens if the
 * guide has tracks. The button stays disabled until an answer arrives, and the request is
 * cancelled when the view is destroyed.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.fragments.GuidesFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * A guide the user has not joined: picture, date, place (the map opens a maps app), description
 * and the button that joins it (POST schedulesets/choose with every joined guide) and goes on to
 * its tracks. The target fragment is the GuidesFragment that hears the change.
 */
public class GuideMoreDetailsDialog extends DialogFragment {

    /**
     * Package-visible so that GuideTracksDialog reads the same argument keys.
     */
    static final String ARG_ORIENTATION = "orientation";
    static final String ARG_DATE = "date";

    @Bind(R.id.guide_image_view)
    ImageView guideImageView;
    @Bind(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView avloadingIndicatorView;
    @Bind(R.id.guide_name_text_view)
    TextView guideNameTextView;
    @Bind(R.id.guide_date_text_view)
    TextView guideDateTextView;
    @Bind(R.id.calendar_day_date)
    TextView dayDate;
    @Bind(R.id.guide_location_text_view)
    TextView guideLocationTextView;
    @Bind(R.id.guide_map)
    View guideMap;
    @Bind(R.id.guide_description_text_view)
    TextView guideDescriptionTextView;
    @Bind(R.id.guide_tracks_button)
    Button guideTracksButton;

    private Orientation orientation;
    private String date;
    /**
     * The most recent join request; onDestroyView cancels it.
     */
    private ApiBuilder.CancelableCallback<Void> saveCallback;

    /**
     * @param date the start date as the list shows it ("MMM d, yyyy"), or "".
     */
    public static GuideMoreDetailsDialog newInstance(Orientation orientation, String date) {
        GuideMoreDetailsDialog dialog = new GuideMoreDetailsDialog();
        dialog.setArguments(arguments(orientation, date));
        return dialog;
    }

    /**
     * The dialogs work on a copy, so that a guide changes in the list only when a dialog's
     * action went through.
     */
    static Bundle arguments(Orientation orientation, String date) {
        // Writing the guide to a Parcel and reading it back through CREATOR produces a separate
        // Orientation. The read position must be reset to 0 before createFromParcel, and recycle()
        // returns the parcel to the pool.
        Parcel parcel = Parcel.obtain();
        orientation.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORIENTATION, Orientation.CREATOR.createFromParcel(parcel));
        args.putString(ARG_DATE, date);
        parcel.recycle();
        return args;
    }

    /**
     * The day number of "MMM d, yyyy" for the calendar badge.
     */
    static String day(String date) {
        // A value in the form MMM d, yyyy splits into three parts, and the second part with its
        // comma removed is the day, so 5, becomes 5. An empty date has one part and gives "", and
        // so does a null date, since String.valueOf turns null into the single word null.
        String[] parts = String.valueOf(date).split(" ");
        return parts.length > 1 ? parts[1].replace(",", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_guide_more_details, container, false);
        ButterKnife.bind(this, view);
        orientation = getArguments().getParcelable(ARG_ORIENTATION);
        date = getArguments().getString(ARG_DATE);

        guideNameTextView.setText(orientation.getName());
        guideDateTextView.setText(date);
        dayDate.setText(day(date));
        guideLocationTextView.setText(orientation.getAddress());
        guideDescriptionTextView.setText(orientation.getDescription());
        // The map link is hidden when there is no address to search for.
        guideMap.setVisibility(TextUtils.isEmpty(orientation.getAddress()) ? View.GONE : View.VISIBLE);
        guideMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A geo URI with 0,0 and a q query asks a maps app to search for the encoded
                // address; without the resolveActivity check, startActivity would throw when no
                // app can handle it.
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(orientation.getAddress())));
                if (map.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(map);
                }
            }
        });

        String imageUrl = orientation.getImage() == null ? null : orientation.getImage().getValidUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            // With no image URL the loading indicator is hidden at once; otherwise it stays until
            // Picasso reports success.
            avloadingIndicatorView.setVisibility(View.GONE);
        } else {
            Picasso.with(getActivity()).load(imageUrl).into(guideImageView, new Callback() {
                @Override
                public void onSuccess() {
                    // The null check covers a load that finishes after onDestroyView has unbound
                    // the views.
                    if (avloadingIndicatorView != null) {
                        avloadingIndicatorView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the join request when the view goes away.
        if (saveCallback != null) {
            saveCallback.cancel();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Joins the guide, then shows its tracks (when it has any).
     */
    @OnClick(R.id.guide_tracks_button)
    public void guideTracksButtonClicked() {
        // The target fragment must be a GuidesFragment, otherwise this cast throws.
        final GuidesFragment guidesFragment = (GuidesFragment) getTargetFragment();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(orientation.getId());
        // The server receives the full set of joined guides: this one first, then every other
        // selected guide, with this id skipped so it is not sent twice. Example: with guide A
        // already selected, joining B sends B then A.
        for (Orientation other : guidesFragment.getOrientations()) {
            if (other.isSelected() && !other.getId().equals(orientation.getId())) {
                ids.add(other.getId());
            }
        }
        // Disabled until the answer arrives, so repeated taps cannot send a second request;
        // failure enables it again.
        guideTracksButton.setEnabled(false);
        saveCallback = new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                // The copy changes only here, after the server has accepted the join.
                orientation.setSelected(true);
                guidesFragment.updateOrientation(orientation);
                if (orientation.getTracks() != null && !orientation.getTracks().isEmpty()) {
                    showTracks(guidesFragment);
                }
                dismiss();
            }

            @Override
            protected void failure(Throwable t) {
                guideTracksButton.setEnabled(true);
            }
        };
        ApiBuilder.obtainGuidesService().updateGuide(ids).enqueue(saveCallback);
    }

    private void showTracks(Fragment guidesFragment) {
        // The tracks dialog gets its own copy of the guide, now marked selected, through
        // arguments().
        GuideTracksDialog tracksDialog = GuideTracksDialog.newInstance(orientation, date);
        // Targeting the GuidesFragment lets the tracks dialog read the other guides and report the
        // result back.
        tracksDialog.setTargetFragment(guidesFragment, 0);
        // The track list finds the dialog by this tag to unlock a track.
        tracksDialog.show(getFragmentManager(), GuideTracksDialog.class.getName());
    }

    @OnClick(R.id.close_dialog)
    public void onCloseDialogClicked() {
        dismiss();
    }
}
