package com.dralatix.conference.quickmeetings.view.details;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.quickmeetings.model.QPAttendeeMeetingsLink;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * A meeting's details: its info and its invitees with their responses. Its owner can cancel it (editMeeting)
 * and mark the invitees' responses as read (ownerHasReadMeetingResponse).
 */
public class QuickMeetingDetailsActivity extends QMActionBarFragmentActivity {

    protected QPQuickMeetingsComponent mQPQuickMeetingsComponent;
    protected QPMeeting mMeeting;
    protected String mAttendeeId;

    protected TextView mTitleTextView;
    protected TextView mOwnerTextView;
    protected TextView mDateTextView;
    protected TextView mTimeTextView;
    protected TextView mLocationTextView;
    protected TextView mStatusTextView;
    protected TextView mDescriptionTextView;

    private TextView mInviteesHeaderTextView;
    private ViewGroup mInviteesLayout;
    private Button mMarkReadButton;
    private Button mCancelButton;
    private Cursor mLinksCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());

        mQPQuickMeetingsComponent = (QPQuickMeetingsComponent) qpComponent;
        mAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        mMeeting = mQPQuickMeetingsComponent.getMeetingDAO().init(getIntent().getExtras().getLong("ID"));

        setupActivity();
        styleViews();
        bindContents();
    }

    protected int getContentLayout() {
        return R.layout.quick_meeting_details;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mMeeting.exists()) {
            finish();
        }
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mTitleTextView = (TextView) findViewById(R.id.quickMeetingTitle);
        mOwnerTextView = (TextView) findViewById(R.id.quickMeetingOwner);
        mDateTextView = (TextView) findViewById(R.id.quickMeetingDate);
        mTimeTextView = (TextView) findViewById(R.id.quickMeetingTime);
        mLocationTextView = (TextView) findViewById(R.id.quickMeetingLocation);
        mStatusTextView = (TextView) findViewById(R.id.quickMeetingStatus);
        mDescriptionTextView = (TextView) findViewById(R.id.quickMeetingDescription);
        mInviteesHeaderTextView = (TextView) findViewById(R.id.quickMeetingInviteesHeader);
        mInviteesLayout = (ViewGroup) findViewById(R.id.quickMeetingInviteesLayout);
        mMarkReadButton = (Button) findViewById(R.id.quickMeetingMarkReadButton);
        mCancelButton = (Button) findViewById(R.id.quickMeetingCancelButton);
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 4, styleSheet.getPrimaryColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mOwnerTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(mDateTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mTimeTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mLocationTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(mStatusTextView, styleSheet.getDefaultTextSize(), styleSheet.getPrimaryColor(), Typeface.BOLD);
        TextUtility.setTextStyle(mDescriptionTextView, styleSheet.getDefaultTextSize(), styleSheet.getTertiaryColor(), Typeface.NORMAL);
        TextUtility.setTextStyle(mInviteesHeaderTextView, styleSheet.getDefaultTextSize(), styleSheet.getRowHeaderTextColor(), Typeface.BOLD);
        TextUtility.setTextBackgroundColor(mInviteesHeaderTextView, styleSheet.getRowHeaderBackgroundColor());
    }

    @Override
    protected void bindContents() {
        if (!mMeeting.exists()) {
            return;
        }
        bindMeetingInfo();
        bindInvitees();
    }

    protected boolean isOwner() {
        return !mMeeting.IsInvite(mAttendeeId);
    }

    protected boolean isCancelled() {
        return QPMeeting.MEETING_STATUS.Cancelled.name().equals(mMeeting.getStatus());
    }

    /**
     * Title, inviting attendee (for an invitee), day, time, place, status and description
     */
    protected void bindMeetingInfo() {
        TextUtility.setText(mTitleTextView, mMeeting.getTitle());
        if (isOwner()) {
            TextUtility.setViewVisibility(mOwnerTextView, View.GONE);
        } else {
            TextUtility.setText(mOwnerTextView, getString(R.string.agenda_meeting_from, getAttendeeName(mMeeting.getAttendeeId())));
        }
        TextUtility.setText(mDateTextView, DateTimeExtensions.formatDateString(mMeeting.getMeetingDate(), DateTimeExtensions.FULL_DATE_EVENT));
        TextUtility.setText(mTimeTextView, DateTimeExtensions.formatTime(mMeeting.getStartTime()) + " - " + DateTimeExtensions.formatTime(mMeeting.getEndTime()));
        TextUtility.setText(mLocationTextView, mMeeting.getLocation());
        TextUtility.setViewVisibility(mLocationTextView, TextUtils.isEmpty(mMeeting.getLocation()) ? View.GONE : View.VISIBLE);
        TextUtility.setText(mDescriptionTextView, mMeeting.getDescription());

        String status = "";
        if (isCancelled()) {
            status = getString(R.string.agenda_meeting_cancelled);
        } else if (!isOwner()) {
            QPAttendeeMeetingsLink link = mQPQuickMeetingsComponent.getAttendeeMeetingsLinkDAO().init(mMeeting.getMeetingId(), mAttendeeId);
            if (link.exists()) {
                status = getResponseLabel(link.getStatus());
            }
            link.invalidate();
        }
        TextUtility.setText(mStatusTextView, status);
        TextUtility.setViewVisibility(mStatusTextView, TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }

    protected String getResponseLabel(String response) {
        int stringId = TextUtils.isEmpty(response) ? 0 : mMeeting.MeetingResponseStringId(response);
        return stringId == 0 ? "" : getString(stringId);
    }

    protected String getAttendeeName(String attendeeId) {
        String name = attendeeId;
        QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        if (attendeesComponent != null && !TextUtils.isEmpty(attendeeId)) {
            QPAttendee attendee = attendeesComponent.getQPAttendeeDAO().init(attendeeId);
            if (attendee.exists()) {
                name = attendee.getFullName();
            }
            attendee.invalidate();
        }
        return name;
    }

    /**
     * The invitees and their responses; the owner's actions
     */
    private void bindInvitees() {
        if (mLinksCursor != null) {
            mLinksCursor.close();
        }
        mInviteesLayout.removeAllViews();
        mLinksCursor = mQPQuickMeetingsComponent.getAttendeeMeetingsLinkDAO().getAttendeeMeetingLinkForMeeting(mMeeting.getMeetingId());
        ArrayList<QPAttendeeMeetingsLink> unreadResponses = new ArrayList<QPAttendeeMeetingsLink>();
        for (int i = 0; i < mLinksCursor.getCount(); i++) {
            QPAttendeeMeetingsLink link = mQPQuickMeetingsComponent.getAttendeeMeetingsLinkDAO().init(mLinksCursor, i);
            if (TextUtils.equals(link.getAttendeeId(), mMeeting.getAttendeeId())) {
                continue;
            }
            View row = View.inflate(this, R.layout.list_generic_row, null);
            TextView nameTextView = (TextView) row.findViewById(R.id.rowTextTop);
            TextView responseTextView = (TextView) row.findViewById(R.id.rowTextBottom);
            TextUtility.setViewVisibility(row.findViewById(R.id.rowImageLeft), View.GONE);
            TextUtility.setText(nameTextView, getAttendeeName(link.getAttendeeId()));
            String response = getResponseLabel(link.getStatus());
            if (!TextUtils.isEmpty(link.getResponse())) {
                response = response + ": " + link.getResponse();
            }
            TextUtility.setText(responseTextView, response);
            TextUtility.setTextStylePrimary(nameTextView, styleSheet);
            TextUtility.setTextStyleSecondary(responseTextView, styleSheet);
            mInviteesLayout.addView(row);
            mInviteesLayout.addView(View.inflate(this, R.layout.line_divider, null));

            if (hasUnreadResponse(link)) {
                unreadResponses.add(link);
            }
        }
        TextUtility.setViewVisibility(mInviteesHeaderTextView, mInviteesLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        boolean canEdit = isOwner() && !isCancelled();
        TextUtility.setViewVisibility(mCancelButton, canEdit ? View.VISIBLE : View.GONE);
        mCancelButton.setEnabled(true);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelMeeting();
            }
        });

        final ArrayList<QPAttendeeMeetingsLink> responsesToMark = unreadResponses;
        TextUtility.setViewVisibility(mMarkReadButton, isOwner() && !unreadResponses.isEmpty() ? View.VISIBLE : View.GONE);
        mMarkReadButton.setEnabled(true);
        mMarkReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markResponsesAsRead(responsesToMark);
            }
        });
    }

    private boolean hasUnreadResponse(QPAttendeeMeetingsLink link) {
        String status = link.getStatus();
        boolean hasResponded = QPMeeting.MEETING_RESPONSE.Accepted.name().equals(status)
                || QPMeeting.MEETING_RESPONSE.Declined.name().equals(status);
        return hasResponded && !"1".equals(link.getOwnerHasViewedResponse());
    }

    private void confirmCancelMeeting() {
        ActivityUtility.getAlertDialogBuilder(this)
                .setMessage(R.string.agenda_meeting_cancel_confirm)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelMeeting();
                    }
                })
                .setNegativeButton(R.string.No, null)
                .show();
    }

    /**
     * editMeeting with status Cancelled; the meeting leaves the owner's schedule
     */
    private void cancelMeeting() {
        mCancelButton.setEnabled(false);
        final String meetingId = mMeeting.getMeetingId();
        mQPQuickMeetingsComponent.editMeeting(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean success, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success != null && success) {
                            try {
                                mMeeting.setStatus(QPMeeting.MEETING_STATUS.Cancelled.name());
                                mMeeting.save();
                            } catch (Exception ex) {
                                ActivityUtility.showDebugMessage(QuickMeetingDetailsActivity.this, "Could not save the meeting: " + ex.getMessage());
                            }
                            removeFromMySchedule(meetingId);
                            ActivityUtility.showShortToastMessage(QuickMeetingDetailsActivity.this, getString(R.string.agenda_meeting_cancelled));
                        } else {
                            ActivityUtility.showShortToastMessage(QuickMeetingDetailsActivity.this, getString(R.string.agenda_meeting_cancel_failed));
                        }
                        bindContents();
                    }
                });
            }
        }, meetingId, QPMeeting.MEETING_STATUS.Cancelled.name(), mAttendeeId, null);
    }

    protected void removeFromMySchedule(String meetingId) {
        QPMySchedule mySchedule = mQPQuickMeetingsComponent.getMyScheduleDAO().init(meetingId,
                mQPQuickMeetingsComponent.getMeetingDAO().getObjectTypeName(), mAttendeeId);
        if (mySchedule.exists()) {
            // inactivating a row deletes it
            mySchedule.inActivate();
        }
        mySchedule.invalidate();
    }

    /**
     * ownerHasReadMeetingResponse for each invitee whose response the owner has not seen yet
     */
    private void markResponsesAsRead(final ArrayList<QPAttendeeMeetingsLink> links) {
        mMarkReadButton.setEnabled(false);
        final int[] pending = { links.size() };
        final boolean[] failed = { false };
        for (final QPAttendeeMeetingsLink link : links) {
            mQPQuickMeetingsComponent.ownerHasReadMeetingResponse(new QMCallback<Boolean>() {
                @Override
                public void done(final Boolean success, Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null && success) {
                                try {
                                    link.setOwnerHasViewedResponse("1");
                                    link.save();
                                } catch (Exception ex) {
                                    failed[0] = true;
                                }
                            } else {
                                failed[0] = true;
                            }
                            pending[0]--;
                            if (pending[0] == 0) {
                                if (failed[0]) {
                                    ActivityUtility.showShortToastMessage(QuickMeetingDetailsActivity.this, getString(R.string.agenda_meeting_mark_read_failed));
                                }
                                bindContents();
                            }
                        }
                    });
                }
            }, mMeeting.getMeetingId(), link.getAttendeeId(), "1", null);
        }
    }

    @Override
    public void onDestroy() {
        if (mLinksCursor != null) {
            mLinksCursor.close();
        }
        if (mMeeting != null) {
            mMeeting.invalidate();
        }
        super.onDestroy();
    }
}
