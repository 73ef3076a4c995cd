package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FetchEventAttendingService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.api.LoadEventDetailsService;
import com.valvilor.src.utils.Constants;

import java.util.List;

/**
 * The event screen's server calls, each an AsyncTask around a blocking ConnectionService: the event
 * itself, who attends it, and the user's answer to it (attend, leave, or an RSVP).
 */
public class EventDetailsAsyncFunctions {

    /**
     * RSVP answers for AttendEventTask, in the vocabulary of Event.attending_status: going is the
     * only one that puts the event on the agenda.
     */
    public static final String RSVP_GOING = "y";
    public static final String RSVP_MAYBE = "m";
    public static final String RSVP_NOT_GOING = "n";

    public interface EventAttendingCallBack {
        /**
         * The second value is the new attending status on success, the error message otherwise.
         */
        void onAttendActionComplete(boolean isSucceed, String attendingStatus);

        /**
         * The loaded event, or null when none could be had. An attend call hands over the event
         * as the server returned it (new status and counts) before onAttendActionComplete.
         */
        void onEventLoadingSuccess(Event event);
    }

    public interface EventAttendeesCallBack {
        void onEventAttendeesLoadComplete(List<Subscriber> attendees, String errorMessage);
    }

    /**
     * GET events/{id}; offline the stored copy. An answer without an id counts as no event.
     */
    public static class LoadEventDetailsTask extends AsyncTask<Void, Void, Event> {
        private final String eventId;
        private final EventAttendingCallBack callBack;

        public LoadEventDetailsTask(String eventId, EventAttendingCallBack callBack) {
            this.eventId = eventId;
            this.callBack = callBack;
        }

        @Override
        protected Event doInBackground(Void... params) {
            Event event = TextUtils.isEmpty(eventId) ? null : new LoadEventDetailsService().load(eventId);
            return event == null || TextUtils.isEmpty(event.getEventId()) ? null : event;
        }

        @Override
        protected void onPostExecute(Event event) {
            callBack.onEventLoadingSuccess(event);
        }
    }

    /**
     * GET events/{id}/attending: the users going to the event (an empty list on failure).
     */
    public static class GetEventAttendingTask extends AsyncTask<Void, Void, List<Subscriber>> {
        private final String eventId;
        private final EventAttendeesCallBack callBack;
        private final FetchEventAttendingService service = new FetchEventAttendingService();

        public GetEventAttendingTask(String eventId, EventAttendeesCallBack callBack) {
            this.eventId = eventId;
            this.callBack = callBack;
        }

        @Override
        protected List<Subscriber> doInBackground(Void... params) {
            return service.load(eventId);
        }

        @Override
        protected void onPostExecute(List<Subscriber> attendees) {
            callBack.onEventAttendeesLoadComplete(attendees, service.getErrorMessage());
        }
    }

    /**
     * Answers an event. With an empty rsvp it toggles attendance: isAttend (the user attends now)
     * leaves the event (DELETE events/{id}/attending), otherwise joins it (POST). A non-empty rsvp
     * (RSVP_GOING, RSVP_MAYBE, RSVP_NOT_GOING) is posted to events/{id}/response instead. On
     * success the agenda follows: the event is added to it when going, removed otherwise.
     */
    public static class AttendEventTask extends AsyncTask<Void, Void, Event> {
        private final String eventId;
        private final boolean isAttend;
        private final EventAttendingCallBack callBack;
        private final String rsvp;
        private String errorMessage;

        public AttendEventTask(String eventId, boolean isAttend, EventAttendingCallBack callBack, String rsvp) {
            this.eventId = eventId;
            this.isAttend = isAttend;
            this.callBack = callBack;
            this.rsvp = rsvp;
        }

        @Override
        protected Event doInBackground(Void... params) {
            if (!ValvilorApplication.isNetworkAvailable()) {
                errorMessage = ValvilorApplication.loadString(R.string.no_network_warning_message);
                return null;
            }
            Constants links = Constants.getInstance();
            String link = !TextUtils.isEmpty(rsvp) ? links.RESPOND_TO_EVENT_LINK
                    : isAttend ? links.UNATTEND_EVENT_LINK : links.ATTEND_EVENT_LINK;
            FormRequestService call = new FormRequestService(isAttend && TextUtils.isEmpty(rsvp)
                    ? ConnectionService.HTTP_DELETE_METHOD : ConnectionService.HTTP_POST_METHOD,
                    link.replace(Constants.ID_PARAMETER_KEY, String.valueOf(eventId)));
            if (!TextUtils.isEmpty(rsvp)) {
                call.add("response", rsvp);
            }
            Event event = call.call(Event.class);
            errorMessage = call.getErrorMessage();
            return event == null || TextUtils.isEmpty(event.getEventId()) ? null : event;
        }

        @Override
        protected void onPostExecute(Event event) {
            if (event == null) {
                callBack.onAttendActionComplete(false, errorMessage);
                return;
            }
            // The answer carries attending_status as a string; setAttendingStatus keeps
            // isAttending in step with it.
            event.setAttendingStatus(event.getAttendingStatus());
            EventsController controller = EventsController.getInstance();
            if (event.isAttending()) {
                event.setSchoolEvent(false);
                event.setShouldFetchEventDetail(false);
                controller.removeEventById(eventId);
                controller.addEventToController(event);
                controller.addAgendaEventToRealm(event);
            } else {
                controller.removeEventById(eventId);
            }
            callBack.onEventLoadingSuccess(event);
            callBack.onAttendActionComplete(true, event.getAttendingStatus());
        }
    }
}
