/*
 * Callback like QMCallback, with an extra Bundle passed alongside the result.
 */
package com.dralatix.quickstart.configuration;

import android.os.Bundle;

public interface QMGamificationCallback<T>{
    public void done(T object,  Bundle extras, Exception e);
}
