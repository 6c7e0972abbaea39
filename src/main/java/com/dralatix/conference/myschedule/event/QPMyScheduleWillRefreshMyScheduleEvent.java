package com.dralatix.conference.myschedule.event;

/**
 * Event to notify that the my schedule refresh has started
 */
public class QPMyScheduleWillRefreshMyScheduleEvent {
}
