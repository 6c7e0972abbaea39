/*
 * Wraps one process-wide Otto Bus behind a lazily created singleton. The bus uses
 * ThreadEnforcer.ANY, so posts and registrations are accepted from any thread.
 */
package com.dralatix.core.tools.bus;

import com.dralatix.core.tools.log.QL;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class QPEventBus {
	
	private static QPEventBus SINGLETON;
	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);
	
	public static QPEventBus getInstance() {
		if (SINGLETON == null) {
			SINGLETON = new QPEventBus();
		}
		
		return SINGLETON;
	}
	
	private QPEventBus() {
		
	}
	
	public void post(Object obj) {
		// Logs the event's class name before posting, so obj must be non-null because getClass is
		// called on it.
		QL.with(obj).key(QL.LOG_KEY.Notification).i("Event Bus post sent: " + obj.getClass().getName());
		BUS.post(obj);
	}
	
	public void register(Object obj) {
		BUS.register(obj);
	}
	
	public void unregister(Object obj) {
		BUS.unregister(obj);
	}
}
