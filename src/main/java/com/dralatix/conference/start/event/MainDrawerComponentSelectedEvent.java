package com.dralatix.conference.start.event;

public class MainDrawerComponentSelectedEvent {
    public String componentId;
    
    /***
     * @param componentId - component that has been selected
     */
    public MainDrawerComponentSelectedEvent( String componentId ){
        this.componentId = componentId;
    }
}
