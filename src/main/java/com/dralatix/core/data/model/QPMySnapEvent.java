/*
 * Represents an event the user holds locally, as one row of the MySnapEvents table in SnapAppDB,
 * identified by its app ID rather than by row id. It can be loaded by app ID, wrapped around a
 * cursor or mapper, or built from a QPSnapEvent. When built from a QPSnapEvent, each listing field
 * is copied and the row id of an already stored copy is adopted. getObjectId and exists() both key
 * on the app ID, so records with the same app ID refer to the same stored event. PushRegistered is
 * the only column here that is never taken from QPSnapEvent.
 */
package com.dralatix.core.data.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;
import com.dralatix.utility.DateTimeExtensions;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPMySnapEvent extends QPObject {

    /**
     * Apart from MySnapEventId and PushRegistered, these column names are the same strings
     * QPSnapEvent uses.
     */
    public static final String TABLE_NAME = "MySnapEvents";
    public static final String Access = "access";
    public static final String AppId = "appID";
    public static final String Description = "description";
    public static final String DirectSelectId = "directSelectId";
    public static final String EffectiveDate = "effectiveDate";
    public static final String ExpiryDate = "expiryDate";
    public static final String Languages = "languages";
    public static final String Name = "name";
    public static final String SnapAppVersion = "snapAppVersion";
    public static final String Status = "status";
    public static final String TimeZone = "timeZone";
    public static final String Url = "url";
    public static final String StartDate = "startDate";
    public static final String EndDate = "endDate";
    public static final String ThumbnailUrl = "thumbnailUrl";
    public static final String Location = "location";
    public static final String Platforms = "platforms";
    public static final String Locales = "locales";
    public static final String MySnapEventId = "mySnapEventId";
    public static final String PushRegistered = "pushRegistered";

    public QPMySnapEvent(QPDBContext dbContext, String mTableName, String mDbName) {
        super(dbContext, mTableName, mDbName);
    }

    public QPMySnapEvent(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPMySnapEvent(QPDBContext dbContext, Cursor mCursor) {
        super(dbContext, mCursor);
    }

    public QPMySnapEvent(QPDBContext dbContext, Cursor mCursor, int position) {
        super(dbContext, mCursor, position);
    }

    public QPMySnapEvent(QPDBContext dbContext, QPDatabaseDataMapper databaseDataMapper) {
        super(dbContext, databaseDataMapper);
    }

    public QPMySnapEvent(QPDBContext dbContext, long _id) {
        super(dbContext, _id);
    }

    /**
     * Looks up by the appID column, not by row id. The cursor is moved to its first row before the
     * mapper wraps it, so a match is read from the first result.
     */
    public QPMySnapEvent(QPDBContext dbContext, String objectId) {
        super(dbContext);
        Cursor mCursor = null;
        mCursor = new QPDatabaseQuery(dbContext, getDbName())
                .setSelect("*")
                .setFrom(mTableName)
                .setWhereClause(AppId, objectId)
                .execute();
        mCursor.moveToFirst();

        QPDatabaseDataMapper databaseDataMapper = new QPDatabaseDataMapper(dbContext, mTableName, mDbName, mCursor);

        setDataMapper(databaseDataMapper);
    }

    /**
     * Fields are copied first so that getAppId() below returns the source event's app ID. If a
     * stored row has that ID, its row id is adopted, so this object refers to that row rather than
     * to a new one.
     */
    public QPMySnapEvent(QPDBContext dbContext, QPSnapEvent qpSnapEvent) {
        super(dbContext);
        transferFrom(qpSnapEvent);

        QPMySnapEvent originalEvent = new QPMySnapEvent(dbContext, getAppId());
        if (originalEvent.exists()) {
            setId(originalEvent.getId());
        }
        // The temporary lookup object is invalidated whether or not a row was found.
        originalEvent.invalidate();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "SnapAppDB";
    }

    @Override
    public void insertJSONObject(JSONObject jsonObject) {

    }

    @Override
    public void insertJSONArray(JSONArray jsonArray) {

    }

    @Override
    public QPDatabaseQuery getAllQuery(String... params) {
        return null;
    }

    /**
     * Identity is the app ID, the same key the lookup constructor and exists() use.
     */
    @Override
    public String getObjectId() {
        return getAppId();
    }

    public String getAppId() {
        return getDataMapper().getString(AppId);
    }

    public void setAppId(String appId) {
        getDataMapper().setValue(AppId, appId);
    }

    public String getAccess() {
        return getDataMapper().getString(Access);
    }

    public void setAccess(String access) {
        getDataMapper().setValue(Access, access);
    }

    public String getDescription() {
        return getDataMapper().getString(Description);
    }

    public void setDescription(String description) {
        getDataMapper().setValue(Description, description);
    }

    public String getDirectSelectId() {
        return getDataMapper().getString(DirectSelectId);
    }

    public void setDirectSelectId(String directSelectId) {
        getDataMapper().setValue(DirectSelectId, directSelectId);
    }

    public String getEffectiveDate() {
        return getDataMapper().getString(EffectiveDate);
    }

    public void setEffectiveDate(String effectiveDate) {
        getDataMapper().setValue(EffectiveDate, effectiveDate);
    }

    public String getExpiryDate() {
        return getDataMapper().getString(ExpiryDate);
    }

    public void setExpiryDate(String expiryDate) {
        getDataMapper().setValue(ExpiryDate, expiryDate);
    }

    public String getLanguages() {
        return getDataMapper().getString(Languages);
    }

    public void setLanguages(String languages) {
        getDataMapper().setValue(Languages, languages);
    }

    public String getName() {
        return getDataMapper().getString(Name);
    }

    public void setName(String name) {
        getDataMapper().setValue(Name, name);
    }

    public String getSnapAppVersion() {
        return getDataMapper().getString(SnapAppVersion);
    }

    public void setSnapAppVersion(String snapAppVersion) {
        getDataMapper().setValue(SnapAppVersion, snapAppVersion);
    }

    public String getStatus() {
        return getDataMapper().getString(Status);
    }

    public void setStatus(String status) {
        getDataMapper().setValue(Status, status);
    }

    public String getTimeZone() {
        return getDataMapper().getString(TimeZone);
    }

    public void setTimeZone(String timeZone) {
        getDataMapper().setValue(TimeZone, timeZone);
    }

    public String getUrl() {
        return getDataMapper().getString(Url);
    }

    public void setUrl(String url) {
        getDataMapper().setValue(Url, url);
    }

    public String getStartDate() {
        return getDataMapper().getString(StartDate);
    }

    public void setStartDate(String startDate) {
        getDataMapper().setValue(StartDate, startDate);
    }

    public String getEndDate() {
        return getDataMapper().getString(EndDate);
    }

    public void setEndDate(String endDate) {
        getDataMapper().setValue(EndDate, endDate);
    }

    public String getThumbnailUrl() {
        return getDataMapper().getString(ThumbnailUrl);
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        getDataMapper().setValue(ThumbnailUrl, thumbnailUrl);
    }

    public String getLocation() {
        return getDataMapper().getString(Location);
    }

    public void setLocation(String location) {
        getDataMapper().setValue(Location, location);
    }

    public String getPlatforms() {
        return getDataMapper().getString(Platforms);
    }

    public void setPlatforms(String platforms) {
        getDataMapper().setValue(Platforms, platforms);
    }

    public String getLocales() {
        return getDataMapper().getString(Locales);
    }

    public void setLocales(String locales) {
        getDataMapper().setValue(Locales, locales);
    }

    public String getMySnapEventId() {
        return getDataMapper().getString(MySnapEventId);
    }

    public void setMySnapEventId(String myEventId) {
        getDataMapper().setValue(MySnapEventId, myEventId);
    }

    /**
     * Only callers set this flag; construction from a QPSnapEvent leaves it untouched.
     */
    public boolean getPushRegistered() {
        return getDataMapper().getBoolean(PushRegistered);
    }

    public void setPushRegistered(boolean isRegistered) {
        getDataMapper().setValue(PushRegistered, isRegistered);
    }

    /**
     * @return The start and end dates merged into one string.
     */
    public String getMergedDate() {
        String startDate = getStartDate();
        String endDate = getEndDate();
        // The format of the merged string, including what happens when either date is missing, is
        // decided by DateTimeExtensions.mergeDateString.
        return DateTimeExtensions.mergeDateString(startDate, endDate);
    }

    /**
     * With an app ID present, existence means at least one MySnapEvents row has that appID. An
     * empty or null app ID falls back to the inherited check.
     */
    @Override
    public boolean exists() {
        String appId = getAppId();

        // If there's no app id, fall back to the default check
        if (TextUtils.isEmpty(appId)) {
            return super.exists();
        } else {
            Cursor cursor = null;
            try {
                cursor = new QPDatabaseQuery(mDBContext, getDbName())
                        .setSelect("*")
                        .setFrom(TABLE_NAME)
                        .setWhereClause(AppId, appId)
                        .execute();
                // Any matching row counts, so several rows sharing one app ID still give true.
                if (cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Copies each listing field from the source event. mySnapEventId is set to the app ID, so the
     * two stay equal for records built this way. The source's snapEventId has no column here and
     * is not copied.
     */
    private void transferFrom(QPSnapEvent e) {
        setName(e.getName());
        setAppId(e.getAppId());
        setMySnapEventId(e.getAppId());
        setEffectiveDate(e.getEffectiveDate());
        setExpiryDate(e.getExpiryDate());
        setTimeZone(e.getTimeZone());
        setAccess(e.getAccess());
        setStatus(e.getStatus());
        setDirectSelectId(e.getDirectSelectId());
        setDescription(e.getDescription());
        setSnapAppVersion(e.getSnapAppVersion());
        setUrl(e.getUrl());
        setThumbnailUrl(e.getThumbnailUrl());
        setLocation(e.getLocation());
        setPlatforms(e.getPlatforms());
        setLocales(e.getLocales());
        setLanguages(e.getLanguages());
        setStartDate(e.getStartDate());
        setEndDate(e.getEndDate());
    }

}
