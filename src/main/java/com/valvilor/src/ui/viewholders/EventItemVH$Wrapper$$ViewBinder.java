/*
 * Fills the view and resource fields of an EventItemVH.Wrapper from its item layout through the
 * ButterKnife.ViewBinder contract, and clears the view fields again on unbind. bind looks up each
 * required child by id and casts it to the field's declared type where that type is narrower than
 * View. It then reads four colors and four dimensions from the resources of the source's context.
 * unbind nulls the sixteen view references only, so the color and dimension fields keep their
 * values.
 */
package com.valvilor.src.ui.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class EventItemVH$Wrapper$$ViewBinder<T extends EventItemVH.Wrapper> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the Wrapper constructor calls ButterKnife.bind(this, itemView), with the item view
   * as source; each string argument names the field for the error raised when an id is missing or
   * the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every id listed here must exist in the
    // item layout or binding stops with an error.
    view = finder.findRequiredView(source, R.id.location_panel, "field 'locationPanel'");
    target.locationPanel = finder.castView(view, R.id.location_panel, "field 'locationPanel'");
    view = finder.findRequiredView(source, R.id.agenda_analog_clock, "field 'agendaAnalogClock'");
    target.agendaAnalogClock = finder.castView(view, R.id.agenda_analog_clock, "field 'agendaAnalogClock'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.place, "field 'location'");
    target.location = finder.castView(view, R.id.place, "field 'location'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'eventTimeView'");
    target.eventTimeView = finder.castView(view, R.id.event_time, "field 'eventTimeView'");
    view = finder.findRequiredView(source, R.id.event_reminder_imageview, "field 'reminderView'");
    // reminderView, allDayPanel and facebookLogo are declared as plain View, so the found view is
    // assigned without a cast.
    target.reminderView = view;
    view = finder.findRequiredView(source, R.id.event_reminder_background, "field 'reminderBackgroundPanel'");
    target.reminderBackgroundPanel = finder.castView(view, R.id.event_reminder_background, "field 'reminderBackgroundPanel'");
    view = finder.findRequiredView(source, R.id.agenda_all_day_panel, "field 'allDayPanel'");
    target.allDayPanel = view;
    view = finder.findRequiredView(source, R.id.agenda_all_day_label, "field 'allDayLabel'");
    target.allDayLabel = finder.castView(view, R.id.agenda_all_day_label, "field 'allDayLabel'");
    view = finder.findRequiredView(source, R.id.agenda_all_day_icon, "field 'allDayIcon'");
    target.allDayIcon = finder.castView(view, R.id.agenda_all_day_icon, "field 'allDayIcon'");
    view = finder.findRequiredView(source, R.id.reattend_event, "field 'reattendBtn'");
    target.reattendBtn = finder.castView(view, R.id.reattend_event, "field 'reattendBtn'");
    view = finder.findRequiredView(source, R.id.facebook_logo, "field 'facebookLogo'");
    target.facebookLogo = view;
    view = finder.findRequiredView(source, R.id.event_attendants, "field 'attendeesContainer'");
    target.attendeesContainer = finder.castView(view, R.id.event_attendants, "field 'attendeesContainer'");
    view = finder.findRequiredView(source, R.id.event_picture, "field 'eventPicture'");
    target.eventPicture = finder.castView(view, R.id.event_picture, "field 'eventPicture'");
    view = finder.findRequiredView(source, R.id.shadow_event_image, "field 'shadowImage'");
    target.shadowImage = finder.castView(view, R.id.shadow_event_image, "field 'shadowImage'");
    view = finder.findRequiredView(source, R.id.event_card_view, "field 'eventCardView'");
    target.eventCardView = finder.castView(view, R.id.event_card_view, "field 'eventCardView'");
    // The colors and dimensions come from the context of the same source view, so they follow that
    // context's configuration, such as screen density for the dimensions.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.locationTextColor = res.getColor(R.color.event_list_item_location_color);
    target.titleTextColor = res.getColor(R.color.event_list_item_title_color);
    target.timeTextColor = res.getColor(R.color.event_list_item_time_color);
    target.eventAttendeePlusImageBackground = res.getColor(R.color.event_list_item_attendee_plus_background_color);
    // getDimension returns a float in pixels already scaled for density; Wrapper casts these to
    // int where a layout size is needed.
    target.eventCardViewElevation = res.getDimension(R.dimen.event_list_item_cardview_elevation);
    target.eventCardViewImageHeight = res.getDimension(R.dimen.event_list_item_height);
    target.eventAttendeePhotoDiameter = res.getDimension(R.dimen.event_attendee_photo_width);
    target.eventAttendeePlusTextSize = res.getDimension(R.dimen.event_list_item_attendee_plus_text_size);
  }

  /**
   * Drops the view references so the target no longer holds the item views; the int and float
   * resource fields are left untouched.
   */
  @Override public void unbind(T target) {
    target.locationPanel = null;
    target.agendaAnalogClock = null;
    target.title = null;
    target.location = null;
    target.eventTimeView = null;
    target.reminderView = null;
    target.reminderBackgroundPanel = null;
    target.allDayPanel = null;
    target.allDayLabel = null;
    target.allDayIcon = null;
    target.reattendBtn = null;
    target.facebookLogo = null;
    target.attendeesContainer = null;
    target.eventPicture = null;
    target.shadowImage = null;
    target.eventCardView = null;
  }
}
