/*
 * Builds the Campus tab. onCreate collects the campus list (the "all" entry first, then the
 * school's campuses) and the event type names. onCreateView sets up the filter bar and starts
 * loading the thread discussions. When that request returns, or fails and gives an empty list,
 * showTabs installs a TabsAdapter: its page 0 is a SchoolEventsFragment and each further page is a
 * CommentsFragment. Both filter dialogs report back through the listener callbacks, which update
 * the selected indexes and pass them through onFiltersChanged to the pages already made. A thread
 * to open waits in pendingThreadDiscussionId until its page is built or refreshed, which clears
 * it.
 */
package com.valvilor.src.ui.fragments.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.models.api.EventsResponse;
import com.valvilor.src.models.api.ThreadDiscussionsResponse;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.ThreadDiscussion;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.EventsPaginatedAdapter;
import com.valvilor.src.ui.fragments.CommentsFragment;
import com.valvilor.src.ui.fragments.dialogs.PopoverDialog;
import com.valvilor.src.ui.fragments.dialogs.StringsListDialog;
import com.valvilor.src.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * The Campus tab: a pager whose first page lists the school's events and whose other pages are
 * the school's thread discussions (one comments page each). Its own filter bar, shown on the
 * events page, picks the campus (which also narrows the discussions) and upcoming, past or all
 * events. A thread comment from a push opens here on that thread (arguments, or later through
 * the tabs adapter).
 */
public class CampusFragment extends Fragment implements StringsListDialog.DialogListener, PopoverDialog.DialogListener {

    public static final String TAG = CampusFragment.class.getName();

    /**
     * Server "type" of each entry of R.array.campus_event_types; null means upcoming.
     */
    private static final String[] EVENT_TYPES = {null, "past", "all"};

    TabLayout tabLayout;
    ViewPager viewPager;
    View progressBarLayout;
    TextView campusFilterTv;
    View filterDividerView;
    TextView eventsTypeFilterTv;
    /**
     * Shown only while page 0 is selected; the page change listener in onCreateView toggles it.
     */
    View filterContainer;

