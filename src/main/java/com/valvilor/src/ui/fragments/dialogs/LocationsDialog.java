/*
 * Searches places as the user types and lets them pick one. Each nonempty query cancels the
 * previous request and sends a new one; the response fills the locations adapter, while an empty
 * query only hides the progress indicator. A chosen or custom place closes the dialog and is
 * passed to the hosting activity through PlaceDialogListener. Any close cancels the pending
 * request and tells the listener.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvilor.src.models.core.Places;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.location.BaseLocationsAdapter;
import com.valvilor.src.ui.adapters.location.LocationsAdapter;

import retrofit2.Response;

public class LocationsDialog extends SearchPlaceDialog<Places.PlaceItem> implements BaseLocationsAdapter.SelectedListener<Places.PlaceItem> {

    private PlaceDialogListener placeDialogListener;

    /**
     * Stores the starting location in the arguments under "extra_location", so it survives the
     * fragment being recreated.
     */
    public static LocationsDialog getInstance(String location) {
        LocationsDialog fragment = new LocationsDialog();
        Bundle args = new Bundle();
        args.putString("extra_location", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the activity implements PlaceDialogListener; the selection
        // and dismiss methods below call it with no null check.
        if (activity instanceof PlaceDialogListener) {
            placeDialogListener = (PlaceDialogListener) activity;
        }
    }

    @Override
    protected LocationsAdapter createAdapter() {
        LocationsAdapter adapter = new LocationsAdapter(getActivity());
        // Registers this dialog as the adapter's selection listener, so taps on list rows come
        // back to onCustomSelected and onLocationSelected.
        adapter.setSelectedListener(this);
        return adapter;
    }

    @Override
    protected void searchText(String s) {
        // Cancels first so a slower reply to an older query cannot overwrite the results of this
        // one.
        cancelRequest();
        if (!TextUtils.isEmpty(s)) {
            // The new callback is kept in the shared field so the next query or the dismissal can
            // cancel it.
            callback = new LocationsCallback();
            service.getPlaces(s).enqueue(callback);
        } else {
            hideProgress();
        }
    }

    private class LocationsCallback extends ApiBuilder.CancelableCallback<Places> {

        @Override
        protected void success(Response<Places> response) {
            hideProgress();
            // Hides progress first, then replaces the adapter's data with the list of places from
            // the response body.
            adapter.setData(response.body().getPlaces());
        }

        @Override
        protected void failure(Throwable t) {
            // A failed request only hides progress and leaves the previous results in the list.
            hideProgress();
        }

    }

    @Override
    public void onCustomSelected(String place) {
        dismiss();
        placeDialogListener.onCustomPlaceSelect(place);
    }

    @Override
    public void onLocationSelected(Places.PlaceItem item) {
        dismiss();
        placeDialogListener.onPlaceSelect(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels any request still pending so its callback does not update the adapter after the
        // dialog has closed.
        cancelRequest();
        // Runs on every close, so a selection leads to both the selection callback and
        // onDialogDismiss.
        placeDialogListener.onDialogDismiss();
    }

    public interface PlaceDialogListener {
        void onCustomPlaceSelect(String place);
        void onPlaceSelect(Places.PlaceItem place);
        void onDialogDismiss();
    }

}
