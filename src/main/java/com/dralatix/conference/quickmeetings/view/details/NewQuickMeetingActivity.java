/*
 * Collects a new meeting's details and invitees and sends it with createMeeting. onCreate sends a
 * logged-out user to log on and finishes; otherwise it finds the views, styles the labels and
 * binds contents: the day spinner from the event's dates, start and end spinners from a half-hour
 * grid, an invitee from the "ID" extra and a name search for more. mDates and mTimes hold the raw
 * values behind the spinner labels at the same indexes, so a selected position reads the value to
 * send. sendInvitation checks title, invitees and times, then disables Send until the server
 * answers.
 */
package com.dralatix.conference.quickmeetings.view.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.messaging.adapter.MessageComposeSendeeAutoCompleterAdapter;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.quickmeetings.model.QPMeeting;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A new meeting: title, day (one of the event's days), start and end time, place and description, and the
 * attendees invited (the one whose profile it was opened from, extra "ID", and those picked by name).
 * Sent with createMeeting; the invitees get it as an invitation.
 */
public class NewQuickMeetingActivity extends QMActionBarFragmentActivity implements MessageComposeSendeeAutoCompleterAdapter.MessageSendeeAutoCompleterListener {

    /**
     * Inclusive bounds of the time grid: from 07:00 to 22:00.
     */
    private static final int FIRST_HOUR = 7;
    private static final int LAST_HOUR = 22;
    /**
     * Preselected only when found on the grid; otherwise the first slot is used.
     */
    private static final String DEFAULT_START_TIME = "09:00:00";
    private static final String DEFAULT_END_TIME = "10:00:00";

    private QPQuickMeetingsComponent mQPQuickMeetingsComponent;
    private QPAttendeesComponent mQPAttendeesComponent;
    /**
     * The user's own attendee id, kept out of the invitees and passed to createMeeting after the
     * invitee ids.
     */
    private String mAttendeeId;

    private EditText mTitleEditText;
    private Spinner mDateSpinner;
    private Spinner mStartTimeSpinner;
    private Spinner mEndTimeSpinner;
    private EditText mLocationEditText;
    private EditText mDescriptionEditText;
    private ViewGroup mInviteesLayout;
    private AutoCompleteTextView mInviteeSearchTextView;
    private Button mSendButton;

    /**
     * Raw dates in the same order as the day spinner's labels.
     */
    private ArrayList<String> mDates = new ArrayList<String>();
    /**
     * "HH:mm:ss" strings in the same order as both time spinners' labels.
     */
    private ArrayList<String> mTimes = new ArrayList<String>();
    /**
     * Invitee ids in the order added, without duplicates and without the user's own id.
     */
    private ArrayList<String> mInviteeIds = new ArrayList<String>();
    /**
     * Last suggestion reported through onAttendeeSelected; read when a suggestion is clicked.
     */
    private String mSelectedAttendeeName;
    private String mSelectedAttendeeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged out: the log-on screen opens and this activity finishes before any view is bound.
        if (!getQPQuickEvent().getQPUserManager().getUserLoggedIn()) {
            Intent logOnIntent = getQPQuickEvent().getQPUserManager().getLogOnView();
            Bundle bundle = new Bundle();
            bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
            bundle.putString("component_id", logOnIntent.getStringExtra("component_id"));
            logOnIntent.putExtras(bundle);
            startActivity(logOnIntent);
            finish();
            // Stops onCreate here, since the views below are never inflated.
            return;
        }
        setContentView(R.layout.new_quick_meeting);

        // The activity's own component is used as the Quick Meetings component.
        mQPQuickMeetingsComponent = (QPQuickMeetingsComponent) qpComponent;
        mQPAttendeesComponent = (QPAttendeesComponent) getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
        mAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();

        setupActivity();
        styleViews();
        bindContents();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mTitleEditText = (EditText) findViewById(R.id.newQuickMeetingTitle);
        mDateSpinner = (Spinner) findViewById(R.id.newQuickMeetingDate);
        mStartTimeSpinner = (Spinner) findViewById(R.id.newQuickMeetingStartTime);
        mEndTimeSpinner = (Spinner) findViewById(R.id.newQuickMeetingEndTime);
        mLocationEditText = (EditText) findViewById(R.id.newQuickMeetingLocation);
        mDescriptionEditText = (EditText) findViewById(R.id.newQuickMeetingDescription);
        mInviteesLayout = (ViewGroup) findViewById(R.id.newQuickMeetingInvitees);
        mInviteeSearchTextView = (AutoCompleteTextView) findViewById(R.id.newQuickMeetingInviteeSearch);
        mSendButton = (Button) findViewById(R.id.newQuickMeetingSendButton);
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStyleSecondary((TextView) findViewById(R.id.newQuickMeetingDateLabel), styleSheet);
        TextUtility.setTextStyleSecondary((TextView) findViewById(R.id.newQuickMeetingStartTimeLabel), styleSheet);
        TextUtility.setTextStyleSecondary((TextView) findViewById(R.id.newQuickMeetingEndTimeLabel), styleSheet);
        TextUtility.setTextStyleSecondary((TextView) findViewById(R.id.newQuickMeetingInviteesHeader), styleSheet);
    }

    @Override
    protected void bindContents() {
        // Dates and times are bound first, so the spinners are filled before any invitee is added.
        bindDates();
        bindTimes();

        Bundle extras = getIntent().getExtras();
        // "ID" holds an attendee row id as a long; the attendee is added only when found locally.
        if (extras != null && extras.containsKey("ID") && mQPAttendeesComponent != null) {
            QPAttendee attendee = mQPAttendeesComponent.getQPAttendeeDAO().init(extras.getLong("ID"));
            if (attendee.exists()) {
                addInvitee(attendee.getAttendeeId(), attendee.getFullName());
            }
            attendee.invalidate();
        }

        if (mQPAttendeesComponent != null) {
            MessageComposeSendeeAutoCompleterAdapter adapter = new MessageComposeSendeeAutoCompleterAdapter(this,
                    mQPAttendeesComponent.getQPAttendeeDAO(), styleSheet, null,
                    R.layout.quick_meeting_invitee_suggestion_row, false, this);
            mInviteeSearchTextView.setAdapter(adapter);
            mInviteeSearchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Adds the attendee last reported through onAttendeeSelected, then clears the
                    // search box for the next name.
                    addInvitee(mSelectedAttendeeId, mSelectedAttendeeName);
                    mInviteeSearchTextView.setText("");
                }
            });
        } else {
            // Without the Attendees component no invitee can be added, so sending stops at the
            // invitees check.
            TextUtility.setViewVisibility(mInviteeSearchTextView, View.GONE);
        }

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvitation();
            }
        });
    }

    /**
     * The event's days (today when it has none)
     */
    private void bindDates() {
        QPEventsComponent eventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
        if (eventsComponent != null) {
            // The event's dates replace the empty list when an Events component exists.
            mDates = eventsComponent.getEventDAO().getEventDates(null);
        }
        String today = DateTimeExtensions.formatTime(new Date(), DateTimeExtensions.YEAR_MONTH_DAY);
        // Keeps the spinner and mDates from being empty, so mDates.get in sendInvitation always
        // has an entry.
        if (mDates.isEmpty()) {
            mDates.add(today);
        }
        ArrayList<String> labels = new ArrayList<String>();
        for (String date : mDates) {
            labels.add(DateTimeExtensions.formatDateString(date, DateTimeExtensions.DATE_NEW_MEETING));
        }
        mDateSpinner.setAdapter(getSpinnerAdapter(labels));
        // Preselects today when it is one of the dates; otherwise Math.max falls back to the first
        // day.
        mDateSpinner.setSelection(Math.max(mDates.indexOf(today), 0));
    }

    /**
     * Every half hour of the day, from FIRST_HOUR to LAST_HOUR
     */
    private void bindTimes() {
        ArrayList<String> labels = new ArrayList<String>();
        for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
            // Hours 7 to 21 give :00 and :30, and hour 22 gives only 22:00: 15 times 2 plus 1
            // makes 31 slots.
            for (int minute = 0; minute < 60 && !(hour == LAST_HOUR && minute > 0); minute += 30) {
                // Locale.US keeps ASCII digits, so the strings match DEFAULT_START_TIME and
                // compare in time order.
                String time = String.format(Locale.US, "%02d:%02d:00", hour, minute);
                mTimes.add(time);
                labels.add(DateTimeExtensions.formatTime(time));
            }
        }
        mStartTimeSpinner.setAdapter(getSpinnerAdapter(labels));
        // Each spinner gets its own adapter over the same labels.
        mEndTimeSpinner.setAdapter(getSpinnerAdapter(labels));
        // 09:00:00 is at index 4 and 10:00:00 at index 6, counting 07:00 as index 0.
        mStartTimeSpinner.setSelection(Math.max(mTimes.indexOf(DEFAULT_START_TIME), 0));
        mEndTimeSpinner.setSelection(Math.max(mTimes.indexOf(DEFAULT_END_TIME), 0));
    }

    private ArrayAdapter<String> getSpinnerAdapter(ArrayList<String> labels) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public void onAttendeeSelected(String fullName, String attendeeId) {
        mSelectedAttendeeName = fullName;
        mSelectedAttendeeId = attendeeId;
    }

    /**
     * Adds a row for the invitee; tapping it takes the invitee off the list. The user himself is not invited.
     */
    private void addInvitee(final String attendeeId, String fullName) {
        // Empty ids, the user himself and ids already listed are ignored.
        if (TextUtils.isEmpty(attendeeId) || attendeeId.equals(mAttendeeId) || mInviteeIds.contains(attendeeId)) {
            return;
        }
        mInviteeIds.add(attendeeId);
        final TextView row = (TextView) View.inflate(this, R.layout.quick_meeting_invitee_suggestion_row, null);
        TextUtility.setText(row, fullName);
        TextUtility.setTextStylePrimary(row, styleSheet);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by value, so the tapped invitee leaves both the id list and the layout.
                mInviteeIds.remove(attendeeId);
                mInviteesLayout.removeView(row);
            }
        });
        mInviteesLayout.addView(row);
    }

    /**
     * createMeeting: [token, title, "yyyy-MM-dd HH:mm:ss" start, end, description, location, Activated, invitee ids, Attendee]
     */
    private void sendInvitation() {
        String title = mTitleEditText.getText().toString().trim();
        // Values are read through the spinner positions, which index mDates and mTimes.
        String date = mDates.get(mDateSpinner.getSelectedItemPosition());
        String startTime = mTimes.get(mStartTimeSpinner.getSelectedItemPosition());
        String endTime = mTimes.get(mEndTimeSpinner.getSelectedItemPosition());
        if (TextUtils.isEmpty(title)) {
            ActivityUtility.showShortToastMessage(this, getString(R.string.agenda_meeting_title_missing));
            return;
        }
        if (mInviteeIds.isEmpty()) {
            ActivityUtility.showShortToastMessage(this, getString(R.string.agenda_meeting_invitees_missing));
            return;
        }
        // Zero-padded "HH:mm:ss" strings sort like times, so "09:30:00" after "09:00:00" passes,
        // while equal or earlier ends are refused.
        if (endTime.compareTo(startTime) <= 0) {
            ActivityUtility.showShortToastMessage(this, getString(R.string.agenda_meeting_time_invalid));
            return;
        }
        // Disabled so the meeting cannot be sent twice while waiting; it is enabled again on
        // failure.
        mSendButton.setEnabled(false);
        // Start and end are the chosen day, a space and the time, e.g. day d and 09:00:00 give d
        // followed by " 09:00:00"; the invitees go as a copy of mInviteeIds.
        mQPQuickMeetingsComponent.createMeeting(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean success, Exception e) {
                // The result is handled on the UI thread before views are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result counts as a failure.
                        if (success != null && success) {
                            ActivityUtility.showShortToastMessage(NewQuickMeetingActivity.this, getString(R.string.agenda_meeting_sent));
                            // brings the invitations of the new meeting
                            mQPQuickMeetingsComponent.getMyMeetings(null, null);
                            // Finishes right away; getMyMeetings runs without a callback, so
                            // nothing waits for it.
                            finish();
                        } else {
                            ActivityUtility.showShortToastMessage(NewQuickMeetingActivity.this, getString(R.string.agenda_meeting_send_failed));
                            mSendButton.setEnabled(true);
                        }
                    }
                });
            }
        },
                title,
                date + " " + startTime,
                date + " " + endTime,
                mDescriptionEditText.getText().toString().trim(),
                mLocationEditText.getText().toString().trim(),
                QPMeeting.MEETING_STATUS.Activated.name(),
                new ArrayList<String>(mInviteeIds),
                mAttendeeId,
                QPMeeting.MEETING_TYPE.Attendee.name(),
                null);
    }
}
