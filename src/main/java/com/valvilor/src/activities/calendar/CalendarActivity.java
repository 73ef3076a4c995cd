/*
 * Lists calendars page by page, filtered by type, campus and search query, on top of the paginated
 * base activity. Creation puts an all-campuses entry at the front of the school's campus list,
 * builds the action bar and loads the type names. Each page request is built from the current type
 * index, campus index and query. Filter choices and search changes update that state and reload
 * from page 0. A tapped calendar opens its details, going through a password screen first when the
 * calendar has a password. Each successful page sends at most one analytics event, chosen from
 * flags.
 */
package com.valvilor.src.activities.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.models.api.CalendarsResponse;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.CalendarsService;
import com.valvilor.src.ui.adapters.CalendarsAdapter;
import com.valvilor.src.ui.adapters.PaginatedAdapter;
import com.valvilor.src.ui.fragments.dialogs.PopoverDialog;
import com.valvilor.src.ui.fragments.dialogs.StringsListDialog;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class CalendarActivity extends PaginatedActivity<Calendar> implements
        PopoverDialog.DialogListener, StringsListDialog.DialogListener, PaginatedAdapter.AdapterListener, View.OnClickListener {

    /**
     * Position 0 of the types array stands for all types and is sent to the service as null.
     */
    private static final int ALL_TYPE_INDEX = 0;
    /**
     * Set on every start, so the next successful page reports a view event; this flag wins over
     * the filter and search flags.
     */
    boolean trackViewCalendar;
    private CalendarsService calendarsService;
    private String query = "";
    @Bind(R.id.filter_name)
    TextView filterNameTv;
    private TextView campusFilterTv;
    private TextView title;
    /**
     * Index into typeValues; it starts at 0, which is the all-types entry.
     */
    private int selectedType;
    /**
     * Index into both campusList and campusNamesList, which are parallel; it starts at 0, the
     * inserted CAMPUS_ALL.
     */
    private int selectedCampusFilter;
    private ArrayList<String> typeValues;
    private List<Campus> campusList;
    private ArrayList<String> campusNamesList;
    /**
     * True when the school has at most one campus, in which case the campus selector is hidden.
     */
    private boolean isHideCampusSelection;
    private boolean trackFilterChanged;
    private boolean trackSearch;

    public static void start(Context context) {
        Intent intent = new Intent(context, CalendarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Campus values must exist before setActionBar, which shows campusNamesList at the
        // selected index; init then sets the type label.
        initCampusValues();
        setActionBar();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackViewCalendar = true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_calendar;
    }

    @Override
    protected PaginatedAdapter createAdapter() {
        return new CalendarsAdapter(this, this);
    }

    @Override
    protected LoadPageCallback createLoadCallback(int loadingPage, boolean clearOnFail) {
        return new LoadCallback(loadingPage, clearOnFail);
    }

    @Override
    protected void callService(LoadPageCallback loadCallback, int loadingPage) {
        // With index 0 this sends CAMPUS_ALL's id, so "all campuses" needs no special case here.
        String campusId = campusList.get(selectedCampusFilter).getId();
        calendarsService.getCalendars(getSelectedType(), loadingPage, query, campusId).enqueue(loadCallback);
    }

    private void init() {
        calendarsService = ApiBuilder.getInstance().obtainCalendarService();

        String[] typesArray = getResources().getStringArray(R.array.calendar_types);
        typeValues = new ArrayList<>();
        typeValues.addAll(Arrays.asList(typesArray));

        filterNameTv.setText(typeValues.get(selectedType));
    }

    private void initCampusValues() {
        User user = UserWrapper.getLoggedUser();
        this.campusList = user.getSchool().getCampuses();
        // The size is checked before CAMPUS_ALL is inserted, so a school with one campus hides the
        // selector even though the list then holds two entries.
        if (campusList != null && campusList.size() <= 1) {
            isHideCampusSelection = true;
        }
        this.campusList.add(0, Campus.CAMPUS_ALL);


        // Names are built in the same order as campusList, so a dialog position maps straight to
        // selectedCampusFilter.
        campusNamesList = new ArrayList<>(campusList.size());
        for (Campus campus : campusList) {
            campusNamesList.add(campus.getName());
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_campus_filter_actionbar);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        //noinspection ConstantConditions
        View actionBarCustomView = actionBar.getCustomView();
        title = actionBarCustomView.findViewById(R.id.title);
        actionBarCustomView.findViewById(R.id.campus_clickable_area).setOnClickListener(this);
        campusFilterTv = actionBarCustomView.findViewById(R.id.campus_filter);
        campusFilterTv.setText(campusNamesList.get(selectedCampusFilter));
        // When hidden, a plain title is shown instead and the clickable area is disabled, so the
        // campus dialog cannot be opened.
        if (isHideCampusSelection) {
            campusFilterTv.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.calendar_title);
            actionBarCustomView.findViewById(R.id.campus_clickable_area).setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search item is created but kept hidden until the floating search button reveals it.
        inflateSearchOptions(menu, false);
        searchMenuItem.setVisible(false);
        return true;
    }

    private String getSelectedType() {
        // Any other entry is sent lower-cased; for example, an entry "Events" would be sent as
        // "events".
        return selectedType == ALL_TYPE_INDEX ? null : typeValues.get(selectedType).toLowerCase();
    }

    @Override
    public void onSearchCollapse() {
        searchMenuItem.setVisible(false);
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // Reloads from page 0 only when the query actually changes; TextUtils.equals treats two
        // nulls as equal.
        if (!TextUtils.equals(this.query, query)) {
            this.query = query;
            trackSearch = true;
            loadData(0, true, true);
        }
    }

    @Override
    public int getSearchHintRes() {
        return R.string.menu_searchview_title;
    }

    @Override
    @OnClick({R.id.search_float_btn, R.id.filter_clickable_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_float_btn:
                searchMenuItem.setVisible(true);
                searchMenuItem.expandActionView();
                break;
            // This case arrives through the listener set in setActionBar, not through the OnClick
            // binding, which covers only the other two ids.
            case R.id.campus_clickable_area:
                StringsListDialog campusDialog = StringsListDialog.createDialog(this.campusNamesList, selectedCampusFilter);
                campusDialog.show(getSupportFragmentManager(), StringsListDialog.class.getSimpleName());
                break;
            case R.id.filter_clickable_area:
                // The popover is anchored to the filter label and lists the type names.
                PopoverDialog dialog = PopoverDialog.createDialog(filterNameTv, typeValues, -1);
                dialog.show(getSupportFragmentManager(), PopoverDialog.class.getSimpleName());
                break;
        }
    }

    @Override
    public void onPopoverItemSelect(int dialogId, String item, int index) {
        // index is a position in typeValues, and the label and the next request both use it.
        selectedType = index;
        filterNameTv.setText(typeValues.get(selectedType));

        trackFilterChanged = true;
        loadData(0, true, true);
    }

    @Override
    public void onPopoverDismiss(int dialogId) {

    }

    @Override
    public void onDialogItemSelect(String item, int index) {
        // index is a position in campusNamesList, which is also the matching position in
        // campusList.
        selectedCampusFilter = index;
        campusFilterTv.setText(campusNamesList.get(selectedCampusFilter));

        trackFilterChanged = true;
        loadData(0, true, true);
    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onItemSelect(int position) {
        Calendar calendar = adapter.getItem(position);
        // Password-protected calendars go to the password screen; their details open from
        // onActivityResult only after it succeeds.
        if (calendar.isHasPassword()) {
            PasswordProtectedActivity.start(this, calendar);
        } else {
            CalendarDetailsActivity.start(this, adapter.getItem(position));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the password request opens details, using the calendar returned in
        // the result extra.
        if (requestCode == PasswordProtectedActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            Calendar calendar = data.getParcelableExtra(PasswordProtectedActivity.ITEM_EXTRA);
            CalendarDetailsActivity.start(this, calendar);
        }
    }

    /**
     * All three tracking methods read the pagination data from the latest response together with
     * the current campus and type.
     */
    private void trackViewCalendarsNode() {
        PaginationData paginationData = adapter.getPaginationData();

        Analytics.with(this)
                .track("View Calendars Node", new Properties()
                        .putValue("# of Calendars", paginationData.getTotalEntries())
                        .putValue("# of Subscribed Calendars", paginationData.getTotalSubscribedCalendars())
                        .putValue("Campus ID", campusList.get(selectedCampusFilter).getId())
                        .putValue("Filter Used", typeValues.get(selectedType)));
    }

    private void trackFilter() {
        PaginationData paginationData = adapter.getPaginationData();

        Analytics.with(this)
                .track("Filter Calendars", new Properties()
                        .putValue("Search Calendars", query)
                        .putValue("# of Calendars", paginationData.getTotalEntries())
                        .putValue("# of Subscribed Calendars", paginationData.getTotalSubscribedCalendars())
                        .putValue("Campus ID", campusList.get(selectedCampusFilter).getId())
                        .putValue("Filter Used", typeValues.get(selectedType)));
    }

    private void trackSearch() {
        PaginationData paginationData = adapter.getPaginationData();

        Analytics.with(this)
                .track("Search Calendars", new Properties()
                        .putValue("Search Query", query)
                        .putValue("# of Calendars", paginationData.getTotalEntries())
                        .putValue("# of Subscribed Calendars", paginationData.getTotalSubscribedCalendars())
                        .putValue("Campus ID", campusList.get(selectedCampusFilter).getId())
                        .putValue("Filter Used", typeValues.get(selectedType)));
    }

    /**
     * Handles each page response, filling the adapter and sending the pending analytics event.
     */
    private class LoadCallback extends PaginatedActivity<Calendar>.LoadPageCallback<CalendarsResponse> {

        public LoadCallback(int loadingPage, boolean clearOnFail) {
            super(loadingPage, clearOnFail);
        }

        @Override
        protected void success(Response<CalendarsResponse> response) {
            super.success(response);
            CalendarsResponse calendarsResponse = response.body();
            // Pagination data is set before tracking runs because the tracking methods read it
            // from the adapter.
            adapter.setPaginationData(calendarsResponse.getPaginationData());
            adapter.addAll(calendarsResponse.getCalendars());

            // Only one event is sent per success, so a lower flag stays set for a later page. For
            // example, a filter change made while the first load is in flight reports the view now
            // and the filter on the next successful page.
            if (trackViewCalendar) {
                trackViewCalendar = false;
                trackViewCalendarsNode();
            } else if (trackFilterChanged) {
                trackFilterChanged = false;
                trackFilter();
            } else if (trackSearch) {
                trackSearch = false;
                trackSearch();
            }
        }

        @Override
        protected void failure(Throwable t) {
            // The base handling runs first, and then a long error toast is shown.
            super.failure(t);
            Toast.makeText(CalendarActivity.this, R.string.error_load_data, Toast.LENGTH_LONG).show();
        }
    }
}
