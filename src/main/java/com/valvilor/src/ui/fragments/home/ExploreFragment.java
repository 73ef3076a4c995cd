/*
 * Shows a map with a sliding drawer of the school's buildings, fetched off the main thread and
 * sorted by the server by distance. Every change goes through loadBuildings: the campus choice,
 * the tag filter, the search text after a 300 ms pause, and the school and location buttons.
 * loadBuildings cancels the previous task, computes one origin, and hands it both to the list rows
 * and to the request. Results replace the adapter's contents and add their tags to knownTags,
 * which supplies the filter dialog's choices. The fragment forwards its lifecycle calls to the
 * MapView.
 */
package com.valvilor.src.ui.fragments.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.valvilor.src.R;
import com.valvilor.src.activities.BuildingDetailsActivity;
import com.valvilor.src.models.core.Building;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoadBuildingsWithFilterService;
import com.valvilor.src.ui.adapters.BuildingsListAdapter;
import com.valvilor.src.ui.views.CustomSlidingDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * The campus map with a sliding drawer listing the school's buildings nearest first. The list is
 * narrowed by campus, by tags (the filter) and by the search row; distances are measured from the
 * user's location when it is known, else from the campus. Tapping a building opens its details.
 */
public class ExploreFragment extends Fragment implements BuildingsListAdapter.OnItemClickListener,
        BuildingsListAdapter.OnSearchFocusedListener {

    /**
     * Sort key sent to the service so that the result is ordered by distance from the origin.
     */
    private static final String SORT_BY_DISTANCE = "distance";
    /**
     * Pause after the last keystroke before a search starts.
     */
    private static final long SEARCH_DELAY_MS = 300;

    /**
     * Optional host callback; the activity is told only if it implements this.
     */
    public interface FragmentListener {
        void updateCampusPanel();
    }

    @Bind(R.id.sliding_drawer) CustomSlidingDrawer mDrawer;
    @Bind(R.id.root) View mRoot;
    @Bind(R.id.satellite_icon) View mSatelliteButton;
    @Bind(R.id.my_school_icon) View mSchoolButton;
    @Bind(R.id.my_location_icon) View mLocationButton;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.campus_name_label) TextView mCampusNameLabel;
    @Bind(R.id.filter_label) TextView filtersLabel;
    @Bind(R.id.campus_filter_panel) View campusFilterPanel;
    @Bind(R.id.progressBar) ProgressBar progressBar;

    /**
     * Driven by hand: the fragment forwards onCreate, onResume, onPause and onDestroy to it.
     */
    private MapView mapView;
    private BuildingsListAdapter adapter;
    /**
     * Main-thread handler for the delayed search; onDestroyView drops its pending callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Index 0 is Campus.CAMPUS_ALL, inserted ahead of the school's campuses; selectedCampus
     * indexes this list.
     */
    private final List<Campus> campuses = new ArrayList<>();
    private int selectedCampus;
    /**
     * Latitude then longitude, as origin reads it; used when the chosen campus has no location.
     */
    private double[] schoolLocation;
    /**
     * Null means distances are measured from the campus.
     */
    private Location userLocation;
    /**
     * Every tag seen on a building so far: the choices of the filter.
     */
    private final TreeSet<String> knownTags = new TreeSet<>();
    private final List<String> selectedTags = new ArrayList<>();
    /**
     * Trimmed search text, compared with each edit to detect a real change.
     */
    private String query = "";
    /**
     * The last load started; it is cancelled when a new load starts or the view goes away.
     */
    private LoadBuildingsTask loadTask;

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        ButterKnife.bind(this, view);
        mapView = view.findViewById(R.id.explore_map);
        // MapView needs onCreate with the saved state before it is used.
        mapView.onCreate(savedInstanceState);

        adapter = new BuildingsListAdapter(getActivity(), this, new SearchWatcher(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Starts half open, so both the map and the list are visible.
        mDrawer.toState(CustomSlidingDrawer.STATE_HALF_OPEN, true);

        initCampuses();
        // The map stand-in draws no tiles, so there is no map type to switch to.
        mSatelliteButton.setVisibility(View.GONE);
        mSchoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null makes origin fall back to the campus.
                useLocation(null);
            }
        });
        mLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location location = lastKnownLocation();
                if (location == null) {
                    Toast.makeText(getActivity(), R.string.explore_location_unavailable, Toast.LENGTH_SHORT).show();
                } else {
                    useLocation(location);
                }
            }
        });
        // First load: from the last known location if there is one, otherwise from the campus.
        useLocation(lastKnownLocation());
        return view;
    }

    private void initCampuses() {
        // Cleared first so that a second call does not add the campuses twice.
        campuses.clear();
        User user = UserWrapper.getLoggedUser();
        School school = user.getSchool();
        if (school != null) {
            schoolLocation = school.getLocation();
            if (school.getCampuses() != null) {
                campuses.addAll(school.getCampuses());
            }
        }
        campuses.add(0, Campus.CAMPUS_ALL);
        // Only a school with several campuses offers the choice.
        campusFilterPanel.setVisibility(campuses.size() > 2 ? View.VISIBLE : View.GONE);
        // selectedCampus is 0 on first creation and is kept across view rebuilds.
        mCampusNameLabel.setText(campuses.get(selectedCampus).getName());
        updateFiltersLabel();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        mapView.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    void chooseCampus() {
        // Names are built in list order, so the dialog's position is a campuses index.
        String[] names = new String[campuses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = campuses.get(i).getName();
        }
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(names, selectedCampus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectedCampus = which;
                        mCampusNameLabel.setText(campuses.get(which).getName());
                        // The origin follows the new campus only when no user location is in use.
                        loadBuildings();
                    }
                })
                .show();
    }

    /**
     * Offers the tags seen so far; the list then holds only buildings with one of the picked tags.
     */
    public void onFilterClick() {
        if (knownTags.isEmpty()) {
            Toast.makeText(getActivity(), R.string.explore_no_filters, Toast.LENGTH_SHORT).show();
            return;
        }
        // The set is sorted, so the tags are listed in string order.
        final String[] tags = knownTags.toArray(new String[knownTags.size()]);
        // Pre-checked from the current selection. Edits stay in this array until OK, so Cancel
        // leaves selectedTags unchanged.
        final boolean[] checked = new boolean[tags.length];
        for (int i = 0; i < tags.length; i++) {
            checked[i] = selectedTags.contains(tags[i]);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.explore_filter_title)
                .setMultiChoiceItems(tags, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilt in tag order from the checkboxes; with none checked there is no
                        // tag filter.
                        selectedTags.clear();
                        for (int i = 0; i < tags.length; i++) {
                            if (checked[i]) {
                                selectedTags.add(tags[i]);
                            }
                        }
                        updateFiltersLabel();
                        loadBuildings();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void updateFiltersLabel() {
        // Example: picking Library and Lab shows "Lab, Library", because selectedTags follows the
        // sorted tag order.
        filtersLabel.setText(selectedTags.isEmpty() ? getString(R.string.explore_filter_none)
                : TextUtils.join(", ", selectedTags));
    }

    /**
     * Measures from the given location, or from the chosen campus (the school without one) when
     * it is null, and reloads.
     */
    private void useLocation(Location location) {
        userLocation = location;
        loadBuildings();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            // GPS first, with the network provider as fallback; both may return null.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or provider: distances are taken from the campus.
            return null;
        }
    }

    private double[] origin() {
        // Priority: the user's location, then the chosen campus, then the school, then 0,0.
        if (userLocation != null) {
            return new double[]{userLocation.getLatitude(), userLocation.getLongitude()};
        }
        double[] campusLocation = campuses.get(selectedCampus).getLocation();
        if (campusLocation != null && campusLocation.length >= 2) {
            return campusLocation;
        }
        // Without any location the origin is latitude 0, longitude 0.
        return schoolLocation != null && schoolLocation.length >= 2 ? schoolLocation : new double[]{0, 0};
    }

    private void loadBuildings() {
        // A cancelled AsyncTask does not reach onPostExecute, so only the latest request updates
        // the list.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        progressBar.setVisibility(View.VISIBLE);
        double[] origin = origin();
        // The rows measure from the same point the server sorts by.
        Location from = new Location(LocationManager.PASSIVE_PROVIDER);
        // The adapter gets the origin as a Location so each row can measure its distance from it.
        from.setLatitude(origin[0]);
        from.setLongitude(origin[1]);
        adapter.setUserLocation(from);
        loadTask = new LoadBuildingsTask(origin, campuses.get(selectedCampus).getId(),
                new ArrayList<>(selectedTags), query);
        // THREAD_POOL_EXECUTOR runs the task without queuing behind other AsyncTasks on the
        // default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onBuildingsLoaded(List<Building> buildings) {
        progressBar.setVisibility(View.GONE);
        // A null result is reported as a load error, and the list keeps its previous contents.
        if (buildings == null) {
            Toast.makeText(getActivity(), R.string.error_load_data, Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.clear();
        adapter.addAll(buildings);
        // knownTags only grows, so tags from earlier loads stay selectable.
        boolean hadFilters = !knownTags.isEmpty();
        for (Building building : buildings) {
            if (building.getTags() != null) {
                Collections.addAll(knownTags, building.getTags());
            }
        }
        // The host shows its filter icon once there is something to filter by.
        if (!hadFilters && !knownTags.isEmpty() && getActivity() instanceof FragmentListener) {
            ((FragmentListener) getActivity()).updateCampusPanel();
        }
    }

    @Override
    public void onItemClick(Building buildingItem) {
        Intent intent = new Intent(getActivity(), BuildingDetailsActivity.class);
        // The building is put into the intent as an extra, which needs Building to be Parcelable
        // or Serializable.
        intent.putExtra(BuildingDetailsActivity.BUILDING_BUNDLE_KEY, buildingItem);
        startActivity(intent);
    }

    @Override
    public void onSearchFocus() {
        // Opens the drawer fully so that the list has room while the user types.
        mDrawer.toState(CustomSlidingDrawer.STATE_OPEN, false);
    }

    /**
     * Searches once typing pauses, so each keystroke does not start a request.
     */
    private class SearchWatcher implements TextWatcher {
        private final Runnable search = new Runnable() {
            @Override
            public void run() {
                loadBuildings();
            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The comparison is on trimmed text, so adding or removing spaces at either end does
            // not start a new search.
            if (!TextUtils.equals(query, s.toString().trim())) {
                query = s.toString().trim();
                // Each change restarts the 300 ms wait, so only the last change in a burst starts
                // a search.
                handler.removeCallbacks(search);
                handler.postDelayed(search, SEARCH_DELAY_MS);
            }
        }
    }

    private class LoadBuildingsTask extends AsyncTask<Void, Void, List<Building>> {
        private final double[] origin;
        private final String campusId;
        private final List<String> tags;
        private final String query;

        LoadBuildingsTask(double[] origin, String campusId, List<String> tags, String query) {
            this.origin = origin;
            this.campusId = campusId;
            this.tags = tags;
            this.query = query;
        }

        @Override
        protected List<Building> doInBackground(Void... params) {
            // Runs off the main thread; the coordinates are sent as strings, latitude first.
            return new LoadBuildingsWithFilterService().load(String.valueOf(origin[0]), String.valueOf(origin[1]),
                    campusId, SORT_BY_DISTANCE, tags, query);
        }

        @Override
        protected void onPostExecute(List<Building> buildings) {
            // The fragment may have been removed, or its views unbound, while the task ran.
            if (isAdded() && progressBar != null) {
                onBuildingsLoaded(buildings);
            }
        }
    }
}
