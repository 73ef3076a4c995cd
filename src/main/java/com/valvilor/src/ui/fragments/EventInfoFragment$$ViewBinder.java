/*
 * Wires the event detail screen's views into an EventInfoFragment and routes taps on many of them
 * to the fragment's handler methods, using the ButterKnife finder passed in. bind looks up each
 * view by resource id inside source, casts it where the field needs a narrower type, and stores it
 * in the matching target field. For clickable views it also attaches a DebouncingOnClickListener
 * that calls a no-argument handler on the target. unbind later clears the same fields. The
 * fragment and binder share those fields: bind must run before the fragment reads them, and after
 * unbind they read as null until bind runs again.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;
import com.valvilor.src.R;

/**
 * Typed on T so the same binder serves EventInfoFragment or any subclass. It writes the target's
 * fields and calls its handlers directly from another class, so those members must not be private
 * and must keep the names used here.
 */
public class EventInfoFragment$$ViewBinder<T extends EventInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous click listeners below capture target. A
   * single local view is reused for every lookup, so each setOnClickListener call applies to
   * whichever view was found just before it. Moving a lookup between a find and its listener would
   * attach the handler to the wrong view. findRequiredView throws IllegalStateException, quoting
   * the description string, when the id is absent. A missing id therefore stops binding midway,
   * with earlier fields set and later ones still null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the root the finder searches, such as a View or an Activity depending on which
    // Finder was passed.
    view = finder.findRequiredView(source, R.id.event_date_card, "field 'eventDateCard'");
    // castView turns the found View into the field's declared type. If the layout holds a view of
    // another class it throws IllegalStateException with the description instead of a bare
    // ClassCastException.
    target.eventDateCard = finder.castView(view, R.id.event_date_card, "field 'eventDateCard'");
    // The only optional lookup in bind: findOptionalView returns null when the layout has no
    // event_info_panel, and castView passes null through. eventInfoPanel may therefore be null,
    // and code reading it must check.
    view = finder.findOptionalView(source, R.id.event_info_panel, null);
    target.eventInfoPanel = finder.castView(view, R.id.event_info_panel, "field 'eventInfoPanel'");
    view = finder.findRequiredView(source, R.id.event_date_panel, "field 'eventDatePanel'");
    target.eventDatePanel = finder.castView(view, R.id.event_date_panel, "field 'eventDatePanel'");
    view = finder.findRequiredView(source, R.id.class_event_date_panel, "field 'classEventDatePanel'");
    target.classEventDatePanel = finder.castView(view, R.id.class_event_date_panel, "field 'classEventDatePanel'");
    view = finder.findRequiredView(source, R.id.event_start_date_text_view, "field 'eventStartDateTextView'");
    target.eventStartDateTextView = finder.castView(view, R.id.event_start_date_text_view, "field 'eventStartDateTextView'");
    view = finder.findRequiredView(source, R.id.event_start_time_text_view, "field 'eventStartTimeTextView'");
    target.eventStartTimeTextView = finder.castView(view, R.id.event_start_time_text_view, "field 'eventStartTimeTextView'");
    view = finder.findRequiredView(source, R.id.date_vertical_divider, "field 'dateVerticalDivider'");
    // Stored without castView because the field's type accepts a plain View; the other dividers
    // and panels assigned directly below work the same way.
    target.dateVerticalDivider = view;
    view = finder.findRequiredView(source, R.id.event_end_at_panel, "field 'eventEndAtPanel'");
    target.eventEndAtPanel = view;
    view = finder.findRequiredView(source, R.id.event_end_date_text_view, "field 'eventEndDateTextView'");
    target.eventEndDateTextView = finder.castView(view, R.id.event_end_date_text_view, "field 'eventEndDateTextView'");
    view = finder.findRequiredView(source, R.id.event_end_time_text_view, "field 'eventEndTimeTextView'");
    target.eventEndTimeTextView = finder.castView(view, R.id.event_end_time_text_view, "field 'eventEndTimeTextView'");
    view = finder.findRequiredView(source, R.id.event_added_to_agenda_checkmark, "field 'eventAddedCheckmark'");
    target.eventAddedCheckmark = finder.castView(view, R.id.event_added_to_agenda_checkmark, "field 'eventAddedCheckmark'");
    view = finder.findRequiredView(source, R.id.event_action_button, "field 'eventActionButton'");
    target.eventActionButton = finder.castView(view, R.id.event_action_button, "field 'eventActionButton'");
    // The description names both the field and the click handler, so a missing
    // event_action_button_panel reports both bindings in one error.
    view = finder.findRequiredView(source, R.id.event_action_button_panel, "field 'publicEventActionPanel' and method 'onEventActionButtonPressed'");
    target.publicEventActionPanel = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // runnable has run on the main thread. In ButterKnife that flag is shared by all such
    // listeners, so two fast taps on different views here run only the first handler. doClick
    // ignores the clicked view p0 and calls the handler with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEventActionButtonPressed();
      }
    });
    // The public action panel above and this ticketed panel are both required, so any layout given
    // to this fragment must contain both, along with the ticket icon, counts and buy views below.
    view = finder.findRequiredView(source, R.id.ticketed_event_action_button_panel, "field 'ticketedEventActionButtonPanel'");
    target.ticketedEventActionButtonPanel = finder.castView(view, R.id.ticketed_event_action_button_panel, "field 'ticketedEventActionButtonPanel'");
    view = finder.findRequiredView(source, R.id.ticketed_event_icon, "field 'ticketIcon'");
    target.ticketIcon = finder.castView(view, R.id.ticketed_event_icon, "field 'ticketIcon'");
    view = finder.findRequiredView(source, R.id.number_of_tickets_reserved_text_view, "field 'numberOfTicketsReserved'");
    target.numberOfTicketsReserved = finder.castView(view, R.id.number_of_tickets_reserved_text_view, "field 'numberOfTicketsReserved'");
    // Attaches to number_of_tickets_reserved_text_view, the view found just above, so tapping the
    // reserved-count text itself calls onViewBoughtTicketsClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewBoughtTicketsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_tickets_text_view, "field 'buyTicketsTextView'");
    target.buyTicketsTextView = finder.castView(view, R.id.buy_tickets_text_view, "field 'buyTicketsTextView'");
    // Same pattern on buy_tickets_text_view: the text view, not buyTicketPanel, receives the tap
    // that calls onBuyTicketsClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBuyTicketsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_tickets_vertical_divider, "field 'buyTicketsDivider'");
    target.buyTicketsDivider = view;
    view = finder.findRequiredView(source, R.id.number_of_tickets_panel, "field 'numberOfTicketsPanel'");
    target.numberOfTicketsPanel = finder.castView(view, R.id.number_of_tickets_panel, "field 'numberOfTicketsPanel'");
    view = finder.findRequiredView(source, R.id.buy_ticket_panel, "field 'buyTicketPanel'");
    target.buyTicketPanel = finder.castView(view, R.id.buy_ticket_panel, "field 'buyTicketPanel'");
    view = finder.findRequiredView(source, R.id.event_location_panel, "field 'eventLocationPanel'");
    target.eventLocationPanel = view;
    view = finder.findRequiredView(source, R.id.event_location_text_view, "field 'eventLocationTextView'");
    target.eventLocationTextView = finder.castView(view, R.id.event_location_text_view, "field 'eventLocationTextView'");
    view = finder.findRequiredView(source, R.id.event_description_panel, "field 'eventDescriptionPanel'");
    target.eventDescriptionPanel = view;
    view = finder.findRequiredView(source, R.id.event_description_text_view, "field 'eventDescriptionTextView'");
    target.eventDescriptionTextView = finder.castView(view, R.id.event_description_text_view, "field 'eventDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.event_invite_people_panel, "field 'personalEventInvitePeoplePanel'");
    target.personalEventInvitePeoplePanel = view;
    view = finder.findRequiredView(source, R.id.event_alert_text_view, "field 'eventAlertTextView'");
    target.eventAlertTextView = finder.castView(view, R.id.event_alert_text_view, "field 'eventAlertTextView'");
    view = finder.findRequiredView(source, R.id.event_repeat_panel, "field 'eventRepeatPanel'");
    target.eventRepeatPanel = finder.castView(view, R.id.event_repeat_panel, "field 'eventRepeatPanel'");
    view = finder.findRequiredView(source, R.id.event_repeat_text_view, "field 'eventRepeatTextView'");
    target.eventRepeatTextView = finder.castView(view, R.id.event_repeat_text_view, "field 'eventRepeatTextView'");
    view = finder.findRequiredView(source, R.id.divider_repeat_panel, "field 'dividerRepeatPanel'");
    target.dividerRepeatPanel = view;
    // eventSourcePanel is kept as a plain View and also receives onEventSourcePanelPressed; its
    // image and text children are found separately just below.
    view = finder.findRequiredView(source, R.id.event_source_panel, "field 'eventSourcePanel' and method 'onEventSourcePanelPressed'");
    target.eventSourcePanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEventSourcePanelPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.event_source_image_view, "field 'eventSourceImageView'");
    target.eventSourceImageView = finder.castView(view, R.id.event_source_image_view, "field 'eventSourceImageView'");
    view = finder.findRequiredView(source, R.id.event_source_text_view, "field 'eventSourceTextView'");
    target.eventSourceTextView = finder.castView(view, R.id.event_source_text_view, "field 'eventSourceTextView'");
    // As with the source panel, invitedByPanel is both stored and made clickable, while the text
    // inside it is bound to eventInvitedByTextView.
    view = finder.findRequiredView(source, R.id.invited_by_panel, "field 'invitedByPanel' and method 'onInvitedToEventByPanelPressed'");
    target.invitedByPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onInvitedToEventByPanelPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.invited_by_divider, "field 'invitedByDivider'");
    target.invitedByDivider = view;
    view = finder.findRequiredView(source, R.id.event_invited_by_text_view, "field 'eventInvitedByTextView'");
    target.eventInvitedByTextView = finder.castView(view, R.id.event_invited_by_text_view, "field 'eventInvitedByTextView'");
    // attendeesContainer and personalAttendeesContainer come from two different ids,
    // event_attendants and personal_event_attendants. Both lookups are required, so both
    // containers must exist in the layout at the same time.
    view = finder.findRequiredView(source, R.id.event_attendants, "field 'attendeesContainer'");
    target.attendeesContainer = finder.castView(view, R.id.event_attendants, "field 'attendeesContainer'");
    view = finder.findRequiredView(source, R.id.personal_event_attendants, "field 'personalAttendeesContainer'");
    target.personalAttendeesContainer = finder.castView(view, R.id.personal_event_attendants, "field 'personalAttendeesContainer'");
    view = finder.findRequiredView(source, R.id.attendee_panel, "field 'attendeePanel'");
    target.attendeePanel = finder.castView(view, R.id.attendee_panel, "field 'attendeePanel'");
    view = finder.findRequiredView(source, R.id.personal_attendee_panel, "field 'personalAttendeePanel'");
    target.personalAttendeePanel = finder.castView(view, R.id.personal_attendee_panel, "field 'personalAttendeePanel'");
    view = finder.findRequiredView(source, R.id.attendee_vertical_line, "field 'attendeeVerticalLine'");
    target.attendeeVerticalLine = view;
    view = finder.findRequiredView(source, R.id.personal_event_attending_panel, "field 'personalEventAttendingQuestionPanel'");
    target.personalEventAttendingQuestionPanel = view;
    // Each of the three answer buttons is stored and wired to its own handler. The fragment learns
    // the answer from which method runs, since doClick discards the view argument.
    view = finder.findRequiredView(source, R.id.personal_event_going_button, "field 'personalEventGoingButton'");
    target.personalEventGoingButton = finder.castView(view, R.id.personal_event_going_button, "field 'personalEventGoingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onGoingButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_event_not_going_button, "field 'personalEventNotGoingButton'");
    target.personalEventNotGoingButton = finder.castView(view, R.id.personal_event_not_going_button, "field 'personalEventNotGoingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNotGoingButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_event_maybe_going_button, "field 'personalEventMaybeGoingButton'");
    target.personalEventMaybeGoingButton = finder.castView(view, R.id.personal_event_maybe_going_button, "field 'personalEventMaybeGoingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMaybeGoingButtonClicked();
      }
    });
    // textbooksPanel, lmsPanel, surveyPanel and extraClassPanel follow the same find, cast and
    // listen sequence, each followed by its divider lookup. In each case the field and the handler
    // are set on the same view.
    view = finder.findRequiredView(source, R.id.textbooks_panel, "field 'textbooksPanel' and method 'onTextbooksPanelPressed'");
    target.textbooksPanel = finder.castView(view, R.id.textbooks_panel, "field 'textbooksPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTextbooksPanelPressed();
      }
    });
    // The field textbooksVerticalLine is filled from textbooks_divider. The id alone decides which
    // view is found, so renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.textbooks_divider, "field 'textbooksVerticalLine'");
    target.textbooksVerticalLine = view;
    view = finder.findRequiredView(source, R.id.lms_panel, "field 'lmsPanel' and method 'onLMSPanelPressed'");
    target.lmsPanel = finder.castView(view, R.id.lms_panel, "field 'lmsPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLMSPanelPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.lms_divider, "field 'lmsVerticalLine'");
    target.lmsVerticalLine = view;
    view = finder.findRequiredView(source, R.id.survey_panel, "field 'surveyPanel' and method 'onSurveyPanelPressed'");
    target.surveyPanel = finder.castView(view, R.id.survey_panel, "field 'surveyPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSurveyPanelPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.survey_divider, "field 'surveyVerticalLine'");
    target.surveyVerticalLine = view;
    view = finder.findRequiredView(source, R.id.divider_extra_class, "field 'extraClassDivider'");
    target.extraClassDivider = view;
    view = finder.findRequiredView(source, R.id.extra_class_panel, "field 'extraClassPanel' and method 'onExtraClassPanelPressed'");
    target.extraClassPanel = finder.castView(view, R.id.extra_class_panel, "field 'extraClassPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onExtraClassPanelPressed();
      }
    });
    // The field eventCalendarName is bound to extra_class_text_view. The id alone decides which
    // view is found, so renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.extra_class_text_view, "field 'eventCalendarName'");
    target.eventCalendarName = finder.castView(view, R.id.extra_class_text_view, "field 'eventCalendarName'");
    // The MapView is only located and stored here. This binder calls none of the MapView lifecycle
    // methods the maps library expects its owner to forward.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.event_direction_panel, "field 'eventDirectionPanel' and method 'onEventDirectionsPanelPressed'");
    target.eventDirectionPanel = finder.castView(view, R.id.event_direction_panel, "field 'eventDirectionPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEventDirectionsPanelPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.attending_progress_bar, "field 'attendingProgressBar'");
    target.attendingProgressBar = finder.castView(view, R.id.attending_progress_bar, "field 'attendingProgressBar'");
    // event_alert_panel is looked up only to attach onEventAlertPanelPressed. No field keeps it,
    // so unbind has nothing to clear for it. The view must still exist in the layout because the
    // lookup is required.
    view = finder.findRequiredView(source, R.id.event_alert_panel, "method 'onEventAlertPanelPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEventAlertPanelPressed();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment drops its view
   * references. Running it twice just writes null again, and clearing eventInfoPanel is harmless
   * when the optional lookup already left it null.
   */
  @Override public void unbind(T target) {
    target.eventDateCard = null;
    target.eventInfoPanel = null;
    target.eventDatePanel = null;
    target.classEventDatePanel = null;
    target.eventStartDateTextView = null;
    target.eventStartTimeTextView = null;
    target.dateVerticalDivider = null;
    target.eventEndAtPanel = null;
    target.eventEndDateTextView = null;
    target.eventEndTimeTextView = null;
    target.eventAddedCheckmark = null;
    target.eventActionButton = null;
    target.publicEventActionPanel = null;
    target.ticketedEventActionButtonPanel = null;
    target.ticketIcon = null;
    target.numberOfTicketsReserved = null;
    target.buyTicketsTextView = null;
    target.buyTicketsDivider = null;
    target.numberOfTicketsPanel = null;
    target.buyTicketPanel = null;
    target.eventLocationPanel = null;
    target.eventLocationTextView = null;
    target.eventDescriptionPanel = null;
    target.eventDescriptionTextView = null;
    target.personalEventInvitePeoplePanel = null;
    target.eventAlertTextView = null;
    target.eventRepeatPanel = null;
    target.eventRepeatTextView = null;
    target.dividerRepeatPanel = null;
    target.eventSourcePanel = null;
    target.eventSourceImageView = null;
    target.eventSourceTextView = null;
    target.invitedByPanel = null;
    target.invitedByDivider = null;
    target.eventInvitedByTextView = null;
    target.attendeesContainer = null;
    target.personalAttendeesContainer = null;
    target.attendeePanel = null;
    target.personalAttendeePanel = null;
    target.attendeeVerticalLine = null;
    target.personalEventAttendingQuestionPanel = null;
    target.personalEventGoingButton = null;
    target.personalEventNotGoingButton = null;
    target.personalEventMaybeGoingButton = null;
    target.textbooksPanel = null;
    target.textbooksVerticalLine = null;
    target.lmsPanel = null;
    target.lmsVerticalLine = null;
    target.surveyPanel = null;
    target.surveyVerticalLine = null;
    target.extraClassDivider = null;
    target.extraClassPanel = null;
    target.eventCalendarName = null;
    target.mapView = null;
    target.eventDirectionPanel = null;
    target.attendingProgressBar = null;
  }
}
