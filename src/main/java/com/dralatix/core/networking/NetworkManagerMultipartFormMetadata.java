/*
 * A mutable description of a multipart upload. The setters return this so calls can be chained,
 * and the fields stay public as well. Extra parameters live in a map that is handed out directly,
 * so callers add entries by changing the returned map.
 */
package com.dralatix.core.networking;

import java.util.HashMap;

public class NetworkManagerMultipartFormMetadata {

	public String boundaryMessage;
 	public String fileFieldName;
    public String fileMimeType;
    public String fileName;
    /**
     * Starts empty and is never reassigned, so getExtraParams never returns null and always
     * returns the same map.
     */
    private HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * The setters can be chained, for example new
     * NetworkManagerMultipartFormMetadata().setFileFieldName("file").setFileName("a.png").
     */
    public NetworkManagerMultipartFormMetadata setBoundaryMessage(String boundaryMessage) {
    	this.boundaryMessage = boundaryMessage;
    	return this;
    }
    public NetworkManagerMultipartFormMetadata setFileFieldName(String fileFieldName) {
        this.fileFieldName = fileFieldName;
        return this;
    }
    public NetworkManagerMultipartFormMetadata setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
    public NetworkManagerMultipartFormMetadata setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
        return this;
    }

    public HashMap<String, String> getExtraParams(){
    	return extraParams;
    }
}
