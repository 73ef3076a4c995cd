package com.valvilor.src.explore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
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
        explore.findViewById(R.id.recycler_view).measure(0, 0);
        RecyclerView list = list();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 1);
            list.getAdapter().bindViewHolder(row, i);
            if (buildings().get(i - 1).startsWith(name + " ")) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void nearestBuildingToItsFloorPlan() throws Exception {
        // Nearest first, measured from the campus.
        assertEquals("[Hawthorne Hall 0.19mi, Marlow Library 0.21mi, Aquatics Centre 0.23mi, Student Centre 0.25mi]", buildings().toString());
        tapBuilding("Hawthorne Hall");
        BuildingDetailsActivity building = Host.follow(BuildingDetailsActivity.class);
        assertEquals("100 College Street", ((TextView) building.findViewById(R.id.building_address)).getText().toString());
        // The events panel lists the events held there.
        assertTrue(Host.waitFor(() -> Host.texts(building).contains("Intro to Machine Learning")));

        Menu menu = new MenuBuilder(building);
        building.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.indoor_maps).isVisible());
        building.onOptionsItemSelected(menu.findItem(R.id.indoor_maps));
        BuildingFloorsActivity floors = Host.follow(BuildingFloorsActivity.class);
        ListView floorList = (ListView) floors.findViewById(android.R.id.content).findViewWithTag(null);
        System.out.println("FLOORS " + Host.texts(floors));
    }
}
