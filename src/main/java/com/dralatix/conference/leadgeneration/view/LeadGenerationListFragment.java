/*
 * Plugs the lead-generation component into the QR code list screen: the hooks supply the code type
 * and capture title, send a scanned or typed code to the component, decide whether to sync on
 * creation, and read or edit a note per lead. A list row id is first resolved to an attendee and
 * then, with the logged-in user's attendee id, to that user's lead record on the attendee. A note
 * is sent to the server first, and the local record is changed only when that call reports no
 * error.
 */
package com.dralatix.conference.leadgeneration.view;

import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.leadgeneration.QPLeadGenerationComponent;
import com.dralatix.conference.leadgeneration.model.QPMyLeadGeneration;
import com.dralatix.conference.qrcode.QRCodeListFragment;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;

/**
 * The attendee's leads. A lead is captured with the QR code of an attendee's badge or its code, as the
 * component's code type allows; the list is synced with the server (on opening when the component is set
 * to sync) and the attendee can keep a note per lead.
 */
public class LeadGenerationListFragment extends QRCodeListFragment {

    public static LeadGenerationListFragment newInstance(Bundle args) {
        LeadGenerationListFragment frag = new LeadGenerationListFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected String getCodeType() {
        // The code type is the constant name of the component's configured input type enum.
        return getLeadGenerationComponent().getComponentCodeInputType().name();
    }

    @Override
    protected String getCodeEntryTitle() {
        // The localized label is used when the event provides one; otherwise it falls back to the
        // bundled string.
        return getLocalizedString("LABEL_CAPTURE_LEAD", getString(R.string.lead_CaptureLead));
    }

    @Override
    protected void sendCode(QMCallback<String> callback, String code) {
        getLeadGenerationComponent().leadGenerate(callback, code);
    }

    @Override
    protected String getCodeAcceptedMessage(String name) {
        // The captured attendee's name is formatted into the localized message, or into the
        // bundled fallback.
        return getQPQuickEvent().getLocaler().getString("ALERT_LEAD_CAPTURED", getString(R.string.lead_LeadCaptured), name);
    }

    @Override
    protected void requestSync(QMCallback<Boolean> callback) {
        getLeadGenerationComponent().getMyLeadGenerations(callback);
    }

    @Override
    protected boolean shouldSyncOnCreate() {
        return getLeadGenerationComponent().isSync();
    }

    @Override
    protected boolean allowsNoteEditing() {
        // Always true, so every lead row offers note editing.
        return true;
    }

    @Override
    protected String getNote(long rowId) {
        QPMyLeadGeneration lead = getMyLeadGeneration(rowId);
        String note = lead.getNote();
        // The note is read before the record is invalidated, so the returned string stays usable
        // afterwards.
        lead.invalidate();
        return note;
    }

    @Override
    protected void sendNote(long rowId, final String note, final QMCallback<Boolean> callback) {
        final QPMyLeadGeneration lead = getMyLeadGeneration(rowId);
        getLeadGenerationComponent().editLeadNote(new QMCallback<Boolean>() {
            @Override
            public void done(Boolean result, Exception e) {
                // The local note is written and saved only when the server call reported no
                // exception, so the local copy never gets ahead of the server.
                if (e == null) {
                    lead.setNote(note);
                    try {
                        lead.save();
                    } catch (Exception saveException) {
                        // A failed local save is only logged, and the caller still receives the
                        // server's result below.
                        QL.with(this).e("Error saving MyLeadGeneration " + lead.toString(), saveException);
                    }
                }
                // The record is invalidated on both paths before the caller is told the outcome.
                lead.invalidate();
                callback.done(result, e);
            }
        }, lead.getMyLeadGenerationId(), note);
    }

    /**
     * @return the lead of the user on the attendee of the list row (the row id is the attendee's)
     */
    private QPMyLeadGeneration getMyLeadGeneration(long rowId) {
        // Two lookups are needed because the row id belongs to the attendee row, not to the lead:
        // row id, then attendee id, then the lead keyed by (attendee id, user's attendee id).
        QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) getQPComponentByName(QPAttendeesComponent.getComponentName());
        QPAttendee attendee = attendeesComponent.getQPAttendeeDAO().init(rowId);
        String attendeeId = attendee.getAttendeeId();
        // Only the id is needed, so the attendee is invalidated right after reading it.
        attendee.invalidate();
        String userAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        return getLeadGenerationComponent().getMyLeadGenerationDAO().init(attendeeId, userAttendeeId);
    }

    private QPLeadGenerationComponent getLeadGenerationComponent() {
        // Casts the shared component, so this fragment works only when it was opened for a
        // lead-generation component.
        return (QPLeadGenerationComponent) qpComponent;
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "listing:primary";
    }
}
