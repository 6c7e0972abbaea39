/*
 * Reads the checkDBUpdates JSON reply into public fields by walking every key of the object and
 * copying each recognised key into the field of the same name. Unknown keys are ignored, and a
 * missing key leaves its field at the default: booleans read false, numbers 0, strings null, and
 * packageUpdateTime -1.
 */
package com.dralatix.core.conference.update;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic representation of database update check data
 */
public class DatabaseUpdateCheckObject {

    public boolean isUpdateAvailable;
    public long initSize;
    public String timezoneId;
    public long deltaSize;
    public long currentTimestamp;
    public long vintage;
    public String initDBUrl;
    public String packageUpdateUrl;
    /**
     * -1 marks an absent package time; the update helper offers an XML package only when this
     * value is greater than its stored time.
     */
    public long packageUpdateTime = -1;

    private static final String k_IS_UPDATE_AVAILABLE = "isUpdateAvailable";
    private static final String k_INIT_SIZE = "initSize";
    private static final String k_TIMEZONE_ID = "timezoneId";
    private static final String k_DELTA_SIZE = "deltaSize";
    private static final String k_CURRENT_TIMESTAMP = "currentTimestamp";
    private static final String k_VINTAGE = "vintage";
    private static final String k_INIT_DB_URL ="initDBUrl";
    private static final String k_PACKAGE_UPDATE_URL="packageUpdateUrl";
    private static final String k_PACKAGE_UPDATE_TIME ="packageUpdateTime";

    /**
     * Create an object representation of database update check data
     * @param json the checkDBUpdates response
     * @throws JSONException if the response can't be parsed
     */
    public DatabaseUpdateCheckObject(String json) throws JSONException{

        // Malformed JSON throws here, before any field is set.
        JSONObject responseObj = new JSONObject(json);
        Iterator<String> iter = responseObj.keys();
        // Key order does not matter, since each key is matched on its own.
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.equals(k_IS_UPDATE_AVAILABLE)) {
                // getBoolean, getLong and getString throw JSONException when a value cannot be
                // read as the requested type, which aborts the whole parse and leaves the object
                // unusable to the caller.
                isUpdateAvailable = responseObj.getBoolean(key);
            }else if (key.equals(k_INIT_SIZE)) {
                initSize = responseObj.getLong(key);
            }else if (key.equals(k_TIMEZONE_ID)) {
                timezoneId = responseObj.getString(key);
            }else if (key.equals(k_DELTA_SIZE)) {
                deltaSize = responseObj.getLong(key);
            }else if (key.equals(k_CURRENT_TIMESTAMP)) {
                currentTimestamp = responseObj.getLong(key);
            }else if (key.equals(k_VINTAGE)) {
                vintage = responseObj.getLong(key);
            }else if (key.equals(k_INIT_DB_URL)) {
                initDBUrl = responseObj.getString(key);
            }else if (key.equals(k_PACKAGE_UPDATE_URL)) {
                packageUpdateUrl = responseObj.getString(key);
            }else if (key.equals(k_PACKAGE_UPDATE_TIME)) {
                packageUpdateTime = responseObj.getLong(key);
            }
        }
    }
}
