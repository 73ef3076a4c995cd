/*
 * Runs the app's home screen: a five-tab pager (campus, lists, agenda, announcements, more) inside
 * a TabHost, with a filter bar, floating action buttons and search overlays that change with the
 * selected tab. onCreate loads the logged-in user and the campus names, builds the tabs, and reads
 * any campus discussion target from the launch intent. onTabSelected records the tab and calls
 * invalidateOptionsMenu, and onCreateOptionsMenu then reshows the filter panels using values
 * pulled from that tab's fragment through the FilteredFragment interface. Campus and filter picks
 * come back from dialogs through onDialogItemSelect and onPopoverItemSelect and are passed on to
 * that fragment. Broadcast receivers, live between onResume and onPause, update the unread badge,
 * refresh the agenda and announcements, and jump to a campus discussion.
 */
package com.valvilor.src.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.controllers.ShakeDetector;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.receivers.PushNotificationsReceiver;
import com.valvilor.src.ui.adapters.ListsAdapter;
import com.valvilor.src.ui.adapters.ViewPagerTabsAdapter;
import com.valvilor.src.ui.dialogs.ServerSelectionDialog;
import com.valvilor.src.ui.fragments.ListIndividualFragment;
import com.valvilor.src.ui.fragments.dialogs.PopoverDialog;
import com.valvilor.src.ui.fragments.dialogs.StringsListDialog;
import com.valvilor.src.ui.fragments.home.AgendaFragment;
import com.valvilor.src.ui.fragments.home.AnnouncementsMainFragment;
import com.valvilor.src.ui.fragments.home.CampusFragment;
import com.valvilor.src.ui.fragments.home.ListsFragment;
import com.valvilor.src.ui.fragments.home.MorePagesFragment;
import com.valvilor.src.ui.views.AgendaSearchView;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.ServerUtils;
import com.valvilor.src.utils.UIUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Implements the pager's tab-selection callback, the shake sensor callback, and the listeners for
 * the campus list dialog and the filter popover. The tab index constants below double as pager
 * positions and fragment lookup keys, so they must follow the order in which createTabBar adds the
 * tabs.
 */
