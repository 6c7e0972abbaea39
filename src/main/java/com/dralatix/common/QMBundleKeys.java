/*
 * Names the string keys used to pass values in Bundle and Intent extras, so the code that puts a
 * value and the code that reads it agree on one exact string. A Bundle matches only the string,
 * case-sensitively, so what counts is each field's value, not its name. Keys declared final with a
 * literal are compile-time constants copied into each class that uses them, while the non-final
 * ones are ordinary static fields read when used. DocumentViewer reads the document URL key, and
 * VideoPlayActivity writes and reads the video keys.
 */
package com.dralatix.common;

/**
 * Only static fields, so the keys are used through the class name without an instance.
 */
public class QMBundleKeys {
	/*
	 * Activity Related
	 */
	public static final String COMPONENT_ARGUMENT = "componentArgument";
	/**
	 * The value, not the constant name, is what ends up in the Bundle; a reader that types the
	 * literal instead of using this field must match it exactly.
	 */
	public static final String ACTIVITY_ARGUMENT = "activityArgument";
	/**
	 * The string is the short, generic "ID"; any other extra written to the same Bundle under "ID"
	 * would replace the value stored here.
	 */
	public static final String RECORD_ID = "ID";
	/**
	 * Although the string spells an ActionBar method name, Bundle treats it as a plain key and
	 * nothing is called through it.
	 */
	public static final String DISPLAY_HOME = "setDisplayShowHomeEnabled";
	public static final String LOGIN_COMPONENT_ID_TO_LOGIN_FOR = "loginComponentIdToLoginFor";
	/**
	 * These three use snake_case strings while most neighbours use camelCase, so a reader guessing
	 * "componentId" would get no value back.
	 */
	public static final String COMPONENT_ID = "component_id";
	public static final String COMPONENT_INDEX = "component_index";
	public static final String COMPONENT_NAME = "component_name";
	public static final String COMPONENT_BACKGROUND = "componentBackground";
	public static final String COMPONENT_NAME_ANALYTICS_OVERRIDE = "component_name_analytics_override";
	public static final String ACTIVITY_CALLED_FOR_RETURN = "activityIsCalledForReturn";
	public static final String ACTIVITY_BACKGROUND_RES_ID = "activity_backgroundResourceId";
	public static final String ACTIVITY_BACKGROUND_COLOR = "activity_backgroundColor";
	public static final String ACTIVITY_TITLE_NAME = "activity_title";

	/**
	 * First of the non-final keys: without final the field is not inlined, and any assignment to
	 * it at run time changes the key for every class that reads it afterwards.
	 */
	public static String MAIN_SCREEN_RETURN_HOME_IND   = "returnToHomeScreenFromHeaderLogoButton";
	public static String MAIN_SCREEN_PAGE_POSITION = "mainScreenPosition";
	public static String APPLICATION_START_REQUEST_FOR_LOGIN = "applicationStartRequestForLogin";
	public static String APPLICATION_START_EVENT_CHOSEN = "applicationStartEventChosen";
	public static String MAIN_SCREEN_DRAWER_POSITION_TYPE = "mainScreenDrawerPositionType";
	/**
	 * GALLERY_ID, MAP_ID and CATEGORY go back to final constants; the key strings behave the same
	 * in a Bundle either way.
	 */
	public static final String GALLERY_ID = "galleryId";
	public static final String MAP_ID = "mapId";
	public static final String CATEGORY = "category";
	public static final String EXHIBITOR_BOOTH = "exhibitor_booth";
	

	
	/*
	 * List view 
	 */
	public static final String GENERIC_LIST_LIST_ITEM_POSITION_TO_RELAUNCH = "genericListListItemPositionToRelaunch";
	/**
	 * Stored under different strings, so a Bundle can hold a position and its pixel offset side by
	 * side without one replacing the other.
	 */
	public static final String ACTIVITY_LIST_LAST_POSITION ="activityListLastKnownPosition";
	public static final String ACTIVITY_LIST_LAST_POSITION_OFFSET = "activityListLastKnownPositionPixelOffset";
	
