package com.dralatix.conference.attendees.view.details;

public interface AttendeePrivacySettings {
	/**
	 * Whether the viewed attendee may be contacted by e-mail.
	 */
	public boolean allowEmail();
	
	/**
	 * Whether the viewed attendee may be contacted by phone.
	 */
	public boolean allowPhone();
}
