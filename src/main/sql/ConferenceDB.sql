CREATE TABLE android_metadata (locale TEXT);

INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Events (
  _id INTEGER PRIMARY KEY,
  eventId TEXT,
  title TEXT,
  eventDate TEXT,
  startTime TEXT,
  endTime TEXT,
  description TEXT,
  location TEXT,
  checkInCode TEXT,
  allowSessionQA INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Attendees (
  _id INTEGER PRIMARY KEY,
  attendeeId TEXT,
  firstName TEXT,
  lastName TEXT,
  company TEXT,
  title TEXT,
  email TEXT,
  phone TEXT,
  website TEXT,
  bio TEXT,
  category TEXT,
  publish INTEGER,
  smallImageUrl TEXT,
  mediumImageUrl TEXT,
  largeImageUrl TEXT,
  pinId TEXT,
  exchangeNumber TEXT,
  allowEmail INTEGER,
  allowPhone INTEGER,
  allowMessage INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE AttendeeGroups (
  _id INTEGER PRIMARY KEY,
  attendeeGroupId TEXT,
  title TEXT,
  description TEXT,
  sortOrder INTEGER,
  publish INTEGER,
  qmActive INTEGER
);

CREATE TABLE AttendeeGroupAttendeeLinks (
  _id INTEGER PRIMARY KEY,
  attendeeGroupAttendeeLinkId TEXT,
  attendeeGroupId TEXT,
  attendeeId TEXT,
  publish INTEGER,
  qmActive INTEGER
);

CREATE TABLE Speakers (
  _id INTEGER PRIMARY KEY,
  speakerId TEXT,
  firstName TEXT,
  lastName TEXT,
  company TEXT,
  title TEXT,
  description TEXT,
  email TEXT,
  phone TEXT,
  smallImageUrl TEXT,
  mediumImageUrl TEXT,
  largeImageUrl TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE EventSpeakerLinks (
  _id INTEGER PRIMARY KEY,
  eventSpeakerLinkId TEXT,
  eventId TEXT,
  speakerId TEXT,
  speakerCategoryId TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE EventTrackLinks (
  _id INTEGER PRIMARY KEY,
  eventTrackLinkId TEXT,
  eventId TEXT,
  trackId TEXT,
  qmActive INTEGER
);

CREATE TABLE EventVenueLinks (
  _id INTEGER PRIMARY KEY,
  eventVenueLinkId TEXT,
  eventId TEXT,
  venueId TEXT,
  qmActive INTEGER
);

CREATE TABLE Venues (
  _id INTEGER PRIMARY KEY,
  venueId TEXT,
  name TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Exhibitors (
  _id INTEGER PRIMARY KEY,
  exhibitorId TEXT,
  company TEXT,
  address TEXT,
  city TEXT,
  state TEXT,
  zipCode TEXT,
  country TEXT,
  url TEXT,
  phone TEXT,
  imageUrl TEXT,
  description TEXT,
  boothNumber TEXT,
  category TEXT,
  categoryOrder INTEGER,
  mainContactFirstName TEXT,
  mainContactLastName TEXT,
  mainContactEmail TEXT,
  mainContactTitle TEXT,
  mainContactPhone TEXT,
  username TEXT,
  password TEXT,
  email TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE ExhibitorGroups (
  _id INTEGER PRIMARY KEY,
  exhibitorGroupId TEXT,
  title TEXT,
  description TEXT,
  sortOrder INTEGER,
  publish INTEGER,
  qmActive INTEGER
);

CREATE TABLE ExhibitorGroupExhibitorLinks (
  _id INTEGER PRIMARY KEY,
  exhibitorGroupExhibitorLinkId TEXT,
  exhibitorGroupId TEXT,
  exhibitorId TEXT,
  publish INTEGER,
  qmActive INTEGER
);

CREATE TABLE ExhibitorDocumentLinks (
  _id INTEGER PRIMARY KEY,
  exhibitorDocumentLinkId TEXT,
  exhibitorId TEXT,
  documentId TEXT,
  qmActive INTEGER
);

CREATE TABLE Documents (
  _id INTEGER PRIMARY KEY,
  documentId TEXT,
  title TEXT,
  description TEXT,
  documentUrl TEXT,
  smallImageUrl TEXT,
  eventId TEXT,
  categoryType TEXT,
  categoryTypeOrder INTEGER,
  unlockCode TEXT,
  publish INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Sponsors (
  _id INTEGER PRIMARY KEY,
  sponsorId TEXT,
  company TEXT,
  imageUrl TEXT,
  url TEXT,
  sponsorType TEXT,
  sponsorTypeOrder INTEGER,
  contactFirstName TEXT,
  contactLastName TEXT,
  contactTitle TEXT,
  contactStreet TEXT,
  contactCity TEXT,
  contactPostalCode TEXT,
  contactState TEXT,
  contactCountry TEXT,
  contactPhone TEXT,
  contactEmail TEXT,
  description TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Maps (
  _id INTEGER PRIMARY KEY,
  mapId TEXT,
  type TEXT,
  name TEXT,
  description TEXT,
  mimeType TEXT,
  imageURL TEXT,
  Resources_id TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Landmarks (
  _id INTEGER PRIMARY KEY,
  landmarkId TEXT,
  mapId TEXT,
  tableReference TEXT,
  tableId TEXT,
  type TEXT,
  name TEXT,
  description TEXT,
  x INTEGER,
  y INTEGER,
  radius INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE LandmarkEventLinks (
  _id INTEGER PRIMARY KEY,
  landmarkEventLinkId TEXT,
  landmarkExhibitorLinkId TEXT,
  landmarkId TEXT,
  eventId TEXT,
  qmActive INTEGER
);

CREATE TABLE LandmarkExhibitorLinks (
  _id INTEGER PRIMARY KEY,
  landmarkExhibitorLinkId TEXT,
  landmarkId TEXT,
  exhibitorId TEXT,
  qmActive INTEGER
);

CREATE TABLE Literals (
  _id INTEGER PRIMARY KEY,
  literalId TEXT,
  literalKey TEXT,
  WP7Str TEXT,
  iPhoneStr TEXT,
  BlackBerryStr TEXT,
  AndroidStr TEXT,
  WebSiteStr TEXT,
  DefaultStr TEXT,
  qmActive INTEGER
);

CREATE TABLE UiStrings (
  _id INTEGER PRIMARY KEY,
  uiStringId TEXT,
  key TEXT,
  value TEXT,
  qmActive INTEGER
);

CREATE TABLE LivePolls (
  _id INTEGER PRIMARY KEY,
  livePollId TEXT,
  sessionId TEXT,
  eventId TEXT,
  isAnonymous INTEGER,
  qmActive INTEGER
);

CREATE TABLE Twitter (
  _id INTEGER PRIMARY KEY,
  twitterId TEXT,
  type TEXT,
  tag TEXT,
  dateAdded TEXT,
  qmActive INTEGER
);

CREATE TABLE ActivityFeed (
  _id INTEGER PRIMARY KEY,
  activityFeedId TEXT,
  entityTableName TEXT,
  entityId TEXT,
  qmActive INTEGER
);

CREATE TABLE Articles (
  _id INTEGER PRIMARY KEY,
  articleId TEXT,
  title TEXT,
  description TEXT,
  link TEXT,
  pubDate TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Videos (
  _id INTEGER PRIMARY KEY,
  videoId TEXT,
  title TEXT,
  duration INTEGER,
  description TEXT,
  imageUrl TEXT,
  WP7Url TEXT,
  iPhoneUrl TEXT,
  BlackBerryUrl TEXT,
  AndroidUrl TEXT,
  WebSiteUrl TEXT,
  categoryType TEXT,
  categoryOrder INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE InfoBooths (
  _id INTEGER PRIMARY KEY,
  infoBoothId TEXT,
  title TEXT,
  content TEXT,
  defaultUrl TEXT,
  WP7Url TEXT,
  iPhoneUrl TEXT,
  BlackBerryUrl TEXT,
  AndroidUrl TEXT,
  WebSiteUrl TEXT,
  publish INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE BannerAds (
  _id INTEGER PRIMARY KEY,
  bannerAdId TEXT,
  title TEXT,
  company TEXT,
  smallImageUrl TEXT,
  mediumImageUrl TEXT,
  largeImageUrl TEXT,
  link TEXT,
  linkType TEXT,
  rotateInterval INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE GameActivitys (
  _id INTEGER PRIMARY KEY,
  gameActivityId TEXT,
  name TEXT,
  type TEXT,
  referenceValue TEXT,
  points INTEGER,
  dayCap INTEGER,
  totalCap INTEGER,
  successHead TEXT,
  successBody TEXT,
  reachingDayCapHead TEXT,
  reachingDayCapBody TEXT,
  reachingTotalCapHead TEXT,
  reachingTotalCapBody TEXT,
  successQuizHead TEXT,
  successQuizBody TEXT,
  allowCodeMultiSubmit INTEGER,
  allowNonPresetCode INTEGER,
  qmActive INTEGER
);

CREATE TABLE GameDates (
  _id INTEGER PRIMARY KEY,
  gameDateId TEXT,
  gameStartTime TEXT,
  gameEndTime TEXT,
  qmActive INTEGER
);

CREATE TABLE GameInstructions (
  _id INTEGER PRIMARY KEY,
  gameInstructionId TEXT,
  gameInstructionKey TEXT,
  icon TEXT,
  title TEXT,
  content TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE GameSurveyLinks (
  _id INTEGER PRIMARY KEY,
  gameSurveyLinkId TEXT,
  gameActivityId TEXT,
  surveySessionId TEXT,
  qmActive INTEGER
);

CREATE TABLE Gallerys (
  _id INTEGER PRIMARY KEY,
  galleryId TEXT,
  title TEXT,
  description TEXT,
  smallImageUrl TEXT,
  modified TEXT,
  publish INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Photos (
  _id INTEGER PRIMARY KEY,
  photoId TEXT,
  galleryId TEXT,
  attendeeId TEXT,
  status TEXT,
  Resources_id TEXT,
  smallImageUrl TEXT,
  mediumImageUrl TEXT,
  largeImageUrl TEXT,
  comment TEXT,
  created TEXT,
  modified TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE Announcements (
  _id INTEGER PRIMARY KEY,
  announcementId TEXT,
  title TEXT,
  description TEXT,
  themeType TEXT,
  announcementImageUrl TEXT,
  announcementRetinaImageUrl TEXT,
  postLater INTEGER,
  scheduledDate TEXT,
  scheduledTime TEXT,
  userTargeting INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE AnnouncementTargetings (
  _id INTEGER PRIMARY KEY,
  announcementTargetingId TEXT,
  announcementId TEXT,
  field TEXT,
  operation TEXT,
  value TEXT,
  condition TEXT,
  qmActive INTEGER
);

CREATE TABLE LikeMindedLiterals (
  _id INTEGER PRIMARY KEY,
  likeMindedLiteralId TEXT,
  likeMindedLiteralKey TEXT,
  likeMindedSurveySession TEXT,
  value TEXT,
  qmActive INTEGER
);

CREATE TABLE Surveys (
  _id INTEGER PRIMARY KEY,
  surveyId TEXT,
  title TEXT,
  isPoll INTEGER,
  qmActive INTEGER
);

CREATE TABLE SurveySessions (
  _id INTEGER PRIMARY KEY,
  surveySessionId TEXT,
  surveyId TEXT,
  eventId TEXT,
  title TEXT,
  url TEXT,
  startTime TEXT,
  endTime TEXT,
  multipleSubmission INTEGER,
  publish INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE SurveyQuestions (
  _id INTEGER PRIMARY KEY,
  surveyQuestionId TEXT,
  question TEXT,
  type TEXT,
  title TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE SurveyQuestionsSurveys (
  _id INTEGER PRIMARY KEY,
  surveyQuestionsSurveyId TEXT,
  surveyQuestionId TEXT,
  surveyId TEXT,
  required INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE SurveyAnswers (
  _id INTEGER PRIMARY KEY,
  surveyAnswerId TEXT,
  title TEXT,
  qmActive INTEGER
);

CREATE TABLE SurveyAnswersQuestions (
  _id INTEGER PRIMARY KEY,
  surveyAnswersQuestionId TEXT,
  surveyAnswerQuestionId TEXT,
  surveyAnswerId TEXT,
  surveyQuestionId TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);
