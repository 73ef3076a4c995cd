/*
 * Walks the More tab's directory against the local server, signed in as the seeded student before
 * each test. A top folder opens as a dialog, a sub-folder opens SubFolderActivity, and that
 * screen's entries open a profile page, a group or the dialler. openStudentLife is the shared path
 * into the Student Life sub-folder. entries reads that screen's adapter into titles, so tests
 * compare the whole list as one string.
 */
package com.valvilor.src.more;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.ProfilePageActivity;
import com.valvilor.src.activities.SubFolderActivity;
import com.valvilor.src.models.core.Directory;
import com.valvilor.src.models.core.ProfilePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The More tab's directory (job 24): a folder opens in place, a sub-folder as a list of its
 * entries and profile pages, and each entry opens what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /** More → Campus Services → Student Life, as a list. */
    private static SubFolderActivity openStudentLife() {
        Host.openMore("Campus Services");
        Dialog folder = ShadowDialog.getLatestDialog();
        // The folder dialog's texts list the folder's own title first, then its entries.
        assertEquals("[Campus Services, Health and Wellness, IT Help Desk, Student Life]", Host.texts(folder.getWindow().getDecorView()).toString());
        Host.tap(folder.getWindow().getDecorView(), "Student Life");
        SubFolderActivity list = Host.follow(SubFolderActivity.class);
        // The list fills after the screen is built, so this waits until all three items are in.
        assertTrue(Host.waitFor(() -> entries(list).size() == 3));
        return list;
    }

    /** The sub-folder's entries, then its profile pages. */
    private static List<String> entries(SubFolderActivity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items are either a Directory, read by title, or a ProfilePage, read by name; any
            // other item fails the cast.
            out.add(item instanceof Directory ? ((Directory) item).getTitle() : ((ProfilePage) item).getName());
        }
        return out;
    }

    @Test
    public void folderToSubFolderToProfilePage() {
        SubFolderActivity list = openStudentLife();
        assertEquals("[Computer Science Society, Student Handbook, IT Help Desk]", entries(list).toString());
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 2, 2);
        ProfilePageActivity page = Host.follow(ProfilePageActivity.class);
        // Waits for the phone number, then checks the email, location and description once the
        // page has loaded.
        assertTrue(Host.waitFor(() -> Host.texts(page).contains("555-0190")));
        assertTrue(Host.texts(page).contains("help@example.edu"));
        assertTrue(Host.texts(page).contains("Marlow Library, main floor"));
        assertEquals("Password resets and Wi-Fi help.", ((TextView) page.findViewById(R.id.description)).getText().toString().trim());
    }

    @Test
    public void searchNarrowsTheSubFolder() {
        SubFolderActivity list = openStudentLife();
        ((Toolbar) list.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search).expandActionView();
        ((TextView) list.findViewById(R.id.edittext)).setText("HAND");
        assertEquals("[Student Handbook]", entries(list).toString());
        ((TextView) list.findViewById(R.id.edittext)).setText("");
        assertEquals(3, entries(list).size());
    }

    /** A group entry opens the group, a phone entry the dialler. */
    @Test
    public void entriesOpenWhatTheyHold() {
        SubFolderActivity list = openStudentLife();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        GroupDetailsActivity group = Host.follow(GroupDetailsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(group).contains("Computer Science Society")));

        Host.openMore("Campus Security");
        // The dial intent is read from the application's queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the entry only opens the dialler with the number already filled in.
        assertEquals("tel:555-0100", dial.getDataString());
    }
}