	/*
	 * Main Event
	 */
	public static final String MAIN_EVENT_IS_MAIN_BACKGROUND_SET_FOR_MAIN_DEFAULT = "mainEventIsBackgroundSetForMainDefault";
	/**
	 * Current and previous names use distinct strings, so both can be kept in one Bundle at once.
	 */
	public static final String MAIN_EVENT_CURRENT_COMPONENT_SHOWING_NAME = "mainEventCurrentComponentShowingName";
	public static final String MAIN_EVENT_PREVIOUS_COMPONENT_SHOWING_NAME = "mainEventPreviousComponentShowingName";
	
	/*
	 * Attendee
	 */
	public static String ATTENDEE_MY_PROFILE_PHOTO_TO_UPLOAD_PATH = "attendeeMyProfilePhotoToUploadPath";
	public static String ATTENDEE_MY_PROFILE_PHOTO_TO_UPLOAD_HAS_BEEN_UPLOADED = "attendeeMyProfilePhotoToUploadHasBeenUploaded";

	/*
	 * Tab Bar
	 */
	public static String EVENT_TAB_TITLE = "eventTabTitle";
	/**
	 * The string orders its words differently from the constant name ("NumberOfTabs"), so lookups
	 * should go through the constant rather than a typed literal.
	 */
	public static String EVENT_TOTAL_TAB_NUMBER = "eventTotalNumberOfTabs";
	public static String EVENT_TAB_INDEX = "eventTabIndex";
	
	/*
	 * Periodic Table
	 */
	public static String TABLE_ID         = "tableId";
	public static String TABLE_TITLE      = "tableTitle";
	public static String TABLE_POSITION   = "tablePosition";
	public static String TABLE_NAME       = "tableName";
	public static String TABLE_FIELD      = "tableField";
	public static String TABLE_FIELD_ID = "tableFieldId";
	
	
	/*
	 * Event Fragments
	 */
	public static String FRAGMENT_NAME_TAG = "fragmentTag";
	public static String FRAGMENT_SHOW_SECTION_HEADER = "fragmentShowSectionHeader";
	public static String FRAGMENT_LIST_ROW_LIMIT_COUNT = "fragmentListRowLimitCount";
	
	/*
	 * QM WebView
	 */
	public static String QM_WEBVIEW_LOAD_FROM_WEB = "load_from_web";
	public static String QM_WEBVIEW_URL = "url";
	public static String QM_WEBVIEW_CONTENT = "content";
	public static String QM_WEBVIEW_ENABLE_ZOOMING     = "enableZooming";
	public static String QM_WEBVIEW_ENABLE_JAVASCRIPT  = "enableJavascript";
	public static String QM_WEBVIEW_SHOW_NAVIGATION    = "webviewShowNavigation";
	public static String QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER = "launchDefaultBrowser";
	public static String QM_WEBVIEW_REPORT_ANALYTICS = "webviewShouldReportAnalytics";
	/**
	 * The file-download keys share the webviewFileDownload prefix, so they stay apart from the
	 * bare "url" and "content" keys above.
	 */
	public static String QM_WEBVIEW_FILE_DOWNLOAD_COMPONENT_TYPE = "webviewFileDownloadComponentType";
	public static String QM_WEBVIEW_FILE_DOWNLOAD_COMPONENT_ID = "webviewFileDownloadComponentId";
	public static String QM_WEBVIEW_FILE_DOWNLOAD_MIME_TYPE = "webviewFileDownloadMimeType";
	public static String QM_WEBVIEW_BUTTON_HOME = "homePageButton";

	/**
    * For twitter login activity to accept login username and password
    */
	public static String TWITTER_LOGIN_USER_NAME = "username";
	public static String TWITTER_SCREEN_NAME = "screenName";
	public static String TWITTER_LOGIN_PASSWORD = "password";
	public static String TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN = "composeAfterLogin";
	/**
	 * For Twitter Interaction.
	 */
	public static String TWITTER_POST_TEXT = "post";
	public static String TWITTER_HASH_TAG = "hashtag";
	/**
	 * For bundle key/value pairing for twitter tweet tag dialog.
	 */
	public static String TWITTER_TWEET_TAG = "tweettag";
	/**
	 * For bundle key/value pairing for twitter login dialog.
	 */
	public static String TWITTER_LOGIN_IS_LOGIN = "login";
	public static String TWITTER_REQUEST_RETURN_TO_PREVIOUS = "isReturnToPreviousState";
	
