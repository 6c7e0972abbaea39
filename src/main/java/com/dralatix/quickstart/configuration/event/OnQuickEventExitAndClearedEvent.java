/*
 * Event payload holding only the app id given to its constructor, in a public mutable field.
 */
package com.dralatix.quickstart.configuration.event;

public class OnQuickEventExitAndClearedEvent {

    public String appId;

    public OnQuickEventExitAndClearedEvent(String appId){
        this.appId = appId;
    }
}
