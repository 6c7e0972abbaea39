package com.dralatix.quickstart.jsonrpc;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * An HTTP entity holding the text of a JSON object.
 */
public class JSONEntity extends StringEntity {

    public JSONEntity(JSONObject jsonObject, String charset) {
        super(jsonObject.toString(), charset);
        setContentType("application/json");
    }
}