	/*
	 * Twitter interactions
	 */
	public static final String TWITTER_TWEET_MESSAGE = "tweet_msg";
	public static final String TWITTER_TWEET = "tweetObj";
	public static final String TWITTER_HASHCODE = "twitterHashCode";
	
	/**
	 * My schedule launch activity
	 */
	public static final String MYSCHEDULE_LISTING_TYPE = "myScheduleListingType";
	public static final String MYSCHEDULE_SHOW_SCHEDULE_AND_MEETINGS = "myScheduleShowScheduleAndMeetings";
	public static final String MYSCHEDULE_SHOW_MEETING_INVITES_AND_NOTIFICATIONS = "myScheduleShowMeetingInvitesAndNotifications";
	public static final String DETAIL_KEY = "detail_key";

	/**
	 * Dialogs
	 */
	public static String DIALOG_ID = "dialogId";
	public static String DIALOG_TITLE = "dialogTitle";
	public static String DIALOG_MESSAGE = "dialogMessage";
	public static String DIALOG_POSITIVE_BUTTON = "dialogPositiveButton";
	public static String DIALOG_NEGATIVE_BUTTON = "dialogNegativeButton";
	public static String DIALOG_EDIT_CONTENT_TEXT = "dialogEditContentText";
	public static String DIALOG_EDIT_CONTENT_HINT = "dialogEditContentHint";
	public static String DIALOG_EDIT_CONTENT_CHARACTER_LIMIT = "dialogEditContentCharacterLimit";
	public static String DIALOG_EDIT_CONTENT_MAX_LINE_LIMIT = "dialogEditContentMaxLineLimit";
	public static String DIALOG_EDIT_CONTENT_FIELD_ID= "dialogEditContentFieldId";
	public static String DIALOG_IS_CANCELABLE= "dialogIsCancelable";
	
	
	/**
	 * Generic Activity Id
	 */
	public static String EVENT_ID = "eventId";
	
	/**
	 * Generic Tracks Activity Id
	 */
	public static String EVENT_TRACKS_TRACK_ID = "track";
	
	
	/**
	 * Document View
	 */
	public static String DOCUMENT_VIEWER_DOC_URL = "pdfURL";
	
	/**
	 * Video Play
	 */
	public static String VIDEOS_URI = "videoURI";
	/**
	 * VideoPlayActivity reads this with a default of true; for VIDEOS_URI above it tries a String
	 * first and falls back to an int raw resource id when the String is empty.
	 */
	public static String VIDEOS_SHOW_CONTROLS = "videoShowControlsInd";

	/**
	 * Attendee Liked This, Also like
	 */
	public static String LIKE_MINDED = "likeMinded";

	/**
	 * Surveys
	 */
	public static String SURVEY_EVENT_LINK_ID= "surveyEventLinkId";
	public static String SURVEY_TEMPLATE_ID= "surveyTemplateId";
	public static String SURVEY_TITLE= "surveyTitle";
	/**
	 * From here the survey keys carry a package-style prefix, which keeps them apart from short
	 * keys used elsewhere, such as "ID".
	 */
	public static String SURVEY_QUESTION_ID= "com.dralatix.surveydetailsview.surveyQuestionId";
	public static String SURVEY_QUESTION_IS_OPEN_ENDED= "com.dralatix.surveydetailsview.openEndedQuestion";
	public static String SURVEY_ALLOW_MULTIPLE= "com.dralatix.surveydetailsview.allMultiple";
	public static String SURVEY_QUESTION_POSITION= "com.dralatix.surveydetailsview.questionPosition";
	public static String SURVEY_ANSWER_CHOICES= "com.dralatix.surveydetailsview.choices";
	/**
	 * Uses a different package prefix from the survey keys above; the full string is still the key
	 * to match.
	 */
	public static String SURVEY_OPEN_QUESTION_COMMENT= "com.dralatix.conference.surveyopenendedquestionview.surveyComment";
	
