/*
 * Lists the user's check-ins from the check-ins service, lets the host filter them by search text,
 * and sends check-out requests. onCreateView builds the adapter and starts the first load through
 * onRefresh, which the swipe gesture also calls. Each load replaces a pending one, and showLoaded
 * ends every load, successful or not, by hiding both progress indicators and showing the empty
 * view when the adapter holds nothing. Row taps come back through the adapter's ItemClickListener.
 */
package com.valvilor.src.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.models.core.CheckIn;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.CheckInsAdapter;

import java.util.List;

import retrofit2.Response;

/**
 * The user's check-in history, grouped by day and filtered by the host's search field. A row opens
 * its event; "Check out" closes an open check-in and the row is redrawn from the server's answer.
 */
public class CheckInsFragment extends Fragment implements CheckInsAdapter.ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    View emptyLayout;
    View progressBarLayout;

    private CheckInsAdapter adapter;
    /**
     * The load in flight, kept so that a newer refresh or the view's destruction can cancel it
     * before its answer touches the list.
     */
    private ApiBuilder.CancelableCallback<List<CheckIn>> loadCallback;

    public static CheckInsFragment newInstance() {
        return new CheckInsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_ins, container, false);
        ButterKnife.bind(this, view);
        adapter = new CheckInsAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The full-screen progress shows only for the first load; showLoaded hides it, and later
        // refreshes rely on the swipe indicator.
        progressBarLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadCallback != null) {
            loadCallback.cancel();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Cancelling the previous callback means only the newest request's answer updates the
        // adapter.
        if (loadCallback != null) {
            loadCallback.cancel();
        }
        loadCallback = new ApiBuilder.CancelableCallback<List<CheckIn>>() {
            @Override
            protected void success(Response<List<CheckIn>> response) {
                List<CheckIn> checkIns = response.body();
                // A null body leaves the previous items in place, and the list is still marked as
                // loaded.
                if (checkIns != null) {
                    adapter.setItems(checkIns);
                }
                showLoaded();
            }

            @Override
            protected void failure(Throwable t) {
                showLoaded();
            }
        };
        ApiBuilder.obtainCheckInsService().getCheckIns().enqueue(loadCallback);
    }

    private void showLoaded() {
        swipeRefreshLayout.setRefreshing(false);
        progressBarLayout.setVisibility(View.GONE);
        // Reads the adapter's count after setItems, so an empty answer or a failed first load
        // shows the empty view.
        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by CheckInsActivity as the search text changes.
     */
    public void onSearchQueryChanged(String query) {
        // The adapter exists only after onCreateView, so a query that arrives earlier is dropped;
        // a null query is passed to the adapter as empty text.
        if (adapter != null) {
            adapter.filterBy(query == null ? "" : query);
            // Filtering changes the count, so the empty view is rechecked here instead of waiting
            // for the next load.
            emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(CheckIn checkIn) {
        // A check-in without an event opens nothing.
        if (checkIn.getEvent() != null) {
            EventDetailsActivity.start(getActivity(), checkIn.getEvent().getEventId());
        }
    }

    @Override
    public void onCheckOutClick(CheckIn checkIn) {
        // This callback is not stored, so it is not cancelled with the view; on success the
        // returned check-in is handed to updateItem to redraw its row.
        ApiBuilder.obtainCheckInsService().checkOut(checkIn.getId()).enqueue(new ApiBuilder.CancelableCallback<CheckIn>() {
            @Override
            protected void success(Response<CheckIn> response) {
                if (response.body() != null && adapter != null) {
                    adapter.updateItem(response.body());
                }
            }

            @Override
            protected void failure(Throwable t) {
                // Server errors were already shown by the callback; the row keeps its button.
            }
        });
    }
}
