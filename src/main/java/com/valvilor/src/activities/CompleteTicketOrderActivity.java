/*
 * Reserves the chosen tickets for an event as soon as the screen opens, then shows the order, a
 * reservation countdown and a row for each ticket that needs answers, and places the order once
 * everything is filled in. The reservation, rollback and purchase run in three order tasks that
 * call back into this activity. The reservation callback stores the order that most later steps
 * read, so the content stays hidden until then. Answers and bearer details come back from the
 * questions screen keyed by ticket id, and a card token comes back from the card screen through
 * Stripe. validate gates both the checkout button and the order request, and a back press finishes
 * the screen only from the rollback callbacks.
 */
package com.valvilor.src.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.models.core.TicketMini;
import com.valvilor.src.models.core.TicketType;
import com.valvilor.src.services.asynctasks.MakeOrderTask;
import com.valvilor.src.services.asynctasks.ReserveOrderTask;
import com.valvilor.src.services.asynctasks.RollbackOrderTask;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.UIUtils;
import com.segment.analytics.Analytics;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;

import io.card.payment.CreditCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Allow user to complete ticket order and go to payment method screen
 */
public class CompleteTicketOrderActivity extends HockeyActionBarActivity
        implements View.OnClickListener,
        ReserveOrderTask.ReserveTicketOrderCallbacks,
        RollbackOrderTask.RollbackTicketOrderCallbacks,
        MakeOrderTask.MakeTicketOrderCallbacks {

    /**
     * Intent extra keys shared by start and onCreate; both must use the same names or the extras
     * read back as null.
     */
    public static final String EXTRA_PARAM_EVENT = "event";
    public static final String EXTRA_PARAM_TICKETS = "tickets";
    public static final String EXTRA_PARAM_COUPON = "coupon";
    
    public static final String TAG = CompleteTicketOrderActivity.class.getName();
    
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int SECOND = 1000;
    private static final int SECONDS_IN_MINUTE = 60;

    @Bind(R.id.countdown) TextView mCountdownView;
    @Bind(R.id.countdown_label) TextView mCountdownLabel;
    @Bind(R.id.event_title) TextView mEventTitle;
    @Bind(R.id.event_time) TextView mEventTime;
    @Bind(R.id.event_place) TextView mEventPlace;
    @Bind(R.id.total_value) TextView mTotalValue;
    @Bind(R.id.qty) TextView mQty;
    @Bind(R.id.tickets_table) TableLayout mTicketsTable;
    @Bind(R.id.tickets_information) LinearLayout mTicketsInformation;
    @Bind(R.id.tickets_information_label) TextView mTicketsInfoLabel;
    @Bind(R.id.tickets_information_separator) View mTicketsInfoSeparator;
    @Bind(R.id.event_disclaimer) TextView mEventDisclaimer;
    @Bind(R.id.event_disclaimer_label) TextView mEventDisclaimerLabel;
    @Bind(R.id.event_disclaimer_separator) View mEventDisclaimerSeparator;
    @Bind(R.id.accept_terms) CheckBox mAcceptTermsCheck;
    @Bind(R.id.checkout) Button mCheckoutButton;
    @Bind(R.id.root) View mRoot;
    
    /**
     * Set only by the reservation callback; fillUI, onClick, validate and the card branch of
     * onActivityResult all read it, so they expect a reservation to have succeeded.
     */
    private Order mOrder;
    /**
     * Card token from Stripe; null until a card is added, and whether it is set decides if
     * checkout asks for a payment method first.
     */
    private Token mToken;
    /**
     * Selected ticket counts from the intent, passed unchanged to the reserve and make-order
     * tasks; fillUI sums its values for the quantity it shows.
     */
    private HashMap<String,Integer> tickets;
    /**
     * Answers per ticket id, filled from the questions screen; validate checks that each ticket
     * needing answers has an entry here, and bearerInfos below works the same way.
     */
    private HashMap<String,List<Answer>> answers = new HashMap<>();
    private HashMap<String,String[]> bearerInfos = new HashMap<>();
    private Event event;
    /**
     * Number of ticket information rows added by fillTable; it decides whether that section and
     * the table header are shown.
     */
    private int rowsCount = 0;
    /**
     * Remaining reservation time in seconds; once it drops below zero validate fails, and it stays
     * at zero when the order has no reservation period.
     */
    private int secondsLeft;
    /**
     * Handler on the thread that creates the activity, used to run myRunnable once per second.
     */
    private Handler myHandler = new Handler();
    private String coupon;

    
    /**
     * Packs the event, the selection map and the coupon into the extras that onCreate reads back.
     */
    public static void start(Context context, Event event, HashMap<String,
            Integer> selectedTickets, String coupon) {
        Intent intent = new Intent(context, CompleteTicketOrderActivity.class);
        intent.putExtra(EXTRA_PARAM_EVENT, event);
        intent.putExtra(EXTRA_PARAM_TICKETS, selectedTickets);
        intent.putExtra(EXTRA_PARAM_COUPON, coupon);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Views must be bound before any code below touches the annotated fields.
        setContentView(R.layout.activity_complete_ticket_order);
        ButterKnife.bind(this);
        setActionBar("Registration");
        
        // Unchecked cast: the map goes into the intent as a Serializable in start and is read back
        // as a HashMap.
        tickets = (HashMap<String, Integer>) getIntent()
                .getSerializableExtra(EXTRA_PARAM_TICKETS);
        event = getIntent().getParcelableExtra(EXTRA_PARAM_EVENT);
        coupon = getIntent().getStringExtra(EXTRA_PARAM_COUPON);

        // The content stays hidden until fillUI makes it visible; when the reservation fails the
        // activity finishes without ever showing it.
        mRoot.setVisibility(View.GONE);

        // Starts the reservation; the result arrives in onTicketOrderReserved or
        // onTicketOrderReserveFail.
        new ReserveOrderTask(this, this, event.getEventId(), coupon, tickets)
                .execute();
    }

    /**
     * Display action bar and title
     * @param title String to be displayed on the action bar
     */
    private void setActionBar(String title) {
        // When there is no support action bar, the title is not shown.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBar.setIcon(R.drawable.empty);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

            final TextView titleView = (TextView) actionBar.getCustomView()
                    .findViewById(R.id.title);
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Rolls the reservation back instead of calling super; the activity finishes from the
        // rollback callbacks on success or failure, so the screen stays open until the request
        // ends.
        new RollbackOrderTask(this, this, event.getEventId())
                .execute();
    }

    @Override
    public void onClick(View v) {
        // The row icons in fillTable also use this listener, but only the checkout id has a case.
        switch (v.getId()) {
            case R.id.checkout:
                // A paid order without a card token asks for a payment method first; a free order,
                // or one that already has a token, goes straight to makeOrder, which still checks
                // validate.
                if(mToken == null && mOrder.getTotalPrice() != 0){
                    showPaymentMethodsDialog();
                } else {
                    makeOrder();
                }
                break;
        }
    }

    /**
     * Ask user for a payment method
     */
    private void showPaymentMethodsDialog() {
        // The dialog lists one option, and picking it opens the card screen, whose result is
        // handled in onActivityResult.
        final String[] STRING_IDS = {
                getString(R.string.activity_complete_order_payment_method_credit_card)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.activity_complete_order_dialog_title_payment_method)
                .setItems(STRING_IDS, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AddCardActivity.start(CompleteTicketOrderActivity.this);
                    }
                })
                .setNegativeButton(R.string.activity_complete_order_dialog_button_close, null);

        AlertDialog dialog = builder.create();
        dialog.show();
        // The negative button only exists after show, so its color is set afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(SkinUtil.getColor(SkinUtil.PRIMARY));
        Analytics.with(this).track("View Ticket Purchase Options");
    }
    
    /**
     * Display ticket information
     */
    private void fillUI() {
        // Draws nothing until a reservation has stored an order.
        if(mOrder != null){
            
            mEventTitle.setText(event.getName());
            setEventPlace();
            // The checkout listener is attached only here, so checkout cannot run before an order
            // exists.
            mCheckoutButton.setOnClickListener(this);
            int qty = 0;
            // The quantity counts the selection that was passed in, not the tickets in the
            // reserved order; counts of 2 and 3 show 5.
            for (Integer count : tickets.values()) {
                qty += count;
            }
            mQty.setText(qty + "");
            mTotalValue.setText(getString(R.string.us_dollar_sign)
                    + UIUtils.formatPrice(mOrder.getTotalPrice()));
            // Every change of the terms box reruns validate, so the button is enabled only while
            // the terms, all required answers and the remaining time pass.
            mAcceptTermsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckOutButton();
                }
            });
            
            fillEventTime();
            setEventDisclaimer();
            fillTable();
            setOrderCountDown();
            
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display event place
     */
    private void setEventPlace() {
        // A room name is appended after a comma only when it is not empty; with no place at all
        // the text is cleared.
        if(event.getPlace() != null) {
            String place = event.getPlace().getName();
            if (!TextUtils.isEmpty(event.getPlace().getRoomName())) {
                place += ", " + event.getPlace().getRoomName();
            }
            mEventPlace.setText(place);
        } else {
            mEventPlace.setText("");
        }
    }

    /**
     * Calculate remained order time and display countdown
     */
    private void setOrderCountDown() {
        // A period of zero or less hides the countdown and leaves secondsLeft untouched at zero,
        // so validate never fails on time.
        if(mOrder.getReservationPeriod() > 0) {
            mCountdownLabel.setText(getString(R.string.activity_complete_order_complete_registration_within)
                    + mOrder.getReservationPeriod()
                    + getString(R.string.activity_complete_order_complete_registration_within_minutes));
            // Minutes become seconds, so a period of 15 gives 900; the runnable is posted at once
            // and its first run shows 14:59.
            secondsLeft = mOrder.getReservationPeriod()*SECONDS_IN_MINUTE;
            myHandler.post(myRunnable);
        } else {
            mCountdownView.setVisibility(View.GONE);
            mCountdownLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Dynamically add table rows with ticket information
     */
    private void fillTable() {
        // Reset so the count covers only this pass.
        rowsCount = 0;
        for (final TicketType ticketType : mOrder.getTicketTypes()) {
            //Display additional tickets information row if ticket type has registration question or bearer info question
            if ((ticketType.hasRegistrationQuestions() || ticketType.isCollectTicketBearerInfo())
                    && ticketType.getTickets().size() > 0) {

                // One row per ticket of this type, titled with the type name and a 1-based index;
                // the ticket id goes into the tag so onActivityResult can find the row to check
                // off.
                for (int i = 0; i < ticketType.getTickets().size(); i++) {
                    final View v = getLayoutInflater()
                            .inflate(R.layout.list_item_check, mTicketsInformation, false);
                    final String title = ticketType.getName() + " " + (i + 1);
                    TextView nameView = ((TextView) v.findViewById(R.id.name));
                    nameView.setText(title);
                    final String id = ticketType.getTickets().get(i).id;
                    v.setTag(id);
                    
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes any earlier answers and bearer info for this ticket so the
                            // questions screen can show them again; both are null on the first
                            // open.
                            ArrayList<Answer> prevAnswers = (ArrayList) answers.get(id);
                            String[] prevBearerInfo = bearerInfos.get(id);
                            EventOrderQuestionsActivity.start(
                                    CompleteTicketOrderActivity.this, event,
                                    ticketType.isCollectTicketBearerInfo(),
                                    ticketType.hasRegistrationQuestions(),
                                    id, ticketType.getId(), title, prevAnswers, prevBearerInfo);
                        }
                    });

                    mTicketsInformation.addView(v);
                    rowsCount++;
                }
            }
            //Display ticket information row
            if(ticketType.getTickets().size() > 0) {
                TableRow row = (TableRow) LayoutInflater.from(CompleteTicketOrderActivity.this)
                            .inflate(R.layout.list_item_available_ticket, mTicketsTable, false);

                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(layoutParams);

                // The shade follows the parity of rowsCount, which counts information rows added
                // so far, not table rows; after three information rows the next ticket row gets
                // the shaded color.
                row.setBackgroundColor(rowsCount % 2 == 0 ? Color.WHITE : Color.parseColor("#f9f9f9"));
                View icon = row.findViewById(R.id.icon);
                icon.setVisibility(View.VISIBLE);
                icon.setOnClickListener(this);
                TextView ticketNameView = row.findViewById(R.id.ticket);
                ticketNameView.setText(ticketType.getName());
                TextView priceView = row.findViewById(R.id.price);
                priceView.setText(getString(R.string.us_dollar_sign)
                        + UIUtils.formatPrice(ticketType.getPrice()));
                TextView feeView = row.findViewById(R.id.fee);
                feeView.setText(getString(R.string.us_dollar_sign)
                        + UIUtils.formatPrice(ticketType.getFee()));
                TextView qtyView = row.findViewById(R.id.quantity);
                // The quantity shown is the number of tickets of this type in the reserved order.
                qtyView.setText(ticketType.getTickets().size() + "");
                mTicketsTable.addView(row);
            }
        }
        //Hide additional tickets information row if it is empty
        if(rowsCount < 1){
            mTicketsInformation.setVisibility(View.GONE);
            mTicketsInfoLabel.setVisibility(View.GONE);
            mTicketsInfoSeparator.setVisibility(View.GONE);
        }
        
        // The header row is added only when information rows exist.
        if(rowsCount > 0) {
            addHeaderRow();
        }
    }

    /**
     * Display event disclaimer or hide the label it if it is empty
     */
    private void setEventDisclaimer() {
        // An empty or null disclaimer hides the text, the label and the separator together.
        if(!TextUtils.isEmpty(mOrder.getEventDisclaimer())){
            mEventDisclaimer.setText(mOrder.getEventDisclaimer());
        } else {
            mEventDisclaimer.setVisibility(View.GONE);
            mEventDisclaimerLabel.setVisibility(View.GONE);
            mEventDisclaimerSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Display event time
     */
    private void fillEventTime() {
        // The US locale keeps month names in English whatever the device locale; the start date
        // shows in bold, followed by a start-to-end range with lowercased am/pm for events that
        // are not all day.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        SimpleDateFormat formatter2 = new SimpleDateFormat("MMMM d", Locale.US);
        SimpleDateFormat formatter3 = new SimpleDateFormat("h:mma", Locale.US);
        
        String startHtml = "<b>";
        
        try {
            // If either time fails to parse, the text keeps only what was built so far; a failed
            // start leaves a bare bold tag with no date.
            Date startDate = ISO8601.toCalendar(event.getStartTime()).getTime();
            startHtml += formatter.format(startDate);
            startHtml += "</b>";
            
            Date endDate = ISO8601.toCalendar(event.getEndTime()).getTime();

            Calendar calStart = Calendar.getInstance();
            calStart.setTime(startDate);

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(endDate);

            // An all-day event shows only the bold start date.
            if (!event.isAllDay()) {
                startHtml += "</br>"
                        + formatter2.format(startDate) + " "
                        + formatter3.format(startDate).toLowerCase() + " - "
                        + formatter2.format(endDate) + " "
                        + formatter3.format(endDate).toLowerCase();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        mEventTime.setText(Html.fromHtml(startHtml));
    }

    /**
     * Dynamically add header to table layout
     */
    private void addHeaderRow() {
        TableRow row = (TableRow) getLayoutInflater()
                .inflate(R.layout.list_item_available_ticket, mTicketsTable, false);
        row.setBackgroundColor(Color.parseColor("#f9f9f9"));
        ((TextView)row.findViewById(R.id.ticket)).setText(R.string.ticketing_table_type_name);
        ((TextView)row.findViewById(R.id.price)).setText(R.string.ticketing_table_price);
        ((TextView)row.findViewById(R.id.fee)).setText(R.string.ticketing_table_fee);
        ((TextView)row.findViewById(R.id.quantity)).setText(R.string.ticketing_table_qty);
        // Inserted at index 0 because fillTable adds the ticket rows first, so the header lands
        // above them.
        mTicketsTable.addView(row, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Question results need a non-null intent because the ticket id travels in it.
        if (resultCode == RESULT_OK && requestCode == EventOrderQuestionsActivity.REQUEST_CODE && data != null) {
            ArrayList<Answer> answers = data.getParcelableArrayListExtra("answers");
            String[] bearerInfo = data.getStringArrayExtra("bearerInfo");
            String id = data.getStringExtra("id");
            // An empty id leaves the answers, the check marks and the button unchanged.
            if(!TextUtils.isEmpty(id)){
                for (int i = 0; i < mTicketsInformation.getChildCount(); i++) {
                    View v = mTicketsInformation.getChildAt(i);
                    // Marks only the row whose tag holds this ticket id as done; other rows keep
                    // their state.
                    if (id.equals(v.getTag())) {
                        v.findViewById(R.id.check).setVisibility(
                                View.VISIBLE);
                    }
                }
                // A null list keeps the earlier answers for this ticket, while a new list replaces
                // them.
                if(answers != null){
                    if(this.answers.containsKey(id)){
                        this.answers.remove(id);
                    }
                    this.answers.put(id, answers);
                }
                if(bearerInfo != null){
                    if(bearerInfos.containsKey(id)){
                        bearerInfos.remove(id);
                    }
                    bearerInfos.put(id, bearerInfo);
                }
                // Rechecks the button now that this ticket may have its answers.
                setCheckOutButton();
            }
        } else if(requestCode == AddCardActivity.REQUEST_CODE
                && resultCode == RESULT_OK) {
            if (data != null
                    && data.hasExtra(AddCardActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(AddCardActivity.EXTRA_SCAN_RESULT);

                try {
                    // The Stripe key comes from the reserved order; an authentication failure goes
                    // to the same failure toast as a failed order.
                    Stripe stripe = new Stripe(mOrder.getStripePublishableKey());
                    stripe.createToken(
                            new Card(scanResult.cardNumber.replaceAll(" ", ""),
                                    scanResult.expiryMonth, scanResult.expiryYear, scanResult.cvv),
                            new TokenCallback() {
                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    Logger.d(TAG, "Stripe token error!");
                                    // Token errors take the make-order failure path, so the user
                                    // sees a toast and stays on this screen.
                                    onTicketOrderMakeFail(e.getMessage());
                                }

                                @Override
                                public void onSuccess(Token token) {
                                    Logger.d(TAG, "Stripe token created!");
                                    // The token is kept so a later checkout skips the payment
                                    // dialog, and makeOrder sends its id.
                                    mToken = token;
                                    makeOrder();
                                }
                            });
                } catch (AuthenticationException e) {
                    e.printStackTrace();
                    onTicketOrderMakeFail(e.getMessage());
                }

                // Runs right after the token request starts, without waiting for its callback.
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                imeManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            }
        } else if(requestCode == 124
                && resultCode == RESULT_OK) {
            // Request code 124 matches the bought tickets screen started in onTicketOrderMade; its
            // OK result closes this screen with OK as well.
            setResult(RESULT_OK);
            finish();
        }
        
    }

    /**
     * Validate order information
     * @return true if all of the required information and questions were filled
     */
    private boolean validate() {
        boolean valid = true;

        // The break only leaves the loop over one type's tickets; later types are still scanned,
        // but valid stays false.
        for(TicketType ticketType : mOrder.getTicketTypes()) {
            if(ticketType.getTickets().size() > 0) {
                for (TicketMini ticketMini : ticketType.getTickets()) {
                    if (ticketType.hasRegistrationQuestions()
                            && !answers.containsKey(ticketMini.id)) {
                        valid = false;
                        break;
                    }
                    if (ticketType.isCollectTicketBearerInfo()
                            && !bearerInfos.containsKey(ticketMini.id)) {
                        valid = false;
                        break;
                    }
                }
            }
        }
        
        if(!mAcceptTermsCheck.isChecked()){
            valid = false;
        }
        
        // Only a value below zero fails, so checkout is still allowed while the countdown shows
        // zero.
        if (secondsLeft < 0) {
            valid = false;
        }
        
        return valid;
    }

    private void setCheckOutButton() {
        if(validate()){
            mCheckoutButton.setEnabled(true);
        } else {
            mCheckoutButton.setEnabled(false);
        }
    }

    /**
     * Place an asynctask and send make order request to the backend
     */
    private void makeOrder() {
        // Runs the checks again even when called from the token callback, so an order is sent only
        // if the terms, answers and time still pass; without a token the id sent is the literal
        // "1", which is the path a free order takes.
        if (validate()) {
            new MakeOrderTask(this, this, event.getEventId(), coupon,
                    mToken != null ? mToken.getId() : "1", tickets,
                    answers, bearerInfos).execute();
        }
    }

    /**
     * Each run takes one second off and reposts itself while time remains; at the step to -1 it
     * stops posting and the last shown time stays. With 65 seconds it shows 1:05, because
     * single-digit seconds are padded with a zero.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft >= 0) {
                int minutes = secondsLeft / SECONDS_IN_MINUTE;
                int seconds = secondsLeft - (minutes * SECONDS_IN_MINUTE);
                mCountdownView.setText(minutes + ":"
                        + (seconds < 10 ? "0" + seconds : seconds));
                myHandler.postDelayed(this, SECOND);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the runnable does not touch views after the activity is
        // destroyed.
        myHandler.removeCallbacks(myRunnable);
        super.onDestroy();
    }

    @Override
    public void onTicketOrderReserved(Order order) {
        // The order is stored before fillUI, which draws nothing while it is null.
        mOrder = order;
        fillUI();
    }

    @Override
    public void onTicketOrderReserveFail(String errorMessage) {
        // Appending an empty string turns a null message into the text "null" instead of passing
        // null to the toast.
        Toast.makeText(CompleteTicketOrderActivity.this, errorMessage
                + "", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onTicketOrderRolledBack(Order order) {
        finish();
    }

    @Override
    public void onTicketOrderRollbackFail(String errorMessage) {
        Toast.makeText(CompleteTicketOrderActivity.this, errorMessage
                + "", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onTicketOrderMade(Order order) {
        // Only a paid status opens the bought tickets screen; any other status leaves this screen
        // as it is, with no message.
        if(order.getStatus().equals("paid")){
            Intent openBoughtTicketsActivity = new Intent(this, BoughtTicketsActivity.class);
            openBoughtTicketsActivity.putExtra("eventId", event.getEventId());
            startActivityForResult(openBoughtTicketsActivity, 124);
        }
    }

    @Override
    public void onTicketOrderMakeFail(String message) {
        // An empty or null message falls back to a fixed text, and the screen stays open so the
        // user can try again.
        Toast.makeText(CompleteTicketOrderActivity.this, TextUtils.isEmpty(message) ? "Failed to place order" : message, Toast.LENGTH_SHORT).show();
    }
}
