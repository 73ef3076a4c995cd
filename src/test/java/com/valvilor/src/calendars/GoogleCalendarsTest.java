package com.valvilor.src.calendars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvilor.src.Host;
import com.valvilor.src.models.core.GoogleAuthInfo;
import com.valvilor.src.models.core.GoogleCalendar;
import com.valvilor.src.services.api.AddGoogleAccountService;
import com.valvilor.src.services.api.LoadGoogleCalendarsService;
import com.valvilor.src.services.api.SaveGoogleCalendarsSelectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Google calendars: the app's own google-account services (add an account, load its calendars,
 * save the selection). No screen calls them, and the token comes from Google's sign-in, which
 * needs Google Play services: a stand-in token is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleCalendarsTest {

    private static List<String> shown(List<GoogleCalendar> calendars) {
        List<String> out = new ArrayList<>();
        for (GoogleCalendar calendar : calendars) {
            out.add(calendar.getName() + (calendar.isSelected() ? " (selected)" : ""));
        }
        return out;
    }

    @Test
    public void anAddedAccountListsItsCalendarsAndKeepsTheSelection() throws Exception {
        Host.startServer();
        Host.signUp("s1", "google" + System.nanoTime() + "@example.edu");
        assertTrue(new AddGoogleAccountService().add(new GoogleAuthInfo("token", "someone.else@example.org")));
        assertTrue(new LoadGoogleCalendarsService().load().isEmpty());

        assertTrue(new AddGoogleAccountService().add(new GoogleAuthInfo("token", "sam.student@example.com")));
        List<GoogleCalendar> calendars = new LoadGoogleCalendarsService().load();
        assertEquals("[Sam Student, Family, Holidays]", shown(calendars).toString());
        calendars.get(1).setSelected(true);
        assertTrue(new SaveGoogleCalendarsSelectionService().save(calendars.toArray(new GoogleCalendar[0])));
        assertEquals("[Sam Student, Family (selected), Holidays]", shown(new LoadGoogleCalendarsService().load()).toString());
    }
}
