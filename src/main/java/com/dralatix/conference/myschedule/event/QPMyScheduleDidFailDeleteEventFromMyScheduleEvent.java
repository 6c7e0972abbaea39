package com.dralatix.conference.myschedule.event;

/**
 * Event to notify that a event was deleted from the user's schedule
 * failed
 */
public class QPMyScheduleDidFailDeleteEventFromMyScheduleEvent {
}
