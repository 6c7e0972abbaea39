/*
 * Reads and writes the user's session flags through the multi-event manager's shared preference
 * utility, storing each key under a QPContext scope. The flags cover the attendee id,
 * authentication token, logged-in state, intro video and survey flags, and the event choice. The
 * scope is resolved on every call: a manager built with a QPContext always uses that event's
 * appId, while the shared instance, built with none, uses whatever event id is current at the time
 * of the call. Setters that take an appId write to that event when it is non-empty and to the
 * manager's own event otherwise. An empty id at every level falls back to a null scope, the
 * application's own preferences.
 */
package com.dralatix.conference.core.user;

import android.content.Intent;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.core.QPContext;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.utility.QPSharedPreferenceUtility;

/**
 * Keeps the user's state in the shared preferences of the event the manager was made for.
 * The shared user manager works on the current event, whichever it is at the time of the call.
 */
public class QPUserManagerCore implements QPUserManagerInterface {

    /**
     * These preference keys are the same for every event; the scope passed with them keeps events
     * apart.
     */
    private static final String USER_ATTENDEE_ID = "userAttendeeId";
    private static final String USER_AUTHENTICATION_TOKEN = "userAuthenticationToken";
    private static final String USER_LOGGED_IN = "userLoggedIn";
    private static final String USER_HAS_CHOSEN_EVENT = "userHasChosenEvent";
    private static final String USER_HAS_SEEN_INTRO_VIDEO = "userHasSeenIntroVideo";
    private static final String USER_HAS_DONE_LIKE_MINDED_SURVEY = "userHasDoneLikeMindedSurvey";

    private static QPUserManagerInterface sharedUserManager;

    // null for the shared user manager, which follows the current event
    private QPContext mQPContext;

    public QPUserManagerCore(QPContext qpContext) {
        mQPContext = qpContext;
    }

    private QPUserManagerCore() {
        this(null);
    }

    /**
     * @return the user manager of the current event
     */
    public static QPUserManagerInterface sharedUserManager() {
        // The shared instance is created lazily on the first call and then reused; because it has
        // no context of its own, it never needs replacing when the current event changes.
        if (sharedUserManager == null) {
            sharedUserManager = new QPUserManagerCore();
        }
        return sharedUserManager;
    }

    private QPMultiEventManager getMultiEventManager() {
        return QPMultiEventManagerImpl.getInstance();
    }

    private QPSharedPreferenceUtility getSharedPreferenceUtility() {
        return getMultiEventManager().getQPSharedPreferenceUtility();
    }

    private String getEventAppId() {
        // For example, a manager made for event A reads A's preferences even while event B is
        // current, whereas the shared manager reads B's.
        return (mQPContext != null) ? mQPContext.getAppId() : getMultiEventManager().getCurrentQuickEventId();
    }

    /**
     * @return the preference scope of the event, null (the application) when there is no event
     */
    private QPContext getEventContext() {
        return getContext(getEventAppId());
    }

    private QPContext getContext(String appId) {
        // A new QPContext is built for the appId on each call; an empty appId gives null, the
        // application scope.
        return TextUtils.isEmpty(appId) ? null : new QPContext(appId);
    }

    /**
     * @return the scope of the given event, or of the manager's event when appId is empty
     */
    private QPContext getEventContext(String appId) {
        return TextUtils.isEmpty(appId) ? getEventContext() : getContext(appId);
    }

    @Override
    public String getUserAttendeeId() {
        return getSharedPreferenceUtility().getStringSharedPreferences(getEventContext(), USER_ATTENDEE_ID, "");
    }

    @Override
    public String getUserAuthenticationToken() {
        return getSharedPreferenceUtility().getStringSharedPreferences(getEventContext(), USER_AUTHENTICATION_TOKEN, "");
    }

    @Override
    public void setUserAuthenticationToken(String token, String appId) {
        // With an empty appId the token goes to the manager's event; with another event's appId it
        // goes to that event, which lets a token be stored for an event that is not current.
        getSharedPreferenceUtility().putStringSharedPreferences(getEventContext(appId), USER_AUTHENTICATION_TOKEN, token);
    }

