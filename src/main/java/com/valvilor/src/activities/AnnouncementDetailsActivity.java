/*
 * Shows one announcement in detail, loaded through ReadAnnouncementTask. onCreate takes either a
 * full announcement or only its id from the intent and always starts the task with the id. The
 * views are filled only when onReadAnnouncementSuccess delivers the task's announcement, which
 * replaces any passed one. Success sets an OK result carrying the read-at text, fills the views
 * and sends a View Announcement analytics event; failure shows any message and sets a cancelled
 * result. Links in the body become click spans that open EmbeddedBrowserActivity and send their
 * own analytics event.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Attachment;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.services.asynctasks.ReadAnnouncementTask;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.UIUtils;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AnnouncementDetailsActivity extends AppCompatHockeyActivity
        implements ReadAnnouncementTask.OnReadAnnouncementCallbacks {

    /**
     * Intent keys: a Parcelable Announcement, a boolean archived flag that is only reported to
     * analytics, and a String id used when no Announcement is passed.
     */
    public final static String ANNOUNCEMENT_EXTRA = "ANNOUNCEMENT_EXTRA";
    public final static String ANNOUNCEMENT_ARCHIVED_EXTRA = "ANNOUNCEMENT_ARCHIVED_EXTRA";
    public final static String ANNOUNCEMENT_ID_EXTRA = "ANNOUNCEMENT_ID_EXTRA";
    /**
     * Pattern setUIValues uses to turn the readAt text into a Date; if the conversion yields null,
     * the received-at line keeps whatever the layout defines.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZ";

    private String announcementId;
    private ReadAnnouncementTask readAnnouncementTask;
    /**
     * Replaced by the task's result before setUIValues and the tracking methods read it, so they
     * never work from the intent's copy alone.
     */
    private Announcement announcement;
    private boolean archived;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_details);

        setActionBar();

        announcement = getIntent().getParcelableExtra(ANNOUNCEMENT_EXTRA);
        // getBooleanExtra defaults to false, so a caller that omits the flag reports the
        // announcement as not archived.
        archived = getIntent().getBooleanExtra(ANNOUNCEMENT_ARCHIVED_EXTRA, false);

        if (announcement == null) {
            // Only the id was passed; the announcement is loaded from it.
            announcementId = getIntent().getStringExtra(ANNOUNCEMENT_ID_EXTRA);
        } else {
            announcementId = announcement.getAnnouncementId();
        }
        // The task runs even when a full announcement came in the intent; if neither extra was
        // given, the id is null and is still passed to the task.
        readAnnouncementTask = new ReadAnnouncementTask(this);
        readAnnouncementTask.execute(announcementId);
    }

    private void setActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View actionBarView = actionBar.getCustomView();
        TextView title = actionBarView.findViewById(R.id.title);
        String titlePlaceHolder = getString(R.string.activity_title_detail_announcement);
        title.setText(titlePlaceHolder);

        View backButton = actionBarView.findViewById(R.id.actionbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View doneButton = actionBarView.findViewById(R.id.actionbar_done_button);
        doneButton.setVisibility(View.GONE);
    }

    private void setUIValues() {
        ImageView announcementIcon = findViewById(R.id.announcement_icon);
        ImageView upperLine = findViewById(R.id.line1);
        ImageView lowerLine = findViewById(R.id.line2);
        TextView titleTextView = findViewById(R.id.announcement_title);
        TextView contentTextView = findViewById(R.id.announcement_sub_title);
        ImageView announcementHasAttachmentsIndicator = findViewById(R.id.announcement_has_attachments);

        String type = announcement.getType();
        List<Attachment> attachments = announcement.getAttachments();
        String formattedReceivedAt = announcement.getReadAt();
        Date readAt = DateUtils.convertTextToDate(formattedReceivedAt, DEFAULT_DATE_FORMAT);
        String title = announcement.getTitle();
        String content = announcement.getContent();
        boolean superAdminAnnouncement = announcement.isSuperAdmin();
        int primaryGreyColor = getResources().getColor(R.color.primary_grey_text_color);

        // Null and empty attachment lists both hide the indicator; one or more attachments show
        // it.
        if (attachments != null && attachments.size() > 0)
            announcementHasAttachmentsIndicator.setVisibility(View.VISIBLE);
        else
            announcementHasAttachmentsIndicator.setVisibility(View.GONE);

        contentTextView.setText(content);

        // Linkify wraps detected links in URLSpans, which are then swapped for ClickSpans. A tap
        // then opens the in-app browser and is tracked instead of following the default URLSpan
        // behaviour. Any exception is printed, and the text is left as it was at that point.
        try {
            Linkify.addLinks(contentTextView, Linkify.ALL);
            CharSequence text = contentTextView.getText();
            if (text instanceof Spanned) {
                Spannable spannable = UIUtils.RichTextUtils.replaceAll((Spanned) text,
                        URLSpan.class, new UIUtils.URLSpanConverter(),
                        new UIUtils.ClickSpan.OnClickListener() {
                            @Override
                            public void onClick(String url) {
                                // The browser gets an empty title; the clicked URL is also sent as
                                // the View Announcement Link event.
                                EmbeddedBrowserActivity.start(AnnouncementDetailsActivity.this, "", url);
                                trackViewAnnouncementLink(url);
                            }
                        }
                );
                contentTextView.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        upperLine.setImageResource(R.drawable.announcements_vertical_conneting_line);
        lowerLine.setImageResource(R.drawable.announcements_vertical_conneting_line);

        // Super-admin announcements take the system icon whatever their type. AutoMessage and
        // EventAutoMessage share the email icon, Announcement gets the house icon, and any other
        // type keeps the layout's icon.
        if (superAdminAnnouncement) {
            announcementIcon.setImageResource(R.drawable.ic_announcements_system);
        } else if ("AutoMessage".equals(type) || "EventAutoMessage".equals(type)) {
            announcementIcon.setImageResource(R.drawable.ic_announcements_email);
        } else if ("Announcement".equals(type)) {
            announcementIcon.setImageResource(R.drawable.ic_announcements_house);
        }

        titleTextView.setText(title);

        contentTextView.setTextColor(primaryGreyColor);

        if (readAt != null) {
            // Shows only an abbreviated month name and the day of month, with no year, using the
            // default locale and time zone.
            SimpleDateFormat dateToTextFormatter = new SimpleDateFormat("MMM d");
            String readAtText = dateToTextFormatter.format(readAt);
            TextView readAtTextView = findViewById(R.id.announcement_received_at);
            readAtTextView.setText(readAtText);
            readAtTextView.setTextColor(getResources().getColor(R.color.secondary_grey_text_color));
        }
    }

    @Override
    public void onReadAnnouncementSuccess(Announcement announcement) {
        // The read-at value goes back to the caller under ANNOUNCEMENT_READ_AT_EXTRA as the raw
        // text, not the parsed Date.
        Intent intent = new Intent();
        this.announcement = announcement;
        intent.putExtra("ANNOUNCEMENT_READ_AT_EXTRA", announcement.getReadAt());
        setResult(Activity.RESULT_OK, intent);
        setUIValues();
        trackViewAnnouncement();
    }

    @Override
    public void onReadAnnouncementFailure(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(AnnouncementDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        // On failure the views stay as the layout defines them and the activity remains open.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onStop() {
        // AsyncTask.cancel(true) interrupts a running task; on a finished task it has no effect
        // and returns false.
        if (readAnnouncementTask != null
                || readAnnouncementTask.getStatus() != AsyncTask.Status.FINISHED) {
            readAnnouncementTask.cancel(true);
        }

        super.onStop();
    }

    /**
     * Counts default to 0 and the Place ID to an empty string when the related value is null, so
     * those keys never carry null.
     */
    private void trackViewAnnouncement() {
        Place place = announcement.getPlace();
        Analytics.with(this).track("View Announcement",
                new Properties()
                        .putValue("Announcement ID", announcement.getAnnouncementId())
                        .putValue("Annoucement Date", announcement.getCreatedAt())
                        .putValue("Archived", archived)
                        .putValue("Has Image", !TextUtils.isEmpty(announcement.getImage()))
                        .putValue("Place ID", place != null ? place.getPlaceId() : "")
                        .putValue("Has Room", place != null && !TextUtils.isEmpty(place.getRoomId()))
                        .putValue("Links", announcement.getLinks() != null ? announcement.getLinks().size() : 0)
                        .putValue("Body Length", announcement.getHtmlBody() != null ? announcement.getHtmlBody().length() : 0)
                        .putValue("Attachments", announcement.getAttachments() != null ? announcement.getAttachments().size() : 0)
        );
    }

    /**
     * Sent from the link click spans; unlike the view event, it carries only the id, the creation
     * date and the clicked URL.
     */
    private void trackViewAnnouncementLink(String link) {
        Analytics.with(this).track("View Announcement Link",
                new Properties()
                        .putValue("Announcement ID", announcement.getAnnouncementId())
                        .putValue("Announcement Date", announcement.getCreatedAt())
                        .putValue("Link URL", link)
        );
    }
}
