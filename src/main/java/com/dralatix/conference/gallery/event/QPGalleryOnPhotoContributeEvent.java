/*
 * Holds a public flag telling whether a photo contribute step succeeded.
 */
package com.dralatix.conference.gallery.event;

public class QPGalleryOnPhotoContributeEvent {

    public boolean isSuccess = false;

    public QPGalleryOnPhotoContributeEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
