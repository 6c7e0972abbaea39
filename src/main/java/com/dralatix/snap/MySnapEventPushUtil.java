package com.dralatix.snap;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.push.MyGCM;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

public class MySnapEventPushUtil {
	
	public static final String PushRegistered = "pushRegistered";
	
	private static MySnapEventPushUtil instance;
	
	/**
	 * Created lazily on first call; later callers share that one instance.
	 */
	public static MySnapEventPushUtil getInstance(){
		if(instance == null) {
			instance = new MySnapEventPushUtil();
		}
		return instance;
	}
	
	private MySnapEventPushUtil(){
		
	}

	/**
	 * This method allows you to set the push registration status of the given MySnapEvent
	 * and saves it.
	 * @param mySnapEvent the MySnapEvent to be updated
	 * @param isRegistered an indication whether it is registered or not
	 */
	public void setPushRegistered(QPMySnapEvent mySnapEvent, boolean isRegistered) {
		// The flag is set in memory before the save. If save throws, the error is only logged and
		// the in-memory flag stays changed.
		mySnapEvent.setPushRegistered(isRegistered);
		try {
			mySnapEvent.save();
		} catch (Exception ex) {
			QL.with(this).e("Couldn't save Push Registered", ex);
		}
	}

	/**
	 * Check to see if a user is registered for push notification for a specific event passed.
	 * If they are, the registration step is skipped. Otherwise, it will send a RPC request to QS to
	 * register the user for receiving push notifications.
	 * Lastly, the given event is invalidated.
	 * @param qpQuickEvent QPQuickEvent 
	 * @param mySnapEvent QPMySnapEvent
	 * @return boolean true if an event was given, false otherwise.
	 */
	public final boolean registerForPush(QPQuickEvent qpQuickEvent, QPMySnapEvent mySnapEvent) {
		boolean isRegistered = false;
		// A null event does nothing and returns false. Any other event returns true, whether or
		// not an RPC was sent.
		if (mySnapEvent != null) {
			// An event that is already registered skips the RPC but is still invalidated below.
			if (!mySnapEvent.getPushRegistered()) {
				// The context and the RPC target both come from the quick event's app id, not from
				// mySnapEvent.
				QPContext qpContext = new QPContext(qpQuickEvent.getAppId());

				QPUserManagerInterface userManager = new QPUserManagerCore(
						qpContext);
				MyGCM.registerWithQS(QMApplication.context,
						MyGCM.getRegistrationId(QMApplication.context),
						userManager.getUserAttendeeId(),
						qpQuickEvent.getRPCUrl("pushRegister"),
						qpQuickEvent.getAppId());
			}
			mySnapEvent.invalidate();
			isRegistered = true;
		}
		return isRegistered;
	}

	/**
	 * If the event is registered for push, sends RPC command to Dralatix system to
	 * unregister this user and remembers the app id to be unregistered.
	 * @param mySnapEvent QPMySnapEvent 
	 */
	public final void unregisterForPush(QPMySnapEvent mySnapEvent) {

		String appID = mySnapEvent.getAppId();
		QPMultiEventManager qpMultiEventManager = QPMultiEventManagerImpl.getInstance();
		qpMultiEventManager.getCurrentQuickEvent();
		// Nothing is sent or stored unless the event is currently registered.
		if (mySnapEvent.getPushRegistered()) {
			
			MyGCM.unregisterFromQS(
					MyGCM.getRegistrationId(QMApplication.context),
					mySnapEvent.getAppId());
			// Records this app id under "appIDToBeUnregistered"; each call overwrites the
			// previously stored id.
			QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().putStringSharedPreferences(null, "appIDToBeUnregistered", appID);
		}
	}
}
