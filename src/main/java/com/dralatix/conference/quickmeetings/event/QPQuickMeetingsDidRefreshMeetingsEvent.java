/*
 * Empty type with no fields or state; an instance carries only its type.
 */
package com.dralatix.conference.quickmeetings.event;

public class QPQuickMeetingsDidRefreshMeetingsEvent {
	
	public QPQuickMeetingsDidRefreshMeetingsEvent () {
		
	}
}
