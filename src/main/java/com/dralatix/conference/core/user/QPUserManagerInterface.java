package com.dralatix.conference.core.user;

import android.content.Intent;

import com.dralatix.conference.attendees.model.QPAttendee;

/**
 * Keeps what the device knows about its user: who is logged in to an event and what the user has already been shown.
 * Methods taking an appId store the fact for that event; an empty appId stores it where the manager keeps it by default.
 */
public interface QPUserManagerInterface {

    /**
     * @return the attendee id of the logged in user, empty if nobody is logged in
     */
    public String getUserAttendeeId();

    /**
     * @return the token the server gave at log in, empty if nobody is logged in
     */
    public String getUserAuthenticationToken();

    public void setUserAuthenticationToken(String token, String appId);

    public boolean getUserLoggedIn();

    public void setUserLoggedIn(boolean loggedIn, String appId);

    /**
     * Whether the user has chosen an event in the container. This is kept for the application, not for an event.
     */
    public boolean getUserHasChosenEvent();

    public void setUserHasChosenEvent(boolean hasChosenEvent, String appId);

    /**
     * @return the intent to the main view of the event's Logon component, carrying its component_id
     */
    public Intent getLogOnView();

    public boolean getUserHasSeenIntroVideo(String appId);

    public void setUserHasSeenIntroVideo(boolean hasSeenIntroVideo, String appId);

    public boolean getUserHasSeenLikeMinded(String appId);

    public void setUserHasDoneLikeMindedSurvey(boolean hasDoneLikeMindedSurvey, String appId);

    /**
     * Keeps the attendee the server logged in as the user of the event.
     */
    public void logInUser(QPAttendee attendee);

    /**
     * Forgets the user logged in to the event.
     */
    public void logOut();
}
