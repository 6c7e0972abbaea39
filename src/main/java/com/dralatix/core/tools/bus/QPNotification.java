/*
 * Generic contract for a notification transport. register returns the handle that unregister later
 * takes, bus publishes a value under a key, and posters are registered on their own.
 */
package com.dralatix.core.tools.bus;

import android.content.Context;

public interface QPNotification<RegisterCallbackListener extends NotificationCallback<ParameterType>, UnregisterCallbackListener, ParameterType> {

    public abstract UnregisterCallbackListener register(final Context context, final RegisterCallbackListener listener, String... keys);
    public void unregister(final Context context, final UnregisterCallbackListener listener);

    public abstract void bus( Context context, String key, ParameterType object);

    void registerPoster(Object poster);

    void unregisterPoster(Object poster);
}
