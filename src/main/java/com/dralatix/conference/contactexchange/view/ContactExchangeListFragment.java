/*
 * Adapts the QR-code list base to contact exchange by routing each of its hooks to the contact
 * exchange component. The code type, entry title and accepted message come from the component,
 * sendCode and requestSync call its exchange and sync methods, and shouldSyncOnCreate follows its
 * sync setting. Notes are addressed by list row id, which is an attendee's row id, and are
 * resolved to the user's exchange record with that attendee before each read or edit. Every record
 * loaded for this is invalidated once its value has been used.
 */
package com.dralatix.conference.contactexchange.view;

import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.contactexchange.QPContactExchangeComponent;
import com.dralatix.conference.contactexchange.model.QPMyContactExchange;
import com.dralatix.conference.qrcode.QRCodeListFragment;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;

/**
 * The contacts the attendee exchanged. A contact is exchanged with the other attendee's QR code or PIN,
 * as the component's code type allows; the list is synced with the server (on opening when the component
 * is set to sync) and the attendee can keep a note per contact.
 */
public class ContactExchangeListFragment extends QRCodeListFragment {

    public static ContactExchangeListFragment newInstance(Bundle args) {
        ContactExchangeListFragment frag = new ContactExchangeListFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected String getCodeType() {
        return getContactExchangeComponent().getComponentCodeInputType().name();
    }

    @Override
    protected String getCodeEntryTitle() {
        return getLocalizedString("LABEL_EXCHANGE_CONTACT", getString(R.string.contact_ExchangeContact));
    }

    @Override
    protected void sendCode(QMCallback<String> callback, String code) {
        getContactExchangeComponent().exchangeContact(callback, code);
    }

    @Override
    protected String getCodeAcceptedMessage(String name) {
        return getQPQuickEvent().getLocaler().getString("ALERT_CONTACT_EXCHANGED", getString(R.string.contact_ContactExchanged), name);
    }

    @Override
    protected void requestSync(QMCallback<Boolean> callback) {
        getContactExchangeComponent().getMyContactExchanges(callback);
    }

    @Override
    protected boolean shouldSyncOnCreate() {
        return getContactExchangeComponent().isSync();
    }

    @Override
    protected boolean allowsNoteEditing() {
        return true;
    }

    @Override
    protected String getNote(long rowId) {
        QPMyContactExchange contact = getMyContactExchange(rowId);
        String note = contact.getNote();
        // The note is copied out before the record is invalidated, so the returned string stays
        // usable.
        contact.invalidate();
        return note;
    }

    @Override
    protected void sendNote(long rowId, final String note, final QMCallback<Boolean> callback) {
        final QPMyContactExchange contact = getMyContactExchange(rowId);
        getContactExchangeComponent().editContactNote(new QMCallback<Boolean>() {
            @Override
            public void done(Boolean result, Exception e) {
                // The local note is written only after the server has accepted the edit, so a
                // failed request leaves the stored note unchanged.
                if (e == null) {
                    contact.setNote(note);
                    try {
                        contact.save();
                    } catch (Exception saveException) {
                        // A failed local save is logged but not passed on; the callback still
                        // receives the server's result.
                        QL.with(this).e("Error saving MyContactExchange " + contact.toString(), saveException);
                    }
                }
                // The record is invalidated on both the success and the error path, after its last
                // use.
                contact.invalidate();
                callback.done(result, e);
            }
        }, contact.getMyContactExchangeId(), note);
    }

    /**
     * @return the exchange of the user with the attendee of the list row (the row id is the attendee's)
     */
    private QPMyContactExchange getMyContactExchange(long rowId) {
        QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) getQPComponentByName(QPAttendeesComponent.getComponentName());
        QPAttendee attendee = attendeesComponent.getQPAttendeeDAO().init(rowId);
        String attendeeId = attendee.getAttendeeId();
        // The attendee is needed only for its attendeeId, so it is invalidated before the exchange
        // lookup.
        attendee.invalidate();
        String userAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        // The exchange record is keyed by the pair of the other attendee's id and the logged-in
        // user's attendeeId.
        return getContactExchangeComponent().getMyContactExchangeDAO().init(attendeeId, userAttendeeId);
    }

    private QPContactExchangeComponent getContactExchangeComponent() {
        return (QPContactExchangeComponent) qpComponent;
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "listing:primary";
    }
}
