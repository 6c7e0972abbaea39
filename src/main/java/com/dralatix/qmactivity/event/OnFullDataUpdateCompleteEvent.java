package com.dralatix.qmactivity.event;

/**
 * Event that is fired when a full data sync is complete.
 */
@SuppressWarnings("unused")
public class OnFullDataUpdateCompleteEvent {

    //default constructor
    public OnFullDataUpdateCompleteEvent() {
    }

}
