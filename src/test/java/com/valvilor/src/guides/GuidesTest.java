/*
 * Robolectric tests for the guides screen in its two roles: opened from More by a signed-in user,
 * and as the sign-up step reached while the login status is "select-schedule". chosen() reads the
 * server's record by loading a campus's guides and collecting the names of the selected guides and
 * tracks. join() walks from a guide's row through its details dialog to the tracks dialog, finding
 * each dialog by its class-name tag. Each test saves its choices with the tracks dialog's add
 * button and then checks them through chosen().
 */
package com.valvilor.src.guides;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.Track;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoadGuidesService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.fragments.dialogs.GuideMoreDetailsDialog;
import com.valvilor.src.ui.fragments.dialogs.GuideTracksDialog;
import com.valvilor.src.utils.ActivityRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Guides (job 25): joining a guide and choosing its tracks, a locked track behind its password,
 * and the guides step of the sign-up with its campus picker.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Before
    public void start() throws Exception {
        // Every test needs the test server before it signs up or loads guides.
        Host.startServer();
        // Signed out first, as the app is before a sign-up: the stored campus is the new user's.
        UserWrapper.logout();
    }

    /** The guides and tracks the server holds as chosen for the signed-in user on a campus. */
    private static List<String> chosen(String campus) {
        // Order: each selected guide's name comes before its selected tracks, in load order, and
        // the tests compare lists in this order.
        List<String> out = new ArrayList<>();
        for (Orientation guide : new LoadGuidesService().load(campus)) {
            if (guide.isSelected()) {
                out.add(guide.getName());
            }
            for (Track track : guide.getTracks()) {
                if (track.isSelected()) {
                    out.add(track.getName());
                }
            }
        }
        return out;
    }

    private static GuidesActivity openFromMore() {
        // Each call signs up a new user, so no guides start as chosen.
        Host.signUp("s1", "guides" + System.nanoTime() + "@example.edu");
        Host.openMore("Guides");
        GuidesActivity guides = Host.follow(GuidesActivity.class);
        // Waits until the campus's guides have loaded into the list before any row is tapped.
        assertTrue(Host.waitFor(() -> Host.texts(guides).contains("Fall Orientation")));
        return guides;
    }

    /** Taps the guide's row, joins it in its details and returns the tracks dialog that follows. */
    private static View join(GuidesActivity guides, String name) {
        Host.clickRow((ListView) guides.findViewById(R.id.orientations_list), name);
        DialogFragment details = (DialogFragment) guides.getSupportFragmentManager().findFragmentByTag(GuideMoreDetailsDialog.class.getName());
        assertTrue(Host.texts(details.getView()).contains(name));
        // This button joins the guide and opens its tracks dialog; the test below finds the guide
        // already saved as soon as join returns.
        Host.click(details.getView().findViewById(R.id.guide_tracks_button));
        DialogFragment[] tracks = new DialogFragment[1];
        // The lambda cannot assign a local variable, so the found fragment goes into the array.
        // The wait also needs the fragment's view to exist.
        assertTrue(Host.waitFor(() -> (tracks[0] = (DialogFragment) guides.getSupportFragmentManager()
                .findFragmentByTag(GuideTracksDialog.class.getName())) != null && tracks[0].getView() != null));
        return tracks[0].getView();
    }

    @Test
    public void joiningAGuideAndChoosingTracksIsSavedAndMoreJustCloses() {
        GuidesActivity guides = openFromMore();
        // The button starts as "Skip" and reads "Done" once tracks have been saved.
        TextView button = (TextView) guides.findViewById(R.id.skip_guide_button);
        assertEquals("Skip", button.getText().toString());

        View tracks = join(guides, "International Student Welcome");
        // Joining the guide saves it alone, before any track is chosen.
        assertEquals(java.util.Collections.singletonList("International Student Welcome"), chosen("c1"));
        // Tapping a track only marks it; nothing is saved until the add button is clicked.
        Host.clickRow((ListView) tracks.findViewById(R.id.tracks_list_view), "Graduate");
        Host.click(tracks.findViewById(R.id.add_tracks_button));
        assertTrue(Host.waitFor(() -> chosen("c1").contains("Graduate")));
        assertEquals("Done", button.getText().toString());

        Host.click(button);
        assertTrue(Host.waitFor(guides::isFinishing));
        // Opened from More, the screen only closes: no home screen is put on top.
        assertNull(shadowOf(guides).getNextStartedActivity());
        assertEquals(java.util.Arrays.asList("International Student Welcome", "Graduate"), chosen("c1"));
    }

    @Test
    public void lockedTrackRefusesAWrongPassword() {
        GuidesActivity guides = openFromMore();
        View tracks = join(guides, "Fall Orientation");
        // A locked track starts the password screen for a result instead of being marked.
        Host.clickRow((ListView) tracks.findViewById(R.id.tracks_list_view), "Varsity athletes");
        Intent asked = shadowOf(guides).getNextStartedActivityForResult().intent;
        PasswordProtectedActivity ask = Robolectric.buildActivity(PasswordProtectedActivity.class, asked).setup().get();

        ((TextView) ask.findViewById(R.id.password)).setText("bench");
        ask.findViewById(R.id.unlock_btn).performClick();
        assertTrue(Host.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ask.isFinishing());

        ((TextView) ask.findViewById(R.id.password)).setText("goteam");
        ask.findViewById(R.id.unlock_btn).performClick();
        assertTrue(Host.waitFor(ask::isFinishing));
        // Hands the result back to the guides screen so the unlocked track counts as chosen; the
        // add button then saves it.
        shadowOf(guides).receiveResult(asked, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        Host.click(tracks.findViewById(R.id.add_tracks_button));
        assertTrue(Host.waitFor(() -> chosen("c1").contains("Varsity athletes")));
    }

    /** Northgate has guides on two of its three campuses; skipping the step ends the sign-up at home. */
    @Test
    public void signUpStepOffersEachCampusGuidesAndSkipGoesHome() throws Exception {
        // An address in this school's domain leaves the new user at the guides step.
        Host.signUp("s3", "guides" + System.nanoTime() + "@northgate.example.edu");
        assertEquals("select-schedule", UserWrapper.getLoginStatus());
        // Routes by the stored login status, so a plain activity is enough to start
        // GuidesActivity.
        ActivityRouter.goToNextScreen(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        GuidesActivity guides = Host.follow(GuidesActivity.class);
        // The first campus shows only its own guides.
        assertTrue(Host.waitFor(() -> Host.texts(guides).contains("North Campus Launch")));
        assertFalse(Host.texts(guides).contains("Downtown Campus Kickoff"));

        Host.click(guides.findViewById(R.id.select_campus_drop_down_menu));
        DialogFragment campuses = (DialogFragment) guides.getSupportFragmentManager().findFragmentByTag(
                com.valvilor.src.ui.fragments.dialogs.StringsListDialog.class.getName());
        ((android.support.v7.app.AlertDialog) campuses.getDialog()).getListView().performItemClick(null, 1, 1);
        assertTrue(Host.waitFor(() -> Host.texts(guides).contains("Downtown Campus Kickoff")));
        assertFalse(Host.texts(guides).contains("North Campus Launch"));

        Host.click(guides.findViewById(R.id.skip_guide_button));
        assertTrue(Host.waitFor(guides::isFinishing));
        // Unlike the More case, ending the sign-up step starts the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(guides).getNextStartedActivity().getComponent().getClassName());
        // After the skip, the server gives the user the "success" status.
        assertEquals("success", ApiBuilder.obtainUserService().getUser().execute().body().getUser().getStatus());

        // A campus without guides (Lakeshore) skips the step.
        ValvilorApplication.getInstance().setSelectedCampus(new Campus("c5", "Lakeshore Campus"));
        // With the stored campus set to one without guides, sign-up returns "success" straight
        // away and the guides step is skipped.
        assertEquals("success", Host.signUp("s3", "guides" + System.nanoTime() + "@northgate.example.edu").getStatus());
    }
}
