/*
 * Turns a component and a key into an analytics event name and reports it, logging instead when
 * the component or the name is missing. The QPComponent overload resolves the component's
 * analytics name and delegates to the String overload. That overload asks QMAnalytics for the
 * event name and hands it, with any detail arguments, to sendAnalytics. Session start and stop
 * pass straight through to QuickAnalytics.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMAnalytics;
import com.dralatix.quickstart.configuration.QPComponent;

public class QMAnalyticsHelper {
    
    private static final String TAG = QMAnalyticsHelper.class.getName();

    public static void reportAnalytics(Context context, QPComponent component, String key, String... param){
        // A null component is only logged at debug level; no event is sent.
        if (component == null) {
            QL.tag(TAG).d("Component is null.  Failed to report analytics " + key);
        } else if (component != null) {
            String compName = component.getAnalyticsName();
            reportAnalytics(context, compName, key, param);
        }
    }
    
    public static void reportAnalytics(Context context, String compName, String key, String... param){
        String event = getEventName(compName, key);
        sendAnalytics(context, event, param);
    }
    
    private static String getEventName(String compName, String key) {
        return QMAnalytics.getAnalyticsEventName(compName, key);

    }
    
    final static void sendAnalytics(Context context, String event,
            String... optionalDetailIdArgument) {
        
        
        // A null or empty event name means none is configured for this component and key, so a
        // warning is logged instead of reporting.
        if (!TextUtils.isEmpty(event)) {
            QuickAnalytics.reportEvent(event, optionalDetailIdArgument);
        } else {
            QL.tag(TAG)
                    .key(QL.LOG_KEY.Analytics)
                    .w("No associated analytics event name found in Application.xml");
        }
    }
    
    final static void startAnalyticsSession(Context ctx, String dbContextName) {
        QuickAnalytics.startSession(ctx, dbContextName);
    }
    
    final static void stopAnalyticsSession() {
        QuickAnalytics.stopSession("");
    }
}