    /**
     * Null until the first discussions request returns, and again after onDestroyView. The dialog
     * callbacks and onBackPressed check it before use.
     */
    private TabsAdapter tabsAdapter;
    /**
     * Index 0 is always Campus.CAMPUS_ALL. campusNames holds the same names at the same indexes,
     * so a position from the campus dialog is also a campuses index.
     */
    private final List<Campus> campuses = new ArrayList<>();
    private final ArrayList<String> campusNames = new ArrayList<>();
    private ArrayList<String> eventTypeNames;
    /**
     * selectedCampus indexes campuses and campusNames; selectedEventType indexes EVENT_TYPES and
     * eventTypeNames. Both start at 0, which is all campuses and upcoming events.
     */
    private int selectedCampus;
    private int selectedEventType;
    /**
     * Thread to open and comment to scroll to. They are set from the arguments or by
     * pendingSwitchToThreadDiscussionById. The thread id is cleared once getItem builds that
     * thread's page or switchToThreadDiscussionById refreshes the existing one.
     */
    private String pendingThreadDiscussionId;
    private String pendingTappedCommentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them nothing is pending.
        if (getArguments() != null) {
            pendingThreadDiscussionId = getArguments().getString(HomeActivity.EXTRA_THREAD_DISCUSSION_ID);
            pendingTappedCommentId = getArguments().getString(HomeActivity.EXTRA_THREAD_DISCUSSION_TAPPED_COMMENT_ID);
        }
        // The all entry goes first so that index 0 of the filter means every campus.
        campuses.add(Campus.CAMPUS_ALL);
        List<Campus> schoolCampuses = UserWrapper.getLoggedUser().getSchool().getCampuses();
        // A null campus list from the school leaves only the all entry.
        if (schoolCampuses != null) {
            campuses.addAll(schoolCampuses);
        }
        for (Campus campus : campuses) {
            campusNames.add(campus.getName());
        }
        // Read once; the positions line up with EVENT_TYPES, so the same index selects both the
        // label and the server type.
        eventTypeNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.campus_event_types)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campus, container, false);
        ButterKnife.bind(this, view);
        // The selected indexes live on the fragment, so the labels are restored when the view is
        // rebuilt.
        campusFilterTv.setText(campusNames.get(selectedCampus));
        eventsTypeFilterTv.setText(eventTypeNames.get(selectedEventType));
        // With one campus (or none) there is nothing to choose.
        boolean hideCampus = campuses.size() <= 2;
        // Example: a school with one campus gives campuses [all, that campus], size 2. The campus
        // label and its divider are hidden, and only the event type filter remains.
        campusFilterTv.setVisibility(hideCampus ? View.GONE : View.VISIBLE);
        filterDividerView.setVisibility(hideCampus ? View.GONE : View.VISIBLE);
        // The filter bar belongs to the events page, so it hides on every discussion page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                filterContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The pager has no adapter until this request returns; the progress layout covers the
        // wait.
        loadThreadDiscussions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the views; the load started by the next onCreateView builds a new one.
        tabsAdapter = null;
        ButterKnife.unbind(this);
    }

    private void loadThreadDiscussions() {
        progressBarLayout.setVisibility(View.VISIBLE);
        ApiBuilder.getInstance().obtainThreadDiscussionsService().getThreads().enqueue(new ApiBuilder.CancelableCallback<ThreadDiscussionsResponse>() {
            @Override
            protected void success(Response<ThreadDiscussionsResponse> response) {
                ThreadDiscussionsResponse body = response.body();
                // A missing body counts as no discussions, so the pager still gets its events
                // page.
                showTabs(body != null ? body.getThreadDiscussions() : new ArrayList<ThreadDiscussion>());
            }

            @Override
            protected void failure(Throwable t) {
                // On failure the pager shows only the events page.
                showTabs(new ArrayList<ThreadDiscussion>());
            }
        });
    }

    private void showTabs(List<ThreadDiscussion> threadDiscussions) {
        // The response can arrive after onDestroyView has unbound the views, leaving nothing to
        // show into.
        if (viewPager == null) {
            return;
        }
        progressBarLayout.setVisibility(View.GONE);
        // A fresh adapter each time, so a reload started by switchToThreadDiscussionById replaces
        // the pages with the new list.
        tabsAdapter = new TabsAdapter(getChildFragmentManager(), threadDiscussions);
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With no discussions the only page is the events page, so the tab strip is hidden.
        tabLayout.setVisibility(threadDiscussions.isEmpty() ? View.GONE : View.VISIBLE);
        // If the pending thread is in the new list, the pager switches to it. Otherwise it stays
        // pending, and getItem uses it only if such a page is built later.
        if (!TextUtils.isEmpty(pendingThreadDiscussionId)) {
            for (ThreadDiscussion threadDiscussion : threadDiscussions) {
                if (pendingThreadDiscussionId.equals(threadDiscussion.getId())) {
                    tabsAdapter.switchToThreadDiscussionById(pendingThreadDiscussionId, pendingTappedCommentId);
                    return;
                }
            }
        }
    }

    /**
     * Lets the host send a thread tap to switchToThreadDiscussionById. Null until the discussions
     * are shown.
     */
    public TabsAdapter getTabsAdapter() {
        return tabsAdapter;
    }

    /**
     * Remembers a thread to open once the discussions are loaded.
     */
    public void pendingSwitchToThreadDiscussionById(String threadDiscussionId, String tappedCommentId) {
        pendingThreadDiscussionId = threadDiscussionId;
        pendingTappedCommentId = tappedCommentId;
    }

    /**
     * Back first goes to the open discussion (e.g. to close its attachment panel), then from a
     * discussion to the events page. False when there is nothing to go back to here.
     */
    public boolean onBackPressed() {
        // On page 0, or with no pages yet, the host handles back.
        if (tabsAdapter == null || viewPager.getCurrentItem() == 0) {
            return false;
        }
        // The current page's fragment, or null if the pager has not made it. Null is not a
        // CommentsFragment, so back then goes straight to page 0.
        Fragment current = tabsAdapter.getFragment(viewPager.getCurrentItem());
        if (current instanceof CommentsFragment && ((CommentsFragment) current).onBackPressed()) {
            return true;
        }
        viewPager.setCurrentItem(0);
        return true;
    }

    /**
     * The campus label opens the campus list, and any other view opens the type popover. Both
     * dialogs target this fragment and answer through onDialogItemSelect and onPopoverItemSelect.
     */
    void onClick(View view) {
        if (view.getId() == R.id.campus_filter_tv) {
            StringsListDialog dialog = StringsListDialog.createDialog(campusNames, selectedCampus);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), StringsListDialog.class.getSimpleName());
        } else {
            PopoverDialog dialog = PopoverDialog.createDialog(eventsTypeFilterTv, eventTypeNames, selectedEventType);
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), PopoverDialog.class.getSimpleName());
        }
    }

    private String getSelectedCampusId() {
        // With index 0 selected this is the id of Campus.CAMPUS_ALL.
        return campuses.get(selectedCampus).getId();
    }

    @Override
    public void onDialogItemSelect(String item, int pos) {
        // pos indexes campusNames as given to the dialog, so it also indexes campuses.
        selectedCampus = pos;
        campusFilterTv.setText(campusNames.get(pos));
        // With no pages yet there is nothing to update; getItem reads the new selection when the
        // pages are built.
        if (tabsAdapter != null) {
            tabsAdapter.onFiltersChanged();
        }
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onPopoverItemSelect(int id, String item, int selectedPos) {
        // selectedPos indexes eventTypeNames, and so EVENT_TYPES as well.
        selectedEventType = selectedPos;
        eventsTypeFilterTv.setText(eventTypeNames.get(selectedPos));
        if (tabsAdapter != null) {
            tabsAdapter.onFiltersChanged();
        }
    }

    @Override
    public void onPopoverDismiss(int id) {
    }

    /**
     * Page 0 is the school events page, page i the comments of thread discussion i - 1.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        /**
         * Page order after 0 follows this list.
         */
        private final List<ThreadDiscussion> threadDiscussions;

        TabsAdapter(FragmentManager fragmentManager, List<ThreadDiscussion> threadDiscussions) {
            super(fragmentManager);
            this.threadDiscussions = threadDiscussions;
        }

        @Override
        public int getCount() {
            // Example: 2 discussions give 3 pages: the events page, then discussion 0 on page 1
            // and discussion 1 on page 2.
            return threadDiscussions.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Built with the filters current at creation; later changes reach it through
                // setFilters.
                return SchoolEventsFragment.newInstance(getSelectedCampusId(), EVENT_TYPES[selectedEventType]);
            }
            ThreadDiscussion threadDiscussion = threadDiscussions.get(position - 1);
            // The pending thread's page gets the tapped comment and clears the pending id, so only
            // this first build scrolls to that comment.
            if (threadDiscussion.getId().equals(pendingThreadDiscussionId)) {
                pendingThreadDiscussionId = null;
                return CommentsFragment.newInstance(threadDiscussion, getSelectedCampusId(), pendingTappedCommentId);
            }
            return CommentsFragment.newInstance(threadDiscussion, getSelectedCampusId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The events page has a fixed title; the others use the discussion's name.
            return position == 0 ? getString(R.string.campus_events_tab) : threadDiscussions.get(position - 1).getName();
        }

        /**
         * The page's fragment, if the pager made it already (FragmentPagerAdapter's tag).
         */
        Fragment getFragment(int position) {
            // getItemId returns the position unless overridden, so for page 2 of a pager with id P
            // the tag is "android:switcher:P:2".
            return getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(position));
        }

        /**
         * Opens the thread's page and scrolls its comments to the tapped one. A thread this
         * adapter does not know (a new one) makes the discussions load again and opens then.
         */
        public void switchToThreadDiscussionById(String threadDiscussionId, String tappedCommentId) {
            // Page i + 1 holds discussion i.
            for (int i = 0; i < threadDiscussions.size(); i++) {
                if (threadDiscussions.get(i).getId().equals(threadDiscussionId)) {
                    Fragment page = getFragment(i + 1);
                    // A page already made is refreshed to the tapped comment. A page not made yet
                    // keeps the thread pending, so getItem passes the comment on when the pager
                    // builds it.
                    if (page instanceof CommentsFragment) {
                        pendingThreadDiscussionId = null;
                        ((CommentsFragment) page).refresh(tappedCommentId);
                    } else {
                        pendingSwitchToThreadDiscussionById(threadDiscussionId, tappedCommentId);
                    }
                    // Selecting the page makes the pager build it if needed.
                    viewPager.setCurrentItem(i + 1);
                    return;
                }
            }
            // An unknown thread stays pending while the discussions reload; showTabs then opens it
            // if the new list has it.
            pendingSwitchToThreadDiscussionById(threadDiscussionId, tappedCommentId);
            loadThreadDiscussions();
        }

        /**
         * The campus or event type changed: the events page reloads, the discussions follow the
         * campus.
         */
        void onFiltersChanged() {
            // Only pages already made are updated; getFragment returns null for the others, and
            // those read the filters in getItem.
            for (int i = 0; i < getCount(); i++) {
                Fragment page = getFragment(i);
                if (page instanceof SchoolEventsFragment) {
                    ((SchoolEventsFragment) page).setFilters(getSelectedCampusId(), EVENT_TYPES[selectedEventType]);
                } else if (page instanceof CommentsFragment) {
                    ((CommentsFragment) page).setCampusId(getSelectedCampusId());
                }
            }
        }
    }

    /**
     * The school's events for a campus and type (upcoming, past, all), by day, a page at a time.
     */
    public static class SchoolEventsFragment extends Fragment implements EventsPaginatedAdapter.AdapterListener,
            SwipeRefreshLayout.OnRefreshListener {

        /**
         * Argument keys; the arguments are also where setFilters stores later filter changes.
         */
        private static final String ARG_CAMPUS_ID = "campus_id";
        private static final String ARG_TYPE = "type";

        private EventsPaginatedAdapter adapter;
        private SwipeRefreshLayout swipeRefreshLayout;
        private TextView emptyView;
        /**
         * Events grouped by day key. The map is cleared by a page-1 result and filled across later
         * pages.
         */
        private final HashMap<String, List<Event>> eventsByDay = new HashMap<>();
        /**
         * loadedCount counts the events received since the last page 1. totalCount is the server's
         * total, or loadedCount when there is no pagination data. Together they decide
         * canLoadMore.
         */
        private int loadedCount;
        private int totalCount;
        private int currentPage;
        /**
         * The request in flight, or null. load keeps at most one, and canLoadMore refuses while
         * one is set.
         */
        private ApiBuilder.CancelableCallback<EventsResponse> pendingCallback;

        public static SchoolEventsFragment newInstance(String campusId, String type) {
            SchoolEventsFragment fragment = new SchoolEventsFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CAMPUS_ID, campusId);
            args.putString(ARG_TYPE, type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_home_list, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            emptyView = view.findViewById(android.R.id.empty);
            emptyView.setText(R.string.agenda_no_events);
            adapter = new EventsPaginatedAdapter(getActivity(), this, "", false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            swipeRefreshLayout.setOnRefreshListener(this);
            // The spinner shows for the first load.
            swipeRefreshLayout.setRefreshing(true);
            load(1);
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (pendingCallback != null) {
                pendingCallback.cancel();
                pendingCallback = null;
            }
        }

        void setFilters(String campusId, String type) {
            // Written into the arguments, which load reads on every page and refresh.
            getArguments().putString(ARG_CAMPUS_ID, campusId);
            getArguments().putString(ARG_TYPE, type);
            // Before onCreateView there is no adapter, and the first load will read the new
            // arguments then.
            if (adapter != null) {
                swipeRefreshLayout.setRefreshing(true);
                load(1);
            }
        }

        @Override
        public void onRefresh() {
            load(1);
        }

        private void load(final int page) {
            // A new load replaces the one in flight; for example, a filter change during a
            // next-page load starts over from page 1.
            if (pendingCallback != null) {
                pendingCallback.cancel();
            }
            pendingCallback = new ApiBuilder.CancelableCallback<EventsResponse>() {
                @Override
                protected void success(Response<EventsResponse> response) {
                    pendingCallback = null;
                    EventsResponse body = response.body();
                    // A first page replaces everything; later pages add to it.
                    if (page == 1) {
                        eventsByDay.clear();
                        loadedCount = 0;
                    }
                    if (body != null && body.getEvents() != null) {
                        for (Event event : body.getEvents()) {
                            addToDay(event);
                        }
                        loadedCount += body.getEvents().size();
                        // Example: a first page of 20 with a total of 45 gives loadedCount 20 <
                        // 45, so more can load. After pages 2 and 3 bring 20 and 5, loadedCount
                        // reaches 45 and loading stops.
                        totalCount = body.getPaginationData() != null ? body.getPaginationData().getTotalEntries() : loadedCount;
                        // Advances only when the body has an event list, so a failed next page is
                        // asked for again by the next onLoadMore.
                        currentPage = page;
                    }
                    // The adapter receives the whole map each time, not only the new page.
                    adapter.setItems(eventsByDay, totalCount, null, true);
                    onLoaded();
                }

                @Override
                protected void failure(Throwable t) {
                    // A failure keeps the events already loaded; clearing pendingCallback lets
                    // load more be tried again.
                    pendingCallback = null;
                    onLoaded();
                }
            };
            ApiBuilder.getInstance().obtainSchoolsService().getSchoolEvents(page, getArguments().getString(ARG_CAMPUS_ID),
                    getArguments().getString(ARG_TYPE)).enqueue(pendingCallback);
        }

        /**
         * Days are keyed "yyyy MMMM d", the form the adapter sorts and titles its headers by.
         */
        private void addToDay(Event event) {
            try {
                // An unparsable start time drops the event from the day map.
                Date start = ISO8601.toCalendar(event.getStartTime()).getTime();
                // The month name is written in the default locale.
                String day = new SimpleDateFormat("yyyy MMMM d").format(start);
                List<Event> events = eventsByDay.get(day);
                if (events == null) {
                    events = new ArrayList<>();
                    eventsByDay.put(day, events);
                }
                events.add(event);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        private void onLoaded() {
            swipeRefreshLayout.setRefreshing(false);
            // The empty text shows only when nothing has loaded since the last page 1, including
            // after a failed first load.
            emptyView.setVisibility(loadedCount == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public boolean canLoadMore() {
            return pendingCallback == null && loadedCount < totalCount;
        }

        @Override
        public void onLoadMore() {
            // Asks for the page after the last one that brought an event list.
            load(currentPage + 1);
        }

        @Override
        public void onEventClick(Event event) {
            AgendaMonthFragment.openEvent(getActivity(), event);
        }

        @Override
        public void onUnattendedClick(Date headerDate) {
        }
    }
}
