package com.valvilor.src.ui.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvilor.src.R;
import com.valvilor.src.activities.TimeZoneListActivity;
import com.valvilor.src.models.core.TimeZone;
import com.valvilor.src.services.api.LoadTimeZonesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The server's time zones in a list that the host's search field filters by name; a tap hands the
 * zone to TimeZoneListActivity.saveTimeZone. The list is loaded once, while the host's progress
 * dialog shows, and searches filter the loaded copy.
 */
public class TimeZoneListFragment extends Fragment {

    private final List<TimeZone> allTimeZones = new ArrayList<>();
    private ArrayAdapter<TimeZone> adapter;
    private boolean loaded;
    private boolean loading;
    private String query = "";

    public static TimeZoneListFragment getInstance() {
        return new TimeZoneListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_time_zone_list, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<TimeZone>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ((TimeZoneListActivity) getActivity()).saveTimeZone(adapter.getItem(position)));
        getTimeZones(query, false);
        return listView;
    }

    /**
     * Shows the zones whose name or value contains the query (any case). With isSearch false, or
     * before the first load, the list is (re)loaded from the server first.
     */
    public void getTimeZones(String query, boolean isSearch) {
        this.query = query == null ? "" : query;
        if (isSearch && loaded) {
            filter();
            return;
        }
        if (loading) {
            // The running load filters with the latest query when it ends.
            return;
        }
        loading = true;
        final TimeZoneListActivity activity = (TimeZoneListActivity) getActivity();
        activity.progressDialog = ProgressDialog.show(activity, null, getString(R.string.tickets_loading), true);
        new AsyncTask<Void, Void, List<TimeZone>>() {
            @Override
            protected List<TimeZone> doInBackground(Void... params) {
                return new LoadTimeZonesService().load();
            }

            @Override
            protected void onPostExecute(List<TimeZone> timeZones) {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                allTimeZones.clear();
                allTimeZones.addAll(timeZones);
                loaded = true;
                loading = false;
                if (adapter != null) {
                    filter();
                }
            }
        }.execute();
    }

    private void filter() {
        String needle = query.toLowerCase(Locale.US);
        adapter.clear();
        for (TimeZone timeZone : allTimeZones) {
            if (timeZone.getName().toLowerCase(Locale.US).contains(needle)
                    || timeZone.getValue().toLowerCase(Locale.US).contains(needle)) {
                adapter.add(timeZone);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
