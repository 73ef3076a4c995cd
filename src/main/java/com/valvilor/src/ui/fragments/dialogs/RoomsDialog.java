/*
 * Lets the user pick a room for a place. The dialog loads the place's rooms once through the API
 * service, keeps them in memory and re-filters them by name prefix as the search text changes. It
 * then reports the chosen room, a custom room string or the dismissal to the host activity. The
 * progress display, search field, adapter and request callback come from SearchPlaceDialog;
 * RoomsCallback stores the room list and applies the current search text, so text typed before the
 * response arrives still takes effect.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvilor.src.models.core.Rooms;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.location.BaseLocationsAdapter;
import com.valvilor.src.ui.adapters.location.RoomsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RoomsDialog extends SearchPlaceDialog<Rooms.RoomItem> implements BaseLocationsAdapter.SelectedListener<Rooms.RoomItem> {

    private static final String EXTRA_PLACE_ID = "extra_place_id";
    /**
     * Null until the rooms request succeeds; both searchText and the one-time fetch in initUi test
     * this.
     */
    private List<Rooms.RoomItem> rooms;
    /**
     * Set only when the host activity implements RoomDialogListener; the selection and dismiss
     * handlers call it without a check.
     */
    private RoomDialogListener roomDialogListener;

    /**
     * Arguments carry the place id used for the rooms request, and the current room under a
     * separate key that this class does not read itself.
     */
    public static RoomsDialog getInstance(String placeId, String room) {
        RoomsDialog dialog = new RoomsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PLACE_ID, placeId);
        bundle.putString("extra_location", room);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RoomDialogListener) {
            roomDialogListener = (RoomDialogListener) activity;
        }
    }

    @Override
    void initUi(View v, Bundle savedInstanceState) {
        super.initUi(v, savedInstanceState);
        // Fetching only while the list is unloaded keeps a second initUi call on the same instance
        // from sending another request.
        if (rooms == null) {
            callback = new RoomsCallback();
            String placeId = getArguments().getString(EXTRA_PLACE_ID);
            service.getRooms(placeId).enqueue(callback);
            showProgress();
        }
    }

    @Override
    protected RoomsAdapter createAdapter() {
        RoomsAdapter adapter = new RoomsAdapter(getActivity());
        adapter.setSelectedListener(this);
        return adapter;
    }

    /**
     * Before the rooms arrive this does nothing and the progress view stays up;
     * RoomsCallback.success applies the search text once there is data.
     */
    @Override
    protected void searchText(String search) {
        if (rooms != null) {
            filter(search);
            hideProgress();
        }
    }

    /**
     * Matching is a case-sensitive prefix test. With rooms A101, A202 and B1, "A" keeps A101 and
     * A202, "a" keeps none, and empty or null text keeps all three. Each call hands the adapter a
     * fresh list, so rooms itself is never trimmed.
     */
    private void filter(String searchText) {
        List<Rooms.RoomItem> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(searchText)) {
            filtered.addAll(rooms);
        } else {
            for (Rooms.RoomItem item : rooms) {
                if (item.getName().startsWith(searchText)) {
                    filtered.add(item);
                }
            }
        }
        adapter.setData(filtered);
    }

    @Override
    public void onCustomSelected(String room) {
        dismiss();
        roomDialogListener.onCustomRoomSelect(room);
    }

    @Override
    public void onLocationSelected(Rooms.RoomItem item) {
        dismiss();
        roomDialogListener.onRoomSelect(item);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling the pending rooms request stops RoomsCallback from touching the list or the
        // progress view after the dialog has closed.
        cancelRequest();
        roomDialogListener.onDialogDismiss();
    }

    private class RoomsCallback extends ApiBuilder.CancelableCallback<Rooms> {

        @Override
        protected void success(Response<Rooms> response) {
            // The progress view is hidden before the list is stored and filtered.
            hideProgress();
            rooms = response.body().getRooms();
            filter(editSearch.getText().toString());
        }

        @Override
        protected void failure(Throwable t) {
            // On failure the progress view is hidden and rooms stays null, so later searches keep
            // doing nothing.
            hideProgress();
        }
    }

    public interface RoomDialogListener {

        void onDialogDismiss();

        void onRoomSelect(Rooms.RoomItem room);

        void onCustomRoomSelect(String customRoom);
    }
}
