/*
 * start() packs the event into the intent under the key onCreate reads back, and onCreate closes
 * the screen if it is absent. send() trims and checks the message, disables the send button, and
 * POSTs the message to the event's feedback link with the event id filled in. The request's
 * callback re-enables the button, then either closes the screen with a confirmation or shows the
 * error message.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.asynctasks.FormRequestTask;
import com.valvilor.src.utils.Constants;

/**
 * Sends a question about a ticketed event to its organizer through the event's feedback link, so
 * the user needs no mail app. The organizer's address is shown for reference.
 */
public class ContactEventOrganizerActivity extends HockeyActionBarActivity {

    public static final String EXTRA_EVENT = "event";

    private Event event;
    private EditText messageEdit;

    /**
     * Callers go through this, so the extra key always matches what onCreate reads.
     */
    public static void start(Context context, Event event) {
        Intent intent = new Intent(context, ContactEventOrganizerActivity.class);
        intent.putExtra(EXTRA_EVENT, event);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = getIntent().getParcelableExtra(EXTRA_EVENT);
        // The event's id is needed for the feedback link, so without it the screen closes before
        // its layout is set.
        if (event == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_contact_event_organizer);
        setTitle(getString(R.string.ticket_order_contact_organizer));
        ((TextView) findViewById(R.id.event_title)).setText(event.getName());
        ((TextView) findViewById(R.id.organizer_email)).setText(event.getOrganizerEmail());
        messageEdit = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(v -> send());
    }

    void send() {
        String message = messageEdit.getText().toString().trim();
        // A message of only spaces is empty after trim() and is refused in the field.
        if (TextUtils.isEmpty(message)) {
            messageEdit.setError(getString(R.string.contact_organizer_empty_message));
            return;
        }
        // Disabled while the request runs so a second tap cannot post the message twice; the
        // callback enables it again on either outcome.
        findViewById(R.id.send).setEnabled(false);
        FormRequestService service = new FormRequestService(FormRequestService.HTTP_POST_METHOD,
                Constants.getInstance().POST_EVENT_FEEDBACK.replace(Constants.ID_PARAMETER_KEY, event.getEventId()))
                .add("message", message);
        new FormRequestTask(service, (response, errorMessage) -> {
            findViewById(R.id.send).setEnabled(true);
            // Any non-null response counts as sent; the body itself is not read.
            if (response != null) {
                Toast.makeText(this, R.string.contact_organizer_sent, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}
