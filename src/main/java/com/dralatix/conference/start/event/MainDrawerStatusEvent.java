package com.dralatix.conference.start.event;

public class MainDrawerStatusEvent {
	public boolean isDrawerClosed = false;
	
	/***
	 * @param isDrawerClosed - whether the drawer is closed
	 */
	public MainDrawerStatusEvent( boolean isDrawerClosed ){
		this.isDrawerClosed = isDrawerClosed;
	}
}
