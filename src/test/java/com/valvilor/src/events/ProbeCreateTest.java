package com.valvilor.src.events;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.CreateEventActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.valvilor.src.ui.fragments.dialogs.LocationsDialog;
import com.valvilor.src.ui.fragments.dialogs.RoomsDialog;
import com.valvilor.src.ui.fragments.dialogs.SearchPlaceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeCreateTest {
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.waitFor(() -> true);
    }

    static void pick(CreateEventActivity create, int panel, Class<?> dialogClass, String text, int row) {
        create.findViewById(panel).performClick();
        Host.waitFor(() -> create.getSupportFragmentManager().findFragmentByTag(dialogClass.getName()) != null);
        SearchPlaceDialog<?> d = (SearchPlaceDialog<?>) create.getSupportFragmentManager().findFragmentByTag(dialogClass.getName());
        ((EditText) d.getView().findViewById(R.id.edit_search)).setText(text);
        RecyclerView list = d.getView().findViewById(R.id.list_locations);
        Host.waitFor(() -> list.getAdapter().getItemCount() > row);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        System.out.println("DIALOG " + Host.texts(list));
        list.getChildAt(row).performClick();
        Host.waitFor(() -> true);
    }

    @Test
    public void probe() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(home).contains("Campus Feed"));
        FloatingActionMenu menu = home.findViewById(R.id.fab_menu);
        menu.toggle(false);
        Host.waitFor(menu::isOpened);
        menu.toggle(false);
        CreateEventActivity create = Host.follow(CreateEventActivity.class);
        String name = "Probe " + System.nanoTime();
        ((EditText) create.findViewById(R.id.event_name_edittext)).setText(name);
        pick(create, R.id.location_panel, LocationsDialog.class, "Haw", 1);
        pick(create, R.id.room_panel, RoomsDialog.class, "", 2);
        System.out.println("CREATE2: " + Host.texts(create));
        create.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button).performClick();
        Host.waitFor(() -> create.isFinishing());
        System.out.println("finishing " + create.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        back(home, create);
        Host.waitFor(() -> Host.texts(home).contains(name));
        System.out.println("HOME has " + Host.texts(home).contains(name));
        View row = Host.findText(home.getWindow().getDecorView(), name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        EventDetailsActivity details = Host.follow(EventDetailsActivity.class);
        Host.waitFor(() -> details.findViewById(R.id.edit_fab).getVisibility() == View.VISIBLE);
        System.out.println("DETAILS: " + Host.texts(details));
        Host.click(details.findViewById(R.id.edit_fab));
        CreateEventActivity edit = Host.follow(CreateEventActivity.class);
        System.out.println("EDIT: " + Host.texts(edit));
        ((EditText) edit.findViewById(R.id.event_name_edittext)).setText(name + " moved");
        edit.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button).performClick();
        Host.waitFor(() -> edit.isFinishing());
        System.out.println("finishing " + edit.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        back(details, edit);
        System.out.println("CTRL " + com.valvilor.src.controllers.EventsController.getInstance().getEventById(details.getIntent().getStringExtra(EventDetailsActivity.EVENT_ID_BUNDLE_KEY)).getName());
        System.out.println("details finishing " + details.isFinishing() + " code " + shadowOf(details).getResultCode());
        back(home, details);
        Host.waitFor(() -> Host.texts(home).contains(name + " moved"));
        System.out.println("HOME has moved " + Host.texts(home).contains(name + " moved") + " old " + Host.texts(home).contains(name));
        for (String t : Host.texts(home)) if (t.startsWith("Probe")) System.out.println("T " + t);
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + (f.getView() != null ? Host.texts(f.getView()) : null));
        Host.waitFor(() -> Host.texts(home).contains(name + " moved"));
        for (String t : Host.texts(home)) if (t.startsWith("Probe")) System.out.println("T2 " + t);
        Host.follow(EventDetailsActivity.class);
        View row2 = Host.findText(home.getWindow().getDecorView(), name + " moved");
        while (!row2.hasOnClickListeners()) row2 = (View) row2.getParent();
        row2.performClick();
        EventDetailsActivity details2 = Host.follow(EventDetailsActivity.class);
        Host.waitFor(() -> details2.findViewById(R.id.edit_fab).getVisibility() == View.VISIBLE);
        Host.click(details2.findViewById(R.id.edit_fab));
        CreateEventActivity del = Host.follow(CreateEventActivity.class);
        del.findViewById(R.id.delete_event_btn).performClick();
        Host.waitFor(() -> del.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.class.getName()) != null);
        CustomAlertDialog alert = (CustomAlertDialog) del.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.class.getName());
        System.out.println("ALERT " + Host.texts(alert.getView()));
        Host.click(alert.getView().findViewById(R.id.positive_btn));
        Host.waitFor(() -> del.isFinishing());
        System.out.println("finishing " + del.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        back(details2, del);
        System.out.println("details2 finishing " + details2.isFinishing());
        back(home, details2);
        Host.waitFor(() -> !Host.texts(home).contains(name + " moved"));
        System.out.println("HOME has moved " + Host.texts(home).contains(name + " moved"));
    }
}
