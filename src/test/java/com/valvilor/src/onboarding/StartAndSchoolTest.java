/*
 * Covers the signed-out start and the school choice. That means the splash screen's country picker
 * and its effect on the server address, the tutorial, and the school screen's search, campus
 * choice and routing for ordinary, single sign-on, inactive and standalone-app schools. Each test
 * restarts the test server and logs out. schoolScreen builds the school screen as not opened from
 * settings. pickSchool searches the school dialog and taps the single match, and clickRow taps a
 * dialog row by its text.
 */
package com.valvilor.src.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.DownloadOfficialAppActivity;
import com.valvilor.src.activities.ExplainerActivity;
import com.valvilor.src.activities.InactiveSchoolActivity;
import com.valvilor.src.activities.LoginOptionsActivity;
import com.valvilor.src.activities.LoginOptionsWithCredentialsActivity;
import com.valvilor.src.activities.SchoolActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.ui.fragments.dialogs.ChooseCampusDialog;
import com.valvilor.src.ui.fragments.dialogs.ChooseSchoolDialog;
import com.valvilor.src.ui.fragments.dialogs.PickCountryDialog;
import com.valvilor.src.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 and 2: the country picker and the tutorial of a signed-out start, then the school and
 * campus choice (GET schools) that leads to the sign-in options of the school.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSchoolTest {

    @Before
    public void signedOut() throws Exception {
        Host.startServer();
        UserWrapper.logout();
    }

    @Test
    public void countryPickerSwitchesServerAndTutorialLeadsToSchools() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent of the app's own package starts the splash as a normal launch would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Host.waitFor(() -> true);
        DialogFragment picker = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(PickCountryDialog.class.getName());
        ((AlertDialog) picker.getDialog()).getListView().performItemClick(null, 1, 1);
        // The picked address is read before Host.startServer runs again, so anything startServer
        // changes cannot hide it.
        String picked = Constants.getInstance().serverUrl;
        Host.startServer();
        assertEquals("https://ca.backend.example/v13", picked);

        ExplainerActivity explainer = Host.follow(ExplainerActivity.class);
        assertTrue(Host.texts(explainer).contains("Get started"));
        Host.click(explainer.findViewById(R.id.explainer_button));
        assertNotNull(Host.follow(SchoolActivity.class));

        // Back closes the picker without a country: the app goes on with the current server.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Host.waitFor(() -> true);
        String current = Constants.getInstance().serverUrl;
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(PickCountryDialog.class.getName())).getDialog().onBackPressed();
        assertEquals(current, Constants.getInstance().serverUrl);
        assertNotNull(Host.follow(ExplainerActivity.class));
    }

    @Test
    public void schoolSearchAndCampusLeadToLoginOptions() {
        SchoolActivity screen = schoolScreen();
        pickSchool(screen, "Northgate");
        View done = screen.findViewById(R.id.done_button);
        // Northgate has campuses, so the campus box shows and done is disabled while no campus is
        // chosen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_campus_box).getVisibility());
        assertFalse(done.isEnabled());

        Host.click(screen.findViewById(R.id.choose_campus_spinner));
        clickRow(screen, ChooseCampusDialog.TAG, R.id.campuses_list, "Downtown Campus");
        assertEquals("Downtown Campus", ((TextView) screen.findViewById(R.id.campus_name_label)).getText().toString());
        Host.click(done);
        LoginOptionsActivity options = Host.follow(LoginOptionsActivity.class);
        // The options screen shows the school's full name, not the search keyword.
        assertTrue(Host.texts(options).contains("Northgate Institute of Technology"));
    }

    @Test
    public void singleSignOnSchoolGoesToCredentialOptions() {
        SchoolActivity screen = schoolScreen();
        pickSchool(screen, "Harbour");
        Host.click(screen.findViewById(R.id.done_button));
        assertNotNull(Host.follow(LoginOptionsWithCredentialsActivity.class));
    }

    @Test
    public void doneWithoutSchoolOnlyWarns() {
        SchoolActivity screen = schoolScreen();
        Host.click(screen.findViewById(R.id.done_button));
        assertEquals(screen.getString(R.string.create_account_school_warning_msg), ShadowToast.getTextOfLatestToast());
        // null from the application's shadow shows the done button started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void inactiveSchoolAndStandaloneAppSchoolCannotBeChosen() {
        SchoolActivity screen = schoolScreen();
        pickSchool(screen, "Old Mill");
        // The inactive school opens its own screen, and the test then picks again on the same
        // school screen.
        assertNotNull(Host.follow(InactiveSchoolActivity.class));
        pickSchool(screen, "Crestview");
        DownloadOfficialAppActivity download = Host.follow(DownloadOfficialAppActivity.class);
        assertTrue(Host.texts(download).contains("Crestview University"));
        Host.click(download.findViewById(R.id.download_app));
        // The download button starts an activity whose data is the store entry of the school's own
        // app.
        assertEquals("market://details?id=edu.crestview.campus",
                shadowOf(download).getNextStartedActivity().getData().toString());
        // The school label stays empty, so neither school was kept as the choice.
        assertEquals("", ((TextView) screen.findViewById(R.id.school_name_label)).getText().toString());
    }

    private static SchoolActivity schoolScreen() {
        return Robolectric.buildActivity(SchoolActivity.class, new Intent(RuntimeEnvironment.getApplication(), SchoolActivity.class)
                .putExtra(SchoolActivity.EXTRA_IS_OPENED_FROM_SETTINGS, false)).setup().get();
    }

    /** Opens the school dialog, types the keyword and taps the one school found. */
    private static void pickSchool(SchoolActivity screen, String keyword) {
        Host.click(screen.findViewById(R.id.choose_school_spinner));
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ChooseSchoolDialog.TAG)).getView();
        ((EditText) dialog.findViewById(R.id.school_search_field)).setText(keyword);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.schools_list);
        // Search results arrive asynchronously. Waiting for exactly one row makes the click with
        // null text below land on the only school found.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 1));
        Host.clickRow(list, null);
    }

    /** Taps the row of the dialog's list that shows the text (or the first row). */
    private static void clickRow(AppCompatActivity screen, String tag, int listId, String text) {
        Host.clickRow((ViewGroup) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(listId), text);
    }
}