    @Override
    public boolean getUserLoggedIn() {
        return getSharedPreferenceUtility().getBooleanSharedPreferences(getEventContext(), USER_LOGGED_IN, false);
    }

    @Override
    public void setUserLoggedIn(boolean loggedIn, String appId) {
        getSharedPreferenceUtility().putBooleanSharedPreferences(getEventContext(appId), USER_LOGGED_IN, loggedIn);
    }

    @Override
    public boolean getUserHasChosenEvent() {
        // The null scope reads the application's preferences, so this flag holds one value across
        // all events.
        return getSharedPreferenceUtility().getBooleanSharedPreferences(null, USER_HAS_CHOSEN_EVENT, false);
    }

    /**
     * @param appId empty for the application (the container), which is where getUserHasChosenEvent() reads it
     */
    @Override
    public void setUserHasChosenEvent(boolean hasChosenEvent, String appId) {
        getSharedPreferenceUtility().putBooleanSharedPreferences(getContext(appId), USER_HAS_CHOSEN_EVENT, hasChosenEvent);
    }

    @Override
    public Intent getLogOnView() {
        Intent logOnIntent = null;
        // Returns null when the event is not loaded or has no logon component; otherwise it
        // returns the logon component's main view intent, built with the application context.
        QPQuickEvent qpQuickEvent = getMultiEventManager().getSnapEventByAppId(getEventAppId());
        if (qpQuickEvent != null) {
            QPComponent logonComponent = qpQuickEvent.getQPComponentsByName().get(QPLogonComponent.getComponentName());
            if (logonComponent != null) {
                logOnIntent = logonComponent.getMainViewIntent(QMApplication.context);
            }
        }
        return logOnIntent;
    }

    @Override
    public boolean getUserHasSeenIntroVideo(String appId) {
        return getSharedPreferenceUtility().getBooleanSharedPreferences(getEventContext(appId), USER_HAS_SEEN_INTRO_VIDEO, false);
    }

    @Override
    public void setUserHasSeenIntroVideo(boolean hasSeenIntroVideo, String appId) {
        getSharedPreferenceUtility().putBooleanSharedPreferences(getEventContext(appId), USER_HAS_SEEN_INTRO_VIDEO, hasSeenIntroVideo);
    }

    @Override
    public boolean getUserHasSeenLikeMinded(String appId) {
        return getSharedPreferenceUtility().getBooleanSharedPreferences(getEventContext(appId), USER_HAS_DONE_LIKE_MINDED_SURVEY, false);
    }

    @Override
    public void setUserHasDoneLikeMindedSurvey(boolean hasDoneLikeMindedSurvey, String appId) {
        getSharedPreferenceUtility().putBooleanSharedPreferences(getEventContext(appId), USER_HAS_DONE_LIKE_MINDED_SURVEY, hasDoneLikeMindedSurvey);
    }

    @Override
    public void logInUser(QPAttendee attendee) {
        QPContext eventContext = getEventContext();
        // Only the attendee id and the logged-in flag are written here; the authentication token
        // is stored separately through setUserAuthenticationToken.
        getSharedPreferenceUtility().putStringSharedPreferences(eventContext, USER_ATTENDEE_ID, attendee.getAttendeeId());
        getSharedPreferenceUtility().putBooleanSharedPreferences(eventContext, USER_LOGGED_IN, true);
    }

    @Override
    public void logOut() {
        QPContext eventContext = getEventContext();
        QPSharedPreferenceUtility sharedPreferenceUtility = getSharedPreferenceUtility();
        // Clears the session keys and the survey flag of the manager's event; the intro video flag
        // and the application-wide event choice are kept, so they survive a log-out.
        sharedPreferenceUtility.removeKey(eventContext, USER_ATTENDEE_ID);
        sharedPreferenceUtility.removeKey(eventContext, USER_AUTHENTICATION_TOKEN);
        sharedPreferenceUtility.removeKey(eventContext, USER_LOGGED_IN);
        sharedPreferenceUtility.removeKey(eventContext, USER_HAS_DONE_LIKE_MINDED_SURVEY);
    }
}
