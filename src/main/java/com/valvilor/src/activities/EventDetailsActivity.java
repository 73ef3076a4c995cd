/*
 * Shows one event with a collapsing header and two tabs, info and discussion. onCreate binds the
 * views, starts marking an optional announcement as read, styles the toolbar and calls
 * fetchEventInfo. That method reads the intent extras, uses an event passed in or cached, and
 * either shows it at once or starts a background load whose result arrives in
 * onEventLoadingSuccess. The event's reminder comes from a CursorLoader restarted in each
 * onResume. Analytics is sent when the later of the event load and the first reminder result
 * completes, tracked by eventLoaded and reminderLoaded. Page changes move the info panel between
 * the tab fragments and toggle the edit button and comment box.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.content.contracts.RemindersColumns;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.services.asynctasks.EventDetailsAsyncFunctions;
import com.valvilor.src.services.asynctasks.ReadAnnouncementTask;
import com.valvilor.src.ui.fragments.BaseCommentsFragment;
import com.valvilor.src.ui.fragments.CommentsFragment;
import com.valvilor.src.ui.fragments.EventInfoFragment;
import com.valvilor.src.ui.fragments.dialogs.DirectionsDialogFragment;
import com.valvilor.src.ui.views.CommentsDiscussionEditText;
import com.valvilor.src.ui.views.CustomViewPager;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.StringEscapeUtils;
import com.valvilor.src.utils.UIUtils;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

public class EventDetailsActivity extends AppCompatHockeyActivity implements
        EventDetailsAsyncFunctions.EventAttendingCallBack, ReadAnnouncementTask.OnReadAnnouncementCallbacks,
        AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener,
        LoaderManager.LoaderCallbacks<Cursor>, BaseCommentsFragment.CommentsFragmentCallback,
        DirectionsDialogFragment.DirectionsDialogCallbacks {
    /**
     * These are intent extra keys. The start methods fill some of them, other callers set the
     * rest, and onCreate and fetchEventInfo read them back.
     */
    private static final String EXTRA_TAPPED_COMMENT_ID = "tapped-comment";
    private static final String EXTRA_OPENING_TAB_INDEX = "opening-tab-index";
    public static final String EVENT_ID_BUNDLE_KEY = "id";
    public static final String ANNOUNCEMENT_ID_BUNDLE_KEY = "ANNOUNCEMENT_ID_BUNDLE_KEY";
    public static final String EVENT_BUNDLE_KEY = "EVENT_BUNDLE_KEY";
    public static final String FROM_BUNDLE_KEY = "FROM_BUNDLE_KEY";
    /**
     * The tab positions index the pager. TAB_COUNT bounds both the adapter's page count and the
     * opening-tab check in init.
     */
    private static final int TAB_COUNT = 2;
    public static final int INFO_TAB = 0;
    public static final int DISCUSSION_TAB = 1;
    public static final int EVENT_DETAILS_REQUEST_CODE_FILTER = 999;
    public static final String CALENDAR_INTENT_EXTRA = "CALENDAR_INTENT_EXTRA";
    public static final String LIST_IS_MANAGE_INTENT_EXTRA = "LIST_IS_MANAGE_INTENT_EXTRA";
    /**
     * This is the upper limit for the header's alpha. onOffsetChanged uses the app bar's pixel
     * offset directly as alpha and clamps it to this value.
     */
    private static final int MAX_ALPHA_VALUE = 255;
    /**
     * These are values for FROM_BUNDLE_KEY. Only FROM_AGENDA is compared: any other value, or
     * none, makes nonAgendaEvent true.
     */
    public static final String FROM_AGENDA = "agenda";
    public static final String FROM_EVENT = "event";
    /**
     * eventLoaded and reminderLoaded record which of the two asynchronous sources has finished, so
     * analytics waits for both. mEventImageLoaded stops the header image from being requested
     * again when the UI is refreshed.
     */
    private boolean eventLoaded;
    private boolean reminderLoaded;
    private boolean mEventImageLoaded;
    /**
     * The task is kept so onStop can cancel it and onResume can tell whether a cancelled load
     * needs restarting.
     */
    private EventDetailsAsyncFunctions.LoadEventDetailsTask loadEventDetailsTask;
    private Event event;
    private String eventId;
    /**
     * This is the tab to select on first setup. It is -1 when the extra is absent, and init
     * ignores that value.
     */
    private int openingTabIndex;
    private Reminder reminder;
    private ReadAnnouncementTask readAnnouncementTask;
    private String tappedCommentId;
    private String from;
    private Calendar mCalendar;
    /**
     * The value comes from LIST_IS_MANAGE_INTENT_EXTRA and defaults to true. False hides the edit
     * button whatever the event allows.
     */
    private boolean canManage = true;
    /**
     * The adapter is created once by init. Until then it is null, and getFragmentByIndex treats
     * null as no fragments.
     */
    private TabsAdapter tabsAdapter;
    @Bind(R.id.appbar)
    AppBarLayout appbarLayout;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    @Bind(R.id.event_details_header_panel)
    LinearLayout eventDetailsHeaderPanel;
    @Bind(R.id.event_image_view)
    ImageView eventImageView;
    @Bind(R.id.event_name_text_view)
    TextView eventNameTextView;
    @Bind(R.id.edit_fab)
    FloatingActionButton editEventFab;
    @Bind(R.id.event_details_back_button)
    ImageView actionbarBackButton;
    @Bind(R.id.event_share)
    ImageView shareEvent;
    @Bind(R.id.event_class_tv)
    TextView eventClassTv;
    @Bind(R.id.send_comment_edittext)
    CommentsDiscussionEditText commentsDiscussionEditText;
    /**
     * This is true unless the activity was opened from the agenda. It decides whether a loaded
     * event is stored in the controller and the database, and whether it stays flagged for
     * fetching.
     */
    private boolean nonAgendaEvent;

    /**
     * This variant opens a given tab with a tapped comment. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void start(Context context, String eventId, String commentId, int openingTabIndex) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EXTRA_OPENING_TAB_INDEX, openingTabIndex);
        intent.putExtra(EVENT_ID_BUNDLE_KEY, eventId);
        intent.putExtra(EXTRA_TAPPED_COMMENT_ID, commentId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, String eventId) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EVENT_ID_BUNDLE_KEY, eventId);
        context.startActivity(intent);
    }

    /**
     * from is reported to analytics and decides nonAgendaEvent in fetchEventInfo.
     */
    public static void start(Context context, String eventId, String from) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EVENT_ID_BUNDLE_KEY, eventId);
        intent.putExtra(FROM_BUNDLE_KEY, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // This must run before anything touches the bound fields, because it fills them through
        // the view binder.
        ButterKnife.bind(this);
        // The header and pager start hidden, so nothing shows until setUIValues has an event to
        // display.
        eventDetailsHeaderPanel.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        String announcementId = getIntent().getStringExtra(ANNOUNCEMENT_ID_BUNDLE_KEY);
        // An event passed in the intent is read before fetchEventInfo, which falls back to the
        // cache only when this is null.
        event = getIntent().getParcelableExtra(EVENT_BUNDLE_KEY);
        markAnnouncementAsRead(announcementId);
        setActionBar();
        fetchEventInfo();
    }

    private void setActionBar() {
        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setTitleTextColor(SkinUtil.getColor(SkinUtil.HEADER_PRIMARY_TEXT));
        // setSupportActionBar must come first; getSupportActionBar then returns the action bar
        // backed by this toolbar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Header starts fully transparent; it fades in as the app bar collapses
        ColorDrawable header = new ColorDrawable(SkinUtil.getColor(SkinUtil.HEADER));
        header.setAlpha(0);
        actionBar.setBackgroundDrawable(header);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_actionbar_back);
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    /**
     * Builds the pager, tabs and listeners once, guarded by tabsAdapter. The repeated calls from
     * fetchEventInfo, onEventLoadingSuccess and onLoadFinished therefore only redo the comment box
     * setup. The adapter must be set on the pager before setupWithViewPager, and setupTabIcons
     * needs the tabs that call creates.
     */
    private void init() {
        if (tabsAdapter == null) {
            tabsAdapter = new TabsAdapter(getSupportFragmentManager());
            viewPager.setAdapter(tabsAdapter);
            viewPager.addOnPageChangeListener(this);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
            appbarLayout.addOnOffsetChangedListener(this);
            // Only index 1 is applied. Index 0 is already the starting page, and -1 or anything at
            // or above TAB_COUNT is out of range. With TAB_COUNT 2, an opening index of 1 selects
            // the discussion tab.
            if (openingTabIndex > 0 && openingTabIndex < TAB_COUNT) {
                viewPager.setCurrentItem(openingTabIndex);
            }
        }

        commentsDiscussionEditText.setUIValues();
    }

    /**
     * Replaces each tab's view with the custom layout. getTabAt returns a tab for every index here
     * because setupWithViewPager made one tab per adapter page.
     */
    private void setupTabIcons() {
        for (int tabNo = 0; tabNo < TAB_COUNT; ++tabNo) {
            View headerView = createTabView(tabNo);
            tabLayout.getTabAt(tabNo).setCustomView(headerView);
        }
    }

    private View createTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_group_details, null);
        TextView tabLabel = tabView.findViewById(R.id.label);
        tabLabel.setAllCaps(false);
        tabLabel.setText(tabsAdapter.getPageTitle(position));
        View tabIndicator = tabView.findViewById(R.id.indicator);
        SkinUtil.applyTabIndicatorTint(tabIndicator, SkinUtil.HEADER);
        // The first tab is marked selected by hand, to match the pager's starting page.
        if (position == 0) {
            tabView.setSelected(true);
        }

        return tabView;
    }

    // Looks up the fragment FragmentPagerAdapter created for the given tab by its generated tag
    public Fragment getFragmentByIndex(int position) {
        Fragment fragment;
        if (tabsAdapter == null) {
            fragment = null;
        } else {
            // getItemId defaults to the position, so for DISCUSSION_TAB the tag ends in ":1". The
            // lookup returns null until the adapter has instantiated that page.
            String tag = "android:switcher:" + viewPager.getId() + ":" + tabsAdapter.getItemId(position);
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
        }

        return fragment;
    }

    /**
     * No task starts for a null or empty id. The result arrives in onReadAnnouncementSuccess or
     * onReadAnnouncementFailure, which set this activity's result.
     */
    private void markAnnouncementAsRead(String id) {
        if (!TextUtils.isEmpty(id)) {
            readAnnouncementTask = new ReadAnnouncementTask(this);
            // THREAD_POOL_EXECUTOR lets this task run alongside the event load instead of queueing
            // behind it on AsyncTask's serial executor.
            readAnnouncementTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
        }
    }

    /**
     * Reads the remaining extras, picks the event, shows what is available and decides whether a
     * network load is needed.
     */
    private void fetchEventInfo() {
        openingTabIndex = getIntent().getIntExtra(EXTRA_OPENING_TAB_INDEX, -1);
        eventId = getIntent().getStringExtra(EVENT_ID_BUNDLE_KEY);
        tappedCommentId = getIntent().getStringExtra(EXTRA_TAPPED_COMMENT_ID);
        from = getIntent().getStringExtra(FROM_BUNDLE_KEY);
        mCalendar = getIntent().getParcelableExtra(CALENDAR_INTENT_EXTRA);
        canManage = getIntent().getBooleanExtra(LIST_IS_MANAGE_INTENT_EXTRA, true);

        if (TextUtils.isEmpty(from) || !from.equals(EventDetailsActivity.FROM_AGENDA)) {
            nonAgendaEvent = true;
        }

        // An event from the intent takes priority. Otherwise the controller's cached copy for
        // eventId is used, and that may also be null.
        if (event == null) {
            event = EventsController.getInstance().getEventById(eventId);
        }

        // A calendar passed in the intent replaces the event's own calendar.
        if (mCalendar != null && event != null) {
            event.setCalendar(mCalendar);
        }

        // The pager and header are shown with whatever event is already known, so a cached event
        // appears while a fresh one loads.
        init();

        showEvent();

        // A known event that does not ask for a refresh counts as final and sets eventLoaded. A
        // missing event, or one flagged isShouldFetchEventDetail, is fetched in the background,
        // and the result arrives in onEventLoadingSuccess.
        if (event != null && !event.isShouldFetchEventDetail()) {
            init();
            showEvent();
            eventLoaded = true;
        } else {
            loadEventDetailsTask = new EventDetailsAsyncFunctions.LoadEventDetailsTask(eventId, this);
            loadEventDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Also syncs eventId to the event's own id, which the reminder query in onCreateLoader uses.
     */
    private void showEvent() {
        if (event != null) {
            eventId = event.getEventId();
            setUIValues();
        }
    }

    private void setUIValues() {
        if (event != null) {
            // Personal and Google events keep only the info page: the tabs are hidden and swiping
            // is turned off.
            if (event.isValvilorPersonalEvent() || event.isValvilorGoogleEvent()) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setPagingEnabled(false);
            }

            eventDetailsHeaderPanel.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            String eventName = event.getName();
            if (!TextUtils.isEmpty(eventName)) {
                // The name is Java-unescaped first, then '<' is escaped so Html.fromHtml shows it
                // as text instead of reading it as a tag, while entities such as &amp; are still
                // decoded. For example, "a<b" becomes "a&lt;b" and renders as "a<b".
                eventName = StringEscapeUtils.unescapeJava(eventName).replace("<", "&lt;");
                eventNameTextView.setText(Html.fromHtml(eventName));
            }

            // Joins the subject code and course number with a space when both exist; for example,
            // "MATH" and "101" give "MATH 101". Either one alone is used as it is. With neither,
            // the label keeps its previous visibility and text.
            if (event.isClassEvent() && event.getClassData() != null) {
                String subjectCode = event.getClassData().getSubjectCode();
                String courseNumber = event.getClassData().getCourseNumber();

                String classInfo = "";

                if (!TextUtils.isEmpty(subjectCode)) {
                    classInfo = subjectCode;
                }

                if (!TextUtils.isEmpty(courseNumber) && !TextUtils.isEmpty(classInfo)) {
                    classInfo += " " + courseNumber;
                } else if (!TextUtils.isEmpty(courseNumber)) {
                    classInfo = courseNumber;
                }

                if (!TextUtils.isEmpty(classInfo)) {
                    eventClassTv.setVisibility(View.VISIBLE);
                    eventClassTv.setText(classInfo);
                }
            }

            setEventImage();

            // The edit button appears only on the info tab, and only when both canManage and the
            // event's isCanEdit allow it.
            if (viewPager.getCurrentItem() == 0) {
                if (!canManage) {
                    editEventFab.setVisibility(View.GONE);
                } else {
                    editEventFab.setVisibility(event.isCanEdit() ? View.VISIBLE : View.GONE);
                }
            } else {
                editEventFab.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(event.getPublicUrl())) {
                shareEvent.setVisibility(View.GONE);
            }

            // Sharing needs a public URL; without one the share icon is hidden.
            boolean displayShareButton = !TextUtils.isEmpty(event.getPublicUrl());

            shareEvent.setVisibility(displayShareButton ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the image view when the event has no image. The download runs at most once per
     * activity instance because of mEventImageLoaded, even though setUIValues is called several
     * times.
     */
    private void setEventImage() {
        Image image = event.getImage();

        if (image == null) {
            eventImageView.setVisibility(View.GONE);
        }

        if (!mEventImageLoaded && image != null && !TextUtils.isEmpty(image.getValidUrl())) {
            UIUtils.loadHTTPImageUrl(this, eventImageView, image.getValidUrl());
            mEventImageLoaded = true;
        }
    }

    @OnClick(R.id.event_details_back_button)
    void onBackButtonPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.edit_fab)
    void onEditFabClick() {
        // Editing needs the network. When offline, a toast explains and no screen opens.
        if (!ValvilorApplication.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.no_network_warning_message), Toast.LENGTH_SHORT).show();
        } else {
            editEvent();
        }
    }

    @OnClick(R.id.event_share)
    void onEventShareClick() {
        Intent intent = new Intent(this, SharingActivity.class);
        // Hands the current event to the sharing screen under the same extra key that editEvent
        // uses.
        intent.putExtra("EVENT_INTENT_EXTRA", event);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void editEvent() {
        Intent createEventActivityIntent = new Intent(this, CreateEventActivity.class);
        createEventActivityIntent.putExtra("EVENT_INTENT_EXTRA", event);
        // Request code 116 is matched in onActivityResult.
        startActivityForResult(createEventActivityIntent, 116);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onAttendActionComplete(boolean isSucceed, String attendingStatus) {

    }

    @Override
    public void onEventLoadingSuccess(Event event) {
        if (event != null) {
            this.event = event;
            this.event.setSchoolEvent(nonAgendaEvent);
            this.event.setShouldFetchEventDetail(nonAgendaEvent);
            if (!nonAgendaEvent) {
                EventsController controller = EventsController.getInstance();
                controller.addEventToController(event);
            }

            if (!nonAgendaEvent) {
                EventsDao eventsDao = EventsDao.getInstance();
                eventsDao.insert(this.event);
            }

            //reload tab contents
            CommentsFragment commentsFragment = (CommentsFragment) getFragmentByIndex(DISCUSSION_TAB);
            // Fragments that already exist hold the old event and are told to reload. Pages not
            // yet created get the new event from the adapter's getItem, which reads the field.
            EventInfoFragment eventsFragment = (EventInfoFragment) getFragmentByIndex(INFO_TAB);
            if (commentsFragment != null) {
                commentsFragment.reload(event.getPostParams(), event.isAllowComments());
            }

            if (eventsFragment != null) {
                eventsFragment.reload(event);
            }

            Log.d("load event complete", "add event to controller");
            init();

            showEvent();
            // If the reminder query has already finished, this event load is the later of the two
            // and sends the analytics.
            if (reminderLoaded) {
                trackViewEventDetails();
            }

            eventLoaded = true;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Queries the reminder rows for the current eventId. String.valueOf turns a null id into
        // the text "null" instead of passing null as the selection argument.
        return new CursorLoader(this, RemindersColumns.CONTENT_URI, null,
                "event_id=?", new String[]{String.valueOf(eventId)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor cursor) {
        // Only the first row is used. A reminder that is found goes to the info fragment if that
        // fragment exists yet, and it is kept for the "Reminder Set" analytics value.
        if (cursor.moveToNext()) {
            init();
            reminder = new Reminder(cursor);
            EventInfoFragment eventsFragment = (EventInfoFragment) getFragmentByIndex(0);
            if (eventsFragment != null) {
                eventsFragment.setReminder(reminder);
            }
        }

        // Analytics fires here only on the first reminder result, and only if the event is already
        // loaded. Otherwise onEventLoadingSuccess sends it later.
        if (!reminderLoaded && eventLoaded) {
            trackViewEventDetails();
        }

        reminderLoaded = true;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> objectLoader) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The event load is restarted only when onStop cancelled it before the event arrived.
        if (loadEventDetailsTask != null && loadEventDetailsTask.isCancelled() && !eventLoaded) {
            loadEventDetailsTask = new EventDetailsAsyncFunctions.LoadEventDetailsTask(eventId, this);
            loadEventDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The loader is restarted rather than just initialised, so reminders are queried again
        // every time the activity resumes.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onStop() {
        // Unfinished tasks are cancelled whenever the activity stops. An interrupted event load is
        // started again in onResume.
        if (loadEventDetailsTask != null) {
            // cancel(true) also interrupts the running background thread. A cancelled task is not
            // reused, which is why onResume builds a new one.
            if (loadEventDetailsTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadEventDetailsTask.cancel(true);
            }
        }

        if (readAnnouncementTask != null) {
            if (readAnnouncementTask.getStatus() != AsyncTask.Status.FINISHED) {
                readAnnouncementTask.cancel(true);
            }
        }

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // This is the result of the edit screen. The activity reports OK to its own
                // caller, then closes if the event changed, or reopens itself to reload if it did
                // not.
                case 116:
                    boolean eventChanged = data.getBooleanExtra(CreateEventActivity.EXTRA_EVENT_CHANGED_PARAM, false);
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    if (eventChanged) {
                        finish();
                    } else {
                        refresh();
                    }
                    break;
                case 123:
                    refresh();
                    break;
                case 124:
                    // This result marks the event for a fresh fetch and stores it in the
                    // controller and the database before reopening, so a copy read back from the
                    // controller is fetched again.
                    event.setShouldFetchEventDetail(true);
                    EventsController eventsController = EventsController.getInstance();
                    eventsController.addEventToController(event);

                    EventsDao eventsDao = EventsDao.getInstance();
                    eventsDao.insert(event);
                    refresh();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads by finishing and starting again with the same intent, so all extras, including the
     * opening tab and the tapped comment, are replayed.
     */
    private void refresh() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void trackViewEventDetails() {
        // Empty strings are sent when the place, guide, list or description is missing. "Personal
        // Event" is true when there is no list id.
        Analytics.with(this).track("View Event Details", new Properties()
            .putValue("Event Name", event.getName())
            .putValue("Event ID", event.getEventId())
            .putValue("All Day", event.isAllDay())
            .putValue("Event Start Date/Time", event.getStartTime())
            .putValue("Event End Date/Time", event.getEndTime())
            .putValue("Event Location Name", event.getPlace() != null ? event.getPlace().getName() : "")
            .putValue("Event Location Room", event.getPlace() != null ? event.getPlace().getRoomId() : "")
            .putValue("Event Location ID", event.getPlace() != null ? event.getPlace().getBuildingId() : "")
            .putValue("Event Room ID", event.getPlace() != null ?  event.getPlace().getRoomId() : "")
            .putValue("Reminder Set", reminder != null)
            .putValue("Event Description Length", event.getDescription() != null ? event.getDescription().length() : "")
            .putValue("Going",event.isAttending())
            .putValue("Question Set",event.hasSurvey())
            .putValue("Question Set ID",event.getSurveyId())
            .putValue("Ticketed Event?",event.isTicketEvent())
            .putValue("Holding Tickets?",event.getNumOfTicketsPurchased() > 0)
            .putValue("# of Tickets Holding",event.getNumOfTicketsPurchased())
            .putValue("From Guide?", (event.getGuide() != null) && (!TextUtils.isEmpty(event.getGuide().getId())))
            .putValue("Guide Name", event.getGuide() != null ? event.getGuide().getName() : "")
            .putValue("Guide ID", event.getGuide() != null ? event.getGuide().getId() : "" )
            .putValue("From Group?", event.getList() != null && !TextUtils.isEmpty(event.getList().getListId()))
            .putValue("Group Name", event.getList() != null ? event.getList().getName() : "")
            .putValue("Group ID", event.getList() != null ? event.getList().getId() : "")
            .putValue("# Attending", event.getAttendantsCount())
            .putValue("# Friends Attending", event.getFriendsCount())
            .putValue("# of Comments", event.getPostsCount())
            .putValue("Personal Event", event.getList() == null || TextUtils.isEmpty(event.getList().getListId()))
            .putValue("SIS Event", event.isSisEvent())
            .putValue("Tags", event.getTags())
            .putValue("From Page", from));
    }

    @Override
    public void onBackPressed() {
        // On the discussion tab the comments fragment gets the back press first and may consume
        // it. Otherwise the activity returns OK with its original intent as the result data and
        // closes.
        CommentsFragment commentsFragment = (CommentsFragment) getFragmentByIndex(DISCUSSION_TAB);
        if (viewPager.getCurrentItem() == DISCUSSION_TAB &&
                commentsFragment != null && commentsFragment.onBackPressed()) {
            return;
        } else {
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The collapse distance in pixels doubles as the header alpha. An offset of -100 gives
        // alpha 100, and -400 is capped at 255.
        int alpha = Math.abs(verticalOffset);
        if (alpha > MAX_ALPHA_VALUE) {
            alpha = MAX_ALPHA_VALUE;
        }

        ColorDrawable header = new ColorDrawable(SkinUtil.getColor(SkinUtil.HEADER));
        header.setAlpha(alpha);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(header);
        }

        // When fully expanded, the toolbar shows no title and the header's own back button is
        // visible. When fully collapsed, it shows the event name on an opaque background and hides
        // that button. In between, only the alpha changes.
        if (verticalOffset == 0) {
            setTitle("");
            actionbarBackButton.setVisibility(View.VISIBLE);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            String title = event != null ? event.getName() : "";
            setTitle(title);
            header.setAlpha(MAX_ALPHA_VALUE);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(header);
            }
            actionbarBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Both tab fragments must exist. The shared date and time panel is moved between them, and
        // it must be removed from its current parent before addView, because a view can have only
        // one parent.
        CommentsFragment commentsFragment = (CommentsFragment) getFragmentByIndex(DISCUSSION_TAB);
        EventInfoFragment eventInfoFragment = (EventInfoFragment) getFragmentByIndex(INFO_TAB);
        if (commentsFragment != null && eventInfoFragment != null) {
            commentsFragment.eventTimeInfoPanel.setVisibility(View.VISIBLE);
            if (position == INFO_TAB) {
                commentsFragment.eventTimeInfoPanel.removeView(eventInfoFragment.eventInfoPanel);
                eventInfoFragment.eventDateCard.addView(eventInfoFragment.eventInfoPanel);
                if (!canManage) {
                    editEventFab.setVisibility(View.GONE);
                } else {
                    editEventFab.setVisibility(event.isCanEdit() ? View.VISIBLE : View.GONE);
                }
                // The comment input belongs only to the discussion tab, so it is hidden on the
                // info tab and shown on the discussion tab.
                commentsDiscussionEditText.setVisibility(View.GONE);
            } else if (position == DISCUSSION_TAB) {
                eventInfoFragment.eventDateCard.removeView(eventInfoFragment.eventInfoPanel);
                commentsFragment.eventTimeInfoPanel.addView(eventInfoFragment.eventInfoPanel);
                editEventFab.setVisibility(View.GONE);
                commentsDiscussionEditText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onReadAnnouncementSuccess(Announcement announcement) {
        // The read time goes back to the caller. A later setResult, such as the one in
        // onBackPressed, replaces it.
        Intent intent = new Intent();
        intent.putExtra("ANNOUNCEMENT_READ_AT_EXTRA", announcement.getReadAt());
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onReadAnnouncementFailure(String message) {
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onGoogleMapsClick() {
        // The info tab's directions panel opened the dialog; the dialog answers its activity.
        EventInfoFragment eventInfoFragment = (EventInfoFragment) getFragmentByIndex(INFO_TAB);
        // Nothing happens if the info page has not been created yet.
        if (eventInfoFragment != null) {
            eventInfoFragment.openDirections();
        }
    }

    @Override
    public void onNevermindClick() {
    }

    @Override
    public void onCommentsFragmentAttached() {
        // Reconnects the comment box and the comments fragment in both directions whenever the
        // fragment attaches. Detaching clears both links.
        CommentsFragment announcementCommentsFragment = (CommentsFragment) getFragmentByIndex(DISCUSSION_TAB);
        if (announcementCommentsFragment != null) {
            announcementCommentsFragment.setLinkedCommentsDiscussionEditText(commentsDiscussionEditText);
            commentsDiscussionEditText.setOnDiscussionCommentClickListener(announcementCommentsFragment);
        }
    }

    @Override
    public void onCommentsFragmentDetached() {
        CommentsFragment announcementCommentsFragment = (CommentsFragment) getFragmentByIndex(DISCUSSION_TAB);
        if (announcementCommentsFragment != null) {
            announcementCommentsFragment.setLinkedCommentsDiscussionEditText(null);
            commentsDiscussionEditText.setOnDiscussionCommentClickListener(null);
        }
    }

    /**
     * Pages are created by FragmentPagerAdapter and kept by the fragment manager. getItem runs
     * only when no fragment with the tab's tag exists, so later event changes reach the fragments
     * through reload, not through getItem.
     */
    class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case INFO_TAB:
                    fragment = EventInfoFragment.newInstance(event);
                    break;
                case DISCUSSION_TAB:
                    // The discussion page is linked to the activity's comment box as soon as it is
                    // created; onCommentsFragmentAttached restores the same link.
                    CommentsFragment commentsFragment = CommentsFragment.newInstance(event, tappedCommentId, true);
                    commentsFragment.setLinkedCommentsDiscussionEditText(commentsDiscussionEditText);
                    commentsDiscussionEditText.setOnDiscussionCommentClickListener(commentsFragment);
                    fragment = commentsFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case INFO_TAB:
                    title = getString(R.string.event_details_info_label);
                    break;
                case DISCUSSION_TAB:
                    title = getString(R.string.event_details_discussion_label);
                    break;
            }

            return title;
        }
    }
}
