package com.dralatix.conference.myschedule.event;

/**
 * Event to notify that the users schedule was refreshed successfully
 */
public class QPMyScheduleDidRefreshMyScheduleEvent {
}
