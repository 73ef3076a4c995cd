package com.valvilor.src.explore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.BuildingDetailsActivity;
import com.valvilor.src.activities.BuildingFloorsActivity;
import com.valvilor.src.activities.ExploreActivity;
import com.valvilor.src.activities.FloorDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Explore (job 23): More → Explore Campus lists the school's buildings nearest first, narrowed by
 * the search row and the tag filter; a building's page shows the events there and, when it has
 * floors, its indoor maps down to a floor plan.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    private ExploreActivity explore;

    @Before
    public void openExplore() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
        Host.openMore("Explore Campus");
        explore = Host.follow(ExploreActivity.class);
        assertTrue(Host.waitFor(() -> buildings().size() == 4));
    }

    private RecyclerView list() {
        return (RecyclerView) explore.findViewById(R.id.recycler_view);
    }

    /** The building names the list rows show, in order. */
    private List<String> buildings() {
        List<String> out = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 1);
            list.getAdapter().bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.nameTv)).getText() + " " + ((TextView) row.itemView.findViewById(R.id.distanceTv)).getText());
        }
        return out;
    }

    /** Taps the list row of the building with this name. */
    private void tapBuilding(String name) {
        int i = 1;
        while (!buildings().get(i - 1).startsWith(name + " ")) {
            i++;
        }
        RecyclerView.ViewHolder row = list().getAdapter().createViewHolder(list(), 1);
        list().getAdapter().bindViewHolder(row, i);
        row.itemView.performClick();
    }

    @Test
    public void nearestBuildingToItsFloorPlan() throws Exception {
        // Nearest first, measured from the campus.
        assertEquals("[Hawthorne Hall 0.19mi, Marlow Library 0.21mi, Aquatics Centre 0.23mi, Student Centre 0.25mi]", buildings().toString());
        tapBuilding("Hawthorne Hall");
        BuildingDetailsActivity building = Host.follow(BuildingDetailsActivity.class);
        assertEquals("100 College Street", ((TextView) building.findViewById(R.id.building_address)).getText().toString());
        // The events panel lists the events held there, laid out on a phone-sized area.
        assertTrue(Host.waitFor(() -> {
            ViewGroup events = building.findViewById(R.id.events_panel);
            events.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            events.layout(0, 0, 480, 800);
            return Host.texts(events).contains("Midterm Review Session");
        }));

        Menu menu = new MenuBuilder(building);
        building.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.indoor_maps).isVisible());
        building.onOptionsItemSelected(menu.findItem(R.id.indoor_maps));
        BuildingFloorsActivity floors = Host.follow(BuildingFloorsActivity.class);
        ListView floorList = (ListView) ((ViewGroup) floors.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(Host.waitFor(() -> floorList.getAdapter().getCount() == 2));
        floorList.performItemClick(null, 1, 1);
        FloorDetailsActivity plan = Host.follow(FloorDetailsActivity.class);
        // The largest image of the floor the server sent.
        assertTrue(shadowOf((WebView) plan.findViewById(R.id.image_panel)).getLastLoadedUrl().endsWith("/images/b0bec5.png?size=640"));
    }

    @Test
    public void searchAndTagFilterNarrowTheBuildings() throws Exception {
        TextView search = (TextView) list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchField);
        search.setText("library");
        assertTrue(Host.waitFor(() -> buildings().size() == 1));
        assertTrue(buildings().get(0).startsWith("Marlow Library "));
        search.setText("");
        assertTrue(Host.waitFor(() -> buildings().size() == 4));

        // The filter offers the tags of the buildings; picking one keeps the buildings with it.
        explore.getSupportActionBar().getCustomView().findViewById(R.id.icon).performClick();
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("sports", tags.getListView().getAdapter().getItem(5));
        tags.getListView().performItemClick(tags.getListView().getChildAt(5), 5, 5);
        tags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> buildings().size() == 1));
        assertTrue(buildings().get(0).startsWith("Aquatics Centre "));
        assertEquals("sports", ((TextView) explore.findViewById(R.id.filter_label)).getText().toString());

        // A building without floors offers no indoor maps.
        tapBuilding("Aquatics Centre");
        BuildingDetailsActivity building = Host.follow(BuildingDetailsActivity.class);
        Menu menu = new MenuBuilder(building);
        building.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.indoor_maps).isVisible());
    }
}
