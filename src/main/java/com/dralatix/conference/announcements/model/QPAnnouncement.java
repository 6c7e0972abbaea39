/*
 * Wraps one row of the Announcements table in the ConferenceDB database. Each getter and setter
 * reads or writes a single column through the data mapper inherited from QPObject, keyed by the
 * column-name constants declared at the top. The constructors only forward to the matching
 * QPObject constructor. They cover creating a row from a context alone, from a cursor (optionally
 * at a given row index), by object id string, by numeric _id, or from an existing data mapper.
 */
package com.dralatix.conference.announcements.model;

import android.database.Cursor;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPAnnouncement extends QPObject {

    public static final String TABLE_NAME = "Announcements";

    /**
     * Each constant is both a column name in Announcements and the key handed to the data mapper,
     * so changing a value changes which column is read and written.
     */
    public static final String AnnouncementId = "announcementId";
    public static final String SortOrder = "sortOrder";
    public static final String QmActive = "qmActive";
    public static final String Title = "title";
    public static final String Description = "description";
    public static final String ThemeType = "themeType";
    public static final String AnnouncementImageUrl = "announcementImageUrl";
    public static final String PostLater = "postLater";
    public static final String ScheduledDate = "scheduledDate";
    public static final String ScheduledTime = "scheduledTime";
    public static final String AnnouncementRetinaImageUrl = "announcementRetinaImageUrl";
    public static final String UserTargeting = "userTargeting";

    @Override
    public String getTableName() {
        return TABLE_NAME;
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

	@Override
	public String getDbName() {
		// This is the same database name that AnnouncementTargetingsDAOImpl writes into its query,
		// so the announcement and targeting tables are read from one database.
		return "ConferenceDB";
	}

    public QPAnnouncement(QPDBContext context) {
        super(context);
    }

    public QPAnnouncement(QPDBContext context, Cursor cursor) {
        super(context, cursor);
    }

    /**
     * This form reads the row at currentRowIndexInCursor rather than wherever the cursor currently
     * points, which matters to a caller building several objects from one cursor.
     */
    public QPAnnouncement(QPDBContext context, Cursor cursor, int currentRowIndexInCursor) {
        super(context, cursor, currentRowIndexInCursor);
    }

    /**
     * A String argument selects this overload and a long selects the _id one below; for example,
     * "5" and 5L resolve to different constructors.
     */
    public QPAnnouncement(QPDBContext context, String objectId) {
        super(context, objectId);
    }

    public QPAnnouncement(QPDBContext context, long _id) {
        super(context, _id);
    }

    public QPAnnouncement(QPDBContext context, QPDatabaseDataMapper dataMapper) {
        super(context, dataMapper);
    }

    public String getAnnouncementId() {
        return getDataMapper().getString(AnnouncementId);
    }

    public void setAnnouncementId(String announcementId) {
        getDataMapper().setValue(AnnouncementId, announcementId);
    }

    /**
     * The sort order is read with getInt, so the column is handled as an integer rather than text.
     */
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }

    /**
     * qmActive is held as an int flag; the targeting query treats the value 1 as active in its own
     * table.
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }

    public String getTitle() {
        return getDataMapper().getString(Title);
    }

    public void setTitle(String title) {
        getDataMapper().setValue(Title, title);
    }

    public String getDescription() {
        return getDataMapper().getString(Description);
    }

    public void setDescription(String description) {
        getDataMapper().setValue(Description, description);
    }

    public String getThemeType() {
        return getDataMapper().getString(ThemeType);
    }

    public void setThemeType(String themeType) {
        getDataMapper().setValue(ThemeType, themeType);
    }

    /**
     * The feed card shows this URL, not the retina one further down.
     */
    public String getAnnouncementImageUrl() {
        return getDataMapper().getString(AnnouncementImageUrl);
    }

    public void setAnnouncementImageUrl(String announcementImageUrl) {
        getDataMapper().setValue(AnnouncementImageUrl, announcementImageUrl);
    }

    /**
     * postLater is typed as a String here, so callers get the stored text rather than a boolean.
     */
    public String getPostLater() {
        return getDataMapper().getString(PostLater);
    }

    public void setPostLater(String postLater) {
        getDataMapper().setValue(PostLater, postLater);
    }

    /**
     * The date and time are kept in two separate string columns, and AnnouncementsFeedItem returns
     * each one unchanged as its date and time display values.
     */
    public String getScheduledDate() {
        return getDataMapper().getString(ScheduledDate);
    }

    public void setScheduledDate(String scheduledDate) {
        getDataMapper().setValue(ScheduledDate, scheduledDate);
    }

    public String getScheduledTime() {
        return getDataMapper().getString(ScheduledTime);
    }

    public void setScheduledTime(String scheduledTime) {
        getDataMapper().setValue(ScheduledTime, scheduledTime);
    }

    /**
     * This is a second image URL column, separate from announcementImageUrl, with its own getter
     * and setter.
     */
    public String getAnnouncementRetinaImageUrl() {
        return getDataMapper().getString(AnnouncementRetinaImageUrl);
    }

    public void setAnnouncementRetinaImageUrl(String announcementRetinaImageUrl) {
        getDataMapper().setValue(AnnouncementRetinaImageUrl, announcementRetinaImageUrl);
    }
}
