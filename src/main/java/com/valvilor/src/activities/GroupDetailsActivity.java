/*
 * Shows one list in three tabs (events, discussion, about) under a header card, with a
 * create-event button. onCreate either fetches the list by id and builds the screen in
 * LoadServiceCallback.success, or builds it at once from a parcelled ValvilorList. In both cases
 * initialize must run with valvilorList already set, and setUIValues runs after it. Subscribe taps
 * from the header card or the About tab go through subscribeToList, which may first ask for
 * confirmation, then a SubscribeListTask whose callback swaps in the new list and refreshes the
 * UI. Between onResume and onPause a receiver refreshes the discussion tab when a new-comment push
 * for this list arrives.
 */
package com.valvilor.src.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.receivers.PushNotificationsReceiver;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.ListService;
import com.valvilor.src.services.asynctasks.SubscribeListTask;
import com.valvilor.src.ui.fragments.CommentsFragment;
import com.valvilor.src.ui.fragments.EventsFragment;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.valvilor.src.ui.fragments.groupdetails.AboutGroupFragment;
import com.valvilor.src.ui.views.EventCardView;
import com.valvilor.src.utils.SkinUtil;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import retrofit2.Response;

public class GroupDetailsActivity extends AppCompatHockeyActivity implements ViewPager.OnPageChangeListener,
        EventCardView.ClickListener, CustomAlertDialog.DialogListener, SubscribeListTask.SubscribeListCallback,
        AboutGroupFragment.OnSubscribeBtnListener, AppBarLayout.OnOffsetChangedListener, EventsFragment.LoadListener {

    /**
     * When false, the header card is hidden and tab changes never show it. onCreate defaults it to
     * true, and only startFromMore sets it false.
     */
    public static final String VALVILOR_HEADER_INTENT_EXTRA = "header";
    public static final String VALVILOR_LIST_INTENT_EXTRA = "valvilorList";
    /**
     * A non-empty id makes onCreate fetch the list and ignore the parcel. start(Context,
     * ValvilorList) puts both extras, so that launch takes the fetch path.
     */
    private static final String EXTRA_LIST_ID = "list_id";
    /**
     * Read back only as the "From Page" value of the analytics event in trackViewCalendarEvents.
     */
    private static final String START_FROM_INTENT_EXTRA = "start_from";
    /**
     * Defaults to -1. initialize only moves the pager when the value is above 0, so -1 and 0 both
     * open the events tab.
     */
    private static final String EXTRA_OPENING_TAB_INDEX = "opening-tab-index";
    private static final String EXTRA_TAPPED_COMMENT_ID = "tapped-comment";

    /**
     * Given to the unsubscribe dialog and handed back in onPositiveClick, which uses it to tell
     * this dialog apart.
     */
    private static final int UNSUBSCRIBE_DIALOG_ID = 11;
    public static final int SHOW_INDIVIDUAL_LIST_REQUEST_CODE = 132;
    /**
     * Must match the three cases in getItem and getPageTitle. The tab constants below are the
     * positions used with getFragmentByIndex.
     */
    private static final int TAB_COUNT = 3;
    private static final int EVENTS_TAB = 0;
    public static final int DISCUSSION_TAB = 1;
    private static final int ABOUT_TAB = 2;


    @Bind(R.id.appbar) AppBarLayout appbarLayout;
    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.title_view) EventCardView titleCardView;
    @Bind(R.id.viewpager) ViewPager viewPager;
    @Bind(R.id.create_event_float_btn) FloatingActionButton createEventFloatBtn;

    private TabsAdapter tabsAdapter;
    private ValvilorList valvilorList;
    private SubscribeListTask subscribeListTask;
    private TextView titleView;
    private boolean showHeader;
    /**
     * Starts true to match an app bar that opens expanded. onOffsetChanged reacts only when this
     * flag flips.
     */
    private boolean appbarExpanded = true;
    private int openingTabIndex;
    private String tappedCommentId;
    /**
     * A new instance is made on each onResume and unregistered in onPause.
     */
    private GroupDetailsUpdatesBroadcastReceiver mGroupDetailsUpdatesBroadcastReceiver;
    @BindString(R.string.group_details_join) String textJoin;
    @BindString(R.string.group_details_joined) String textJoined;
    /**
     * Set in every onStart and cleared by the first onLoadCompleted after it, so the analytics
     * event fires at most once per start.
     */
    private boolean trackViewCalendarEvents;

    /**
     * Used for push notifications. FLAG_ACTIVITY_NEW_TASK is required by Android when the context
     * is not an Activity.
     */
    public static void start(Context context, String listId, String tappedCommentId, int openingTabIndex) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_OPENING_TAB_INDEX, openingTabIndex);
        intent.putExtra(START_FROM_INTENT_EXTRA, "push notifications");
        intent.putExtra(EXTRA_TAPPED_COMMENT_ID, tappedCommentId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Started for a result with request code 132. Only the parcel is passed, so onCreate builds
     * the UI at once and then refetches the list to report its unread posts count.
     */
    public static void start(Fragment fragment, Context context, ValvilorList valvilorList) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra(VALVILOR_LIST_INTENT_EXTRA, valvilorList);
        intent.putExtra(START_FROM_INTENT_EXTRA, "individual");
        fragment.startActivityForResult(intent, SHOW_INDIVIDUAL_LIST_REQUEST_CODE);
    }

    public static void start(Context context, ValvilorList valvilorList) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra(VALVILOR_LIST_INTENT_EXTRA, valvilorList);
        intent.putExtra(EXTRA_LIST_ID, valvilorList.getListId());
        intent.putExtra(START_FROM_INTENT_EXTRA, "events");
        context.startActivity(intent);
    }

    /**
     * No list id and no header, so the screen builds from the parcel with the title card hidden.
     */
    public static void startFromMore(Context context, ValvilorList valvilorList) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra(VALVILOR_LIST_INTENT_EXTRA, valvilorList);
        intent.putExtra(START_FROM_INTENT_EXTRA, "more");
        intent.putExtra(VALVILOR_HEADER_INTENT_EXTRA, false);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String listId = intent.getStringExtra(EXTRA_LIST_ID);
        showHeader = intent.getBooleanExtra(VALVILOR_HEADER_INTENT_EXTRA, true);
        // Example: a push that opens the discussion tab passes 1 here. A missing extra gives -1,
        // which initialize ignores.
        openingTabIndex = intent.getIntExtra(EXTRA_OPENING_TAB_INDEX, -1);
        tappedCommentId = intent.getStringExtra(EXTRA_TAPPED_COMMENT_ID);
        setActionBar();
        // Fetch path: the views stay unpopulated until LoadServiceCallback.success calls
        // initialize and setUIValues.
        if (!TextUtils.isEmpty(listId)) {
            loadListDetails(listId);
        } else {
            valvilorList = intent.getParcelableExtra(VALVILOR_LIST_INTENT_EXTRA);
            // Neither an id nor a parcel was given, so there is nothing to show.
            if (valvilorList == null) {
                finish();
            } else {
                initialize();
                setUIValues();
                // Also fetches the list, but here valvilorList is already set, so the response
                // only reports the unread posts count back through setResult.
                resetUnreadPostsCount(valvilorList.getListId());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackViewCalendarEvents = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a fresh receiver for new-comment broadcasts, so updates only
        // arrive while the screen is in the foreground.
        mGroupDetailsUpdatesBroadcastReceiver = new GroupDetailsUpdatesBroadcastReceiver();
        IntentFilter refreshUiFilter = new IntentFilter(PushNotificationsReceiver.GROUP_NEW_COMMENT_BROADCAST_ACTION);
        registerReceiver(mGroupDetailsUpdatesBroadcastReceiver, refreshUiFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The exception is caught and only logged.
        try {
            if (mGroupDetailsUpdatesBroadcastReceiver != null) {
                unregisterReceiver(mGroupDetailsUpdatesBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetUnreadPostsCount(String listId) {
        loadListDetails(listId);
    }

    private void loadListDetails(String listId) {
        LoadServiceCallback callback = new LoadServiceCallback();
        ApiBuilder.getInstance();
        ListService listService = ApiBuilder.obtainListService();
        // Asynchronous. LoadServiceCallback decides whether to build the screen or only report the
        // unread count, depending on whether valvilorList is already set.
        listService.getList(listId).enqueue(callback);
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Replaces every display option with only the custom view. The next calls then turn the up
        // arrow back on.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // May be null if the custom layout has no R.id.title view, which is why setUIValues checks
        // it before use.
        titleView = actionBar.getCustomView().findViewById(R.id.title);
    }

    /**
     * Needs valvilorList set, because the adapter passes it to each tab fragment when that
     * fragment is created.
     */
    private void initialize() {
        tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        viewPager.addOnPageChangeListener(this);
        // Creates one tab per adapter page. setupTabIcons relies on this to find tabs 0 to 2
        // through getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        titleCardView.setClickListener(this);
        appbarLayout.addOnOffsetChangedListener(this);
        // Example: an opening index of 2 selects the About tab. onPageSelected then hides the
        // button and, with a header, the title card.
        if (openingTabIndex > 0) {
            viewPager.setCurrentItem(openingTabIndex);
        }
    }

    private void setUIValues() {
        String title;
        // The two built-in lists get fixed titles. Other lists use their own name, or a generic
        // title when the name is empty.
        if (ValvilorList.RECOMMENDED_EVENTS_LIST_ID.equals(valvilorList.getListId())) {
            title = getString(R.string.list_recommended_events_title);
        } else if (ValvilorList.TODAY_EVENTS_LIST_ID.equals(valvilorList.getListId())) {
            title = getString(R.string.list_today_events_name);
        } else {
            if (!TextUtils.isEmpty(valvilorList.getName())) {
                title = valvilorList.getName();
            } else {
                title = getString(R.string.activity_title_list_details);
            }
        }

        if (titleView != null) {
            titleView.setText(title);
        }
        // The built-in lists and the no-header launch hide the card. Otherwise it shows the name,
        // picture, member faces, count and join state.
        if (ValvilorList.TODAY_EVENTS_LIST_ID.equals(valvilorList.getListId()) || ValvilorList.RECOMMENDED_EVENTS_LIST_ID.equals(valvilorList.getListId()) || !showHeader) {
            titleCardView.setVisibility(View.GONE);
        } else {
            titleCardView.setTitle(valvilorList.getName());
            titleCardView.setPicture(valvilorList.getPictureUrl());
            titleCardView.setFaceIcons(valvilorList.getThreeSubscribedUsersPhotos());
            titleCardView.setAllFacesCount(valvilorList.getUsersCount());
            updateSubscribeBtn(valvilorList.isSubscribed());
        }
        // The create button is shown only to users who can manage the list.
        if (!valvilorList.isCanManage()) {
            createEventFloatBtn.hide();
        } else {
            createEventFloatBtn.show();
        }
    }

    private void updateSubscribeBtn(boolean subscribed) {
        // The button is highlighted while the user is not yet a member, and reads textJoined once
        // subscribed.
        titleCardView.highlightActionBtn(!subscribed);
        titleCardView.setActionBtnText(subscribed ? textJoined : textJoin);
    }

    private void subscribeToList() {
        // Members get a confirmation dialog, and its positive button reaches unsubscribeAccepted
        // through onPositiveClick. Non-members go straight to the task.
        if (valvilorList.isSubscribed()) {
            CustomAlertDialog dialog = new CustomAlertDialog.Builder()
                    .setMessage(R.string.unsubscribe_msg)
                    .setPositiveButton(R.string.unsubscribe_dialog_button_subscribe)
                    .setNegativeButton(R.string.cancel)
                    .build(UNSUBSCRIBE_DIALOG_ID);
            dialog.show(getSupportFragmentManager(), "SUBSCRIBE_DIALOG");
        } else {
            unsubscribeAccepted();
        }
    }

    @Override
    public void onLoadCompleted() {
        // EventsFragment reports each finished load here. The flag limits tracking to the first
        // load after onStart.
        if (trackViewCalendarEvents) {
            trackViewCalendarEvents = false;
            trackViewCalendarEvents();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The button shows only on the events tab, and there only for users who can manage the
        // list.
        if (position != EVENTS_TAB) {
            createEventFloatBtn.hide();
        } else {
            if (!valvilorList.isCanManage()) {
                createEventFloatBtn.hide();
            } else {
                createEventFloatBtn.show();
            }
        }
        // On the events tab the header card scrolls away and snaps. On other tabs its scroll flags
        // are cleared and it is gone. When returning to events, the app bar is collapsed at once
        // without animation.
        boolean topVisible = position == EVENTS_TAB;
        if (showHeader) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) titleCardView.getLayoutParams();
            lp.setScrollFlags(topVisible ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP : 0);
            titleCardView.setVisibility(topVisible ? View.VISIBLE : View.GONE);
            if (topVisible) {
                appbarLayout.setExpanded(false, false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSubscribeActionStart() {
    }

    @OnClick(R.id.create_event_float_btn)
    void onCreateEventClick() {
        // Request code 116 is matched in onActivityResult to reload the events tab.
        Intent openCreateEventScreen = new Intent(this, CreateEventActivity.class);
        openCreateEventScreen.putExtra("EXTRA_VALVILOR_LIST", valvilorList);
        startActivityForResult(openCreateEventScreen, 116);
    }

    @Override
    public void onSubscribeActionComplete(ValvilorList list, boolean isSubscribed) {
        // A result whose isEmpty() reports true leaves the screen unchanged.
        if (!list.isEmpty()) {
            valvilorList = list;
            setUIValues();
            // The About fragment captured the old list when it was created, so its subscribed
            // state is pushed to it here.
            AboutGroupFragment aboutFragment = (AboutGroupFragment) getFragmentByIndex(ABOUT_TAB);
            if (aboutFragment != null) {
                aboutFragment.setSubscribed(valvilorList.isSubscribed());
            }
            Toast.makeText(this, "Success!", Toast.LENGTH_SHORT).show();
            // Sets RESULT_OK with no data for whoever started this screen for a result.
            setResult(RESULT_OK);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // AsyncTask.cancel stops onPostExecute from running, so no subscribe callback reaches a
        // stopped screen.
        cancelSubscribeTask();
    }

    private void cancelSubscribeTask() {
        if (subscribeListTask != null) {
            subscribeListTask.cancel(true);
            subscribeListTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A list created from here (116) or returned from event details with RESULT_OK triggers a
        // reload of the events tab, if that fragment exists.
        if (resultCode == RESULT_OK && (requestCode == 116
                || requestCode == EventDetailsActivity.EVENT_DETAILS_REQUEST_CODE_FILTER)) {
            EventsFragment eventsFragment = (EventsFragment) getFragmentByIndex(EVENTS_TAB);
            if (eventsFragment != null) {
                eventsFragment.reloadData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCardClick() {
    }

    @Override
    public void onActionBtnClick() {
        subscribeToList();
    }

    @Override
    public void onSubscribeBtnClick() {
        subscribeToList();
    }


    // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<item id>"
    private Fragment getFragmentByIndex(int index) {
        // tabsAdapter is null until initialize runs, for example while the fetch path is still
        // loading, so every lookup returns null then.
        if (tabsAdapter == null) return null;
        // FragmentPagerAdapter's default getItemId returns the position. With a pager id of P,
        // index 2 gives "android:switcher:P:2".
        String tag = "android:switcher:" + viewPager.getId() + ":" + tabsAdapter.getItemId(index);
        return getSupportFragmentManager().findFragmentByTag(tag);
    }


    private void setupTabIcons() {
        for (int i = 0; i < TAB_COUNT; i++) {
            // Each tab gets a custom view with its label and a tinted indicator.
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    private View createTabView(int index) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_group_details, null);
        TextView textView = tabView.findViewById(R.id.label);
        textView.setText(tabsAdapter.getPageTitle(index));
        SkinUtil.applyTabIndicatorTint(tabView.findViewById(R.id.indicator), 0);
        // Only the first tab is marked selected here, to match the pager's starting page.
        if (index == 0) {
            tabView.setSelected(true);
        }
        return tabView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded. Any negative value counts as
        // collapsed, even a partial scroll.
        boolean expandedNew = verticalOffset == 0;
        // Swipe-to-refresh in the events tab is turned on only while fully expanded, and only when
        // a header is shown.
        if (appbarExpanded != expandedNew && showHeader) {
            appbarExpanded = expandedNew;
            EventsFragment eventsFragment = (EventsFragment) getFragmentByIndex(EVENTS_TAB);
            if (eventsFragment != null) {
                eventsFragment.enableSwipeToRefresh(appbarExpanded);
            }
        }
    }

    @Override
    public void onPositiveClick(int dialogId) {
        switch (dialogId) {
            case UNSUBSCRIBE_DIALOG_ID:
                unsubscribeAccepted();
                break;
        }
    }

    private void unsubscribeAccepted() {
        // Cancels any earlier task before starting a new one, so only the latest task can call
        // onSubscribeActionComplete.
        cancelSubscribeTask();
        // Passes the list's current subscribed state. The task's callback delivers the updated
        // list to onSubscribeActionComplete.
        subscribeListTask = new SubscribeListTask(valvilorList.getListId(), valvilorList.isSubscribed(), this);
        AsyncTaskInstrumentation.executeOnExecutor(subscribeListTask, AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onNegativeClick(int dialogId) {

    }

    @Override
    public void onBackPressed() {
        CommentsFragment commentsFragment = (CommentsFragment) getFragmentByIndex(DISCUSSION_TAB);
        // Back is offered to the comments fragment only while the discussion tab is showing. If it
        // returns true, the press is consumed and the activity stays open.
        if (viewPager.getCurrentItem() != DISCUSSION_TAB || commentsFragment == null || !commentsFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void trackViewCalendarEvents() {
        EventsFragment eventsFragment = (EventsFragment) getFragmentByIndex(EVENTS_TAB);
        if (eventsFragment != null) {
            PaginationData paginationData = eventsFragment.getPaginationData();
            // Tracked only once the events fragment exists. The counts come from its pagination
            // data and the list itself.
            Analytics.with(this).track("View Group Events", new Properties()
                            .putValue("Is Collaborator", valvilorList.canManage())
                            .putValue("# of Group Events", paginationData.getTotalEntries())
                            .putValue("# of Events Attending", paginationData.getTotalAttendingEvents())
                            .putValue("# of Members", valvilorList.getUsersCount())
                            .putValue("# of Friends Members", valvilorList.getFriendsCount())
                            .putValue("From Page", getIntent().getStringExtra(START_FROM_INTENT_EXTRA))
                            .putValue("Group Name", valvilorList.getName())
                            .putValue("Group ID", valvilorList.getListId())
            );
        }
    }


    private void refreshCurrentFragment(String tappedComment) {
        Fragment displayedView = getFragmentByIndex(DISCUSSION_TAB);
        // Refreshes the discussion tab and passes the comment id from the push, whichever tab is
        // showing.
        if (displayedView != null && displayedView instanceof CommentsFragment) {
            CommentsFragment commentsFragment = (CommentsFragment) displayedView;
            commentsFragment.refresh(tappedComment);
        }
    }

    public class GroupDetailsUpdatesBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean newCommentUpdate = PushNotificationsReceiver.GROUP_NEW_COMMENT_BROADCAST_ACTION.equals(action);
            if (newCommentUpdate) {
                String tappedComment = intent.getStringExtra("tapped-post-id");
                String pushNotificationListId = intent.getStringExtra("postable-id");
                // Before the list is loaded, the empty string never matches a push list id, so
                // nothing is refreshed.
                String openGroupId = valvilorList == null ? "" : valvilorList.getListId();
                if (pushNotificationListId.equals(openGroupId)) {
                    refreshCurrentFragment(tappedComment);
                    // Sets the ordered-broadcast result code to RESULT_CANCELED, which the
                    // broadcast's sender can read.
                    setResultCode(RESULT_CANCELED);
                }
            }
        }
    }

    class TabsAdapter extends FragmentPagerAdapter {
        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        /**
         * Fragments capture valvilorList at creation. A later reassignment in
         * onSubscribeActionComplete does not reach them.
         */
        @Override
        public Fragment getItem(int i) {
            // Only positions 0 to 2 are requested, since getCount returns TAB_COUNT.
            Fragment f = null;
            switch (i) {
                case 0:
                    f = EventsFragment.newInstance(valvilorList);
                    break;
                case 1:
                    f = CommentsFragment.newInstance(valvilorList, tappedCommentId);
                    break;
                case 2:
                    f = AboutGroupFragment.newInstance(valvilorList);
                    break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Stays empty for any position outside the three tabs.
            String pageTitle = "";
            switch (position) {
                case 0:
                    pageTitle = getString(R.string.group_details_events_tab);
                    break;
                case 1:
                    pageTitle = getString(R.string.group_details_discussion_tab);
                    break;
                case 2:
                    pageTitle = getString(R.string.group_details_about_tab);
                    break;
            }
            return pageTitle;
        }
    }

    private class LoadServiceCallback extends ApiBuilder.CancelableCallback<ValvilorList> {
        @Override
        protected void success(Response<ValvilorList> response) {
            // A null list means the fetch path: the response becomes the list and the screen is
            // built now.
            if (valvilorList == null) {
                valvilorList = response.body();
                initialize();
                setUIValues();
            } else {
                // Refetch path: the shown list is kept. Only its unread posts count is returned to
                // the caller as LIST_UNREAD_COUNT_EXTRA.
                ValvilorList list = response.body();
                if (list != null) {
                    Intent intent = new Intent();
                    intent.putExtra("LIST_UNREAD_COUNT_EXTRA", list.getUnreadPostsCount());
                    setResult(RESULT_OK, intent);
                }
            }
        }

        @Override
        protected void failure(Throwable t) {
            // On the list-id path nothing has been built yet, so the screen cannot be shown.
            if (valvilorList == null) {
                // HTTP errors are already shown with the server's message by CancelableCallback.
                if (!(t instanceof HttpCodeFailureException))
                    Toast.makeText(GroupDetailsActivity.this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
                // Closes the screen only when nothing was built. A failed refetch leaves the shown
                // list in place.
                finish();
            }
        }
    }

}