	/**
	 * Photo Upload
	 */
	public static String PHOTO_CONTRIBUTE_URL="photoContributeUrl";
	public static String PHOTO_ROTATION="photoRotation";
	public static String PHOTO_COMMENTS="photoComments";
	/**
	 * "photoBytes" and "imageBytes" are different entries, so a value put under one is not found
	 * under the other.
	 */
	public static String PHOTO_BYTE_ARRAY = "photoBytes";
	public static String PHOTO_IMAGE_BYTES = "imageBytes";
	public static String PHOTO_IMAGE_PATH = "imagePath";
	public static String PHOTO_CAMERA = "imageCamera";
	public static String PHOTO_RECORD_ID = "photoRecordID";
	
	/**
	 * Meetings Activity
	 */
	public static String MEETING_ENABLE_QUICK_MEETING = "EnableQuickMeeting";
	/**
	 * The attendee search type to use for meeting requests created in the RegisteredAttendee search component.
	 */
	public static String MEETING_SEARCH_ATTENDEE_TYPE = "attendeeSearchType";
	
	/**
	 * The response that the attendee has selected in the yes/maybe/no dialog
	 */
	public static String MEETING_RESPONSE = "attendeeSearchType";

	public static final String MESSAGE = "message";
		
	/**
	 * Capitalised strings such as "SnapAppDownloadProgress"; case matters, so
	 * "snapAppDownloadProgress" would be a different key.
	 */
	public static final String SNAP_APP_DOWNLOAD_PROGRESS = "SnapAppDownloadProgress";
	public static final String NESTED_APP_DOWNLOAD_PROGRESS = "NestedAppDownloadProgress";
	public static final String NESTED_APP_VIEW_LIST_REQUEST = "NestedAppViewListRequest";
	public static final String ERROR_MESSAGE = "errorMessage";
	public static final String SYNC_MY_SCHEDULE = "SyncMySchedule";

	/*
	 *  Snap Database Update
	 */
	public static final String SNAP_APP_ID = "snapAppId";

	public static final String SNAP_EVENT_DOWNLOAD_URL = "snapDownloadUrl";
	
	public static final String SNAP_EVENT_DOWNLOAD_PATH = "snapDownloadPath";

	public static final String SNAP_EVENT_TITLE = "snapEventTitle";

	/**
	 * Distinct from SNAP_APP_ID ("snapAppId") above, so both ids can travel in one Bundle.
	 */
	public static final String SNAP_EVENT_APP_ID = "snapEventAppId";

	public static final String SNAP_EVENT_LOCALE = "snapEventLocale";
	
	/**
	 * Event Database Update 
	 */
	public static String DB_UPDATE_COMPLETE_TITLE = "dbUpdateCompleteTitle";
	public static String DB_UPDATE_COMPLETE_MESSSGE = "dbUpdateCompleteMessage";
	public static String DB_UPDATE_DB_DOWNLOAD_PATH = "dbUpdateCompleteDownloadDBPath";
	/**
	 * This string starts with the download-path key's string, but they are still two unrelated
	 * entries, since a Bundle matches whole keys, not prefixes.
	 */
	public static String DB_UPDATE_DB_DOWNLOAD_APP_ID = "dbUpdateCompleteDownloadDBPathAppId";
	public static String DB_UPDATE_REQUEST_CANCEL = "dbUpdateRequestCancel";
	
	

