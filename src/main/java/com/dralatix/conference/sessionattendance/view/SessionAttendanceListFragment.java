package com.dralatix.conference.sessionattendance.view;

import android.os.Bundle;

import com.dralatix.conference.qrcode.QRCodeListFragment;
import com.dralatix.conference.sessionattendance.QPSessionAttendanceComponent;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;

/**
 * The sessions the attendee checked in to. The attendee checks in with the session's QR code or PIN, as the
 * component's code type allows; the list is synced with the server when it is opened and after each check-in.
 */
public class SessionAttendanceListFragment extends QRCodeListFragment {

    public static SessionAttendanceListFragment newInstance(Bundle args) {
        SessionAttendanceListFragment frag = new SessionAttendanceListFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected String getCodeType() {
        return getSessionAttendanceComponent().getComponentCodeInputType().name();
    }

    @Override
    protected String getCodeEntryTitle() {
        return getLocalizedString("LABEL_SESSION_CHECK_IN", getString(R.string.session_CheckIn));
    }

    @Override
    protected void sendCode(QMCallback<String> callback, String code) {
        getSessionAttendanceComponent().validateAndSendSessionCheckIn(callback, code);
    }

    @Override
    protected String getCodeAcceptedMessage(String title) {
        return getQPQuickEvent().getLocaler().getString("ALERT_SESSION_CHECKED_IN", getString(R.string.session_CheckedIn), title);
    }

    @Override
    protected void requestSync(QMCallback<Boolean> callback) {
        getSessionAttendanceComponent().getSessionAttendance(callback);
    }

    @Override
    protected boolean shouldSyncOnCreate() {
        return true;
    }

    private QPSessionAttendanceComponent getSessionAttendanceComponent() {
        return (QPSessionAttendanceComponent) qpComponent;
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "listing:primary";
    }
}
