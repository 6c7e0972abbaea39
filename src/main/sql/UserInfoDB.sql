CREATE TABLE android_metadata (locale TEXT);

INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE MySchedules (
  _id INTEGER PRIMARY KEY,
  myScheduleId TEXT,
  objectId TEXT,
  objectType TEXT,
  attendeeId TEXT,
  title TEXT,
  date TEXT,
  startTime TEXT,
  endTime TEXT,
  userAdded INTEGER,
  createdBy TEXT,
  qmActive INTEGER
);

CREATE TABLE AttendeeEventLinks (
  _id INTEGER PRIMARY KEY,
  attendeeEventLinkId TEXT,
  attendeeId TEXT,
  eventId TEXT,
  qmActive INTEGER
);

CREATE TABLE MyFavourites (
  _id INTEGER PRIMARY KEY,
  myFavouriteId TEXT,
  objectId TEXT,
  objectType TEXT,
  attendeeId TEXT,
  addedTime INTEGER,
  qmActive INTEGER
);

CREATE TABLE MyNotes (
  _id INTEGER PRIMARY KEY,
  myNoteId TEXT,
  objectId TEXT,
  objectType TEXT,
  attendeeId TEXT,
  time INTEGER,
  note TEXT,
  qmActive INTEGER
);

CREATE TABLE Messages (
  _id INTEGER PRIMARY KEY,
  messageId TEXT,
  folderType TEXT,
  senderId TEXT,
  senderName TEXT,
  recipientId TEXT,
  recipientName TEXT,
  subject TEXT,
  body TEXT,
  sentTime INTEGER,
  isRead INTEGER,
  isMassMessage INTEGER,
  sortOrder INTEGER,
  qmTest INTEGER,
  qmActive INTEGER
);

CREATE TABLE Meetings (
  _id INTEGER PRIMARY KEY,
  meetingId TEXT,
  ownerId TEXT,
  ownerType TEXT,
  attendeeId TEXT,
  title TEXT,
  meetingDate TEXT,
  startTime TEXT,
  endTime TEXT,
  status TEXT,
  description TEXT,
  location TEXT,
  additional1 TEXT,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE AttendeeMeetingLinks (
  _id INTEGER PRIMARY KEY,
  attendeeMeetingLinkId TEXT,
  attendeeId TEXT,
  meetingId TEXT,
  status TEXT,
  response TEXT,
  ownerHasViewedResponse INTEGER,
  qmActive INTEGER
);

CREATE TABLE MyContactExchanges (
  _id INTEGER PRIMARY KEY,
  myContactExchangeId TEXT,
  attendeeId TEXT,
  objectId TEXT,
  note TEXT,
  tableName TEXT,
  qmActive INTEGER
);

CREATE TABLE MyLeadGenerations (
  _id INTEGER PRIMARY KEY,
  myLeadGenerationId TEXT,
  attendeeId TEXT,
  objectId TEXT,
  note TEXT,
  tableName TEXT,
  qmActive INTEGER
);

CREATE TABLE MySessionAttendances (
  _id INTEGER PRIMARY KEY,
  mySessionAttendanceId TEXT,
  attendeeId TEXT,
  objectId TEXT,
  note TEXT,
  tableName TEXT,
  qmActive INTEGER
);

CREATE TABLE MyScannedExhibitorDocuments (
  _id INTEGER PRIMARY KEY,
  myScannedExhibitorDocumentId TEXT,
  myScannedDocumentId TEXT,
  documentId TEXT,
  attendeeId TEXT,
  qmActive INTEGER
);

CREATE TABLE MyLikeMindedAttendees (
  _id INTEGER PRIMARY KEY,
  myLikeMindedAttendeeId TEXT,
  ownerId TEXT,
  attendeeId TEXT,
  score INTEGER,
  rank TEXT,
  qmActive INTEGER
);

CREATE TABLE LeaderboardAttendees (
  _id INTEGER PRIMARY KEY,
  leaderboardAttendeeId TEXT,
  firstName TEXT,
  lastName TEXT,
  totalGameScore INTEGER,
  rank INTEGER,
  qmActive INTEGER
);

CREATE TABLE SpeakOuts (
  _id INTEGER PRIMARY KEY,
  speakoutId TEXT,
  tableIdentifier TEXT,
  tableReference TEXT,
  attendeeId TEXT,
  content TEXT,
  sentTime INTEGER,
  sortOrder INTEGER,
  qmActive INTEGER
);

CREATE TABLE CompletedSurveys (
  _id INTEGER PRIMARY KEY,
  completedSurveyId TEXT,
  surveySessionId TEXT,
  attendeeId TEXT,
  state TEXT,
  qmActive INTEGER
);

CREATE TABLE CompletedPolls (
  _id INTEGER PRIMARY KEY,
  completedPollId TEXT,
  surveySessionId TEXT,
  surveyQuestionId TEXT,
  attendeeId TEXT,
  state TEXT,
  qmActive INTEGER
);

CREATE TABLE SurveyResponses (
  _id INTEGER PRIMARY KEY,
  surveyResponseId TEXT,
  surveySessionId TEXT,
  surveyQuestionId TEXT,
  surveyAnswerId TEXT,
  attendeeId TEXT,
  answer TEXT,
  time INTEGER,
  sent INTEGER,
  qmActive INTEGER
);

CREATE TABLE LastServerUpdates (
  _id INTEGER PRIMARY KEY,
  lastServerUpdateId TEXT,
  attendeeId TEXT,
  type TEXT,
  lastServerUpdateTimestamp INTEGER,
  snapEventId TEXT,
  qmActive INTEGER
);
