/*
 * Carries the tag of a download and its current progress as a whole-number percentage, in public
 * fields.
 */
package com.dralatix.core.tools.download.event;

public class QPOnFileDownloadProgressUpdateEvent {
    
    public String tag;
    public int percentage;
    
    public QPOnFileDownloadProgressUpdateEvent(String tag, int percentage) {
        super();
        this.tag = tag;
        this.percentage = percentage;
    }

}
