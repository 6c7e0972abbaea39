package com.dralatix.conference.myschedule.event;

/**
 * Event to notify that a event was added to the user's schedule failed
 */
public class QPMyScheduleDidFailToAddEventToMyScheduleEvent {
}
