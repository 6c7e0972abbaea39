/*
 * An exception carrying a message and optional response data; the one-argument constructor leaves
 * that data null.
 */
package com.dralatix.core.networking;

public class NetworkManagerException extends Exception {

	private String responseData;
	
	public NetworkManagerException(String message) {
		super(message);
	}

    public NetworkManagerException(String message, String responseData) {
        super(message);
        this.responseData = responseData;
    }

	public String getResponseData() {
		return responseData;
	}
}
