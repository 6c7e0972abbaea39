/*
 * Holds shared integer status codes for networking errors.
 */
package com.dralatix.core.networking;

public interface NetworkStatus {

    public static final int NET_ILLEGAL_ARGUMENT = 10;
    public static final int NET_DEV_INTERNAL_ERROR = 30;

}
