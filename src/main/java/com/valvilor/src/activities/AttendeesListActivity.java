/*
 * Shows the people linked to either an event or a list in a plain ListView. A start overload sets
 * the id and, for lists, a flag and the list itself. onCreate then starts one of two background
 * loads, and its callback fills the list through setListView. Pausing cancels a running load, and
 * resuming starts a fresh one if it was cancelled. Tapping a person with a Facebook id opens their
 * profile, and both list views and profile taps are logged to Segment analytics.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.services.asynctasks.EventDetailsAsyncFunctions;
import com.valvilor.src.services.asynctasks.LoadListSubscribersTask;
import com.valvilor.src.ui.adapters.AttendeesListAdapter;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;

public class AttendeesListActivity extends HockeyActionBarActivity implements AdapterView.OnItemClickListener, EventDetailsAsyncFunctions.EventAttendeesCallBack, LoadListSubscribersTask.LoadListSubscribersCallback {

    /**
     * The id extra holds an event id or a list id; BELONG_TO_LIST tells onCreate which kind it is.
     */
    public static final String ID_INTENT_EXTRA = "ID_INTENT_EXTRA";
    public static final String BELONG_TO_LIST = "BELONG_TO_LIST";
    public static final String LIST_INTENT_EXTRA = "LIST_INTENT_EXTRA";

    private ListView mListView;
    private TextView mTitleView;

    private ValvilorList valvilorList;
    private AttendeesListAdapter adapter;
    private List<Subscriber> attendees;
    /**
     * The current load, kept so onPause can cancel it and onResume can tell whether to restart it.
     */
    private AsyncTask<Void, Void, List<Subscriber>> getUsersTask;
    private String id;
    private boolean belongToList;

    public static void start(Context context, Event event) {
        // Event path: only the id is passed, and BELONG_TO_LIST falls back to false in onCreate.
        Intent intent = new Intent(context, AttendeesListActivity.class);
        intent.putExtra(ID_INTENT_EXTRA, event.getEventId());
        context.startActivity(intent);
    }

    /**
     * Only this path passes the list itself; for events valvilorList stays null and the title
     * stays empty.
     */
    public static void start(Context context, ValvilorList valvilorList) {
        Intent intent = new Intent(context, AttendeesListActivity.class);
        intent.putExtra(ID_INTENT_EXTRA, valvilorList.getListId());
        intent.putExtra(BELONG_TO_LIST, true);
        intent.putExtra(LIST_INTENT_EXTRA, valvilorList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list view is built in code rather than from a layout, and dividers are hidden by
        // giving them zero height.
        mListView = new ListView(this);
        mListView.setDividerHeight(0);
        setContentView(mListView);

        // Runs before the extras are read, so valvilorList is still null here and the title starts
        // as ""; setListView sets it again after loading.
        setActionBar();

        id = getIntent().getStringExtra(ID_INTENT_EXTRA);
        belongToList = getIntent().getBooleanExtra(BELONG_TO_LIST, false);
        valvilorList = getIntent().getParcelableExtra(LIST_INTENT_EXTRA);

        // A list shows its subscribers, an event shows its attendees
        if(belongToList)
            getUsersTask = new LoadListSubscribersTask(id, this).execute();
        else
            getUsersTask = new EventDetailsAsyncFunctions.GetEventAttendingTask(id, this).execute();
    }

    private void setActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View v = actionBar.getCustomView();
        mTitleView = v.findViewById(R.id.title);
        mTitleView.setText(valvilorList != null ? valvilorList.getName() : "");
        v.findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Appends every element of attendees to filteredList in order, leaving any entries already in
     * filteredList in place.
     */
    public void copyAttendees(List<Subscriber> attendees, List<Subscriber> filteredList) {
        for (Subscriber attendee : attendees) {
            filteredList.add(attendee);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_back_button:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built from a copy of attendees in the same order, so the clicked
        // position indexes the same person here.
        Subscriber user = attendees.get(position);
        String uid = user.getFacebookId();

        // People without a Facebook id do nothing on tap and are not tracked.
        if (!TextUtils.isEmpty(uid)) {
            trackFBProfile(user);
            final Intent facebookIntent = ValvilorApplication.getOpenFacebookProfileIntent(this, uid);
            // The profile intent is started only when some installed app can handle it, which
            // avoids an ActivityNotFoundException on devices with none.
            if (facebookIntent.resolveActivity(getPackageManager()) != null)
                startActivity(facebookIntent);
        }
    }

    @Override
    public void onSubscribersLoadComplete(List<Subscriber> subscribers) {
        setListView(subscribers);
        // Only the list path reaches here, where valvilorList was passed in, so the tracking can
        // read its name and counts.
        trackViewGroupSubscribers(subscribers);
    }

    @Override
    public void onEventAttendeesLoadComplete(List<Subscriber> result, String errorString) {
        setListView(result);
    }

    private void setListView(List<Subscriber> result){
        // Keeps the full result for click lookups, while the adapter receives its own copy.
        attendees = result;

        List<Subscriber> currentAttendees = new ArrayList<Subscriber>();
        copyAttendees(attendees, currentAttendees);

        mTitleView.setText(valvilorList != null ? valvilorList.getName() : "");
        adapter = new AttendeesListAdapter(this, currentAttendees);
        adapter.setQueryToken("");
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onPause() {
        // A cancelled AsyncTask does not deliver its result, so onResume starts the load again
        // when pausing interrupted it.
        if (getUsersTask != null && getUsersTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) may interrupt the worker thread as well as marking the task cancelled.
            getUsersTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a task that onPause cancelled triggers a reload; a finished task is left alone.
        if (getUsersTask != null && getUsersTask.isCancelled()) {
            if(belongToList)
                getUsersTask = new LoadListSubscribersTask(id, this).execute();
            else
                getUsersTask = new EventDetailsAsyncFunctions.GetEventAttendingTask(id, this).execute();
        }
    }

    private void trackViewGroupSubscribers(List<Subscriber> subscribers){
        // Reads valvilorList directly; the member count comes from the loaded result, while the
        // friend count comes from the list object.
        Analytics.with(this).track("View Group Members",
                new Properties()
                        .putValue("Group Name", valvilorList.getName())
                        .putValue("Group ID", valvilorList.getListId())
                        .putValue("# of Members", subscribers.size())
                        .putValue("# of Friends Members", valvilorList.getFriendsCount())
        );
    }

    private void trackFBProfile(Subscriber user){
        // Logs the tapped person's id and friend flag before their profile is opened.
        Analytics.with(this).track("View Member User's FB Profile",
                new Properties()
                        .putValue("Member User's ID", user.getId())
                        .putValue("Is Friend", user.isFriend())
        );
    }
}
