/*
 * Model of one info booth row in the InfoBooths table of ConferenceDB. Its string constants are
 * column keys: the DAO's listing query uses them, and every getter and setter here reads or writes
 * through the data mapper under the same key. getInfoBoothUrl picks one stored URL for the details
 * screen, which falls back to the HTML content when no URL is found. The JSON insert methods and
 * getAllQuery do nothing here.
 */
package com.dralatix.conference.infobooths.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseDataMapper;
import com.dralatix.core.database.QPDatabaseQuery;
import com.dralatix.core.database.QPObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QPInfoBooth extends QPObject {


    /**
     * The same name serves getTableName and the DAO's FROM clause, so changing it moves both.
     */
    public static final String TABLE_NAME = "InfoBooths";



    /**
     * Each constant is used both as a database column name and as a data mapper key, so renaming
     * one changes both what is queried and what the accessors read.
     */
    public static final String InfoBoothId = "infoBoothId";
    public static final String Title = "title";
    public static final String Content = "content";
    public static final String DefaultUrl = "defaultUrl";
    public static final String WP7Url = "WP7Url";
    public static final String IPhoneUrl = "iPhoneUrl";
    public static final String BlackBerryUrl = "BlackBerryUrl";
    public static final String AndroidUrl = "AndroidUrl";
    public static final String WebSiteUrl = "WebSiteUrl";

    /**
     * The DAO's listing query uses these three columns to filter rows and order them.
     */
    public static final String Publish = "publish";
    public static final String SortOrder = "sortOrder";
    public static final String QmActive = "qmActive";



    public QPInfoBooth(QPDBContext dbContext) {
        super(dbContext);
    }

    public QPInfoBooth(QPDBContext dbContext, Cursor cursor) {
        super(dbContext, cursor);
    }

    public QPInfoBooth(QPDBContext dbContext, Cursor cursor, int position) {
        super(dbContext, cursor, position);
    }

    public QPInfoBooth(QPDBContext dbContext, String objectId) {
        super(dbContext, objectId);
    }

    public QPInfoBooth(QPDBContext dbContext, long id) {
        super(dbContext, id);
    }

    public QPInfoBooth(QPDBContext dbContext, QPDatabaseDataMapper dataMapper) {
        super(dbContext, dataMapper);
    }

    /**
     * getTableName and getDbName tell the base object which table and database hold this row; the
     * database name must match the "ConferenceDB" used by the DAO query.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getDbName() {
        return "ConferenceDB";
    }

    @Override
    public QPDatabaseQuery getAllQuery(String... projection) {
        return null;
    }

    @Override
    public void insertJSONObject(JSONObject jObj) {

    }

    @Override
    public void insertJSONArray(JSONArray jArr) {

    }


    // Prefers the Android URL and falls back to the iPhone URL
    public String getInfoBoothUrl() {
        String infoBoothUrl = getAndroidUrl();
        // TextUtils.isEmpty treats null and "" alike, so an Android URL of "" yields the iPhone
        // URL, which may itself be null or empty.
        if (TextUtils.isEmpty(infoBoothUrl)) {
            infoBoothUrl = getIPhoneUrl();
        }
        return infoBoothUrl;
    }

    public String getInfoBoothId() {
        return getDataMapper().getString(InfoBoothId);
    }

    public void setInfoBoothId(String infoBoothId) {
        getDataMapper().setValue(InfoBoothId, infoBoothId);
    }
    public String getTitle() {
        return getDataMapper().getString(Title);
    }

    public void setTitle(String title) {
        getDataMapper().setValue(Title, title);
    }
    public String getContent() {
        return getDataMapper().getString(Content);
    }

    public void setContent(String content) {
        getDataMapper().setValue(Content, content);
    }
    public String getDefaultUrl() {
        return getDataMapper().getString(DefaultUrl);
    }

    public void setDefaultUrl(String defaultUrl) {
        getDataMapper().setValue(DefaultUrl, defaultUrl);
    }
    public String getWP7Url() {
        return getDataMapper().getString(WP7Url);
    }

    public void setWP7Url(String wP7Url) {
        getDataMapper().setValue(WP7Url, wP7Url);
    }
    public String getIPhoneUrl() {
        return getDataMapper().getString(IPhoneUrl);
    }

    public void setIPhoneUrl(String iPhoneUrl) {
        getDataMapper().setValue(IPhoneUrl, iPhoneUrl);
    }
    public String getBlackBerryUrl() {
        return getDataMapper().getString(BlackBerryUrl);
    }

    public void setBlackBerryUrl(String blackBerryUrl) {
        getDataMapper().setValue(BlackBerryUrl, blackBerryUrl);
    }
    public String getAndroidUrl() {
        return getDataMapper().getString(AndroidUrl);
    }

    public void setAndroidUrl(String androidUrl) {
        getDataMapper().setValue(AndroidUrl, androidUrl);
    }
    public String getWebSiteUrl() {
        return getDataMapper().getString(WebSiteUrl);
    }

    public void setWebSiteUrl(String webSiteUrl) {
        getDataMapper().setValue(WebSiteUrl, webSiteUrl);
    }

    /**
     * The value is an int, and the listing query sorts on it before the title.
     */
    public int getSortOrder() {
        return getDataMapper().getInt(SortOrder);
    }

    public void setSortOrder(int sortOrder) {
        getDataMapper().setValue(SortOrder, sortOrder);
    }
    /**
     * Publish is stored as an int, and the listing query keeps only rows where it equals 1.
     */
    public int getPublish() {
        return getDataMapper().getInt(Publish);
    }

    public void setPublish(int publish) {
        getDataMapper().setValue(Publish, publish);
    }
    /**
     * qmActive must also be 1 for the listing query to include the row.
     */
    public int getQmActive() {
        return getDataMapper().getInt(QmActive);
    }

    public void setQmActive(int qmActive) {
        getDataMapper().setValue(QmActive, qmActive);
    }
}