public class HomeActivity extends HockeyActionBarActivity implements ViewPagerTabsAdapter.ViewPagerTabsCallBack, ShakeDetector.OnSensorCallBacks, StringsListDialog.DialogListener
        , PopoverDialog.DialogListener
{
    /**
     * Bundle key for the agenda's selected time in milliseconds, used both for saved state and for
     * the agenda fragment's arguments.
     */
    public static final String EXTRA_CURRENT_TIME_KEY = "current_time";

    /**
     * Intent and fragment-argument keys for a campus discussion to open and the comment that was
     * tapped; both values are passed unchanged to CampusFragment.
     */
    public static final String EXTRA_THREAD_DISCUSSION_ID = "thread-discussion-id";
    public static final String EXTRA_THREAD_DISCUSSION_TAPPED_COMMENT_ID = "thread-discussion-tapped-comment-id";

    private static final int FORCE_UPDATE_DIALOG_ID = 1;

    /** Index tab de eventos (campus) */
    public static final int EVENTS_TAB_INDEX = 0;
    /** Index tab de invlvio lists */
    public static final int LISTS_TAB_INDEX = 1;
    /** Index seleccionado tab de agenda */
    public static final int AGENDA_TAB_INDEX = 2;
    /** Index tab de announcements */
    public static final int ANNOUNCEMENTS_TAB_INDEX = 3;
    /** Index tab de more */
    public static final int MORE_TAB_INDEX = 4;

    /** Maximo numero de paginas cacheadas.**/
    public static final int HOME_PAGER_OFFSET_LIMIT = 4; // numero de paginas lineales cacheadas, el resto recibe destroy()

    /**Tag par identificar elf ragmento de search de listas**/
    private static final String SEARCH_LIST_FRAGMENT_TAG = "search_list_fragment";
    /** La tab que esta siendo visualizadas por el usuario */
    private int currentFragment = AGENDA_TAB_INDEX;
    /**El tabHost que va a contener los fragmentwrs como si fueran otras tabs.*/
    @Bind(android.R.id.tabhost) TabHost mTabHost;
    /**El pager que va a contener las cinco tabs de la aplicaciÃ³n.**/
    @Bind(R.id.pager) ViewPager mViewPager;
    /**Adaptador para mostrar las los cinco tabs de la aplicaciÃ³n.**/
    private ViewPagerTabsAdapter mHomeTabsAdapter;
    /**Mosfrar numero de anuncioes pendientes.*/
    TextView notificationsNumberTv;
    /**Numero de notificaciones pendientes de visualizar por el usuario.*/
    View notificationsNumberContainer;
    /**InteracciÃ³n de teclado para todos los elementos de la action bar.*/
    EditText agendaActionbarSearchView;
    /**
     * Edit text inside the lists search bar. It is null until the first lists search and is
     * replaced each time setSearchListsActionBar inflates the custom view.
     */
    EditText listsActionbarSearchView;
    /**Filtro del agenda en busqueda de strings de eventos.*/
    AgendaSearchView agendaSearchView;
    /**
     * Fresh receiver objects are created on every resume and unregistered on pause, so these
     * fields hold only the most recent registration.
     */
    private UpdateNotificationsBroadcastReceiver mUpdateNotificationsNumberBroadcastReceiver;
    private LoadAgendaEventsBroadcastReceiver mLoadAgendaEventsBroadcastReceiver;
    private ThreadDiscussionUpdatesBroadcastReceiver mThreadDiscussionUpdatesBroadcastReceiver;

    /**
     * Agenda day to show. It starts as now, can be replaced by the saved value in onCreate, and is
     * refreshed from the agenda fragment in onSaveInstanceState.
     */
    private Date agendaSelectedDate;

    @Bind(R.id.agenda_search_panel)
    LinearLayout agendaSearchPanel;
    @Bind(R.id.frame_layout)
    FrameLayout frameLayout;
    @Bind(R.id.fab_frame_layout)
    FrameLayout listsSearchFrameLayout;
    /**
     * Built in initialize; its sensor registration follows onResume and onPause together with the
     * receivers.
     */
    private ShakeDetector shakeDetector;
    /**
     * Logged-in user loaded once in initialize. Its unread message count feeds the announcements
     * badge, and the counter methods change it in place.
     */
    private User user;

    @Bind(R.id.fab_menu)
    FloatingActionMenu fabEventsSearch;
    @Bind(R.id.fab_lists_search)
    FloatingActionButton fabListsSearch;

    /**
     * eventsSearchMode and searchListsMode record which search bar is open, and closeSearch and
     * onBackPressed test events first. fabCreateEvent is armed when the events menu opens, and if
     * the menu closes while it is still true, event creation opens.
     */
    private boolean eventsSearchMode;
    private boolean searchListsMode;
    private boolean fabCreateEvent;

    private boolean mSwitchToThreadDiscussion;
    /**
     * Campus discussion target read from the launch intent; a non-empty campus id makes
     * createTabBar open the campus tab on a fresh start.
     */
    private String mSelectedCampusThreadDiscussionCampusId;
    private String mSelectedCampusThreadDiscussionTappedCommentId;

    /**
     * Notifica que la carga de eventos del agenda ha terminado.
     */
    public interface LoadAgendaAllEventsCallback
    {

        /**
         * @param newDataFetched True si existe data nueva para mostrar.
         * @param serviceError EL mensaje de error proveniente de service loadasgendaservice.
         */
        void onAgendaEventsLoadComplete(boolean newDataFetched, String serviceError);
    }

    /**Broadcast Reciever de LoadAgendaService*/
    public class LoadAgendaEventsBroadcastReceiver extends BroadcastReceiver
    {

        /**
         * Both agenda actions reach the same code, and the only difference is newDataFetched: true
         * for update_agenda_ui and false for the without_data action. The error extra may be null.
         * The result is forwarded only when the agenda fragment exists and Fragment.isVisible is
         * true; otherwise the update is dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui".equals(action) || "com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui_without_data".equals(action))
            {
                String serviceError = intent.getStringExtra("com.valvilor.src.services.api.extra.service_error");
                AgendaFragment agendaFragment = getAgendaFragment();
                boolean newDataFetched = !"com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui_without_data".equals(action) ? true : false;
                if (agendaFragment != null)
                {
                    boolean agendaFragmentVisible = agendaFragment.isVisible();
                    if (agendaFragmentVisible && agendaFragment instanceof LoadAgendaAllEventsCallback)
                    {
                        agendaFragment.onAgendaEventsLoadComplete(newDataFetched, serviceError);
                    }
                }
            }
        }
    }

    public class ThreadDiscussionUpdatesBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Reads the discussion id and tapped-comment id from the push extras and moves to that
         * discussion. Setting RESULT_CANCELED means receivers after this one in an ordered
         * broadcast read that result code.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (PushNotificationsReceiver.THREAD_DISCUSSION_NEW_COMMENT_BROADCAST_ACTION.equals(action))
            {
                String tappedComment = intent.getStringExtra("tapped-post-id");
                String threadDiscussionId = intent.getStringExtra("postable-id");
                switchToSelectedCampusThreadDiscussion(tappedComment, threadDiscussionId);
                setResultCode(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Broadcast reciever para interceptar mensajes de PushNotificationsReceiver.
     */
    public class UpdateNotificationsBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * One receiver object is registered for four actions in registerBroadcastReceivers. Each
         * branch handles one action and returns, and any other action does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(PushNotificationsReceiver.INCREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION))
            {
                incrementNotificationsCounterLabel();
                return;
            }
            else if (action.equals(PushNotificationsReceiver.DECREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION))
            {
                decrementNotificationsCounterLabel();
                return;
            }
            else if (action.equals(PushNotificationsReceiver.CLEAR_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION))
            {
                clearNotificationsCounterLabel();
                return;
            }
            else if (action.equals(PushNotificationsReceiver.UPDATE_ANNOUNCEMENTS_BROADCAST_ACTION))
            {
                updateAnnouncements();
                return;
            }
        }
    }

    /**
     * Opens the home screen pointed at a campus discussion. NEW_TASK lets a context that is not an
     * activity start it, and CLEAR_TOP finishes any activities stacked above an existing home
     * screen in the task. A null or empty campus id keeps the usual starting tab, because
     * createTabBar tests it with TextUtils.isEmpty.
     */
    public static void start(final Context context, String campusId, String tappedCommentId)
    {
        Intent startIntent = new Intent(context, HomeActivity.class);
        startIntent.putExtra(EXTRA_THREAD_DISCUSSION_TAPPED_COMMENT_ID, tappedCommentId);
        startIntent.putExtra(EXTRA_THREAD_DISCUSSION_ID, campusId);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* Default value for agenda fragment selected date. */
        agendaSelectedDate = Calendar.getInstance().getTime();
        // Launch extras are read before the tabs are built, because createTabBar passes them to
        // CampusFragment and uses the campus id to choose the first page.
        mSelectedCampusThreadDiscussionTappedCommentId = getIntent().getStringExtra(EXTRA_THREAD_DISCUSSION_TAPPED_COMMENT_ID);
        mSelectedCampusThreadDiscussionCampusId = getIntent().getStringExtra(EXTRA_THREAD_DISCUSSION_ID);

        if (savedInstanceState != null) /* Bundle sometimes is null. */
        {
            // -1 marks a missing key, so any saved time of zero or more replaces now; without
            // saved state the agenda opens at the current time.
            long currentTimeMilliSeconds = savedInstanceState.getLong(EXTRA_CURRENT_TIME_KEY, -1L);
            if (currentTimeMilliSeconds > -1L)
            {
                agendaSelectedDate = new Date(currentTimeMilliSeconds);
            }
        }
        // setUIValues and setUIActions use views bound by ButterKnife.bind. setUIValues also needs
        // the user and campusList that initialize loads, because the tab views read the unread
        // count. The calls must therefore stay in this order.
        configureFramework();
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        hideActionBar();
        initialize();
        setUIValues(savedInstanceState);
        setUIActions();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Receivers and the shake sensor are live only while the activity is resumed. The school
        // check runs on every resume, so a missing school sends the user to school selection even
        // when returning from another screen.
        registerBroadcastReceivers();
        checkUserSchoolExistence();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterBroadcastReceivers();
    }

    /**
     * Easy acces to intercom service and mixpanel tracking service
     */
    private void configureFramework()
    {
        ValvilorApplication.getInstance().signInIntercomUser(false);
        // One Mixpanel event is tracked per onCreate, including every recreation of the activity.
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_key));
        mixpanel.track("HomeActivity - onCreate");

    }

    private void initialize()
    {
        // Precondition: a logged-in user with a school. user, its school and its name are
        // dereferenced with no null checks.
        user = UserWrapper.getLoggedUser();
        User.UserName userName = user.getUserName();

        /** La seleccion de campus se oculta si hay un campus o menos; siempre se agrega CampusAll al inicio.*/
        List<Campus> campuses = new ArrayList<>(user.getSchool().getCampuses());
        if (campuses.size() <= 1)
        {
            isHideCampusSelection = true;
        }
        // The insert goes into a copy of the school's list, so that list stays untouched, and
        // every campus index used by the filters refers to campusList. Example: a school with
        // campuses A and B gives campusList [all-campus entry, A, B], so index 1 is A. A
        // one-campus school still gets two entries, but its selector is hidden.
        campuses.add(0, Campus.CAMPUS_ALL);
        campusList = new ArrayList<>(campuses.size());
        for (Campus campus : campuses)
        {
            campusList.add(campus.getName());
        }

        DateTime sessionExpireTime = user.getSessionExpireDate();
        shakeDetector = new ShakeDetector(this);
        /* Mark the login as successful. */
        UserWrapper.updateLoginStatus("success");

        // The toast is shown before the expiry check, so a user with an expired session still sees
        // it briefly before logout.
        Toast.makeText(this,
                "Welcome " + userName.getFullName(),
                Toast.LENGTH_SHORT).show();

        /** Si la sesion ya expiro se cierra la sesion. */
        if (sessionExpireTime != null)
        {
            Date sessionExpire = sessionExpireTime.toDate();
            Date today = Calendar.getInstance().getTime();
            // Expiry is compared with the device clock; a null expiry date skips the check
            // entirely.
            if (today.after(sessionExpire))
            {
                ActivityRouter.logout(this);
            }
        }
    }

    private void setUIValues(Bundle savedInstanceState)
    {
        // Lists search and event creation start disarmed, and both overlays start transparent so
        // the tab content shows through.
        searchListsMode = false;
        fabCreateEvent = false;
        User.UserName userName = user.getUserName();
        changeIconFabMenu();
        showSearchBackground(listsSearchFrameLayout);
        showSearchBackground(frameLayout);
        createTabBar(savedInstanceState);
        // Called directly because the starting tab needs its FAB visibility and filter panels set
        // even though no tab change has happened.
        onTabSelected(currentFragment);
    }

    private void changeIconFabMenu()
    {
        // Builds the icon swap that the FAB menu runs on each toggle: the icon shrinks to 20% in 5
        // ms, then grows back in 10 ms. The image is swapped when the grow step starts, while the
        // icon is smallest. fab_add is chosen when the menu reports itself opened, and the
        // create-event icon otherwise.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabEventsSearch.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabEventsSearch.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabEventsSearch.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabEventsSearch.getMenuIconView(), "scaleY", 0.2f, 1.0f);
        scaleOutX.setDuration(5);
        scaleOutY.setDuration(5);
        scaleInX.setDuration(10);
        scaleInY.setDuration(10);
        scaleInX.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                fabEventsSearch.getMenuIconView().setImageResource(fabEventsSearch.isOpened()
                        ? R.drawable.fab_add : R.drawable.fab_menu_create_event);
            }
        });
        set.play(scaleOutX).with(scaleOutY);
        // after(scaleOutX) starts both grow animators when the X shrink ends; both shrink
        // animators last 5 ms, so the Y shrink ends at the same moment.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        fabEventsSearch.setIconToggleAnimatorSet(set);

    }

    private void setUIActions()
    {
        listsSearchFrameLayout.setOnTouchListener(null);
        // Event creation cycle: opening the menu arms fabCreateEvent and dims the screen. A tap on
        // the dimmed area disarms it and closes the menu, and fab_search, fab_create_reminder and
        // the back key also disarm it before closing. Any close that happens while the flag is
        // still armed starts CreateEventActivity.
        fabEventsSearch.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener()
        {
            @Override
            public void onMenuToggle(boolean opened)
            {
                if (opened)
                {
                    fabCreateEvent = true;
                    hideSearchBackground(frameLayout);
                    frameLayout.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // Returning true consumes the touch, so taps on the dimmed area never
                            // reach the views under it.
                            fabCreateEvent = false;
                            fabEventsSearch.close(true);
                            return true;
                        }
                    });
                }
                else
                {
                    if (fabCreateEvent)
                    {
                        openEventCreateActivity();
                    }
                    // While events search mode is on, the overlay stays white; closeSearch makes
                    // it transparent later.
                    if (!eventsSearchMode)
                    {
                        showSearchBackground(frameLayout);
                    }
                    // The touch handler that dismisses the menu exists only while the menu is
                    // open.
                    frameLayout.setOnTouchListener(null);

                }
            }
        });

    }

    private void hideSearchBackground(FrameLayout frameLayout)
    {
        // Alpha 240 of 255 makes the white overlay about 94% opaque, so the content below shows
        // only faintly.
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.getBackground().setAlpha(240);
    }

    private void showSearchBackground(FrameLayout frameLayout)
    {
        // A transparent colour and alpha 0 both make the panel fully transparent, so the content
        // behind shows through.
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        frameLayout.getBackground().setAlpha(0);
    }

    /**
     * Set up the tab bar.
     */
    @SuppressWarnings("deprecation")
    private void createTabBar(Bundle savedInstanceState)
    {
        // setup must run before tabs are added to a TabHost that is not hosted by a TabActivity.
        mTabHost.setup();
        // With five pages and a limit of 4, every page stays alive from any position, so once the
        // pager has created a tab's fragment, the tag lookups can always find it.
        mViewPager.setOffscreenPageLimit(HOME_PAGER_OFFSET_LIMIT);

        mHomeTabsAdapter = new ViewPagerTabsAdapter(this, mTabHost, mViewPager, true);

        Bundle agendaArgs = new Bundle();
        agendaArgs.putLong(EXTRA_CURRENT_TIME_KEY, agendaSelectedDate.getTime());

        Bundle campusArgs = new Bundle();
        campusArgs.putString(EXTRA_THREAD_DISCUSSION_ID, mSelectedCampusThreadDiscussionCampusId);
        campusArgs.putString(EXTRA_THREAD_DISCUSSION_TAPPED_COMMENT_ID, mSelectedCampusThreadDiscussionTappedCommentId);

        // Tabs are added in index order, so each tab's adapter position equals its *_TAB_INDEX
        // constant, which the pager positions and fragment lookups rely on.
        mHomeTabsAdapter.addTab(createTabSpec(CampusFragment.TAG, EVENTS_TAB_INDEX),
                CampusFragment.class, campusArgs);
        mHomeTabsAdapter.addTab(createTabSpec(ListsFragment.TAG, LISTS_TAB_INDEX),
                ListsFragment.class, null);
        mHomeTabsAdapter.addTab(createTabSpec(AgendaFragment.TAG, AGENDA_TAB_INDEX),
                AgendaFragment.class, agendaArgs);
        mHomeTabsAdapter.addTab(createTabSpec(AnnouncementsMainFragment.TAG, ANNOUNCEMENTS_TAB_INDEX),
                AnnouncementsMainFragment.class, null);
        mHomeTabsAdapter.addTab(createTabSpec(MorePagesFragment.TAG, MORE_TAB_INDEX),
                MorePagesFragment.class, null);
        if (savedInstanceState != null)
        {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Launching for a thread discussion forces position 0, the Campus tab, unless state is
        // being restored. Otherwise the pager opens at currentFragment.
        if (savedInstanceState == null && !TextUtils.isEmpty(mSelectedCampusThreadDiscussionCampusId))
        {
            // Position 0 is EVENTS_TAB_INDEX.
            mViewPager.setCurrentItem(0);
        }
        else
        {
            mViewPager.setCurrentItem(currentFragment);
        }
    }

    /**
     * The tab's tag is the fragment's TAG, which setCurrentTabByTag matches when state is
     * restored.
     */
    private TabHost.TabSpec createTabSpec(String tag, int tabIndex)
    {
        View view = createTabView(mTabHost.getContext(), tabIndex);
        return mTabHost.newTabSpec(tag).setIndicator(view);
    }

    private View createTabView(Context context, int index)
    {
        View view = null;
        switch (index)
        {
            case AGENDA_TAB_INDEX:
                view = LayoutInflater.from(context).inflate(R.layout.tab_view_home_agenda, null);
                TextView agendaTodayLabel = view.findViewById(R.id.today);
                // Pattern "d" gives the day of the month without padding, e.g. 7 rather than 07,
                // so the agenda tab shows today's day number. It is set once, when the tab is
                // built.
                DateFormat weekdayNameFormat = new SimpleDateFormat("d", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                Date today = calendar.getTime();
                String agendaTabLabel = weekdayNameFormat.format(today);
                agendaTodayLabel.setText(agendaTabLabel);
                break;
            case ANNOUNCEMENTS_TAB_INDEX:
                view = LayoutInflater.from(context).inflate(R.layout.tab_view_home_announcements, null);
                // Both views are kept in fields because the unread counter methods update them;
                // they stay null until this tab view has been built during onCreate.
                notificationsNumberTv = view.findViewById(R.id.notifications_number);
                notificationsNumberContainer = view.findViewById(R.id.notifications_number_container);
                /* when first launching app and entering here */
                if (user.getUnreadMessagesCount() > 0)
                {
                    notificationsNumberTv.setText("" + user.getUnreadMessagesCount());
                }
                else
                {
                    notificationsNumberContainer.setVisibility(View.GONE);
                }
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.tab_view_home, null);
                break;
        }

        ImageView tabIcon = view.findViewById(R.id.tab_view_icon);
        // Only the More icon is changed to wrap its content instead of using the size set in the
        // layout.
        if (index == MORE_TAB_INDEX)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabIcon.setLayoutParams(layoutParams);
        }

        setIconSelectorForTabs(tabIcon, index);

        return view;
    }

    private ColorStateList getAgendaDateTabSelector()
    {
        int unselectedColor = getResources().getColor(R.color.agenda_tab_unselected_text_color);
        int selectedColor = Color.WHITE;

        int states[][] = new int[][] {
                new int[] { android.R.attr.state_selected }, // selected
                new int[] { -android.R.attr.state_selected } // not selected
        };

        int colors[] = new int[] {
                selectedColor,
                unselectedColor
        };

        return new ColorStateList(states, colors);
    }

    private void setIconSelectorForTabs(ImageView tabIcon, int tabIndex)
    {
        Drawable unselectedIcon = getUnselectedIconForTab(tabIndex);
        Drawable selectedIcon = getSelectedIconForTab(tabIndex);

        StateListDrawable states = new StateListDrawable();

        // Order matters: a StateListDrawable uses the first entry whose states match, and the
        // empty state set matches every state, so the selected entry must be added first.
        states.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        states.addState(new int[]{}, unselectedIcon);
        tabIcon.setBackgroundDrawable(states);
    }

    private Drawable getUnselectedIconForTab(int tabIndex)
    {
        // Returns null for an index outside the five tab constants; getSelectedIconForTab below
        // behaves the same way.
        Drawable unSelectedIcon = null;
        switch (tabIndex)
        {
            case EVENTS_TAB_INDEX:
                unSelectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_campus);
                break;
            case LISTS_TAB_INDEX:
                unSelectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_lists);
                break;
            case AGENDA_TAB_INDEX:
                unSelectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_agenda_unselected);
                break;
            case ANNOUNCEMENTS_TAB_INDEX:
                unSelectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_announcements);
                break;
            case MORE_TAB_INDEX:
                unSelectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_more);
                break;
            default:
                break;
        }
        return unSelectedIcon;
    }

    private Drawable getSelectedIconForTab(int tabIndex)
    {
        Drawable selectedIcon = null;
        switch (tabIndex)
        {
            case EVENTS_TAB_INDEX:
                selectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_campus_selected);
                break;
            case LISTS_TAB_INDEX:
                selectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_lists_selected);
                break;
            case AGENDA_TAB_INDEX:
                selectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_agenda_selected);
                break;
            case ANNOUNCEMENTS_TAB_INDEX:
                selectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_announcements_selected);
                break;
            case MORE_TAB_INDEX:
                selectedIcon = getResources().getDrawable(R.drawable.ic_tab_bar_more_selected);
                break;
            default:
                break;
        }
        return selectedIcon;
    }

    /**
     * One click handler for every bound clickable view, dispatched by id. Campus picks come back
     * through onDialogItemSelect and filter picks through onPopoverItemSelect. Both dialogs open
     * on the stored selectedCampusFilter or selectedFilter, so these must be valid indexes into
     * campusList and filterValues, which updateFilterValues keeps in step.
     */
    @OnClick({
            R.id.campus_clickable_area,
            R.id.list_filter_panel,
            R.id.list_filter_action_btn,
            R.id.fab_search,
            R.id.fab_create_reminder,
            R.id.fab_lists_search,
            R.id.filter_clickable_area,
            R.id.filter_action_btn
    })
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.campus_clickable_area:
                StringsListDialog campusDialog = StringsListDialog.createDialog(
                        campusList,
                        selectedCampusFilter);
                campusDialog.show(getSupportFragmentManager(), StringsListDialog.class.getSimpleName());
                break;
            case R.id.filter_clickable_area:
                PopoverDialog dialog = PopoverDialog.createDialog(filterNameTv,

                        filterValues,
                        selectedFilter);
                dialog.show(getSupportFragmentManager(), PopoverDialog.class.getSimpleName());
                break;
            case R.id.filter_action_btn:
                FilteredFragment filteredFragment = getCurrentFilteredFragment();
                if (filteredFragment != null)
                {
                    filteredFragment.onFilterActionBtn();
                }
                break;
            // Opens the same campus dialog as the campus area, so both picks come back through
            // onDialogItemSelect.
            case R.id.list_filter_panel:
                StringsListDialog listCampusDialog = StringsListDialog.createDialog(
                        campusList,
                        selectedCampusFilter);
                listCampusDialog.show(getSupportFragmentManager(), StringsListDialog.class.getSimpleName());
                break;
            case R.id.list_filter_action_btn:
                // Opens the same filter popover as the filter area, anchored on the list action
                // button instead.
                PopoverDialog listFilterDialog = PopoverDialog.createDialog(listFilterActionTv,
                        filterValues,
                        selectedFilter);
                listFilterDialog.show(getSupportFragmentManager(), PopoverDialog.class.getSimpleName());

                break;
            case R.id.fab_search:
                // Disarming fabCreateEvent stops the menu's close from starting event creation.
                // Setting eventsSearchMode first keeps the overlay white when the toggle listener
                // runs.
                fabCreateEvent = false;
                eventsSearchMode = true;
                fabEventsSearch.close(true);
                setSearchAgendaActionBar();
                break;
            case R.id.fab_create_reminder:
                fabCreateEvent = false;
                fabEventsSearch.close(true);
                CreateReminderActivity.start(this);
                break;
            case R.id.fab_lists_search:
                // The lists search needs no menu; the overlay turns white at once and the search
                // bar replaces the hidden action bar.
                searchListsMode = true;
                hideSearchBackground(listsSearchFrameLayout);
                setSearchListsActionBar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
        AgendaFragment agendaFragment = getAgendaFragment();

        if (agendaFragment != null)
        {
            // The agenda fragment's current time replaces the field, so a recreated activity
            // reopens on that day. If the fragment is missing or returns null, no time is saved
            // and onCreate falls back to now.
            agendaSelectedDate = agendaFragment.getCurrentTime();
            if (agendaSelectedDate != null)
            {
                outState.putLong(EXTRA_CURRENT_TIME_KEY, agendaSelectedDate.getTime());
            }
        }
    }

    @Override
    public void onTabSelected(int position)
    {
        // currentFragment drives getCurrentFilteredFragment and onCreateOptionsMenu, so it must be
        // set before invalidateOptionsMenu.
        currentFragment = position;
        if (currentFragment != AGENDA_TAB_INDEX)
        {
            // Leaving the agenda forces portrait only when landscape was explicitly requested; the
            // agenda tab leaves the orientation alone.
            adjustActivityOrientation();
            fabEventsSearch.setVisibility(View.GONE);
            if (currentFragment == LISTS_TAB_INDEX)
            {
                fabListsSearch.setVisibility(View.VISIBLE);
            }
            else
            {
                fabListsSearch.setVisibility(View.GONE);

            }
        }
        else
        {
            fabListsSearch.setVisibility(View.GONE);
            fabEventsSearch.setVisibility(View.VISIBLE);
        }
        // Makes onCreateOptionsMenu run again, which refreshes the filter panels for the new tab.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed()
    {

        // Back closes things in a fixed order: the open FAB menu, then events search, then lists
        // search, then the campus tab's nested pages, and only then the activity itself. Disarming
        // fabCreateEvent keeps this close from opening event creation.
        if (fabEventsSearch.isOpened())
        {
            fabCreateEvent = false;
            fabEventsSearch.close(true);

        }
        else if (eventsSearchMode)
        {
            closeSearch(agendaActionbarSearchView, frameLayout);

        }
        else if (searchListsMode)
        {
            closeSearch(listsActionbarSearchView, listsSearchFrameLayout);
        }
        else
        {
            /* Campus fragment has nested child fragments that have different pages. */
            if (currentFragment == EVENTS_TAB_INDEX)
            {
                CampusFragment campusFragment = (CampusFragment) getFragmentById(EVENTS_TAB_INDEX);
                // true from CampusFragment.onBackPressed means it used the press; a missing
                // fragment falls through to the default behaviour.
                if (campusFragment == null || !campusFragment.onBackPressed())
                {
                    super.onBackPressed();
                }
            }
            else
            {
                super.onBackPressed();
            }

        }

    }

    private void adjustActivityOrientation()
    {
        int orientation = getRequestedOrientation();
        // Only an explicit landscape request is changed; sensor-driven or unspecified orientations
        // are left as they are.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /*
     * Hide ActionBar
     */
    private void hideActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
    }

    // Getters
    public ListsFragment getListsValvilorFragment()
    {
        return (ListsFragment) getFragmentById(LISTS_TAB_INDEX);
    }

    public AnnouncementsMainFragment getAnnouncementsFragment()
    {
        return (AnnouncementsMainFragment) getFragmentById(ANNOUNCEMENTS_TAB_INDEX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK)
        {
            AnnouncementsMainFragment announcementFragment = getAnnouncementsFragment();
            switch (requestCode)
            {
                case AnnouncementsMainFragment.READ_ANNOUNCEMENT_REQUEST_CODE:
                    if (announcementFragment != null)
                    {
                        // The announcements fragment is handed the same request code, result code
                        // and data.
                        announcementFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                // 116 is the request code that openEventCreateActivity uses; each of these codes
                // refreshes the agenda.
                case 116:
                case 999:
                case 1316:
                    refreshAgendaFragment();
                    break;
                case MorePagesFragment.SETTINGS_REQUEST_CODE:
                    // From settings, only a timezone change refreshes the agenda; any other OK
                    // result finishes this activity.
                    if (data != null && data.getBooleanExtra(SettingsActivity.EXTRA_TIMEZONE_CHANGED, false))
                    {
                        refreshAgendaFragment();
                    }
                    else
                    {
                        finish();
                    }
                    break;
            }
        }
    }

    private void refreshAgendaFragment()
    {
        final AgendaFragment agendaFragment = getAgendaFragment();
        if (agendaFragment != null)
        {
            // The refresh runs 50 ms later through a Handler on the calling thread's looper and
            // uses the fragment found now; if no agenda fragment exists, nothing is scheduled.
            final Handler refreshAgendaFragment = new Handler();
            refreshAgendaFragment.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshAgendaFragment.removeCallbacks(this);
                    agendaFragment.refreshCurrentSelectedFragment();
                }
            }, 50);
        }
    }

    private void openEventCreateActivity()
    {
        Intent openEventCreateScreen = new Intent(this, CreateEventActivity.class);
        // Request code 116 sends the result to refreshAgendaFragment in onActivityResult.
        startActivityForResult(openEventCreateScreen, 116);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

    }

    /**
     * Updates the filter panels for the selected tab.
     *
     * @param menu   the actionbar menu resource.
     * @return       returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu is inflated. This method serves as a hook that runs again after each
        // invalidateOptionsMenu and reconfigures the filter bar for currentFragment.
        ActionBar actionBar = getSupportActionBar();

        switch (currentFragment)
        {
            case EVENTS_TAB_INDEX:
                /**Campus Fragment skip de campus filter y skipe del custom filter.*/
                updateFilterValues(actionBar, false, false, false);
                break;
            case LISTS_TAB_INDEX:
                /**Lists Fragment con campus filter, con custom filter y list filter.*/
                updateFilterValues(actionBar, true, true, true);
                // Net effect on the lists tab: updateFilterValues loads values into all three
                // panels. These lines then hide the list panel again and show the general filter
                // panel without its divider or either action button.
                listFilterContainer.setVisibility(View.GONE);
                filterContainer.setVisibility(View.VISIBLE);
                campusFilterContainer.setVisibility(isHideCampusSelection ? View.GONE : View.VISIBLE);
                /** Ocultando divisor.*/
                filterDivider.setVisibility(View.GONE);
                /** Ocultando botones para clear filter.*/
                filterActionTv.setVisibility(View.GONE);
                listFilterActionTv.setVisibility(View.GONE);
                break;
            case AGENDA_TAB_INDEX:
                updateFilterValues(actionBar, false, false, false);
                break;
            case ANNOUNCEMENTS_TAB_INDEX:
                updateFilterValues(actionBar, false, false, false);
                // Showing the announcements tab resets the user's unread count to zero and hides
                // the badge.
                clearNotificationsCounterLabel();
                break;
            case MORE_TAB_INDEX:
                // The More tab shows only the campus filter, and only for schools with more than
                // one campus.
                updateFilterValues(actionBar, true, false, false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Update filter values.
     */
    private void updateFilterValues(ActionBar actionBar, boolean campusFilter, boolean customFilter, boolean listFilter)
    {
        // Any action bar still showing, such as a search bar, is hidden first.
        if (actionBar.isShowing())
        {
            actionBar.hide();
        }
        // The campus panel needs both the request and more than one real campus. Example: a
        // one-campus school on the More tab gets GONE.
        campusFilterContainer.setVisibility((campusFilter && !isHideCampusSelection) ? View.VISIBLE : View.GONE);
        filterContainer.setVisibility(customFilter ? View.VISIBLE : View.GONE);
        listFilterContainer.setVisibility(listFilter ? View.VISIBLE : View.GONE);
        // Values come from the current tab's fragment. If that fragment is missing or is not a
        // FilteredFragment, only the visibility changes: the texts and stored indexes keep their
        // old values.
        FilteredFragment filteredFragment = getCurrentFilteredFragment();
        if (filteredFragment != null)
        {
            if (customFilter)
            {

                filterValues = filteredFragment.getFilterValues();
                selectedFilter = filteredFragment.getSelectedFilter();
                // selectedFilter indexes filterValues, so the fragment must return an index within
                // its own list.
                filterNameTv.setText(filterValues.get(selectedFilter));
            }
            if (listFilter)
            {
                filterValues = filteredFragment.getFilterValues();
                selectedFilter = filteredFragment.getSelectedFilter();
                selectedCampusFilter = filteredFragment.getSelectedCampusValue();
                // The campus index is used against campusList, where 0 is the all-campus entry
                // added in initialize.
                listCampusName.setText(campusList.get(selectedCampusFilter));
                listCampusName.setTextColor(getResources().getColor(R.color.valvilor_blue));
                listFilterName.setText(filterValues.get(selectedFilter));

            }
            if (campusFilter)
            {
                selectedCampusFilter = filteredFragment.getSelectedCampusValue();
                campusFilterTv.setText(campusList.get(selectedCampusFilter));
            }
        }
    }

    /**
     * Set custom actionbar that contains key listener for changing text
     */
    private void setSearchListsActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        // Only the custom view is displayed, with title and home disabled; zero content insets on
        // the parent Toolbar let the custom layout span the whole bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_groups);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        actionBar.setBackgroundDrawable(colorDrawable);
        View actionBarCustomView = actionBar.getCustomView();
        Toolbar parent = (Toolbar) actionBarCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        ImageView back = actionBarCustomView.findViewById(R.id.back_arrow);
        listsActionbarSearchView = actionBarCustomView.findViewById(R.id.edittext);
        // setCustomView inflates a fresh layout on every call, so the watcher is attached to a new
        // EditText each time; every edit hands the full text to onSearchListsQueryChanged.
        listsActionbarSearchView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                onSearchListsQueryChanged(s.toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeSearch(listsActionbarSearchView, listsSearchFrameLayout);
            }
        });

        // Focus and the keyboard go straight to the field, and the lists FAB stays hidden until
        // closeSearch shows it again.
        listsActionbarSearchView.requestFocus();
        UIUtils.setImeVisibility(this, listsActionbarSearchView, true);
        fabListsSearch.setVisibility(View.GONE);

    }

    private void setSearchAgendaActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_agenda);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        actionBar.setBackgroundDrawable(colorDrawable);
        View actionBarCustomView = actionBar.getCustomView();
        Toolbar parent = (Toolbar) actionBarCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        ImageView back = actionBarCustomView.findViewById(R.id.back_arrow);
        agendaActionbarSearchView = actionBarCustomView.findViewById(R.id.edittext);
        // Same setup as the lists search bar, but with the agenda layout, and queries go to
        // onSearchAgendaQueryChanged.
        agendaActionbarSearchView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The text is read from the field rather than from s; both hold the same text
                // after the edit.
                Editable queryToken = agendaActionbarSearchView.getText();
                onSearchAgendaQueryChanged(queryToken.toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeSearch(agendaActionbarSearchView, frameLayout);
            }
        });
        agendaActionbarSearchView.requestFocus();
        UIUtils.setImeVisibility(this, agendaActionbarSearchView, true);
        fabEventsSearch.setVisibility(View.GONE);
    }

    /***
     * Close search panel for guven ActionBar
     * @param searchView edit text from actionbar
     * @param frameLayout frame or view panel to be seen whil searching
     */
    private void closeSearch(EditText searchView, FrameLayout frameLayout)
    {
        // Undoes the search bar: the overlay turns transparent, the action bar is hidden and the
        // tab bar is shown.
        showSearchBackground(frameLayout);
        hideActionBar();
        mTabHost.setVisibility(View.VISIBLE);
        // Only one mode is cleared per call, events first. searchView is used only to hide the
        // keyboard and is null if that search bar was never opened, hence the check below.
        if (eventsSearchMode)
        {
            eventsSearchMode = false;
            removeAgendaSearchView();
            fabEventsSearch.setVisibility(View.VISIBLE);
        }
        else if (searchListsMode)
        {
            searchListsMode = false;
            removeSearchListsFragment();
            fabListsSearch.setVisibility(View.VISIBLE);
        }
        if (searchView != null)
        {
            UIUtils.setImeVisibility(this, searchView, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.orientation_switcher:
                /* set the activity to work only in portrait mode. */
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
        // Always defers to the superclass result, so the orientation switch is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * El query value de la busqueda del agenda
     * @param queryToken El queryToken view del agendaSearchFragment
     */
    public void onSearchAgendaQueryChanged(String queryToken)
    {
        // An empty query removes the results panel, the first non-empty query creates and fills
        // it, and later queries search the existing view. Example: typing m creates the panel for
        // m, me searches me, clearing removes it, and typing again creates it anew.
        if (queryToken.length() == 0)
        {
            removeAgendaSearchView();
        }
        else
        {
            if (agendaSearchView == null)
            {
                addAgendaSearchFragment(queryToken);
                // The TabHost foreground is set to transparent when the results panel first
                // appears.
                clearTabHostForeground();
            }
            else
            {
                searchEvents(queryToken);
            }
        }
    }

    /**
     * El query value de los lists
     * @param queryToken El queryToken de la busqueda de listas
     */
    public void onSearchListsQueryChanged(String queryToken)
    {
        if (queryToken.length() > 0)
        {

            // The first character attaches the search fragment; a newly created one is not yet
            // filtered, a re-attached one is filtered with that character. Filtering starts
            // with the second character, or with the first if the fragment is already visible.
            // Example: "a" attaches, "ab" filters, and deleting back to "a" filters "a". An empty
            // query changes nothing.
            if (queryToken.length() == 1)
            {
                // Blanketing the background with search content
                if (!isSearchListsFragmentVisible())
                {
                    addListSearchFragment();
                    clearTabHostForeground();
                    searchLists(queryToken);
                }
                else
                {
                    searchLists(queryToken);
                }
            }
            else
            {
                searchLists(queryToken);

            }
        }
    }

    //***********************Start of broadcast register modifications*************************//

    /**
     * Register broadcasts para facilitar el envio de mensages por parte de objetos diferentes.
     */
    private void registerBroadcastReceivers()
    {
        // New receiver objects are created each time. The unregister in onPause reads these same
        // fields, so registering and unregistering must stay paired.
        mUpdateNotificationsNumberBroadcastReceiver = new UpdateNotificationsBroadcastReceiver();
        mLoadAgendaEventsBroadcastReceiver = new HomeActivity.LoadAgendaEventsBroadcastReceiver();
        mThreadDiscussionUpdatesBroadcastReceiver = new ThreadDiscussionUpdatesBroadcastReceiver();

        IntentFilter incrementNotificationFilter = new IntentFilter(PushNotificationsReceiver.INCREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION);
        IntentFilter decrementNotificationFilter = new IntentFilter(PushNotificationsReceiver.DECREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION);
        IntentFilter clearNotificationFilter = new IntentFilter(PushNotificationsReceiver.CLEAR_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION);
        IntentFilter updateAnnouncementFilter = new IntentFilter(PushNotificationsReceiver.UPDATE_ANNOUNCEMENTS_BROADCAST_ACTION);
        // The two agenda actions are written as literal strings here and in
        // LoadAgendaEventsBroadcastReceiver, so both places must change together.
        IntentFilter updateAgendaUIFilter = new IntentFilter("com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui");
        IntentFilter updateAgendaUIWithoutDataFilter = new IntentFilter("com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui_without_data");
        IntentFilter threadDiscussionNewCommentFilter  = new IntentFilter(PushNotificationsReceiver.THREAD_DISCUSSION_NEW_COMMENT_BROADCAST_ACTION);

        shakeDetector.registerSensorManager();
        // Registering the same receiver object once per filter lets it receive all four
        // announcement actions.
        registerReceiver(mUpdateNotificationsNumberBroadcastReceiver, incrementNotificationFilter);
        registerReceiver(mUpdateNotificationsNumberBroadcastReceiver, decrementNotificationFilter);
        registerReceiver(mUpdateNotificationsNumberBroadcastReceiver, clearNotificationFilter);
        registerReceiver(mUpdateNotificationsNumberBroadcastReceiver, updateAnnouncementFilter);
        registerReceiver(mLoadAgendaEventsBroadcastReceiver, updateAgendaUIFilter);
        registerReceiver(mLoadAgendaEventsBroadcastReceiver, updateAgendaUIWithoutDataFilter);
        registerReceiver(mThreadDiscussionUpdatesBroadcastReceiver, threadDiscussionNewCommentFilter);
    }

    private void unregisterBroadcastReceivers()
    {
        try
        {
            // Sensor unregistration errors are printed and ignored, so the receivers below are
            // still unregistered.
            shakeDetector.unregisterSensorManager();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        handledUnregisterBroadcastReceiver(mUpdateNotificationsNumberBroadcastReceiver);
        handledUnregisterBroadcastReceiver(mLoadAgendaEventsBroadcastReceiver);
        handledUnregisterBroadcastReceiver(mThreadDiscussionUpdatesBroadcastReceiver);
    }

    private void handledUnregisterBroadcastReceiver(BroadcastReceiver broadcastReceiver)
    {
        // Skips a receiver that was never created; exceptions, such as unregistering one that is
        // not registered, are printed instead of thrown.
        if (broadcastReceiver != null)
        {
            try
            {
                unregisterReceiver(broadcastReceiver);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    //***********************END - Bradcast register  modifications*************************//

    /**
     * Verifica existencia previa de user school guardada en el device para aceder contenido.
     * de home.
     */
    private void checkUserSchoolExistence()
    {
        // Reads the user afresh instead of using the field, and opens SchoolActivity when the
        // school is null or empty.
        User user = UserWrapper.getLoggedUser();
        School school = user.getSchool();
        if (school == null || school.isEmpty())
        {
            SchoolActivity.start(this, true);
        }
    }

    //Shake Interface default Overridden Method
    @Override
    public void onShakeSuccess()
    {
    }

    private void selectServer()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("Dialog");
        if (prev != null)
        {
            ft.show(prev);
        }
        else
        {
            ServerSelectionDialog dialog = new ServerSelectionDialog();
            dialog.setParentActivity(this);
            String[] serverVal = getResources().getStringArray(R.array.server_types);
            Bundle bundle = new Bundle();
            bundle.putStringArray("items", serverVal);
            bundle.putInt("selected", ServerUtils.getCurrentServerIndex());
            dialog.setArguments(bundle);
            dialog.show(fm, "Dialog");
        }
    }

    private AgendaFragment getAgendaFragment()
    {
        // The tag has the form android:switcher:<pager id>:<item id>, the form the support
        // FragmentPagerAdapter gives its page fragments. The result is null until the agenda page
        // has been created.
        return (AgendaFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + mHomeTabsAdapter.getItemId(AGENDA_TAB_INDEX));
    }


    //*****Start of notifications update count structures*****//

    /**
     * Increment unreadMessages number in the message bar.
     */
    public void incrementNotificationsCounterLabel()
    {
        Logger.d("announcement count new", user.getUnreadMessagesCount() + "");
        // The count is raised before the check, so the else branch runs only if it was below zero
        // beforehand; for example, 2 becomes 3 and the badge shows 3.
        user.setUnreadMessagesCount(user.getUnreadMessagesCount() + 1);
        if (user.getUnreadMessagesCount() > 0)
        {
            notificationsNumberTv.setText("" + user.getUnreadMessagesCount());
            Logger.d("announcement new UI", user.getUnreadMessagesCount() + "");
            notificationsNumberContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            user.setUnreadMessagesCount(0);
            notificationsNumberContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reset number de unreadMessages en el message bar.
     */
    public void clearNotificationsCounterLabel()
    {
        Logger.d("announcement count remo", user.getUnreadMessagesCount() + "");
        // Resets the stored count as well as hiding the badge, so the next increment starts again
        // from 1.
        user.setUnreadMessagesCount(0);
        notificationsNumberContainer.setVisibility(View.GONE);
    }

    /**
     * Decrement unreadMessages number in the message bar.
     */
    public void decrementNotificationsCounterLabel()
    {
        // The count is lowered first and then clamped: 1 becomes 0 and hides the badge, while 0
        // would become -1 but is set back to 0.
        user.setUnreadMessagesCount(user.getUnreadMessagesCount() - 1);
        if (user.getUnreadMessagesCount() > 0)
        {
            notificationsNumberTv.setText("" + user.getUnreadMessagesCount());
            notificationsNumberContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            user.setUnreadMessagesCount(0);
            notificationsNumberContainer.setVisibility(View.GONE);
        }
    }

    //*****End of notifications update count structures*****//

    public void updateAnnouncements()
    {
        // Marks the announcements fragment for refresh; if the fragment does not exist yet, the
        // broadcast has no effect.
        AnnouncementsMainFragment fragment = getAnnouncementsFragment();
        if (fragment != null)
        {
            fragment.setRefresh(true);
        }
    }

    private void clearTabHostForeground()
    {
        setTabHostBackground(android.R.color.transparent);
    }

    private void setTabHostBackground(int transparent)
    {
        // The parameter is a colour resource id, resolved here to a colour. The foreground
        // drawable is drawn over the TabHost's content.
        int color = getResources().getColor(transparent);
        Drawable foreground = new ColorDrawable(color);
        mTabHost.setForeground(foreground);
    }
/****************************************FILTER************************/

    //********************Clicks and query methods behaviours**********************//

    private boolean isHideCampusSelection;

    /**
     * selectedFilter indexes filterValues and selectedCampusFilter indexes campusList. Both start
     * at 0 and are rewritten from the current FilteredFragment or from dialog picks.
     */
    private int selectedFilter, selectedCampusFilter;

    /**
     * Campus names with the all-campus entry at index 0, built in initialize.
     */
    private ArrayList<String> campusList;
    /**
     * Filter labels of the current filtered tab; null until updateFilterValues reads them from a
     * fragment.
     */
    private ArrayList<String> filterValues;

    /**
     * Filter bar views bound in onCreate; the activity only changes their visibility and text.
     */
    @Bind(R.id.filter_container)
    View filterContainer;
    @Bind(R.id.filter_name)
    TextView filterNameTv;
    @Bind(R.id.filter_vertical_divider)
    View filterDivider;
    @Bind(R.id.filter_action_btn)
    TextView filterActionTv;

    @Bind(R.id.list_filter_container)
    View listFilterContainer;
    @Bind(R.id.list_filter_name)
    TextView listFilterName;
    @Bind(R.id.list_campus_name)
    TextView listCampusName;
    @Bind(R.id.list_filter_action_btn)
    TextView listFilterActionTv;

    @Bind(R.id.campus_filter_container)
    View campusFilterContainer;
    @Bind(R.id.campus_filter)
    TextView campusFilterTv;

    @Override
    public void onDialogItemSelect(String item, int selectedPos)
    {
        // A campus pick from the StringsListDialog: the index is stored, both labels are refreshed
        // when their lists hold items, and the current filtered tab receives the index.
        selectedCampusFilter = selectedPos;

        if (campusList != null && campusList.size() > 0)
        {
            campusFilterTv.setText(campusList.get(selectedCampusFilter));
        }

        if (filterValues != null && filterValues.size() > 0)
        {
            filterNameTv.setText(filterValues.get(selectedFilter));
        }

        FilteredFragment filteredFragment = getCurrentFilteredFragment();
        if (filteredFragment != null)
        {
            filteredFragment.onCampusChanged(selectedPos);
        }
    }

    @Override
    public void onDialogDismiss()
    {

    }

    @Override
    public void onPopoverItemSelect(int id, String item, int selectedPos)
    {
        // A filter pick from the PopoverDialog: the index is stored, the campus and filter labels
        // are refreshed, and the current filtered tab receives the index.
        selectedFilter = selectedPos;
        campusFilterTv.setText(campusList.get(selectedCampusFilter));
        filterNameTv.setText(filterValues.get(selectedFilter));

        FilteredFragment filteredFragment = getCurrentFilteredFragment();
        if (filteredFragment != null)
        {
            filteredFragment.onFilterChanged(selectedPos);
        }
    }

    @Override
    public void onPopoverDismiss(int id)
    {

    }

    /**
     * Contract for tabs that drive the filter bar. getFilterValues supplies the labels, and
     * getSelectedFilter returns an index into them. getSelectedCampusValue returns an index into
     * campusList, so 0 means all campuses. The on* methods receive the picks made in this
     * activity's dialogs and its filter action button.
     */
    public interface FilteredFragment
    {
        void onFilterChanged(int selectedFilter);
        void onCampusChanged(int selectedCampusFilter);
        void onFilterActionBtn();
        ArrayList<String> getFilterValues();
        int getSelectedFilter();
        int getSelectedCampusValue();
    }

    private FilteredFragment getCurrentFilteredFragment()
    {
        // Null when the current tab's fragment has not been created or does not implement
        // FilteredFragment; callers then skip their work.
        FilteredFragment filteredFragment = null;
        Fragment fragment = getFragmentById(currentFragment);
        if (fragment instanceof FilteredFragment)
        {
            filteredFragment = (FilteredFragment) fragment;
        }
        return filteredFragment;
    }

    /**
     * fragmentId is a tab index constant, mapped to the adapter's item id inside the same tag
     * scheme as getAgendaFragment.
     */
    private Fragment getFragmentById(int fragmentId)
    {
        /* Use Fragment manager to find fragment by Tag defined in its tab. */
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + mHomeTabsAdapter.getItemId(fragmentId));
    }

    //************AGENDA SEARCH HANDLER**********************//

    private void addAgendaSearchFragment(String queryToken)
    {
        // The panel's child count guards against a second results view; if one is already there,
        // nothing is added and no search runs.
        boolean isSearching = agendaSearchPanel.getChildCount() > 0;
        if (!isSearching)
        {
            /**Instanciando searchbar fragment si no lo está.*/
            agendaSearchView = new AgendaSearchView(this);
            agendaSearchPanel.addView(agendaSearchView);
            searchEvents(queryToken);
        }
    }

    private void removeAgendaSearchView()
    {
        agendaSearchPanel.removeAllViews();
        // Clearing the field makes the next non-empty query build a new results view.
        agendaSearchView = null;
    }

    /***
     * @param query query nuevo despues de cada cambio.
     */
    public void searchEvents(String query)
    {
        // Empty queries are ignored, and so are queries when no results view exists.
        if (!TextUtils.isEmpty(query) && agendaSearchView != null)
        {
            agendaSearchView.searchAgendaRealm(query);
        }
    }

    //************LIST SEARCH HANDLER**********************//

    private void addListSearchFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ListIndividualFragment searchFragment = (ListIndividualFragment) fragmentManager.findFragmentByTag(SEARCH_LIST_FRAGMENT_TAG);
        // The first search builds the fragment in mode 1 with the lists from the lists tab's
        // adapter. Later searches reattach the instance that removeSearchListsFragment detached,
        // so it keeps its adapter.
        if (searchFragment == null)
        {
            searchFragment = new ListIndividualFragment();
            Bundle data = new Bundle();
            ListsFragment listFragment = getListsValvilorFragment();
            ArrayList<ValvilorList> lists = new ArrayList<>();

            // If the lists tab has no fragment yet, the search fragment gets no list extra.
            if (listFragment != null)
            {
                ListsAdapter listAdapter = ((ListsFragment) listFragment).getListIndividualFragment().getAdapter();
                lists = listAdapter.getOriginalValues();
                data.putParcelableArrayList("VALVILOR_LIST_INTENT_EXTRA", lists);
            }

            /* Mode 1 sets the searchable adapter. */
            data.putInt("mode", 1);
            searchFragment.setArguments(data);
            fragmentTransaction.add(R.id.lists_search_panel, searchFragment, SEARCH_LIST_FRAGMENT_TAG);
        }
        else
        {
            fragmentTransaction.attach(searchFragment);
        }
        // commit runs the transaction later, so a newly added fragment cannot yet be found by tag
        // when onSearchListsQueryChanged calls searchLists right after this.
        fragmentTransaction.commit();
    }

    /***
     * @param query query nuevo despues de cada cambio.
     */
    public void searchLists(String query)
    {
        ListIndividualFragment searchFragment = (ListIndividualFragment) getSupportFragmentManager().findFragmentByTag(SEARCH_LIST_FRAGMENT_TAG);
        // Filtering goes through the adapter's Filter, which publishes its results later. Nothing
        // happens for an empty query or before the fragment has been added.
        if (!TextUtils.isEmpty(query) && searchFragment != null)
        {
            ListsAdapter listsAdapter = searchFragment.getAdapter();
            listsAdapter.getFilter().filter(query);
        }
    }

    public void removeSearchListsFragment()
    {
        // Detaching rather than removing keeps the fragment under its tag, so
        // addListSearchFragment can reattach it.
        if (isSearchListsFragmentVisible())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ListIndividualFragment searchFragment = (ListIndividualFragment) fragmentManager.findFragmentByTag(SEARCH_LIST_FRAGMENT_TAG);
            if (searchFragment != null)
            {
                FragmentTransaction removeSearchFragment = fragmentManager.beginTransaction();
                removeSearchFragment.detach(searchFragment);
                removeSearchFragment.commit();
            }
        }
    }

    public boolean isSearchListsFragmentVisible()
    {
        ListIndividualFragment searchFragment = (ListIndividualFragment) getSupportFragmentManager().findFragmentByTag(SEARCH_LIST_FRAGMENT_TAG);
        // isVisible is false for a detached fragment, so after closeSearch the next first
        // character reattaches it.
        return searchFragment != null && searchFragment.isVisible();
    }

    private void switchToSelectedCampusThreadDiscussion(String tappedComment, String threadDiscussionId)
    {
        // An empty discussion id is ignored. Otherwise the pager moves to the campus tab. If the
        // campus fragment's inner adapter exists, the switch happens at once; if not, the fragment
        // is told to switch later. A missing campus fragment means no switch at all.
        if (!TextUtils.isEmpty(threadDiscussionId))
        {
            mViewPager.setCurrentItem(EVENTS_TAB_INDEX);
            CampusFragment campusFragment = (CampusFragment) getFragmentById(EVENTS_TAB_INDEX);
            if (campusFragment != null && campusFragment.getTabsAdapter() != null)
            {
                CampusFragment.TabsAdapter tabsAdapter = campusFragment.getTabsAdapter();
                tabsAdapter.switchToThreadDiscussionById(threadDiscussionId, tappedComment);
            }
            else if (campusFragment != null)
            {
                campusFragment.pendingSwitchToThreadDiscussionById(threadDiscussionId, tappedComment);
            }
        }
    }
}
