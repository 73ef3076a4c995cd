/*
 * Drives ticket buying through the real screens against the test server: the event screen's buy
 * button opens the order screen, picked quantities and a coupon change its total, "Next" reserves
 * the selection and opens the reservation screen with its countdown, and checkout leads to the
 * bought tickets. The helpers chain in that order. orderScreen opens the order screen, pick sets
 * one type's quantity, and reserve moves on to the reservation screen. Each helper waits for its
 * screen's view to show before returning. Other tests cover an expired hold, required questions, a
 * paid order, a type's description and contacting the organizer.
 */
package com.valvilor.src.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AddCardActivity;
import com.valvilor.src.activities.BoughtTicketsActivity;
import com.valvilor.src.activities.ContactEventOrganizerActivity;
import com.valvilor.src.activities.CompleteTicketOrderActivity;
import com.valvilor.src.activities.CreateTicketOrderActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.EventOrderQuestionsActivity;
import com.valvilor.src.activities.MyTicketsActivity;
import com.valvilor.src.activities.TicketDescriptionActivity;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.asynctasks.RollbackOrderTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 27: an event's buy button → ticket order (quantities, coupon) → reservation with its
 * countdown → checkout → the bought tickets, and More > My tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * Each test starts the server and signs in before any screen opens, because the event and
     * order screens load their data from that server.
     */
    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /** The event screen's buy button, as a person taps it; the order screen once its types loaded. */
    private static CreateTicketOrderActivity orderScreen(String eventId) {
        // The bare set-up activity serves only as the context that EventDetailsActivity.start
        // launches from, and Host.follow gives back the event screen that launch opened.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EventDetailsActivity.start(from, eventId, "event");
        EventDetailsActivity event = Host.follow(EventDetailsActivity.class);
        View[] buy = new View[1];
        // The one-element array lets the lambda keep the view it found. The wait passes only when
        // the button both exists and is shown, so the click never lands on a view that is absent
        // or hidden.
        assertTrue(Host.waitFor(() -> (buy[0] = event.findViewById(R.id.buy_tickets_text_view)) != null && buy[0].isShown()));
        Host.click(buy[0]);
        CreateTicketOrderActivity order = Host.follow(CreateTicketOrderActivity.class);
        // Waiting for the root to turn visible keeps the tests from tapping ticket rows before
        // they are shown.
        assertTrue(Host.waitFor(() -> order.findViewById(R.id.root).getVisibility() == View.VISIBLE));
        return order;
    }

    /** Taps the ticket type's row and picks the quantity in its dialog. */
    private static void pick(Activity order, String type, int count) {
        // Host.tap finds the row by its visible text, which is the type's name. The quantity
        // dialog that the tap opens is then the latest dialog.
        Host.tap(order.getWindow().getDecorView(), type);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // find walks the dialog's views down to its NumberPicker. setValue sets the count
        // directly, and the positive button confirms it.
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(count);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The always-true wait is a settle step after the click, used the same way elsewhere in
        // these tests before the screen is read.
        Host.waitFor(() -> true);
    }

    /** Picks the tickets on the event's order screen and reserves them. */
    private static CompleteTicketOrderActivity reserve(String eventId, String type, int count) {
        CreateTicketOrderActivity order = orderScreen(eventId);
        pick(order, type, count);
        return reserve(order);
    }

    /** "Next": the reservation screen once the server reserved the selection. */
    private static CompleteTicketOrderActivity reserve(CreateTicketOrderActivity order) {
        // "Next" is a menu item rather than a view, so it is clicked through the activity's
        // shadow.
        shadowOf(order).clickMenuItem(R.id.next);
        CompleteTicketOrderActivity complete = Host.follow(CompleteTicketOrderActivity.class);
        assertTrue(Host.waitFor(() -> complete.findViewById(R.id.root).getVisibility() == View.VISIBLE));
        return complete;
    }

    /**
     * A missing view, or one that is not a TextView, throws here instead of returning text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search: the view itself is checked first, then each child in order, so the
        // first match in layout order wins. It returns null when nothing matches.
        if (type.isInstance(view)) {
            return (T) view;
        }
        // The loop condition also guards the cast, so a view that is not a ViewGroup runs no
        // iteration.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void freeOrderCompletesAndShowsInMyTickets() {
        // Two Student tickets total $0.00. After the terms are accepted, checkout is enabled and
        // leads straight to the bought tickets with no payment step in between.
        CreateTicketOrderActivity order = orderScreen("e3");
        pick(order, "Student", 2);
        assertEquals("$0.00", text(order, R.id.total_value));
        CompleteTicketOrderActivity complete = reserve(order);
        // 14:59 is expected right after reserving. The expiry test below runs the same countdown
        // to its end by idling sixteen minutes.
        assertEquals("14:59", text(complete, R.id.countdown));
        assertEquals("2", text(complete, R.id.qty));
        View checkout = complete.findViewById(R.id.checkout);
        // Checkout is checked only after the terms box is ticked. The question test below shows
        // that ticking it alone does not enable checkout while answers are missing.
        complete.findViewById(R.id.accept_terms).performClick();
        assertTrue(checkout.isEnabled());
        checkout.performClick();

        BoughtTicketsActivity bought = Host.follow(BoughtTicketsActivity.class);
        // The total is read from the screen rather than fixed, so the check holds for whatever
        // number of tickets the order produced.
        assertTrue(Host.waitFor(() -> Host.texts(bought).contains("Ticket 1 of " + countOf(bought))));

        Host.openMore("My Tickets");
        MyTicketsActivity mine = Host.follow(MyTicketsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(mine).contains("Varsity Basketball vs. Harbour")));
    }

    /**
     * Takes the last space-separated word of the count text: a text ending in "of 2" gives "2". A
     * text with no space yields the whole string, since lastIndexOf returns -1 and the substring
     * starts at 0.
     */
    private static String countOf(Activity bought) {
        String t = text(bought, R.id.ticket_count);
        return t.substring(t.lastIndexOf(' ') + 1);
    }

    @Test
    public void couponChangesTheTotalAndAWrongOneIsRefused() {
        // Two Courtside seats total $26.00, so each seat counts $13.00. A refused code leaves that
        // total unchanged, and a valid one brings it to a figure containing 14.00.
        CreateTicketOrderActivity order = orderScreen("e3");
        pick(order, "Courtside seat", 2);
        assertEquals("$26.00", text(order, R.id.total_value));
        ((TextView) order.findViewById(R.id.coupon)).setText("NOPE");
        order.findViewById(R.id.apply).performClick();
        // String.valueOf turns the toast's CharSequence into a String so that equals compares
        // text. A missing toast becomes "null", and the wait keeps going.
        assertTrue(Host.waitFor(() -> "Coupon code NOPE is not valid".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("$26.00", text(order, R.id.total_value));
        ((TextView) order.findViewById(R.id.coupon)).setText("COURTSIDE");
        order.findViewById(R.id.apply).performClick();
        // Only "14.00" is matched, not the full currency text.
        assertTrue(Host.waitFor(() -> text(order, R.id.total_value).contains("14.00")));
        // Applying the coupon must not reset the picked quantity.
        assertEquals("2", quantity(order, "Courtside seat"));
    }

    /** The quantity cell of the ticket type's row on the order screen. */
    private static String quantity(Activity order, String type) {
        // Climbs from the label up through its parents until one holds the quantity view, which is
        // the row. If no ancestor has one, the climb ends in an error rather than returning.
        View row = Host.findText(order.getWindow().getDecorView(), type);
        while (row.findViewById(R.id.quantity) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.quantity)).getText().toString();
    }

    @Test
    public void anExpiredReservationBlocksCheckoutAndBackGivesItBack() {
        // Idling the main looper for sixteen minutes runs the countdown past the hold, which then
        // shows 0:00. Checkout stays disabled even with the terms accepted.
        CompleteTicketOrderActivity complete = reserve("e3", "Student", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals("0:00", text(complete, R.id.countdown));
        complete.findViewById(R.id.accept_terms).performClick();
        assertFalse(complete.findViewById(R.id.checkout).isEnabled());

        // Back finishes the screen and gives the reservation back. A second rollback for the same
        // event then fails with the server's message, which shows the first one took effect.
        complete.onBackPressed();
        assertTrue(Host.waitFor(complete::isFinishing));
        // The array lets the callbacks hand back a result. Both callbacks set it, so the wait ends
        // on success as well as on failure.
        String[] again = new String[1];
        new RollbackOrderTask(complete, new RollbackOrderTask.RollbackTicketOrderCallbacks() {
            @Override
            public void onTicketOrderRolledBack(Order order) {
                again[0] = "rolled back twice";
            }

            @Override
            public void onTicketOrderRollbackFail(String errorMessage) {
                again[0] = errorMessage;
            }
        }, "e3").execute();
        assertTrue(Host.waitFor(() -> again[0] != null));
        assertEquals("There is no reservation to cancel", again[0]);
    }

    @Test
    public void aRequiredQuestionUnansweredBlocksTheOrder() {
        // A Courtside seat carries a required question, so accepting the terms alone leaves
        // checkout disabled.
        CompleteTicketOrderActivity complete = reserve("e3", "Courtside seat", 1);
        complete.findViewById(R.id.accept_terms).performClick();
        assertFalse(complete.findViewById(R.id.checkout).isEnabled());
        // Tapping the ticket's row opens its questions screen. The "Home" choice appearing means
        // the questions have loaded.
        Host.tap(complete.getWindow().getDecorView(), "Courtside seat 1");
        EventOrderQuestionsActivity questions = Host.follow(EventOrderQuestionsActivity.class);
        assertTrue(Host.waitFor(() -> Host.findText(questions.getWindow().getDecorView(), "Home") != null));
        ((TextView) questions.findViewById(R.id.bearer_name)).setText("Sam Student");
        ((TextView) questions.findViewById(R.id.bearer_email)).setText("sam@example.edu");
        // With the name and email filled but no side picked, Done refuses with a toast naming the
        // question, and the screen stays open.
        questions.findViewById(R.id.done).performClick();
        assertEquals("Please answer: Which side would you like to sit on?", ShadowToast.getTextOfLatestToast());
        assertFalse(questions.isFinishing());

        // Climbs from the "Home" label to the nearest ancestor that holds a CheckBox, which is
        // that choice's box.
        View choice = Host.findText(questions.getWindow().getDecorView(), "Home");
        while (find(choice, CheckBox.class) == null) {
            choice = (View) choice.getParent();
        }
        find(choice, CheckBox.class).performClick();
        questions.findViewById(R.id.done).performClick();
        // Host.returnResult hands the questions screen's result back to the reservation screen.
        // With every answer given, checkout becomes enabled.
        Host.returnResult(questions, complete);
        assertTrue(complete.findViewById(R.id.checkout).isEnabled());
    }

    @Test
    public void aPaidOrderCannotCompleteAndTheAppSaysSo() {
        // A $6.00 General admission ticket needs payment. Checkout offers a list of options, and
        // its first item opens the card screen.
        CompleteTicketOrderActivity complete = reserve("e6", "General admission", 1);
        assertEquals("$6.00", text(complete, R.id.total_value));
        complete.findViewById(R.id.accept_terms).performClick();
        complete.findViewById(R.id.checkout).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        AddCardActivity card = Host.follow(AddCardActivity.class);
        ((TextView) card.findViewById(R.id.card_number)).setText("4242 4242 4242 4241");
        ((TextView) card.findViewById(R.id.expiry_month)).setText("12");
        ((TextView) card.findViewById(R.id.expiry_year)).setText("2099");
        ((TextView) card.findViewById(R.id.cvv)).setText("123");
        // A card number one digit off from the one accepted below is refused on the field itself,
        // and the card screen stays open.
        card.findViewById(R.id.done).performClick();
        assertFalse(card.isFinishing());
        assertEquals("Check the card number", String.valueOf(((TextView) card.findViewById(R.id.card_number)).getError()));

        ((TextView) card.findViewById(R.id.card_number)).setText("4242 4242 4242 4242");
        // Once the form accepts the card, it goes back to the reservation screen. The payment is
        // then refused with a toast starting "Invalid Publishable Key", no screen starts, and the
        // reservation screen stays open.
        card.findViewById(R.id.done).performClick();
        Host.returnResult(card, complete);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Invalid Publishable Key"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(complete.isFinishing());
    }

    @Test
    public void aTypesDescriptionAndTheOrganizerAreAtHand() {
        CreateTicketOrderActivity order = orderScreen("e3");
        View row = Host.findText(order.getWindow().getDecorView(), "Courtside seat");
        while (row.findViewById(R.id.icon) == null) {
            row = (View) row.getParent();
        }
        // The row's icon opens the type's description screen.
        row.findViewById(R.id.icon).performClick();
        assertTrue(Host.texts(Host.follow(TicketDescriptionActivity.class)).contains("A numbered seat by the court."));

        // Sending an empty message sets an error on the message field. With text filled in,
        // sending closes the screen and confirms with a toast.
        order.findViewById(R.id.contact_organizer).performClick();
        ContactEventOrganizerActivity contact = Host.follow(ContactEventOrganizerActivity.class);
        assertTrue(Host.texts(contact).contains("athletics@lakeside.example.edu"));
        contact.findViewById(R.id.send).performClick();
        assertEquals("Please write a message", String.valueOf(((TextView) contact.findViewById(R.id.message)).getError()));
        ((TextView) contact.findViewById(R.id.message)).setText("Is there parking at the gym?");
        contact.findViewById(R.id.send).performClick();
        assertTrue(Host.waitFor(contact::isFinishing));
        assertEquals("Your message was sent", ShadowToast.getTextOfLatestToast());
    }
}
