/*
 * Shows one event as a card in a RecyclerView list: the holder owns a Wrapper that binds the
 * card's views, and bind(Event) hands each new event to it. Wrapper.bind reads the event's
 * reminder row, turns the start and end times into either clock plus hours or an all-day badge,
 * then sets the place, picture, up to three attendee faces with a "+n" bubble, and the reattend
 * button. The last bound event stays in a field, so the card click and the reattend click report
 * the event currently shown. Colors are read from the ColorsPicker singleton on each bind rather
 * than cached.
 */
package com.valvilor.src.ui.viewholders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.FontsFactory;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.ui.views.AgendaAnalogClock;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.StringEscapeUtils;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps all binding logic in Wrapper; this class only passes events through.
 */
public class EventItemVH extends RecyclerView.ViewHolder {

    private final Wrapper wrapper;

    /**
     * Number of attendee faces drawn; with 5 displayed attendees, 3 faces show and the third
     * carries a "+2" bubble.
     */
    private static final int MAX_FACES = 3;

    /**
     * The Wrapper is built at once, so the item view has its click listener and bound view fields
     * before the first bind.
     */
    public EventItemVH(View itemView, Context context, boolean loadUnattendedEvents, Wrapper.EventItemListener eventItemListener) {
        super(itemView);
        wrapper = new Wrapper(itemView, context, loadUnattendedEvents, eventItemListener);
    }

    public void bind(Event event){
        wrapper.bind(event);
    }

    /**
     * Holds the card's views and the current event, and acts as the click listener for the whole
     * item view.
     */
    public static class Wrapper implements View.OnClickListener {

        @Bind(R.id.location_panel)
        LinearLayout locationPanel;
        @Bind(R.id.agenda_analog_clock)
        AgendaAnalogClock agendaAnalogClock;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.place)
        TextView location;
        @Bind(R.id.event_time)
        TextView eventTimeView;
        @Bind(R.id.event_reminder_imageview)
        View reminderView;
        @Bind(R.id.event_reminder_background)
        ImageView reminderBackgroundPanel;
        @Bind(R.id.agenda_all_day_panel)
        View allDayPanel;
        @Bind(R.id.agenda_all_day_label)
        TextView allDayLabel;
        @Bind(R.id.agenda_all_day_icon)
        ImageView allDayIcon;
        @Bind(R.id.reattend_event)
        Button reattendBtn;
        @Bind(R.id.facebook_logo)
        View facebookLogo;
        @Bind(R.id.event_attendants)
        LinearLayout attendeesContainer;
        @Bind(R.id.event_picture)
        ImageView eventPicture;
        @Bind(R.id.shadow_event_image)
        ImageView shadowImage;
        @Bind(R.id.event_card_view)
        CardView eventCardView;

        /**
         * Default text colors, restored when the event has no usable picture; a picture switches
         * the text to white, and a reused card would otherwise keep white text.
         */
        @BindColor(R.color.event_list_item_time_color)
        int timeTextColor;
        @BindColor(R.color.event_list_item_title_color)
        int titleTextColor;
        @BindColor(R.color.event_list_item_location_color)
        int locationTextColor;
        @BindColor(R.color.event_list_item_attendee_plus_background_color)
        int eventAttendeePlusImageBackground;

        /**
         * Pixel values: the elevation is restored when there is no picture, and
         * eventCardViewImageHeight is the height the picture is scaled to.
         */
        @BindDimen(R.dimen.event_list_item_cardview_elevation)
        float eventCardViewElevation;
        @BindDimen(R.dimen.event_list_item_height)
        float eventCardViewImageHeight;
        @BindDimen(R.dimen.event_attendee_photo_width)
        float eventAttendeePhotoDiameter;
        @BindDimen(R.dimen.event_list_item_attendee_plus_text_size)
        float eventAttendeePlusTextSize;

