package com.dralatix.core.networking.retrofit;

//Response is in the format like so: {"id":"3284161867199471382","result":"object result","error":"null", code: ""}
public class QPJsonRequestResponse {

    public String id;
    /**
     * Holds the raw JSON of the server's result, so a string result still carries its quotes.
     */
    public String result;
    public String error;
    public String code;

    public QPJsonRequestResponse(String id, String result, String error, String code) {
        this.id = id;
        this.result = result;
        this.error = error;
        this.code = code;
    }
}
