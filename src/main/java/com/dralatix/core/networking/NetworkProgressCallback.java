package com.dralatix.core.networking;

/**
 * Provides callback method for networking requests
 */
public interface NetworkProgressCallback {

    /**
     * Updates the progress of a background request
     * @param percentage How much of the request has completed (e.g. loading media files)
     */
    public void processing(int percentage);

    /**
     * Called when a network request has finished.
     */
    public void finishedProcessing();

}
