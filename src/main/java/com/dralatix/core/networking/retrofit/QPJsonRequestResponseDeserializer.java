/*
 * Turns a JSON response object into QPJsonRequestResponse; a missing or unreadable field is left
 * as an empty string.
 */
package com.dralatix.core.networking.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class QPJsonRequestResponseDeserializer implements JsonDeserializer<QPJsonRequestResponse> {
    @Override public QPJsonRequestResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // A non-object element makes this cast throw, and that exception is not caught.
        JsonObject jobject = (JsonObject) json;

        String id = "";
        try {
            id = jobject.get("id").getAsString();
        } catch (Exception e) { }

        String result = "";
        try {
            // toString keeps raw JSON, so a string result "ok" arrives with its quotes and an
            // object stays as JSON text.
            result = jobject.get("result").toString();
        } catch (Exception e) { }

        String error = "";
        try {
            error = jobject.get("error").toString();
            // A JSON null error stays the literal text null; a string error is unquoted by
            // getAsString.
            if (!error.equalsIgnoreCase("null"))
                error = jobject.get("error").getAsString();
        } catch (Exception e) { }

        String code = "";
        try {
            code = jobject.get("code").getAsString();
        } catch (Exception e) { }

        return new QPJsonRequestResponse(id, result, error, code);
    }
}
