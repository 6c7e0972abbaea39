package com.dralatix.conference.myschedule.event;

/**
 * Event to notify that the refresh of the users schedule failed
 */
public class QPMyScheduleDidFailRefreshMyScheduleEvent {
}
