/*
 * Each new view loads the first page, and the adapter asks for later pages through onLoadMore. One
 * cancelable callback is kept: every load cancels the one before it, page 1 replaces the rows and
 * later pages append. A refresh asked for while there is no view is remembered in refreshPending.
 * openedPosition remembers which row was opened, so the read result can update that row.
 */
package com.valvilor.src.ui.fragments.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.activities.AnnouncementDetailsActivity;
import com.valvilor.src.models.api.AnnouncementResponse;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.AnnouncementsAdapter;
import com.valvilor.src.ui.fragments.dialogs.AnnouncementOptionsDialog;

import retrofit2.Response;

/**
 * The Announcements tab: the user's messages (not archived), newest first, a page at a time.
 * A tapped one opens its details, which mark it read; the home screen passes that result back
 * (request READ_ANNOUNCEMENT_REQUEST_CODE). Its menu archives it or answers its event.
 */
public class AnnouncementsMainFragment extends Fragment implements AnnouncementsAdapter.ItemListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = AnnouncementsMainFragment.class.getName();
    public static final int READ_ANNOUNCEMENT_REQUEST_CODE = 123;

    private AnnouncementsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyView;
    private View progressBarLayout;
    /**
     * The one request in flight, cancelled and replaced on each load and when the view goes.
     */
    private ApiBuilder.CancelableCallback<AnnouncementResponse> pendingCallback;
    /**
     * -1 means no row is open; reset when page 1 reloads, because row positions are renumbered
     * then.
     */
    private int openedPosition = -1;
    /**
     * Set when a refresh was asked for while the tab had no view; it runs when the view is made.
     */
    private boolean refreshPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(android.R.id.empty);
        progressBarLayout = view.findViewById(R.id.progress_bar_layout);
        emptyView.setText(R.string.announcements_empty);

        adapter = new AnnouncementsAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The full-screen progress shows only for this first load; later refreshes use the swipe
        // indicator.
        progressBarLayout.setVisibility(View.VISIBLE);
        // The load made here covers any refresh that was waiting for the view.
        refreshPending = false;
        loadPage(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pendingCallback != null) {
            pendingCallback.cancel();
        }
        // A null adapter marks "no view", which setRefresh and onAnnouncementArchived check.
        adapter = null;
    }

    /**
     * Reloads from the first page, e.g. when a push says the announcements changed.
     */
    public void setRefresh(boolean refresh) {
        if (!refresh) {
            return;
        }
        // With no view the refresh is only noted, because loading needs the adapter and the swipe
        // layout.
        if (adapter == null) {
            refreshPending = true;
        } else {
            swipeRefreshLayout.setRefreshing(true);
            loadPage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshPending && adapter != null) {
            refreshPending = false;
            setRefresh(true);
        }
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Cancelling first means only the latest request fills the list, e.g. a pull-to-refresh
        // started during a load-more.
        if (pendingCallback != null) {
            pendingCallback.cancel();
        }
        pendingCallback = new ApiBuilder.CancelableCallback<AnnouncementResponse>() {
            @Override
            protected void success(Response<AnnouncementResponse> response) {
                AnnouncementResponse body = response.body();
                // Page 1 clears the list and forgets the opened row; higher pages are added after
                // the rows already shown.
                if (page <= 1) {
                    openedPosition = -1;
                    adapter.clear();
                }
                // A missing body on page 1 leaves the list empty, and on later pages it adds
                // nothing.
                if (body != null) {
                    adapter.setPaginationData(body.getPaginationData());
                    adapter.addAll(body.getAnnouncements());
                }
                // Success and failure both stop the spinners and update the empty view; a failure
                // keeps the rows already shown.
                onLoaded();
            }

            @Override
            protected void failure(Throwable t) {
                onLoaded();
            }
        };
        ApiBuilder.getInstance().obtainAnnouncementsService().getAnnouncements(page, "true", "false").enqueue(pendingCallback);
    }

    private void onLoaded() {
        swipeRefreshLayout.setRefreshing(false);
        progressBarLayout.setVisibility(View.GONE);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore(int page) {
        loadPage(page);
    }

    /**
     * Started from the activity, which forwards the result to this tab.
     */
    @Override
    public void onItemSelect(int position) {
        Announcement announcement = adapter.getItem(position);
        if (announcement == null) {
            return;
        }
        // Kept so onActivityResult knows which row to mark, since the result carries no position.
        openedPosition = position;
        Intent intent = new Intent(getActivity(), AnnouncementDetailsActivity.class);
        intent.putExtra(AnnouncementDetailsActivity.ANNOUNCEMENT_EXTRA, announcement);
        getActivity().startActivityForResult(intent, READ_ANNOUNCEMENT_REQUEST_CODE);
    }

    @Override
    public void onOptionsClick(View v, int position) {
        Announcement announcement = adapter.getItem(position);
        if (announcement != null) {
            AnnouncementOptionsDialog dialog = AnnouncementOptionsDialog.newInstance(announcement, position);
            // Set as target so the dialog can reach this fragment, e.g. to call
            // onAnnouncementArchived.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), AnnouncementOptionsDialog.class.getSimpleName());
        }
    }

    /**
     * Called by the options dialog once the announcement was archived: the row goes away.
     */
    public void onAnnouncementArchived(int position) {
        // The position was taken when the dialog opened, and the list may have shrunk or reloaded
        // since, so out-of-range values are ignored.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.remove(position);
        }
    }

    /**
     * The details screen read the announcement; its row turns read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == READ_ANNOUNCEMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && adapter != null
                && openedPosition >= 0) {
            Announcement announcement = adapter.getItem(openedPosition);
            if (announcement != null) {
                // The read time is copied only when the result carries an intent; the row is
                // marked read either way.
                if (data != null) {
                    announcement.setReadAt(data.getStringExtra("ANNOUNCEMENT_READ_AT_EXTRA"));
                }
                announcement.setRead(true);
                adapter.notifyItemChanged(openedPosition);
            }
        }
    }
}
