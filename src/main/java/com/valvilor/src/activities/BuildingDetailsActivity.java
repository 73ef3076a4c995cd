/*
 * Shows one building passed in the launching intent: its image, name, address, a panel of nearby
 * events and an optional indoor maps menu entry. onCreate reads the Building extra first, because
 * the methods that follow read the building field. The Get Directions button hands the coordinates
 * to an external navigation app, and the indoor maps item opens BuildingFloorsActivity with the
 * same building. A View Building analytics event is sent each time the activity is created.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.valvilor.src.R;
import com.valvilor.src.models.core.Building;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.ui.fragments.EventsFragment;
import com.valvilor.src.utils.UIUtils;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

/**
 * Handles the "Building Details" screen.
 */
public class BuildingDetailsActivity extends AppCompatHockeyActivity implements View.OnClickListener {

    /**
     * Intent extra key for the Parcelable Building; BuildingFloorsActivity is launched with the
     * same key.
     */
    public static final String BUILDING_BUNDLE_KEY = "BUILDING_BUNDLE_KEY";

    private Building building;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explore_building_details);
        
        // Must be read before setActionBar and setUIValues, which dereference building.
        building = getIntent().getParcelableExtra(
                BuildingDetailsActivity.BUILDING_BUNDLE_KEY);

        // Button "Get Directions".
        View getDirectionsBtn = findViewById(R.id.get_directions_btn);
        getDirectionsBtn.setOnClickListener(this);

        setActionBar();
        setUIValues();

        trackViewBuilding();
    }

    /**
     * Sets the action bar title.
     */
    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default title is
        // hidden and up navigation is turned back on just below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Set text for action bar title
        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(R.string.activity_explore_building_details);
    }

    /**
     * Sets building details data to view.
     */
    private void setUIValues() {
        setBuildingImage();

        // Add a panel of events near this building.
        addEventsPanel();

        TextView titleTextView = findViewById(R.id.building_title);
        TextView addressTextView = findViewById(R.id.building_address);

        String buildingName = building.getName();
        String buildingAddress = building.getAddress();

        addressTextView.setText(buildingAddress);
        titleTextView.setText(buildingName);
    }

    /**
     * Sets building image.
     */
    private void setBuildingImage() {
        ImageView buildingImageView = findViewById(R.id.building_image);
        Image image = building.getImage();
        // With no image or an empty URL the image view is left as laid out.
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            UIUtils.loadHTTPImageUrl(this, buildingImageView, image.getUrl());
        }
    }

    /**
     * Sets a panel in the bottom of the screen showing events near this building. See
     * {@link EventsFragment#newInstance(double, double)}.
     */
    private void addEventsPanel() {
        // Get a reference to the fragment manager.
        FragmentManager fm = getSupportFragmentManager();

        // Begin a new FragmentTransaction.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Add events panel fragment.
        double latitude = building.getLocation().latitude;
        double longitude = building.getLocation().longitude;
        // A coordinate of exactly 0 counts as unknown: a building at latitude 0 or longitude 0
        // gets no events panel, and the transaction is never committed.
        if (latitude != 0 && longitude != 0) {
            EventsFragment eventsFragment = EventsFragment.newInstance(latitude, longitude);
            // The fragment goes into the events_panel container, tagged with its class name.
            fragmentTransaction.add(R.id.events_panel, eventsFragment,
                    EventsFragment.class.getName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_building_details, menu);

        // Show "Indoor Maps" button if the building has floors.
        MenuItem indoorMaps = menu.findItem(R.id.indoor_maps);
        // With false the item stays hidden, so openIndoorMapsActivity is reachable only for
        // buildings with floors.
        indoorMaps.setVisible(building.isHasFloors());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        // If the user clicked on "Indoor Maps" button, start BuildingFloorsActivity.
            case R.id.indoor_maps:
                openIndoorMapsActivity();
                break;

            default:
                break;
        }

        // Also reached after indoor_maps, so the super implementation still sees every item,
        // including the up arrow.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts BuildingFloorsActivity.
     */
    private void openIndoorMapsActivity() {
        Intent openBuildingFloorsScreen = new Intent(this, BuildingFloorsActivity.class);
        openBuildingFloorsScreen.putExtra(BuildingDetailsActivity.BUILDING_BUNDLE_KEY, building);
        startActivity(openBuildingFloorsScreen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // If the user clicked on "Get Directions" button, go to Google Navigation.
            case R.id.get_directions_btn:
                startNavigation();
                break;

            default:
                break;
        }
    }

    /**
     * Uses Google Navigation to start a navigation.
     */
    private void startNavigation() {

        LatLng buildingLocation = building.getLocation();

        if (buildingLocation != null) {
            // Build the intent.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + buildingLocation.latitude + ","
                    + buildingLocation.longitude);

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(mapIntent);
        } else {
            // Show a warning.
            Toast.makeText(this, getString(R.string.event_details_no_location_warning_msg),
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void trackViewBuilding() {
        // Sends the building's name, id and tags plus two flags: Has Picture needs a non-empty
        // getValidUrl, and Has Reference Address a non-empty address.
        Analytics.with(this).track("View Building",
                new Properties()
                        .putValue("Building Name", building.getName())
                        .putValue("Building ID", building.getBuildingId())
                        .putValue("Has Picture", building.getImage() != null && !TextUtils.isEmpty(building.getImage().getValidUrl()))
                        .putValue("Has Reference Address", !TextUtils.isEmpty(building.getAddress()))
                        .putValue("Tags", building.getTags())
        );
    }
}
