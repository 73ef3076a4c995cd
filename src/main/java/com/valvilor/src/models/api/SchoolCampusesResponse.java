package com.valvilor.src.models.api;

/**
 * GET campuses, the campuses of the user's school: the answer type SchoolsService names. Nothing
 * makes that call, so the answer keeps none of its fields.
 */
public class SchoolCampusesResponse {
}
