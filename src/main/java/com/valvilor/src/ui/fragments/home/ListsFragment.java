package com.valvilor.src.ui.fragments.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilor.src.R;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.models.api.ListsResponse;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.ListsAdapter;
import com.valvilor.src.ui.fragments.ListIndividualFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * The Lists (groups) tab: every group of the school, or only the user's, after the two built-in
 * lists (today's events, recommended events). All pages are fetched one after another, so the
 * home screen's group search can filter the whole set. The home filter bar drives it.
 */
public class ListsFragment extends Fragment implements HomeActivity.FilteredFragment {

    public static final String TAG = ListsFragment.class.getName();

    private static final String LIST_FRAGMENT_TAG = "lists";
    /**
     * Server list types, in the order of R.array.lists_filter_types.
     */
    private static final String[] FILTER_TYPES = {"all", "subscribed"};

    private ArrayList<String> filterValues;
    private int selectedFilter;
    private int selectedCampus;
    private View progressBarLayout;
    private ApiBuilder.CancelableCallback<ListsResponse> pendingCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lists_filter_types)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lists, container, false);
        progressBarLayout = view.findViewById(R.id.progress_bar_layout);
        if (getListIndividualFragment() == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.lists_container, new ListIndividualFragment(), LIST_FRAGMENT_TAG)
                    .commitNow();
        }
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pendingCallback != null) {
            pendingCallback.cancel();
        }
    }

    public ListIndividualFragment getListIndividualFragment() {
        return (ListIndividualFragment) getChildFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
    }

    /**
     * Fetches the groups again from the first page.
     */
    public void reload() {
        if (pendingCallback != null) {
            pendingCallback.cancel();
        }
        progressBarLayout.setVisibility(View.VISIBLE);
        loadPage(1, new ArrayList<ValvilorList>());
    }

    /**
     * Collects the pages into loaded and hands them to the list when the last one arrived.
     */
    private void loadPage(final int page, final List<ValvilorList> loaded) {
        pendingCallback = new ApiBuilder.CancelableCallback<ListsResponse>() {
            @Override
            protected void success(Response<ListsResponse> response) {
                ListsResponse body = response.body();
                List<ValvilorList> lists = body != null ? body.getLists() : new ArrayList<ValvilorList>();
                loaded.addAll(lists);
                if (!lists.isEmpty() && body.getPaginationData() != null
                        && loaded.size() < body.getPaginationData().getTotalEntries()) {
                    loadPage(page + 1, loaded);
                } else {
                    show(loaded);
                }
            }

            @Override
            protected void failure(Throwable t) {
                show(loaded);
            }
        };
        ApiBuilder.getInstance().obtainListService().getLists(FILTER_TYPES[selectedFilter], page, null).enqueue(pendingCallback);
    }

    private void show(List<ValvilorList> lists) {
        if (getView() == null || getListIndividualFragment() == null) {
            return;
        }
        progressBarLayout.setVisibility(View.GONE);
        ListsAdapter adapter = getListIndividualFragment().getAdapter();
        adapter.clear();
        List<ValvilorList> all = new ArrayList<>();
        all.add(builtInList(ValvilorList.TODAY_EVENTS_LIST_ID, R.string.list_today_events_name));
        all.add(builtInList(ValvilorList.RECOMMENDED_EVENTS_LIST_ID, R.string.list_recommended_events_title));
        all.addAll(lists);
        adapter.addAll(all);
    }

    /**
     * The built-in lists are not groups on the server: their events come from fixed paths.
     */
    private ValvilorList builtInList(String id, int nameRes) {
        ValvilorList list = new ValvilorList();
        list.setListId(id);
        list.setName(getString(nameRes));
        list.setDescription("");
        list.setSubscribed(true);
        return list;
    }

    @Override
    public void onFilterChanged(int selectedFilter) {
        this.selectedFilter = selectedFilter;
        reload();
    }

    /**
     * The groups call takes no campus, so the choice only stays on the filter bar.
     */
    @Override
    public void onCampusChanged(int selectedCampusFilter) {
        this.selectedCampus = selectedCampusFilter;
    }

    @Override
    public void onFilterActionBtn() {
        onFilterChanged(0);
    }

    @Override
    public ArrayList<String> getFilterValues() {
        return filterValues;
    }

    @Override
    public int getSelectedFilter() {
        return selectedFilter;
    }

    @Override
    public int getSelectedCampusValue() {
        return selectedCampus;
    }
}
