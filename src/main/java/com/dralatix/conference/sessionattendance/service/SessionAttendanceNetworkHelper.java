/*
 * Declares the two session attendance server calls, one syncing checked-in events and one checking
 * in with a scanned value, each answering through a callback.
 */
package com.dralatix.conference.sessionattendance.service;

import com.dralatix.quickstart.configuration.QMCallback;

public interface SessionAttendanceNetworkHelper {

    public void getCheckedInEvents(QMCallback<Boolean> callback);

    public void checkIn(QMCallback<String> callback, String barcodeValue);
}
