/*
 * Resolves the keys of the enum below to display strings through the Localer of whichever quick
 * event is current, looked up afresh on each call, so the strings follow the event the user has
 * open. When no event has a Localer, the caller's default text is used, run through MessageFormat
 * when arguments are given. The enum constants themselves carry no data.
 */
package com.dralatix.quickstart.localization;

import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.text.MessageFormat;

/**
 * I am the keys of the localised strings. The name of a key is its key in the event's UiStrings table.
 * My static lookups use the Localer of the current quick event (the container when no snap event is current)
 * and fall back to the default string passed in.
 */
public enum L {

	ALERT_CONNECTING,
	ALERT_CONNECTION_ERROR_MESSAGE,
	ALERT_CONNECTION_ERROR_TITLE,
	ALERT_DATABASE_DOWNLOAD,
	ALERT_ERROR_MESSAGE,
	ALERT_LOADING_MESSAGE,
	ALERT_LUMI_LEAVE_JOININ_MESSAGE,
	ALERT_MESSAGE_CACHED,
	ALERT_MY_NOTES_CLOSE_WITHOUT_SAVING_MESSAGE,
	ALERT_PLEASE_CALL,
	ALERT_PSW_INVALID_TITLE,
	ALERT_PSW_MISSING_MESSAGE,
	ALERT_QA_EMPTY_MESSAGE,
	ALERT_QA_EMPTY_TITLE,
	ALERT_SESSION_QA_SUBMITTED_MESSAGE,
	ALERT_SESSION_QA_SUBMIT_FAILED,
	ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE,
	ALERT_WIFI,

	BUTTON_ADD_EVENT,
	BUTTON_CALL,
	BUTTON_CANCEL,
	BUTTON_DELETE,
	BUTTON_DISCARD,
	BUTTON_DONE,
	BUTTON_EMAIL,
	BUTTON_EVENT_ID,
	BUTTON_FIND,
	BUTTON_OK,
	BUTTON_SAVE,
	BUTTON_SCAN_A_CODE,

	DIALOG_UPLOAD_PHOTO,

	LABEL_ACCEPTED,
	LABEL_ADMIN,
	LABEL_ALL,
	LABEL_ATTENDEE,
	LABEL_COMPANY,
	LABEL_CONTACT,
	LABEL_CURRENT,
	LABEL_DATE,
	LABEL_DAYS_AGO,
	LABEL_DAY_AGO,
	LABEL_DECLINED,
	LABEL_DETAILS,
	LABEL_DOCUMENTS,
	LABEL_DOWNLOAD_IN_PROGRESS,
	LABEL_EDIT,
	LABEL_EDIT_MY_NOTE_TITLE,
	LABEL_EMPTY_ARTICLES,
	LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE,
	LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE_PIN,
	LABEL_EMPTY_CONTACT_EXCHANGE_MESSAGE_QR,
	LABEL_EMPTY_CONTACT_EXCHANGE_TITLE,
	LABEL_EMPTY_GALLERY_MESSAGE,
	LABEL_EMPTY_MY_NOTES_MESSAGE,
	LABEL_EMPTY_MY_NOTES_TITLE,
	LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE,
	LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE_PIN,
	LABEL_EMPTY_SESSION_ATTENDANCE_MESSAGE_QR,
	LABEL_EMPTY_SESSION_ATTENDANCE_TITLE,
	LABEL_EMPTY_SPEAKERS,
	LABEL_EMPTY_SURVEYS_TITLE,
	LABEL_EMPTY_VIDEOS,
	LABEL_EMPTY_WHATS_ON_MESSAGE,
	LABEL_EMPTY_WHATS_ON_TITLE,
	LABEL_ENTER_YOUR_NOTE,
	LABEL_EVENT,
	LABEL_EVENTS_HEADER,
	LABEL_EXHIBITOR,
	LABEL_FUTURE,
	LABEL_GAME_VIEW_LEADERBOARD,
	LABEL_GENERAL,
	LABEL_GROUPS,
	LABEL_HAPPENING_NOW,
	LABEL_HOURS_AGO,
	LABEL_HOUR_AGO,
	LABEL_INVITES_TITLE,
	LABEL_LUMI_JOININ_TITLE,
	LABEL_LUMI_LOGIN_FAIL_MESSAGE,
	LABEL_LUMI_LOGIN_FAIL_TITLE,
	LABEL_MINUTES_AGO,
	LABEL_MINUTE_AGO,
	LABEL_MY_NOTES,
	LABEL_MY_SCHEDULE,
	LABEL_NEW_NOTE,
	LABEL_NO,
	LABEL_NOTES,
	LABEL_NOTIFICATIONS_FROM,
	LABEL_NO_EVENTS_AVAILABLE_NOW,
	LABEL_PASSWORD,
	LABEL_PAST,
	LABEL_PENDING,
	LABEL_PROGRESS,
	LABEL_SCORE,
	LABEL_SEARCH,
	LABEL_SEARCH_BOOTH,
	LABEL_SEARCH_NAME,
	LABEL_SEARCH_NO_RESULTS,
	LABEL_SECONDS_AGO,
	LABEL_SECOND_AGO,
	LABEL_SESSIONS,
	LABEL_SESSION_QA_INSTRUCTIONS,
	LABEL_SESSION_QA_QUESTION,
	LABEL_SNAP_ADD_EVENTS,
	LABEL_SNAP_FIND_EVENTS,
	LABEL_SNAP_NO_EVENTS,
	LABEL_SPEAKER,
	LABEL_STARTING_SOON,
	LABEL_WEBSITE,
	LABEL_YES,

