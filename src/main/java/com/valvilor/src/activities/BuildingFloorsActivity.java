/*
 * onCreate takes the building from the intent, builds a bare ListView as the whole content, sets a
 * custom action bar titled with the building's name, and starts a background load by building id.
 * When the load finishes, the adapter is filled, or a toast reports the failure or an empty
 * building. A tap reads the floor back from the adapter by position and opens its plan image. The
 * running task is kept in a field so onDestroy can cancel it.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Building;
import com.valvilor.src.models.core.BuildingFloor;
import com.valvilor.src.services.api.LoadBuildingFloorsService;
import com.valvilor.src.ui.adapters.BuildingFloorsAdapter;

import java.util.List;

/**
 * The "Indoor Maps" of a building: its floors by name; a floor opens its plan in
 * FloorDetailsActivity. The building comes from BuildingDetailsActivity under its bundle key.
 */
public class BuildingFloorsActivity extends AppCompatHockeyActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once with the loaded floors; onItemClick reads the tapped floor back from it by
     * position.
     */
    private BuildingFloorsAdapter adapter;
    /**
     * Kept only so onDestroy can cancel a load still in flight.
     */
    private LoadFloorsTask loadFloorsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Building building = getIntent().getParcelableExtra(BuildingDetailsActivity.BUILDING_BUNDLE_KEY);
        // Without a building there is nothing to load, so the screen closes before any content is
        // set.
        if (building == null) {
            finish();
            return;
        }
        // No layout resource: the list built in code is the entire content view.
        ListView listView = new ListView(this);
        setContentView(listView);
        setActionBar(building.getName());

        adapter = new BuildingFloorsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadFloorsTask = new LoadFloorsTask();
        // The thread pool lets the load run next to other AsyncTasks instead of waiting behind
        // them on the default serial executor; the id arrives as buildingIds[0].
        loadFloorsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, building.getBuildingId());
    }

    private void setActionBar(String buildingName) {
        ActionBar actionBar = getSupportActionBar();
        // The custom view replaces the standard title; its own back button finishes the screen,
        // and the done button is hidden because nothing here needs confirming.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View customView = actionBar.getCustomView();
        ((TextView) customView.findViewById(R.id.title)).setText(buildingName);
        customView.findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customView.findViewById(R.id.actionbar_done_button).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so no toast or adapter change reaches
        // a destroyed screen.
        if (loadFloorsTask != null) {
            loadFloorsTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BuildingFloor floor = adapter.getItem(position);
        // A floor without a plan image gets a toast rather than an empty viewer.
        if (floor.getImage() == null) {
            Toast.makeText(this, R.string.building_floor_no_plan, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, FloorDetailsActivity.class);
        intent.putExtra(FloorDetailsActivity.IMAGE_BUNDLE_KEY, floor.getImage());
        startActivity(intent);
    }

    private class LoadFloorsTask extends AsyncTask<String, Void, List<BuildingFloor>> {
        @Override
        protected List<BuildingFloor> doInBackground(String... buildingIds) {
            try {
                return new LoadBuildingFloorsService().load(buildingIds[0]);
            } catch (NullPointerException e) {
                // The service reads the body without a null check: a failed request ends here.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<BuildingFloor> floors) {
            // Null means the request failed; an empty list is a successful load of a building with
            // no floors.
            if (floors == null) {
                Toast.makeText(BuildingFloorsActivity.this, R.string.error_load_data, Toast.LENGTH_SHORT).show();
                return;
            }
            // Appends to the adapter; the list is loaded only once per screen.
            adapter.addAll(floors);
            if (floors.isEmpty()) {
                Toast.makeText(BuildingFloorsActivity.this, R.string.building_floors_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
