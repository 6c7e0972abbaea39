/*
 * Implements the notification contract on top of Otto, keeping named Bus instances in a map that
 * starts with a default bus tagged "AnyThread". Every register, unregister, post and poster call
 * goes to that default bus. The Context and key arguments are accepted for the interface but not
 * used, so each subscriber for a matching event type receives every post. Extra buses can be
 * created and fetched by tag, but none of the shown methods route events through them.
 */
package com.dralatix.core.tools.bus;

import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.HashMap;
import java.util.Map;

public class QPOttoNotification<T> implements QPNotification<NotificationCallback<T>, NotificationCallback<T>, T> {

    private static QPOttoNotification singleton;

    private static String DEFAULT_TAG = "AnyThread";

    private Map<String, Bus> mBuses = new HashMap();


    /**
     * Because the field is raw, every type argument T gets the same object and so the same buses.
     */
    public static <T> QPOttoNotification<T> getInstance() {
        if (singleton == null) {
            singleton = new QPOttoNotification<T>();
        }
        return singleton;
    }

    private QPOttoNotification() {

        Bus value = new Bus(ThreadEnforcer.ANY, DEFAULT_TAG);

        mBuses.put(DEFAULT_TAG, value);
    }

    public Bus addBus(String tag)
    {
        // Calling this again with an existing tag replaces that bus with a new one, and whatever
        // was registered on the old bus is no longer reachable by tag.
        mBuses.put(tag, new Bus(ThreadEnforcer.ANY, tag));
        return mBuses.get(tag);
    }

    public Bus getBus(String tag) {
        return mBuses.get(tag);
    }

    public Bus getDefaultBus() {
        return mBuses.get(DEFAULT_TAG);
    }

    @Override
    public NotificationCallback<T> register(Context context, NotificationCallback<T> t, String... keys) {
        this.register(t, keys);
        return t;
    }

    /**
     * keys are ignored: delivery depends only on the callback's subscriber methods and the event
     * types they accept.
     */
    public NotificationCallback<T> register(NotificationCallback<T> t, String... keys) {
        this.register(t);
        return t;
    }

    public NotificationCallback<T> register(NotificationCallback<T> t) {
        getDefaultBus().register(t);
        return t;
    }

    @Override
    public void unregister(Context context, NotificationCallback<T> listener) {
        this.unregister(listener);
    }

    public void unregister(NotificationCallback<T> listener) {
        getDefaultBus().unregister(listener);
    }


    @Override
    public void bus( Context context, String key, T object) {
        // context and key are ignored; Otto delivers object to subscribers whose handler parameter
        // type matches it.
        getDefaultBus().post(object);
    }

    @Override
    public void registerPoster(Object obj) {
        // Otto scans the registered object for both subscriber and producer methods.
        getDefaultBus().register(obj);
    }

    @Override
    public void unregisterPoster(Object obj) {
        getDefaultBus().unregister(obj);
    }




}