	OPTION_CAPTURE_PHOTO,
	OPTION_CHOOSE_FROM_GALLERY,

	SNAP_PWD_REQUIRED,
	SNAP_UNLOCKING_EVENT_MSG,

	componentAttendeeGroupsTitle,
	componentAttendeesTitle,
	componentDocumentsTitle,
	componentExhibitorGroupsTitle,
	componentExhibitorsTitle,
	componentSpeakersTitle,
	componentSurveysTitle;

	/**
	 * Without any quick event the default comes back as it is; otherwise the Localer decides, and
	 * it also receives the default to fall back on.
	 */
	public static String getString(L localizedKey, String defaultString) {
		Localer localer = getCurrentLocaler();
		if (localer == null) {
			return defaultString;
		}
		return localer.getString(localizedKey, defaultString);
	}

	/**
	 * The same lookup with arguments. The fallback path formats the default here, so a default of
	 * "{0} minutes ago" with "5" gives "5 minutes ago" even when no event is loaded.
	 */
	public static String getString(L localizedKey, String defaultString, String... args) {
		Localer localer = getCurrentLocaler();
		if (localer == null) {
			return format(defaultString, args);
		}
		return localer.getString(localizedKey, defaultString, args);
	}

	/**
	 * Formats only when the text holds a "{"; text without one, or null, comes back untouched, so
	 * its apostrophes survive. With a "{" the MessageFormat rules apply: single quotes quote, a
	 * placeholder beyond the arguments stays as written, and a malformed pattern throws
	 * IllegalArgumentException.
	 */
	public static String format(String s, String... args) {
		if (s != null && s.contains("{")) {
			return MessageFormat.format(s, (Object[]) args);
		}
		return s;
	}

	/**
	 * Passes the flag to the current event's Localer. With no event loaded the flag is dropped,
	 * since it is not remembered here.
	 */
	public static void setLocaleKeyIndicator(boolean showLocaleKey) {
		Localer localer = getCurrentLocaler();
		if (localer != null) {
			localer.setLocaleKeyIndicator(showLocaleKey);
		}
	}

	/**
	 * Prefers the current snap event and falls back to the container's event. Returns null only
	 * when both are missing or the chosen event has no Localer, and every caller above handles
	 * that null.
	 */
	private static Localer getCurrentLocaler() {
		QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
		QPQuickEvent qpEvent = multiEventMgr.getCurrentQuickEvent();
		if (qpEvent == null) {
			qpEvent = multiEventMgr.getContainerQuickEvent();
		}
		return qpEvent != null ? qpEvent.getLocaler() : null;
	}

}
