package com.dralatix.conference.gallery.service;

/**
 *
 * Used to define the RPC Method names and ids
 *
 */
public enum GALLERY_RPC_METHOD_NAMES {

    /**
     * The constant name is sent as the RPC method name, and 112 is sent as the request id.
     */
    contributePhoto(112);

    @Deprecated
    private final int methodId;

    private GALLERY_RPC_METHOD_NAMES(final int methodId) {
        this.methodId = methodId;
    }

    public int getMethodId() {
        return methodId;
    }
}
