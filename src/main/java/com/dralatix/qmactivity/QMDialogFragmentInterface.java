/*
 * Analytics getters a dialog fragment supplies, plus the switch deciding whether to report.
 */
package com.dralatix.qmactivity;

public interface QMDialogFragmentInterface {

    String getComponentAnalyticsName();
    String getAnalyticsViewKey();
    String[] getAnalyticsParams();
    boolean shouldReportAnalytics();
    
}
