package com.valvilor.src.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilor.src.R;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.asynctasks.SubscribeListTask;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.adapters.ListsAdapter;
import com.valvilor.src.ui.fragments.home.ListsFragment;
import com.valvilor.src.utils.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of groups (ListsAdapter) with join/leave on each row; a tapped group opens its page,
 * a locked one once its password is given.
 * It serves the Lists tab (filled by ListsFragment) and, with "mode" 1, the home screen's group
 * search, which filters the lists given under VALVILOR_LIST_INTENT_EXTRA.
 */
public class ListIndividualFragment extends Fragment implements SubscribeListTask.SubscribeListCallback,
        AdapterView.OnItemClickListener {

    public static final String EXTRA_LISTS = "VALVILOR_LIST_INTENT_EXTRA";
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_SEARCH = 1;

    private ListsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_individual, container, false);
        ListView listView = view.findViewById(R.id.lists_list_view);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(this);
        // The search page lies over the tabs: it must hide them and keep touches to itself.
        if (isSearchMode()) {
            view.setBackgroundResource(R.color.white);
            view.setClickable(true);
        }
        return view;
    }

    public ListsAdapter getAdapter() {
        if (adapter == null) {
            ArrayList<ValvilorList> lists = getArguments() != null ? getArguments().<ValvilorList>getParcelableArrayList(EXTRA_LISTS) : null;
            adapter = new ListsAdapter(getActivity(), lists != null ? lists : new ArrayList<ValvilorList>(), this);
        }
        return adapter;
    }

    private boolean isSearchMode() {
        return getArguments() != null && getArguments().getInt(EXTRA_MODE) == MODE_SEARCH;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ValvilorList list = adapter.getFilteredValues().get(position);
        if (list.isHasPassword() && list.isRequirePassword() && !list.isSubscribed()) {
            PasswordProtectedActivity.start(this, list);
        } else {
            GroupDetailsActivity.start(this, getActivity(), list);
        }
    }

    @Override
    public void onSubscribeActionStart() {
    }

    /**
     * The server's copy replaces the row; joining or leaving a group changes which events are on
     * the agenda, so the agenda syncs.
     */
    @Override
    public void onSubscribeActionComplete(ValvilorList list, boolean isSubscribed) {
        if (list == null || list.isEmpty() || getActivity() == null) {
            return;
        }
        replace(adapter.getOriginalValues(), list);
        if (adapter.getFilteredValues() != adapter.getOriginalValues()) {
            replace(adapter.getFilteredValues(), list);
        }
        adapter.notifyDataSetChanged();
        SyncAgendaService.loadAgendaEvents(getActivity(), Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, ""));
    }

    private static void replace(List<ValvilorList> lists, ValvilorList list) {
        for (int i = 0; i < lists.size(); i++) {
            if (list.getListId().equals(lists.get(i).getListId())) {
                lists.set(i, list);
            }
        }
    }

    /**
     * A group page that reports a change (subscription or unread posts) makes the tab reload; an
     * unlocked group opens its page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PasswordProtectedActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            GroupDetailsActivity.start(this, getActivity(), (ValvilorList) data.getParcelableExtra(PasswordProtectedActivity.ITEM_EXTRA));
        }
        if (requestCode == GroupDetailsActivity.SHOW_INDIVIDUAL_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && getParentFragment() instanceof ListsFragment) {
            ((ListsFragment) getParentFragment()).reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelAsyncTasks();
        }
    }
}
