CREATE TABLE android_metadata (locale TEXT);

INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE SnapEvents (
  _id INTEGER PRIMARY KEY,
  snapEventId TEXT,
  appID TEXT,
  name TEXT,
  description TEXT,
  access TEXT,
  status TEXT,
  directSelectId TEXT,
  effectiveDate TEXT,
  expiryDate TEXT,
  startDate TEXT,
  endDate TEXT,
  timeZone TEXT,
  location TEXT,
  languages TEXT,
  locales TEXT,
  snapAppVersion TEXT,
  platforms TEXT,
  url TEXT,
  thumbnailUrl TEXT,
  qmActive INTEGER
);

CREATE TABLE MySnapEvents (
  _id INTEGER PRIMARY KEY,
  mySnapEventId TEXT,
  appID TEXT,
  name TEXT,
  description TEXT,
  access TEXT,
  status TEXT,
  directSelectId TEXT,
  effectiveDate TEXT,
  expiryDate TEXT,
  startDate TEXT,
  endDate TEXT,
  timeZone TEXT,
  location TEXT,
  languages TEXT,
  locales TEXT,
  snapAppVersion TEXT,
  platforms TEXT,
  url TEXT,
  thumbnailUrl TEXT,
  pushRegistered INTEGER,
  qmActive INTEGER
);
