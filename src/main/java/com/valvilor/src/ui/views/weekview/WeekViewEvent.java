/*
 * Wraps a core Event for drawing in the week view, working out the start and end calendars,
 * attendee photo URLs, reminder type and colors on first request and caching them in fields. The
 * cached values are treated as unset when they are null, or 0 for the reminder type and colors;
 * the setters replace them directly. The start, end and URL getters read the wrapped Event on
 * every call, so a non-null Event is needed before calling them. copy() builds another wrapper for
 * the same Event with a different time range and carries over the colors already worked out.
 */
package com.valvilor.src.ui.views.weekview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.SkinUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekViewEvent {
    private Event event;
    private Calendar startTimeCalendar;
    private Calendar endTimeCalendar;
    private Bitmap[] attendeeUsersPhoto;
    private List<String> attendeeUsersPhotoUrls;
    private int reminderType;
    private boolean facebookEvent;
    private int textColor;
    private int backgroundColor;
    private int indicatorColor;

    public WeekViewEvent() {

    }

    public WeekViewEvent(Event event, Calendar startTimeCalendar, Calendar endTimeCalendar, int reminderType, boolean facebookEvent) {
        this.event = event;
        this.startTimeCalendar = startTimeCalendar;
        this.endTimeCalendar = endTimeCalendar;
        this.reminderType = reminderType;
        this.facebookEvent = facebookEvent;
    }

    /**
     * Parses the event's ISO 8601 start string only while no calendar is cached; if parsing fails
     * it returns null and parses again on the next call.
     */
    public Calendar getStartTimeCalendar() {
        String startTime = this.event.getStartTime();

        if (startTimeCalendar == null) {
            try {
                startTimeCalendar = ISO8601.toCalendar(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return startTimeCalendar;
    }

    public void setStartTimeCalendar(Calendar startTimeCalendar) {
        this.startTimeCalendar = startTimeCalendar;
    }

    /**
     * Works like getStartTimeCalendar, using the event's end string.
     */
    public Calendar getEndTimeCalendar() {
        String endTime = this.event.getEndTime();

        if (endTimeCalendar == null) {
            try {
                endTimeCalendar = ISO8601.toCalendar(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return endTimeCalendar;
    }

    public void setEndTimeCalendar(Calendar endTimeCalendar) {
        this.endTimeCalendar = endTimeCalendar;
    }

    public Bitmap[] getAttendeeUsersPhoto() {
        return attendeeUsersPhoto;
    }

    public void setAttendeeUsersPhoto(Bitmap[] attendeeUsersPhoto) {
        this.attendeeUsersPhoto = attendeeUsersPhoto;
    }

    /**
     * The list is built once, from the displayed attendees, skipping anyone without an image or
     * with an empty URL; e.g. three attendees, one without an image, give two URLs. If the event
     * has no attendee list, null is returned and the build is tried again on the next call.
     */
    public List<String> getAttendeeUsersPhotoUrls() {
        List<Subscriber> subscribers = this.event.getDisplayedAttendeesUsers();

        if (attendeeUsersPhotoUrls == null && subscribers != null) {
            attendeeUsersPhotoUrls = new ArrayList<>();
            for (Subscriber subscriber : subscribers) {
                Image image = subscriber.getImage();
                if (image != null) {
                    String photoUrl = image.getValidUrl();
                    if (!TextUtils.isEmpty(photoUrl)) {
                        attendeeUsersPhotoUrls.add(photoUrl);
                    }
                }
            }

            // The photo array gets one empty slot per URL so that bitmaps line up with URLs by
            // index; an empty URL list leaves the array as it was.
            if (attendeeUsersPhotoUrls != null && attendeeUsersPhotoUrls.size() > 0) {
                attendeeUsersPhoto = new Bitmap[attendeeUsersPhotoUrls.size()];
            }
        }

        return attendeeUsersPhotoUrls;
    }

    public void setAttendeeUsersPhotoUrls(List<String> attendeeUsersPhotoUrls) {
        this.attendeeUsersPhotoUrls = attendeeUsersPhotoUrls;
    }

    /**
     * A reminder type of 0 means the reminder table has not been queried yet. Only the first
     * matching row is read. With a null context and a type still at 0, the result is true, since 0
     * is not -1.
     */
    public boolean isHasReminder(Context context) {
        String eventId = this.event.getEventId();

        if (reminderType == 0 && context != null) {
            Cursor reminderCursor = Reminder.queryWithEventId(context, eventId);
            Reminder reminder;
            // Setting -1 before reading records "no reminder" when the cursor is empty, so later
            // calls skip the query.
            reminderType = -1;
            if (reminderCursor.moveToNext()) {
                reminder = new Reminder(reminderCursor);
                reminderType = reminder.getType();
            }
            reminderCursor.close();
        }

        return reminderType != -1;
    }

    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * Decided only by whether the event has a Facebook link.
     */
    public boolean isFacebookEvent() {
        return !TextUtils.isEmpty(event.getFacebookLink());
    }

    public void setFacebookEvent(boolean facebookEvent) {
        this.facebookEvent = facebookEvent;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * A cached 0 means unset, so the color is looked up on first use: a color resource for
     * Facebook events, or a faint tint of the skin's secondary color for all others.
     */
    public int getBackgroundColor(Context context) {
        if (backgroundColor == 0 && context != null) {
            if (this.isFacebookEvent()) {
                backgroundColor = context.getResources().getColor(R.color.agenda_week_view_facebook_event_background);
            } else {
                int customizePrimaryColor = SkinUtil.getColor(SkinUtil.SECONDARY);
                // The alpha is (int) (255.0 * 0.115) = (int) 29.325 = 29, about 11% opacity, and
                // the red, green and blue come from the skin color.
                backgroundColor = Color.argb((int) (255.0 * 0.115), Color.red(customizePrimaryColor), Color.green(customizePrimaryColor), Color.blue(customizePrimaryColor));
            }
        }

        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Same caching as the background, but events without a Facebook link use the skin color at its
     * own opacity.
     */
    public int getIndicatorColor(Context context) {
        if (indicatorColor == 0 && context != null) {
            if (this.isFacebookEvent()) {
                indicatorColor = context.getResources().getColor(R.color.agenda_week_view_facebook_event_indicator_color);
            } else {
                indicatorColor = SkinUtil.getColor(SkinUtil.SECONDARY);
            }
        }

        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * The copy holds the caller's start and end and the same URL list reference. Because that list
     * is already non-null, the copy's URL getter skips the rebuild, and the copy's photo array
     * stays unset until something sets it. The text color is not carried over.
     */
    public WeekViewEvent copy(Calendar startTime, Calendar endTime) {
        WeekViewEvent copy = new WeekViewEvent(this.event, startTime, endTime, this.reminderType, this.facebookEvent);
        copy.setBackgroundColor(this.backgroundColor);
        copy.setIndicatorColor(this.indicatorColor);
        copy.setAttendeeUsersPhotoUrls(this.attendeeUsersPhotoUrls);
        return copy;
    }
}
