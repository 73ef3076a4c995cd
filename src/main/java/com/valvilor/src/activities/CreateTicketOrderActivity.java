/*
 * Lets the user pick how many tickets of each ticket type to buy for one event, try a coupon, and
 * go on to checkout. start puts the Event into the intent. onCreate reads it back and runs
 * GetOrderInfoTask, whose callback stores the Order and calls fillUI to build the ticket table,
 * event text and total. The selectedTickets map of ticket id to quantity is shared by the quantity
 * picker, the total, the coupon request and the next screen. A successful coupon replaces the
 * Order and rebuilds the UI but keeps the selection. An OK result from checkout is passed back to
 * this screen's caller.
 */
package com.valvilor.src.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.models.core.TicketType;
import com.valvilor.src.services.asynctasks.ApplyCouponTask;
import com.valvilor.src.services.asynctasks.GetOrderInfoTask;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CreateTicketOrderActivity extends HockeyActionBarActivity
        implements View.OnClickListener, ApplyCouponTask.OnApplyCouponCallback,
        GetOrderInfoTask.TicketOrderInfoCallbacks {

    /**
     * Intent key for the Parcelable Event, used both when this screen is started and when the
     * event is forwarded to CompleteTicketOrderActivity.
     */
    public static final String EXTRA_PARAM_EVENT = "event";

    public static void start(Context context, Event event) {
        Intent startIntent = new Intent(context, CreateTicketOrderActivity.class);
        startIntent.putExtra(EXTRA_PARAM_EVENT, event);
        context.startActivity(startIntent);
    }

    /**
     * Upper limit for the quantity picker of any ticket type, applied even when the ticket data
     * allows more.
     */
    private static final int MAX_TICKETS_TO_BY_DEFAULT = 10;

    @Bind(R.id.table)
    TableLayout mTableLayout;

    @Bind(R.id.event_title)
    TextView mEventTitle;
    @Bind(R.id.event_time)
    TextView mEventTime;
    @Bind(R.id.event_place)
    TextView mEventPlace;
    @Bind(R.id.apply)
    Button mCouponButton;
    @Bind(R.id.coupon)
    EditText mCouponEdit;
    @Bind(R.id.total_value)
    TextView mTotalValue;
    @Bind(R.id.seat_maps)
    View mSeatMaps;
    @Bind(R.id.contact_organizer)
    View mContactOrganizer;
    @Bind(R.id.root)
    LinearLayout mRootView;

    private Event mEvent;
    /**
     * Null until the order info arrives; onCreateOptionsMenu tests it to decide whether to show
     * the Next item.
     */
    private Order mOrder;
    /**
     * Maps ticket type id to chosen quantity. clickTicket never stores 0, so a missing key means
     * none selected.
     */
    private HashMap<String, Integer> selectedTickets = new HashMap<>();

    private GetOrderInfoTask getOrderInfoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        ButterKnife.bind(this);
        setActionBar();
        // Without an event extra the screen closes, the task never runs, and mOrder stays null.
        mEvent = getIntent().getParcelableExtra(EXTRA_PARAM_EVENT);
        if (mEvent == null) {
            finish();
        } else {
            // This activity is passed as the callback, so the result comes back through
            // onTicketOrderInfoReceived or onTicketOrderInfoFail.
            getOrderInfoTask = new GetOrderInfoTask(this, this, mEvent.getEventId());
            getOrderInfoTask.execute();
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBar.setIcon(R.drawable.empty);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            TextView titleTextView = actionBar.getCustomView().findViewById(R.id.title);
            titleTextView.setText(R.string.activity_create_ticket_order_title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only after the order has loaded. fillUI calls invalidateOptionsMenu
        // so that this runs again once mOrder is set.
        if (mOrder != null) {
            getMenuInflater().inflate(R.menu.menu_create_ticket_order, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.next:
                // Next needs at least one selected ticket type. It forwards the map and the raw
                // coupon text, whether or not that coupon was applied, under request code 124,
                // which onActivityResult matches.
                if (selectedTickets.keySet().size() > 0) {
                    Intent openCreateTicketOrderActivity = new Intent(this, CompleteTicketOrderActivity.class);
                    openCreateTicketOrderActivity.putExtra(EXTRA_PARAM_EVENT, mEvent);
                    openCreateTicketOrderActivity.putExtra("tickets", selectedTickets);
                    openCreateTicketOrderActivity.putExtra("coupon", mCouponEdit.getText().toString());
                    startActivityForResult(openCreateTicketOrderActivity, 124);
                } else {
                    Toast.makeText(this, R.string.activity_create_order_please_select_tickets, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs mEvent and mOrder to be set. Each call rebuilds the whole table from the current
     * order, so new prices after a coupon replace the old rows. The root view is made visible only
     * at the end.
     */
    private void fillUI() {
        fillTicketTable();
        fillEventTime();
        setTotal();
        if (mEvent.getSeatMaps() != null && mEvent.getSeatMaps().size() > 0) {
            mSeatMaps.setVisibility(View.VISIBLE);
        } else {
            mSeatMaps.setVisibility(View.GONE);
        }

        mEventTitle.setText(mEvent.getName());
        setEventPlace();
        mCouponButton.setOnClickListener(this);
        mSeatMaps.setOnClickListener(this);
        // The contact view is hidden when the event has no organizer email, so it only ever
        // receives clicks when an address exists.
        if (!TextUtils.isEmpty(mEvent.getOrganizerEmail())) {
            mContactOrganizer.setOnClickListener(this);
        } else {
            mContactOrganizer.setVisibility(View.GONE);
        }
        setTotal();
        mRootView.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    private void setEventPlace() {
        // For a place named "Hall" with room "B" the text becomes "Hall, B". With an empty room
        // name it is just "Hall", and with no place it is blank.
        if (mEvent.getPlace() != null) {
            String place = mEvent.getPlace().getName();
            if (!TextUtils.isEmpty(mEvent.getPlace().getRoomName()))
                place += ", " + mEvent.getPlace().getRoomName();
            mEventPlace.setText(place);
        } else {
            mEventPlace.setText("");
        }
    }

    /**
     * Builds an HTML string with the start date in bold, such as "March 5, 2016". For events that
     * are not all-day it adds a range like "March 5 7:00pm - March 5 9:30pm". If parsing fails,
     * whatever part was built before the failure is still shown.
     */
    private void fillEventTime() {
        SimpleDateFormat df0 = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        SimpleDateFormat df = new SimpleDateFormat("MMMM d", Locale.US);
        SimpleDateFormat df2 = new SimpleDateFormat("h:mma", Locale.US);
        String dateString = "<b>";
        Date startTimeDate;
        Date endTimeDate;
        Calendar startTime, endTime;
        try {
            startTimeDate = ISO8601.toCalendar(mEvent.getStartTime()).getTime();
            dateString += df0.format(startTimeDate);
            dateString += "</b>";
            endTimeDate = ISO8601.toCalendar(mEvent.getEndTime()).getTime();
            startTime = Calendar.getInstance();
            startTime.setTime(startTimeDate);
            endTime = Calendar.getInstance();
            endTime.setTime(endTimeDate);

            if (!mEvent.isAllDay()) {
                dateString += "</br>" + df.format(startTimeDate) + " " + df2.format(startTimeDate).toLowerCase() + " - " + df.format(endTimeDate) + " " + df2.format(endTimeDate).toLowerCase();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mEventTime.setText(Html.fromHtml(dateString));
    }

    /**
     * Clears the table, adds the header, then inflates one row per ticket type with alternating
     * white and light-grey backgrounds. The same TicketType object is set as the tag on the row,
     * the info icon and the quantity cell. onClick reads that tag, and clickTicket finds the
     * quantity cell to update by comparing the tag by identity.
     */
    private void fillTicketTable() {
        mTableLayout.removeAllViews();
        addHeaderRow();
        TableRow row;
        TextView column;
        View ticketInfoButton;
        int rowPosition = 0;
        for (TicketType ticket : mOrder.getTicketTypes()) {
            row = (TableRow) LayoutInflater.from(this).inflate(R.layout.list_item_available_ticket, mTableLayout, false);
            TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(params);
            row.setBackgroundColor(rowPosition % 2 == 0 ? Color.WHITE : Color.parseColor("#f9f9f9"));
            ticketInfoButton = row.findViewById(R.id.icon);
            ticketInfoButton.setVisibility(View.VISIBLE);
            ticketInfoButton.setOnClickListener(this);
            column = row.findViewById(R.id.ticket);
            column.setText(ticket.getName());
            column = row.findViewById(R.id.price);
            column.setText(getString(R.string.us_dollar_sign) + UIUtils.formatPrice(ticket.getPrice()));
            column = row.findViewById(R.id.fee);
            column.setText(getString(R.string.us_dollar_sign) + UIUtils.formatPrice(ticket.getFee()));

            column = row.findViewById(R.id.quantity);
            // A ticket type with no purchasable quantity shows the "not available" text in grey
            // and gets no row click listener. Any other type shows its selected quantity, or "0".
            column.setText(getMaxTicketsAvailable(ticket) == 0 ? getString(R.string.not_available)
                    : (selectedTickets.containsKey(ticket.getId()) ? String.valueOf(selectedTickets.get(ticket.getId())) : "0"));
            int color = SkinUtil.getColor(SkinUtil.SECONDARY);
            if (getMaxTicketsAvailable(ticket) == 0) {
                color = Color.parseColor("#aaacae");
            }
            column.setTextColor(color);
            row.setOnClickListener(getMaxTicketsAvailable(ticket) == 0 ? null : this);
            column.setTag(ticket);
            ticketInfoButton.setTag(ticket);
            row.setTag(ticket);
            mTableLayout.addView(row);
            rowPosition++;
        }
    }

    private void addHeaderRow() {
        TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.list_item_available_ticket, mTableLayout, false);
        row.setBackgroundColor(Color.parseColor("#f9f9f9"));
        TextView column = row.findViewById(R.id.ticket);
        column.setText(R.string.ticketing_table_type_name);
        column = row.findViewById(R.id.price);
        column.setText(R.string.ticketing_table_price);
        column = row.findViewById(R.id.fee);
        column.setText(R.string.ticketing_table_fee);
        column = row.findViewById(R.id.quantity);
        column.setText(R.string.ticketing_table_qty);
        mTableLayout.addView(row, 0);
    }

    /**
     * Returns 0 unless the availability is "Available", compared case-insensitively. Otherwise it
     * takes the smaller of quantityLeft and maxTicketsToPurchase, whichever is non-null, falls
     * back to 10 when both are null, and caps the result at 10. Examples: left 25 and max 4 gives
     * 4; left 3 and no max gives 3; no left and max 30 gives 30, which is capped to 10.
     */
    private int getMaxTicketsAvailable(TicketType ticket) {
        int maxTickets = 0;
        if ("Available".equalsIgnoreCase(ticket.getAvailability())) {
            maxTickets = MAX_TICKETS_TO_BY_DEFAULT;
            if (ticket.getQuantityLeft() == null) {
                if (ticket.getMaxTicketsToPurchase() != null) {
                    maxTickets = ticket.getMaxTicketsToPurchase();
                }
            } else {
                if (ticket.getMaxTicketsToPurchase() != null) {
                    if (ticket.getQuantityLeft() > ticket.getMaxTicketsToPurchase()) {
                        maxTickets = ticket.getMaxTicketsToPurchase();
                    } else {
                        maxTickets = ticket.getQuantityLeft();
                    }
                } else {
                    maxTickets = ticket.getQuantityLeft();
                }
            }
            if (maxTickets > MAX_TICKETS_TO_BY_DEFAULT) {
                maxTickets = MAX_TICKETS_TO_BY_DEFAULT;
            }
        }
        return maxTickets;
    }

    @Override
    public void onClick(View v) {
        // Only ticket rows and info icons carry a tag. For the coupon, seat-map and contact views
        // the ticket is null and is not used.
        final TicketType ticket = (TicketType) v.getTag();
        switch (v.getId()) {
            case R.id.icon:
                TicketDescriptionActivity.start(this, ticket.getDescription());
                break;
            case R.id.contact_organizer:
                ContactEventOrganizerActivity.start(this, mEvent);
                break;
            case R.id.ticket_row:
            case R.id.quantity:
                clickTicket(ticket);
                break;
            case R.id.apply:
                applyCoupon();
                break;
            case R.id.seat_maps:
                clickSeatMaps();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 124 is handled. An OK from checkout sets OK here and closes this screen, so
        // the success reaches this screen's caller too. Any other result leaves the screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 124:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Sends the event id, the coupon text and the current selection. The result arrives in
     * onCouponApplied or onCouponFailed. An empty field only shows a toast and sends no request.
     */
    private void applyCoupon() {
        if (!TextUtils.isEmpty(mCouponEdit.getText().toString())) {
            new ApplyCouponTask(this, this, mEvent.getEventId(), mCouponEdit.getText().toString(), selectedTickets)
                    .execute();
        } else {
            Toast.makeText(this, "Please enter coupon", Toast.LENGTH_SHORT).show();
        }
    }

    private void clickSeatMaps() {
        InteriorMapsActivity.start(this, mEvent.getSeatMaps(), getString(R.string.activity_title_seat_maps));
    }

    /**
     * The picker ranges from 0 to getMaxTicketsAvailable for this ticket. On OK, any existing
     * entry is removed, and a nonzero value is then stored, so changing 3 to 2 stores 2 and
     * choosing 0 drops the key. Next the matching quantity cell is updated; the header row's
     * quantity cell has no tag, so it never matches. Finally the total is recomputed.
     */
    private void clickTicket(final TicketType ticket) {
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(getMaxTicketsAvailable(ticket));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_select_quantity)
                .setView(numberPicker)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (selectedTickets.containsKey(ticket.getId()) || numberPicker.getValue() == 0) {
                            selectedTickets.remove(ticket.getId());
                        }
                        if (numberPicker.getValue() != 0) {
                            selectedTickets.put(ticket.getId(), numberPicker.getValue());
                        }
                        for (int j = 0; j < mTableLayout.getChildCount(); j++) {
                            TextView quantity = (TextView) mTableLayout.getChildAt(j).findViewById(R.id.quantity);
                            if (quantity.getTag() == ticket) {
                                quantity.setText(numberPicker.getValue() + "");
                                break;
                            }
                        }
                        setTotal();
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
        // show() comes before getButton because the dialog's buttons are not set up until the
        // dialog is shown.
        dialog.show();
        int colorFromPicker = ColorsPicker.getInstance().getPrimaryAppColor();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorFromPicker);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorFromPicker);
    }

    /**
     * Adds quantity times (price + fee) for each selected id that exists in the current order,
     * skipping ids that are not found. For example, 2 tickets at price 10 with fee 1.5 give 23.0,
     * shown after the us_dollar_sign string.
     */
    private void setTotal() {
        double total = 0;
        TicketType ticketType;
        for (String key : selectedTickets.keySet()) {
            ticketType = getTicket(key);
            if (ticketType != null) {
                total += (selectedTickets.get(key) * ticketType.getPrice() + selectedTickets.get(key) * ticketType.getFee());
            }
        }
        mTotalValue.setText(getString(R.string.us_dollar_sign) + UIUtils.formatPrice(total));
    }

    /**
     * Linear search over the current order's ticket types by id; returns null when no type
     * matches.
     */
    private TicketType getTicket(String key) {
        for (TicketType ticketType : mOrder.getTicketTypes()) {
            if (ticketType.getId().equals(key)) {
                return ticketType;
            }
        }
        return null;
    }


    @Override
    public void onCouponApplied(Order order) {
        this.mOrder = order;
        fillUI();
    }

    @Override
    public void onCouponFailed(String errorMessage) {
        Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTicketOrderInfoReceived(Order order) {
        this.mOrder = order;
        fillUI();
    }

    @Override
    public void onTicketOrderInfoFail(String errorMessage) {
        Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
        finish();
    }
}
