package com.valvilor.src.models.api;

import com.valvilor.src.models.core.EventsScheme;

/**
 * The Retrofit name of one page of events. The JSON is the same as the agenda sync's EventsScheme
 * (events, pagination_data, unattended_count), so this only gives it the name the services use.
 */
public class EventsResponse extends EventsScheme {
}
