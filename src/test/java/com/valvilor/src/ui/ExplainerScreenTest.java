/*
 * Checks the tutorial screen without a server. A signed-out user sees every pager page's title and
 * a Get started button, and that button opens the school screen for a result. A saved active user
 * is sent past the tutorial to the home screen instead.
 */
package com.valvilor.src.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.ExplainerActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.SchoolActivity;
import com.valvilor.src.models.core.UserWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The tutorial screen, opened as the app opens it, needs no server: its layout, pager pages,
 * indicator, strings and binder make the screen a signed-out user sees first.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplainerScreenTest {

    @Test
    public void showsEveryPageThenGetStartedOpensTheSchoolScreen() {
        // Signing out first makes the tutorial show, rather than be skipped as it is in the second
        // test.
        UserWrapper.logout();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ExplainerActivity.start(from);
        ExplainerActivity screen = Host.follow(ExplainerActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.explainer_pager);
        Set<String> seen = new LinkedHashSet<>();
        // Each page is shown in turn without animation and its texts are collected. The set
        // gathers texts from all pages, since the pager may not hold every page's views at once.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            Host.waitFor(() -> true);
            seen.addAll(Host.texts(screen));
        }
        // Every title in the string array must have shown on some page.
        for (String title : screen.getResources().getStringArray(R.array.explainer_titles)) {
            assertTrue(title + " in " + seen, seen.contains(title));
        }
        assertTrue(seen.contains("Get started"));

        screen.findViewById(R.id.explainer_button).performClick();
        // The button starts the school screen for a result, so the intent is read from the
        // for-result queue.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SchoolActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anActiveUserSkipsTheTutorial() {
        // The JSON is written with single quotes and turned into double quotes. The saved user is
        // active and has status success.
        UserWrapper.saveLoggedUser(new Gson().fromJson("{'token':'t-active','user':{'_id':'u-active','active':true,"
                + "'status':'success'}}".replace('\'', '"'), UserWrapper.class));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ExplainerActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent that start produced is built into a screen, which finishes at once and starts
        // the home screen.
        ExplainerActivity screen = Robolectric.buildActivity(ExplainerActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Signs out again so the saved user does not carry into later tests.
        UserWrapper.logout();
    }
}
