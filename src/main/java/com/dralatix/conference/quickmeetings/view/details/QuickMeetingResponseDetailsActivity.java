package com.dralatix.conference.quickmeetings.view.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.conference.myschedule.model.QPMySchedule;
import com.dralatix.conference.quickmeetings.model.QPAttendeeMeetingsLink;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * An invitation to a meeting: the invitee accepts or declines it with a note (sendMeetingResponse). An accepted
 * meeting goes into his My Schedule. When the meeting has been cancelled he acknowledges it instead
 * (response CancelAcknowledged), and it leaves his schedule.
 */
public class QuickMeetingResponseDetailsActivity extends QuickMeetingDetailsActivity {

    private EditText mNoteEditText;
    private View mResponseButtonsLayout;
    private Button mAcceptButton;
    private Button mDeclineButton;
    private Button mAcknowledgeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.quick_meeting_response_details;
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mNoteEditText = (EditText) findViewById(R.id.quickMeetingResponseNote);
        mResponseButtonsLayout = findViewById(R.id.quickMeetingResponseButtonsLayout);
        mAcceptButton = (Button) findViewById(R.id.quickMeetingAcceptButton);
        mDeclineButton = (Button) findViewById(R.id.quickMeetingDeclineButton);
        mAcknowledgeButton = (Button) findViewById(R.id.quickMeetingAcknowledgeButton);
    }

    @Override
    protected void bindContents() {
        if (!mMeeting.exists()) {
            return;
        }
        bindMeetingInfo();

        QPAttendeeMeetingsLink link = mQPQuickMeetingsComponent.getAttendeeMeetingsLinkDAO().init(mMeeting.getMeetingId(), mAttendeeId);
        String myResponse = link.exists() ? link.getStatus() : "";
        link.invalidate();

        boolean cancelled = isCancelled();
        boolean acknowledged = QPMeeting.MEETING_RESPONSE.CancelAcknowledged.name().equals(myResponse);
        TextUtility.setViewVisibility(mNoteEditText, cancelled ? View.GONE : View.VISIBLE);
        TextUtility.setViewVisibility(mResponseButtonsLayout, cancelled ? View.GONE : View.VISIBLE);
        TextUtility.setViewVisibility(mAcknowledgeButton, cancelled && !acknowledged ? View.VISIBLE : View.GONE);
        setButtonsEnabled(true);

        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(QPMeeting.MEETING_RESPONSE.Accepted.name(), mNoteEditText.getText().toString().trim());
            }
        });
        mDeclineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(QPMeeting.MEETING_RESPONSE.Declined.name(), mNoteEditText.getText().toString().trim());
            }
        });
        mAcknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResponse(QPMeeting.MEETING_RESPONSE.CancelAcknowledged.name(), "");
            }
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        mAcceptButton.setEnabled(enabled);
        mDeclineButton.setEnabled(enabled);
        mAcknowledgeButton.setEnabled(enabled);
    }

    private void sendResponse(final String response, final String note) {
        setButtonsEnabled(false);
        final String meetingId = mMeeting.getMeetingId();
        mQPQuickMeetingsComponent.sendMeetingResponse(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean success, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success != null && success) {
                            onResponseSent(meetingId, response, note);
                            ActivityUtility.showShortToastMessage(QuickMeetingResponseDetailsActivity.this, getString(R.string.agenda_meeting_response_sent));
                            finish();
                        } else {
                            ActivityUtility.showShortToastMessage(QuickMeetingResponseDetailsActivity.this, getString(R.string.agenda_meeting_response_failed));
                            // the meeting may have changed (been cancelled) on the server meanwhile
                            refreshMeetings();
                        }
                    }
                });
            }
        }, response, note, meetingId, mAttendeeId, null);
    }

    /**
     * Keeps the local invitation and My Schedule in step with the response the server took
     */
    private void onResponseSent(String meetingId, String response, String note) {
        QPAttendeeMeetingsLink link = mQPQuickMeetingsComponent.getAttendeeMeetingsLinkDAO().init(meetingId, mAttendeeId);
        if (link.exists()) {
            try {
                link.setStatus(response);
                if (!TextUtility.isEmpty(note)) {
                    link.setResponse(note);
                }
                link.save();
            } catch (Exception e) {
                ActivityUtility.showDebugMessage(this, "Could not save the response: " + e.getMessage());
            }
        }
        link.invalidate();

        if (QPMeeting.MEETING_RESPONSE.Accepted.name().equals(response)) {
            QPMySchedule mySchedule = mQPQuickMeetingsComponent.getMyScheduleDAO().init(meetingId,
                    mQPQuickMeetingsComponent.getMeetingDAO().getObjectTypeName(), mAttendeeId);
            boolean inMySchedule = mySchedule.exists();
            mySchedule.invalidate();
            if (!inMySchedule) {
                try {
                    mQPQuickMeetingsComponent.getMyScheduleDAO().init(mMeeting, mAttendeeId).save();
                } catch (Exception e) {
                    ActivityUtility.showDebugMessage(this, "Could not add the meeting to My Schedule: " + e.getMessage());
                }
            }
        } else {
            removeFromMySchedule(meetingId);
        }
    }

    private void refreshMeetings() {
        mQPQuickMeetingsComponent.getMyMeetings(new QMCallback<Boolean>() {
            @Override
            public void done(Boolean success, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mMeeting.invalidate();
                            mMeeting = mQPQuickMeetingsComponent.getMeetingDAO().init(getIntent().getExtras().getLong("ID"));
                            bindContents();
                        }
                    }
                });
            }
        }, null);
    }
}
