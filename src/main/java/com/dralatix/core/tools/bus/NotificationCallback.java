/*
 * Single-argument listener whose callback carries Otto's @Subscribe mark.
 */
package com.dralatix.core.tools.bus;

import com.squareup.otto.Subscribe;

public interface NotificationCallback<ParameterType> {

	@Subscribe
    public void callback(ParameterType o);
}
