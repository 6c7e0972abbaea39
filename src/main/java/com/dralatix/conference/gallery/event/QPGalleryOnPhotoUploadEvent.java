/*
 * Holds a public flag telling whether a photo upload succeeded.
 */
package com.dralatix.conference.gallery.event;

public class QPGalleryOnPhotoUploadEvent {

    public boolean isSuccess = false;

    public QPGalleryOnPhotoUploadEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