	/**
	 * Web Service Request Bundle
	 */
	public static String WEBSERVICE_REQUEST_BUNDLE_URL = "wsRequestBundleUrl";
	public static String WEBSERVICE_REQUEST_BUNDLE_METHOD = "wsRequestBundleMethod";
	public static String WEBSERVICE_REQUEST_BUNDLE_METHOD_ID = "wsRequestBundleMethodId";
	public static String WEBSERVICE_REQUEST_BUNDLE_REQUEST = "wsRequestBundleRequest";
	public static String WEBSERVICE_REQUEST_BUNDLE_PARAMS = "wsRequestBundleParams";
	public static String WEBSERVICE_REQUEST_BUNDLE_CACHED_PARAMS = "wsRequestBundleCachedParams";
	public static String WEBSERVICE_REQUEST_BUNDLE_APP_ID = "wsRequestBundleAppId";
	public static String WEBSERVICE_REQUEST_BUNDLE_ATTENDEE_ID = "wsRequestBundleAttendeeId";
	public static String WEBSERVICE_REQUEST_BUNDLE_RETRY_STATUS = "wsRequestBundleStatus";

	/**
	 * Bus Request Completion Status
	 */
	public static String BUS_RESPONSE_COMPLETION_STATUS = "busResponseCompletionStatus";
	

	/**
	 * Integrated Event Details ids to launch activity form my schedule map
	 */
	public static final String OBJECT_ID = "activeRecordObjectID";

	public static final String SHOW_ADD_TO_SCHEDULE = "showAddToSchedule";

	/**
	 * Launching activities from application start activity
	 */
	public static final String LAUNCH_SETTING = "com.dralatix.applicationstart.launchSetting";
	public static final String LOGIN_TYPE = "appLoginType";
	public static final String SETTING_KEY = "settingsKey";
	/**
	 * The string reads "databaseInfoShowName", not the constant's wording, so a hand-typed lookup
	 * based on the name would miss it.
	 */
	public static final String DATABASE_INFO_SHORTNAME = "databaseInfoShowName";
	
	public static String SEARCH_INDEX = "searchIndex";
	
	public static final String MESSAGE_BODY = "body";
	public static final String MESSAGE_FOLDER = "folder";
	/**
	 * "Inbox" and "Sent" are capitalised unlike the surrounding keys; Bundle keys are
	 * case-sensitive, so "inbox" would not match.
	 */
	public static final String MESSAGE_INBOX = "Inbox";
	public static final String MESSAGE_REPLY = "reply";
	public static final String MESSAGE_SENT = "Sent";
	
	public static final String MESSAGE_SUBJECT = "subject";
	
	/**
	 * "to", "cc" and "bcc" are three separate entries.
	 */
	public static final String MESSAGE_TO = "to";
	public static final String MESSAGE_COMPOSE_RESET_AFTER_SEND = "messageComposeResetAfterSend";
	public static String SEARCH_MESSAGE_FOLDER = "searchMessageFolder";
	/**
	 * "toAttendeeId" and "fromAttendeeId" below are distinct keys, so sender and recipient ids can
	 * share a Bundle.
	 */
	public static final String MESSAGE_TO_ATTENDEE_ID = "toAttendeeId";
	public static final String MESSAGE_BCC = "bcc";
	public static final String MESSAGE_CC = "cc";
	
	public static final String MESSAGE_FROM_ATTENDEE_ID = "fromAttendeeId";
	
	/**
	 * While navigating back press on snaps Right menu
	 */
	public static final String  LUMI_EVENT_DETAIL_INFO = "lumiEventDetailInfo";
	public static final String GAME_MY_SCORE="gameMyScore";
	public static final String GAME_MY_RANK="gameMyRank";
	public static final String PASSWORD ="password";

	/**
	 * Game response 
	 */
	public static final String GAME_RESPONSE_TEXT="gameResponseText";
	public static final String GAME_RESPONSE_HEADER_TEXT="gameResponseHeaderText";
	
	public static final String  IS_CACHING = "isCaching";

	/**
	 * MyNotes Activity
	 */
	//Common constants
	public static final String MY_NOTES_COMMNENT_NOTE = "com.dralatix.conference.mynotesadding.notes";
	/**
	 * The notes keys mix a package-style string with plain camelCase ones; each is matched in
	 * full.
	 */
	public static final String MY_NOTES_ENUM_FROM_TYPE_NAME = "myNotesObjectType";
	public static final String MY_NOTES_EVENT_ID = "myNotesEventId";
	//Mynotes Viewing and adding
	public static final String MY_NOTES_IS_NEW_NOTE = "myNoteIsNewNote";
}
