package com.dralatix.core.pattern.observer;

import android.os.Handler;

/**
 * An interface that might be shared by all observer pattern classes
 */
public interface ObservableSubject {
	
	/**
	 * Observers are Android Handlers identified by a key the caller chooses; unRegisterObserver
	 * takes the same key back.
	 */
	public void registerObserver(Object key, Handler observer);
	public void unRegisterObserver(Object key);
	public void notifyObservers();
	public void notifyObservers(int message, Object object);
}
