/*
 * Holds a download's tag, whether it succeeded, and an exception that may be null, all in public
 * mutable fields.
 */
package com.dralatix.core.tools.download.event;

public class QPOnFileDownloadCompleteEvent {
    
    public String tag;
    public boolean isSuccess;
    public Exception exception;
    
    public QPOnFileDownloadCompleteEvent(String tag, boolean isSuccess,
            Exception exception) {
        super();
        this.tag = tag;
        this.isSuccess = isSuccess;
        this.exception = exception;
    }

}
