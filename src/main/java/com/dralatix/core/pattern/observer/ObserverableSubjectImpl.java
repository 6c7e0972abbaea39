/*
 * Holds observer Handlers under keys the caller chooses and sends them integer codes as Android
 * Messages. Callers register a Handler under a key, then remove it by the same key or clear them
 * all. Each notify call posts one Message per stored Handler, so the Handler runs it later on the
 * thread that owns its Looper.
 */
package com.dralatix.core.pattern.observer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the registered observer handlers and sends them messages.
 */
public class ObserverableSubjectImpl implements ObserverMessageKeys {

	/**
	 * Holds one Handler per key, because registering again under an equal key replaces the
	 * previous Handler. A fragment registered twice is therefore still notified only once per
	 * call.
	 */
	protected Map<Object, Handler> mapOfActiveFragmentHandlers = new HashMap<Object, Handler>();
	

	public void registerObserver(Object key, Handler observer) {
		mapOfActiveFragmentHandlers.put(key, observer);
	}

	public void unRegisterObserver(Object key) {
		mapOfActiveFragmentHandlers.remove(key);
	}

	public void removeAllObservers() {
		mapOfActiveFragmentHandlers.clear();
	}


	public void notifyObservers() {
		notifyObservers(OBSERVER_HANDLER_REFRESH_MESSAGE, null);
	}

	public void notifyObservers(int message) {
		notifyObservers(message, null);
	}

	/**
	 * Each Message is obtained from its target Handler and gets the code in what; obj is set only
	 * when non-null, and sendToTarget queues it on that Handler.
	 */
	public void notifyObservers(int message, Object obj) {
		Iterator<Handler> iter = mapOfActiveFragmentHandlers.values().iterator();
		while(iter.hasNext()) {

			Handler qHandler = iter.next();

			// registerObserver can store null as a value, so such entries are skipped here instead
			// of being dereferenced.
			if(qHandler != null){
				Message msg = qHandler.obtainMessage();
				msg.what = message;
				if (obj != null) {
					msg.obj = obj;
				}
				msg.sendToTarget();
			}
		}
	}


	/**
	 * Works like the two-argument form but also sets the Bundle as message data when one is given;
	 * every Handler receives the same Bundle argument.
	 */
	public void notifyObservers(int message, Object obj, Bundle data) {
		Iterator<Handler> iter = mapOfActiveFragmentHandlers.values().iterator();
		while(iter.hasNext()) {

			Handler qHandler = iter.next();

			if(qHandler != null){
				Message msg = qHandler.obtainMessage();
				msg.what = message;
				if (obj != null) {
					msg.obj = obj;
				}
				if(data != null) {
					msg.setData(data);
				}
				msg.sendToTarget();
			}
		}
	}


}
