package com.dralatix.core.pattern.observer;

/**
 * Keys for handler message notifications
 */
public interface ObserverMessageKeys {
	
	//Refresh a fragment 
	int OBSERVER_HANDLER_REFRESH_MESSAGE = 2;
	
	//OnActivityResult Success
	int OBSERVER_HANDLER_ON_ACTIVITY_RESULT_SUCCESS = 3;
	
	//Refresh My Schedule and meetings
	int OBSERVER_HANDLER_MYSCHEDULE_AND_MEETINGS_REFRESH_MESSAGE = 4;
	
}
