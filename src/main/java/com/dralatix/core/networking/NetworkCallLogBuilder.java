package com.dralatix.core.networking;

import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;

import java.util.ArrayList;

/**
 * This class exists solely to build log statements that look like the okhttp interceptor logging.
 * Example:
 *     NetworkCallLogBuilder logBuilder = new NetworkCallLogBuilder(url, isOutboundCall);
 *     logBuilder.logValueSameLine("Message ID", messageId);
 *     logBuilder.logValueSameLine("Method", method);
 *     logBuilder.logValueSameLine("Body", responseBody);
 *     logBuilder.log();
 */
public class NetworkCallLogBuilder {
    static final String NETWORK_CALL_INBOUND_PREFIX = "<---";
    static final String NETWORK_CALL_OUTBOUND_PREFIX = "--->";
    boolean isOutboundCall = false;
    String url;
    private ArrayList<NetworkLogKeyValue> logKeyValues;

    /**
     * Log statements are either sent before the network call or on completion.
     * This is typically set to true for 'before' network call and false for 'after'.
     */
    public NetworkCallLogBuilder(String url, boolean isOutboundCall) {
        this.isOutboundCall = isOutboundCall;
        this.url = url;
        this.logKeyValues = new ArrayList<>();
    }


    /**
     * Whether to add this value on the same line as any other 'same value' to be added to the overall log message.
     * If the key is null or empty, nothing is added to the log - which helps make code cleaner.
     */
    public void logValueSameLine(String key, String value) {
        // An empty value is still logged, because only the key is checked.
        if (!TextUtils.isEmpty(key)) {
            NetworkLogKeyValue logKeyValue = new NetworkLogKeyValue(key, value, false);
            logKeyValues.add(logKeyValue);
        }
    }

    /**
     * Whether to add this value on the its own line in the overall log message.
     * If the key is null or empty, nothing is added to the log - which helps make code cleaner.
     */
    public void logValueSeparateLine(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            NetworkLogKeyValue logKeyValue = new NetworkLogKeyValue(key, value, true);
            logKeyValues.add(logKeyValue);
        }
    }

    /**
     * Can be called more than once, because entries are never cleared. Example: outbound, url "u",
     * entry Method/GET logs "---> HTTP u", "Method: GET" and "---> END HTTP u" under the tag
     * "NetworkRequest-Retrofit".
     */
    public void log() {
        String startPrefix;
        String callTypeString;
        if(isOutboundCall) {
            startPrefix = NETWORK_CALL_OUTBOUND_PREFIX;
            callTypeString = "NetworkRequest";
        } else {
            startPrefix = NETWORK_CALL_INBOUND_PREFIX;
            callTypeString = "NetworkResponse";
        }
        // Both tags end in "-Retrofit", giving "NetworkRequest-Retrofit" or
        // "NetworkResponse-Retrofit".
        callTypeString += "-Retrofit";

        QL.tag(callTypeString).i(String.format("%s HTTP %s", startPrefix, url));
        // Entries are logged in the order they were added, each as its own log call.
        for (NetworkLogKeyValue logKeyValue : logKeyValues) {
            // A null value is printed as "null". Only empty keys are dropped on entry.
            String stringToLog = String.format("%s: %s", logKeyValue.getKey(), logKeyValue.getValue());
            if (logKeyValue.isSeparateLine()) {
                stringToLog = "\n" + stringToLog + "\n";
            }
            QL.tag(callTypeString).i(stringToLog);
        }
        QL.tag(callTypeString).i(String.format("%s END HTTP %s", startPrefix, url));
    }

    class NetworkLogKeyValue {

        String key;
        String value;
        boolean separateLine = false; //Separate line adds \n above and below the value to separate out into its own 'space'

        public NetworkLogKeyValue(String key, String value, boolean separateLine) {
            this.key = key;
            this.value = value;
            this.separateLine = separateLine;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isSeparateLine(){
            return separateLine;
        }

    }
}