        /**
         * hoursFormatter gives text like "3:05 PM"; daysFormatter gives the unpadded day of month,
         * like "7", used for the all-day label and to pick the ordinal suffix.
         */
        SimpleDateFormat hoursFormatter = new SimpleDateFormat("h:mm a");
        SimpleDateFormat daysFormatter = new SimpleDateFormat("d");
        private final String FACEBOOK = "facebook";

        /**
         * Decides whether setUnattendEventControlButtons shows the reattend button at all.
         */
        private boolean loadUnattendedEvents;
        private final EventItemListener eventItemListener;
        private Context context;
        /**
         * Event from the latest bind; null before the first bind, so a click before then passes
         * null to the listener.
         */
        private Event event;


        /**
         * Views and resource values are bound before the constructor returns, so bind can use them
         * right away.
         */
        public Wrapper(View itemView, Context context, boolean loadUnattendedEvents, EventItemListener eventItemListener) {
            this.context = context;
            this.loadUnattendedEvents = loadUnattendedEvents;
            this.eventItemListener = eventItemListener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Every visibility, color, listener and attendee view this method touches is set again on
         * each call, because the same views are reused for different events as the list scrolls.
         */
        public void bind(Event event){
            this.event = event;
            boolean hasReminder = false;
            // The cursor is read for at most one row and closed before the view updates below.
            final Cursor cursor = Reminder.queryWithEventId(context, event.getEventId());
            SimpleDateFormat dateFormatter;

            int secondaryAppColor = ColorsPicker.getInstance().getSecondaryAppColor();

            Calendar startTimeCalendar = null;
            Calendar endTimeCalendar = null;

            //Format the event title:
            String startTime = "";
            String endTime = "";
            String eventName = event.getName();

            // Java escape sequences are unescaped, then each "<" becomes "&lt;" so Html.fromHtml
            // shows it as text instead of starting a tag; other entities are still decoded, so
            // "a<b &amp; c" shows as "a<b & c".
            eventName = StringEscapeUtils.unescapeJava(eventName);
            eventName = eventName.replace("<","&lt;");
            title.setText(Html.fromHtml(eventName));

            // Only the first reminder row counts; a row whose type is -1, or no row at all, leaves
            // hasReminder false.
            if (cursor.moveToNext()) {
                Reminder reminder = new Reminder(cursor);
                int type = reminder.getType();
                if (type != -1) {
                    hasReminder = true;
                } else {
                    hasReminder = false;
                }
            }
            cursor.close();
            if (hasReminder) {
                // The badge color is written into the background drawable of
                // reminderBackgroundPanel, which must be a GradientDrawable or this cast throws.
                GradientDrawable shapeDrawable = (GradientDrawable) reminderBackgroundPanel.getBackground();
                int badgeColor = ColorsPicker.getInstance().getBadgeColor();
                shapeDrawable.setColor(badgeColor);
                reminderView.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the reminder's space in the layout, so cards with and without a
                // reminder line up the same.
                reminderView.setVisibility(View.INVISIBLE);
            }

            /* Convert to ISO format the event start and end time */

            try {
                // The original start time wins; the plain start time is used only when it is null
                // or empty, and the string is shifted from UTC to the device zone before parsing.
                String eventStartTimeFormatted = event.getOriginalStartTime();
                if (TextUtils.isEmpty(eventStartTimeFormatted)) {
                    eventStartTimeFormatted = event.getStartTime();
                }
                startTimeCalendar = ISO8601.toCalendar(DateUtils.ConvertFromUTCToDeviceZone(eventStartTimeFormatted, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));

            } catch (ParseException e) {
                // On a parse failure the calendar stays null and the step below copies the other
                // end of the range into it.
                e.printStackTrace();
            }

            try {
                String eventEndTimeFormatted = event.getOriginalEndTime();
                if (TextUtils.isEmpty(eventEndTimeFormatted)) {
                    eventEndTimeFormatted = event.getEndTime();
                }
                endTimeCalendar = ISO8601.toCalendar(DateUtils.ConvertFromUTCToDeviceZone(eventEndTimeFormatted, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If only one end parsed, both ends use it, which makes a zero-length range so no date
            // span is shown.
            if (startTimeCalendar == null) {
                startTimeCalendar = endTimeCalendar;
            }
            if (endTimeCalendar == null) {
                endTimeCalendar = startTimeCalendar;
            }

            // The ordinal suffix for the day of month is quoted into the pattern as literal text;
            // if the suffix for day 3 is "rd", the pattern is dd'rd' MMM and the 3rd of March
            // prints as "03rd Mar".
            String suffix = DateUtils.getDayOfMonthSuffix(Integer.parseInt(daysFormatter.format(startTimeCalendar.getTime())));
            SimpleDateFormat monthsFormatter = new SimpleDateFormat("dd'" + suffix + "' MMM");

            String endDateSuffix = DateUtils.getDayOfMonthSuffix(Integer.parseInt(daysFormatter.format(endTimeCalendar.getTime())));
            SimpleDateFormat endMonthsFormatter = new SimpleDateFormat("dd'" + endDateSuffix + "' MMM");

            /* Initialize the event time string */

            if (event.isAllDay()) {
                // All-day events hide the clock and show the day of month in the all-day badge,
                // with the time text starting as "ALL DAY".
                dateFormatter = daysFormatter;
                String eventStartDate = dateFormatter.format(startTimeCalendar.getTime());

                agendaAnalogClock.setVisibility(View.GONE);
                allDayPanel.setVisibility(View.VISIBLE);
                allDayLabel.setText(eventStartDate);
                startTime = "ALL DAY";
                endTime = "";

                //There are no hours for all day events. But if multiple days we put the date instead:
                long daysDifference = DateUtils.getDateDifference(startTimeCalendar.getTime(), endTimeCalendar.getTime(), "DAYS");
                // When getDateDifference reports more than zero days, both dates are added, giving
                // for example "ALL DAY - 05xx Mar - 07xx Mar", where xx is the suffix for each
                // day.
                if (daysDifference > 0) {
                    startTime += " - " + monthsFormatter.format(startTimeCalendar.getTime());
                    endTime = endMonthsFormatter.format(endTimeCalendar.getTime());
                }

            } else {

                agendaAnalogClock.setVisibility(View.VISIBLE);
                allDayPanel.setVisibility(View.GONE);

               // Clock hands use Calendar.HOUR, the 12-hour value, so 15:30 sets the clock to
               // 3:30.
               if (startTimeCalendar != null) {
                   agendaAnalogClock.setDrawColor(secondaryAppColor);
                   agendaAnalogClock.setTime(startTimeCalendar.get(Calendar.HOUR), startTimeCalendar.get(Calendar.MINUTE), 0);
                   String eventStartTime = hoursFormatter.format(startTimeCalendar.getTime());
                   String eventEndTime = hoursFormatter.format(endTimeCalendar.getTime());

                    //Add the date part if the event is multi date:
                    long daysDifference = DateUtils.getDateDifference(startTimeCalendar.getTime(),
                            endTimeCalendar.getTime(), "DAYS");
                    // Across days both ends get a date prefix, as in "05xx Mar 10:00 PM - 06xx Mar
                    // 1:00 AM"; within one day only hours show, as in "9:00 AM - 10:30 AM".
                    if (daysDifference > 0) {
                        String eventEndDate = endMonthsFormatter.format(endTimeCalendar.getTime());
                        String eventStartDate = monthsFormatter.format(startTimeCalendar.getTime());
                        endTime = eventEndDate + " " + eventEndTime;
                        startTime = eventStartDate + " " + eventStartTime;
                    } else {
                        endTime = eventEndTime;
                        startTime = eventStartTime;
                    }
                }
            }

            // A non-empty Facebook link shows the logo and repaints the clock in Facebook blue,
            // replacing the secondary color set above; for all-day events the clock is already
            // hidden.
            if (!TextUtils.isEmpty(event.getFacebookLink())) {
                facebookLogo.setVisibility(View.VISIBLE);
                  int facebookBlue = context.getResources().getColor(R.color.com_facebook_blue);
                  agendaAnalogClock.setDrawColor(facebookBlue);
            } else {
                facebookLogo.setVisibility(View.GONE);
            }

            // For a single-day all-day event endTime is empty, so the text is just "ALL DAY" with
            // no trailing dash.
            if (endTime.equals("")) {
                eventTimeView.setText(startTime);
            } else {
                eventTimeView.setText(startTime + " - " + endTime);
            }

            /* Initialize the event location string */

            String place = null;
            // Place name plus room when one is set, as in "Hall A, Room 2"; an empty result hides
            // the whole location panel.
            if (event != null && event.getPlace() != null) {
                place = event.getPlace().getName();
                String roomName = event.getPlace().getRoomName();
                if (!TextUtils.isEmpty(roomName)) {
                    place += ", " + roomName;
                }
            }

            if (TextUtils.isEmpty(place)) {
                locationPanel.setVisibility(View.GONE);
            } else {
                locationPanel.setVisibility(View.VISIBLE);
                location.setText(place);
            }

            // Any pending Picasso load for this reused ImageView is cancelled and the old image
            // cleared first, so a slow load started for a previous event does not land on this
            // card.
            if (event != null && event.getImage() != null) {
                Image image = event.getImage();
                Picasso picasso = Picasso.with(context);
                picasso.cancelRequest(eventPicture);
                eventPicture.setImageDrawable(null);
                String imageUrl = image.getValidUrl();
                if(!TextUtils.isEmpty(imageUrl)){
                    // A width of 0 with a target height keeps the aspect ratio while scaling to
                    // the card height; the picture sits under white text and a shadow overlay, and
                    // the card's elevation drops to 0.
                    picasso.load(imageUrl).resize(0, (int)eventCardViewImageHeight).into(eventPicture);
                    location.setTextColor(Color.WHITE);
                    title.setTextColor(Color.WHITE);
                    eventTimeView.setTextColor(Color.WHITE);
                    eventPicture.setVisibility(View.VISIBLE);
                    shadowImage.setVisibility(View.VISIBLE);
                    eventCardView.setCardElevation(0);
                }
                else{
                    // An image without a usable URL gets the same default styling as an event with
                    // no image.
                    location.setTextColor(locationTextColor);
                    title.setTextColor(titleTextColor);
                    eventTimeView.setTextColor(timeTextColor);
                    eventPicture.setVisibility(View.GONE);
                    shadowImage.setVisibility(View.GONE);
                    eventCardView.setCardElevation(eventCardViewElevation);
                }
            }
            else{
                location.setTextColor(locationTextColor);
                title.setTextColor(titleTextColor);
                eventTimeView.setTextColor(timeTextColor);
                eventPicture.setVisibility(View.GONE);
                shadowImage.setVisibility(View.GONE);
                eventCardView.setCardElevation(eventCardViewElevation);
            }

            // Attendees and the reattend button come last; both read the event field set at the
            // top of bind.
            addEventAttendees();
            setUnattendEventControlButtons();
        }

        /**
         * Clears the views added for a previous event, adds up to MAX_FACES faces, then overlays a
         * "+n" bubble centred on the third face when more attendees exist.
         */
        private void addEventAttendees() {
            attendeesContainer.removeAllViews();

            RelativeLayout lastAttendeeLayout = setUIEventAttendees();

            int displayedAttendeesFacesNumber = 0;

            // A null attendee list counts as zero, so no bubble is added.
            if(event.getDisplayedAttendeesUsers() != null){
                displayedAttendeesFacesNumber = event.getDisplayedAttendeesUsers().size();
            }

            //Show "+x" if there are more than three attendees:
            if (displayedAttendeesFacesNumber > MAX_FACES) {
                // For example, 7 displayed attendees give a "+4" bubble.
                RelativeLayout attendeeAttendeesNumberPhotoLayout = createAttendeeNumberPanel(displayedAttendeesFacesNumber - MAX_FACES);

                // With more than MAX_FACES attendees the loop reaches index MAX_FACES - 1, so
                // lastAttendeeLayout is set; if it is null, the bubble is added as its own child
                // of the container instead.
                if (lastAttendeeLayout != null) {
                    RelativeLayout.LayoutParams attendeePlusPanelLayoutParams = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    attendeePlusPanelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lastAttendeeLayout.addView(attendeeAttendeesNumberPhotoLayout, attendeePlusPanelLayoutParams);
                } else {
                    //This else case should not happen but just in case ...
                    attendeesContainer.addView(attendeeAttendeesNumberPhotoLayout);
                }
            }

        }

        /**
         * Builds a circle the size of an attendee photo, filled with the secondary app color, with
         * the white count text centred on top. Text size is set in raw pixels because
         * eventAttendeePlusTextSize is already a pixel dimension.
         */
        private RelativeLayout createAttendeeNumberPanel(int remainingAttendeesNumber) {
            /* Create the event more attendants photo */
            final RelativeLayout attendeeNumberPhotoPanel = new RelativeLayout(context);
            final RelativeLayout.LayoutParams attendeeNumberPhotoLayout = new RelativeLayout.LayoutParams(
                    (int) eventAttendeePhotoDiameter, (int) eventAttendeePhotoDiameter);
            attendeeNumberPhotoPanel.setLayoutParams(attendeeNumberPhotoLayout);

            final RoundedImageView attendeeNumberPhoto = getRoundedImage();

            ColorDrawable background = new ColorDrawable(ColorsPicker.getInstance().getSecondaryAppColor());
            attendeeNumberPhoto.setImageDrawable(background);

            attendeeNumberPhotoPanel.addView(attendeeNumberPhoto);

            TextView attendeesNumberView = new TextView(context);
            Typeface typeface = FontsFactory.getInstance().get(R.string.font_roboto_light);
            attendeesNumberView.setTypeface(typeface);
            attendeesNumberView.setPaintFlags(attendeesNumberView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            attendeesNumberView.setId(R.id.event_attendees_number_photo_textview_id);
            attendeesNumberView.setText("+" + remainingAttendeesNumber);
            attendeesNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventAttendeePlusTextSize);
            attendeesNumberView.setTextColor(context.getResources().getColor(android.R.color.white));
            RelativeLayout.LayoutParams attendeesNumberLayout = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            attendeesNumberLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            attendeesNumberView.setLayoutParams(attendeesNumberLayout);
            attendeeNumberPhotoPanel.addView(attendeesNumberView);

            return attendeeNumberPhotoPanel;
        }

        /**
         * This is setting the attendees
         */
        private RelativeLayout setUIEventAttendees() {
            // Returns the RelativeLayout wrapping the third face, or null when fewer than
            // MAX_FACES faces were added; addEventAttendees uses it as the anchor for the "+n"
            // bubble.
            RelativeLayout lastAttendeeImageLayout = null;
            List<Subscriber> displayedAttendeesUsers = event.getDisplayedAttendeesUsers();

            // A missing or empty list hides the container and adds no faces.
            if (displayedAttendeesUsers == null || displayedAttendeesUsers.size() == 0) {
                attendeesContainer.setVisibility(View.GONE);
            } else {
                attendeesContainer.setVisibility(View.VISIBLE);

            // Each face starts as the grey placeholder from getRoundedImage and is replaced only
            // when the attendee has an image with a non-null URL.
            for (int i = 0; i < displayedAttendeesUsers.size() && i < MAX_FACES; i++) {

                final RoundedImageView attendeePhotoView = getRoundedImage();

                    Subscriber attendee = displayedAttendeesUsers.get(i);
                    Image attendeePhoto = attendee.getImage();

                if (attendeePhoto != null) {
                    String attendeePhotoUrl = attendeePhoto.getValidUrl();
                    if (attendeePhotoUrl != null) {
                        Picasso.with(context).load(attendeePhotoUrl)
                                 .resizeDimen(R.dimen.event_attendee_photo_width, R.dimen.event_attendee_photo_height)
                                 .centerInside()
                                 .into(attendeePhotoView);
                    }
                }

                    // Only the face at index MAX_FACES - 1 is wrapped in a RelativeLayout, so the
                    // bubble can be stacked over it; earlier faces go straight into the
                    // LinearLayout.
                    if (i == MAX_FACES - 1) {
                        lastAttendeeImageLayout = new RelativeLayout(context);
                        lastAttendeeImageLayout.addView(attendeePhotoView);
                        attendeesContainer.addView(lastAttendeeImageLayout);
                    } else {
                        attendeesContainer.addView(attendeePhotoView);
                    }
            }
            }
            return lastAttendeeImageLayout;
        }

        /**
         * The button shows only when loadUnattendedEvents is set. An event already reattended gets
         * the primary color, the reattended label and no click listener; otherwise it gets the
         * secondary color and a listener that reports the button and the event field at click
         * time. The listener is set or cleared on every bind, so a reused card does not keep a
         * handler from an earlier bind.
         */
        private void setUnattendEventControlButtons() {
            int primaryAppColor = ColorsPicker.getInstance().getPrimaryAppColor();
            int secondaryAppColor = ColorsPicker.getInstance().getSecondaryAppColor();
            if (loadUnattendedEvents) {
                reattendBtn.setVisibility(View.VISIBLE);
                if (event.isReattend()) {
                    reattendBtn.setBackgroundColor(primaryAppColor);
                    reattendBtn.setText(R.string.agenda_reattended_label);
                    reattendBtn.setOnClickListener(null);
                } else {
                    reattendBtn.setBackgroundColor(secondaryAppColor);
                    reattendBtn.setText(R.string.agenda_reattend_label);
                    reattendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            eventItemListener.onReattendClick(reattendBtn, event);
                        }
                    });
                }
            } else {
                reattendBtn.setVisibility(View.GONE);
            }
        }

        /**
         * Creates an oval image view with a grey placeholder, sized to the attendee photo
         * dimensions, with a right margin that spaces the faces in the horizontal container; it
         * uses the application context rather than the wrapper's context.
         */
        private RoundedImageView getRoundedImage() {
            Context context = ValvilorApplication.getInstance();
            final RoundedImageView roundedImage = new RoundedImageView(context);
            roundedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int defaultBackgroundColorId = context.getResources().getColor(android.R.color.darker_gray);
            ColorDrawable defaultDrawable = new ColorDrawable(defaultBackgroundColorId);
            roundedImage.setImageDrawable(defaultDrawable);
            roundedImage.setOval(true);

            int attendeePhotoWidth = (int) context.getResources().getDimension(R.dimen.event_attendee_photo_width);
            int attendeePhotoHeight = (int) context.getResources().getDimension(R.dimen.event_attendee_photo_height);
            int attendeePhotoRightMargin = (int) context.getResources().getDimension(R.dimen.event_list_item_attendee_photo_right_margin);

            LinearLayout.LayoutParams attendeePhotoLayout = new LinearLayout.LayoutParams(attendeePhotoWidth, attendeePhotoHeight);
            attendeePhotoLayout.setMargins(0,0,attendeePhotoRightMargin,0);
            roundedImage.setLayoutParams(attendeePhotoLayout);
            return roundedImage;
        }

        /**
         * A tap anywhere on the card reports the event from the latest bind.
         */
        @Override
        public void onClick(View view) {
            eventItemListener.onItemClick(event);
        }

        /**
         * Callbacks from the owner of the list: onItemClick for card taps, and onReattendClick for
         * the reattend button, which also receives the button itself.
         */
        public interface EventItemListener{
            void onItemClick(Event event);
            void onReattendClick(Button btn, Event event);
        }
    }
}
