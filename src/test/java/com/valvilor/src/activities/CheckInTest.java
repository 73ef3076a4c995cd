/*
 * Runs check-in end to end against the test server after a sign-in. scan() feeds a code straight
 * into CameraTestActivity's onCodeScanned, waits, and returns the status text once it no longer
 * reads as in progress. The tests compare that text for a first check-in, a repeated one and a
 * code that is not an event's. The history test then finds the checked-in row, checks it out, and
 * filters the list with a query the event does not match.
 */
package com.valvilor.src.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvilor.src.Host;
import com.valvilor.src.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26: More > scan a check-in code (the camera is a device, so the decoded text goes to the code
 * the scanner callback runs), then More > check-in history and check-out. In the test's package for
 * that callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /**
     * Runs before every test, so each one starts signed in as the same student.
     */
    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    private static String scan(String code) {
        Host.openMore("Scan to Check In");
        CameraTestActivity scanner = Host.follow(CameraTestActivity.class);
        scanner.onCodeScanned(code);
        // The status text starts with "Checking" while the request is out, so waiting until it
        // changes makes the returned text the server's answer rather than the in-progress message.
        Host.waitFor(() -> !scanner.scanText.getText().toString().startsWith("Checking"));
        return scanner.scanText.getText().toString();
    }

    @Test
    public void scanChecksInAndHistoryChecksOut() {
        assertEquals("You are checked in to Career Fair", scan("e7"));

        Host.openMore("Check-In History");
        CheckInsActivity history = Host.follow(CheckInsActivity.class);
        assertTrue(Host.waitFor(() -> Host.findText(history.getWindow().getDecorView(), "Career Fair") != null));
        View row = (View) Host.findText(history.getWindow().getDecorView(), "Career Fair").getParent();
        // The title's parent need not be the whole row, so this climbs through its ancestors until
        // one holds a check-out button, and that ancestor is taken as the row.
        while (row.findViewById(R.id.checkout_btn) == null) {
            row = (View) row.getParent();
        }
        View checkOut = row.findViewById(R.id.checkout_btn);
        assertEquals(View.VISIBLE, checkOut.getVisibility());
        Host.click(checkOut);
        assertTrue(Host.waitFor(() -> Host.texts(history).stream().anyMatch(t -> t.contains("checked out at"))));
        // The event's title does not match this query, so the wait below expects its row to drop
        // out of the list.
        history.onSearchQueryChanged("library");
        assertTrue(Host.waitFor(() -> Host.findText(history.getWindow().getDecorView(), "Career Fair") == null));
    }

    @Test
    public void doubleCheckInAndUnknownCodeAreRefused() {
        assertEquals("You are checked in to Library Research Workshop", scan("e4"));
        // The same code a second time gives the "already checked in" text instead of a new
        // check-in.
        assertEquals("You are already checked in to Library Research Workshop", scan("e4"));
        assertEquals("This code is not an event check-in code", scan("ticket:nothing"));
    }
}
