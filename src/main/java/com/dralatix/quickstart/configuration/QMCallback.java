/*
 * Generic callback whose one done method receives a result of type T and an Exception.
 */
package com.dralatix.quickstart.configuration;

public interface QMCallback<T>{
    public void done(T object, Exception e);
}
