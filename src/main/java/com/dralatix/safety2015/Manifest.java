/*
 * Exposes one permission name string, scoped to this app's package, for cloud-to-device messages.
 */
package com.dralatix.safety2015;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dralatix.safety2015.permission.C2D_MESSAGE";
    }
}
