/*
 * Runs the base activity setup, then loads the attendee for the row id in the intent extras. If no
 * such row exists it closes at once; otherwise it replaces the content area with the component's
 * detail fragment. The attendee it loaded is invalidated when the activity is destroyed.
 */
package com.dralatix.conference.attendees.view.details;

import android.os.Bundle;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.safety2015.R;

/**
 * Hosts the profile of the attendee whose row id is the extra "ID" (the fragment of
 * {@link QPAttendeesComponent#getDetailFragment}).
 */
public class AttendeeDetailsFragmentActivity extends QMDetailsActivity {

    private QPAttendee mDetailAttendee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_fragment_activity_basic);

        setupActivity();

        long objectId = getIntent().getExtras().getLong("ID");
        mDetailAttendee = ((QPAttendeesComponent) qpComponent).getQPAttendeeDAO().init(objectId);
        mQPObject = mDetailAttendee;

        // Returning after finish() keeps styleViews and bindContents from running for a missing
        // attendee.
        if (!mDetailAttendee.exists()) {
            finish();
            return;
        }

        styleViews();
        bindContents();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        QMFragment frag = qpComponent.getDetailFragment(this, mDetailAttendee);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commit();
    }

    @Override
    public String[] getAnalyticsParams() {
        return mDetailAttendee != null ? new String[] {mDetailAttendee.getObjectId()} : super.getAnalyticsParams();
    }

    @Override
    public void onDestroy() {
        // This is null when onCreate did not reach the lookup; on the finish path the attendee
        // created there is still invalidated.
        if (mDetailAttendee != null) {
            mDetailAttendee.invalidate();
        }
        super.onDestroy();
    }
}
