/*
 * Builds and sends a message. onCreate finds the views, styles them and then binds the intent
 * extras, in that order, because binding writes into views found during setup. Recipients are
 * collected in an insertion-ordered map from attendee id to display name. The autocomplete adapter
 * reports each pick through onAttendeeSelected, which adds it and redraws the "To" line. The Send
 * item checks recipients and body, then hands the ids, subject and body to the messaging
 * component. Its callback returns to the UI thread to end the sending state and either close the
 * screen or show an error.
 */
package com.dralatix.conference.messaging.view.compose;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.messaging.adapter.MessageComposeSendeeAutoCompleterAdapter;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Writes a message to attendees picked by name (extras QMBundleKeys.MESSAGE_TO_ATTENDEE_ID and MESSAGE_TO give a
 * first recipient, MESSAGE_SUBJECT the subject) and sends it in-app or by e-mail, as the Messaging component is
 * configured.
 */
public class MessageComposeActivity extends QMActionBarFragmentActivity implements MessageComposeSendeeAutoCompleterAdapter.MessageSendeeAutoCompleterListener {

	/**
	 * Keyed by attendee id, so picking the same attendee twice keeps one entry, with the later
	 * name replacing the earlier one. The order of first selection is kept for display and for the
	 * id list that is sent.
	 */
	private LinkedHashMap<String, String> mRecipients = new LinkedHashMap<String, String>();

	private TextView mRecipientsTextView;
	private AutoCompleteTextView mRecipientSearchTextView;
	private EditText mSubjectEditText;
	private EditText mBodyEditText;
	/**
	 * True while a send is in flight so that further taps on Send start no second request; the
	 * callback clears it.
	 */
	private boolean mIsSending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_compose);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mRecipientsTextView = (TextView) findViewById(R.id.messageComposeRecipients);
		mRecipientSearchTextView = (AutoCompleteTextView) findViewById(R.id.messageComposeRecipientSearch);
		mSubjectEditText = (EditText) findViewById(R.id.messageComposeSubject);
		mBodyEditText = (EditText) findViewById(R.id.messageComposeBody);

		QPAttendeesComponent attendeesComponent = (QPAttendeesComponent) getQPComponentByName(QPAttendeesComponent.getComponentName());
		// Suggestions come from the Attendees component's attendee DAO, and this activity is the
		// listener the adapter calls with each chosen attendee.
		MessageComposeSendeeAutoCompleterAdapter adapter = new MessageComposeSendeeAutoCompleterAdapter(this,
				attendeesComponent.getQPAttendeeDAO(), styleSheet, null, R.layout.message_compose_sendee_row, true, this);
		mRecipientSearchTextView.setAdapter(adapter);
		// Suggestions appear from the first typed character.
		mRecipientSearchTextView.setThreshold(1);
		mRecipientSearchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the chosen attendee was added by onAttendeeSelected: clear the field for the next name
				mRecipientSearchTextView.setText("");
			}
		});
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mRecipientsTextView, styleSheet.getPrimaryColor());
		TextUtility.setTextColor(mSubjectEditText, styleSheet.getPrimaryColor());
		TextUtility.setTextColor(mBodyEditText, styleSheet.getPrimaryColor());
	}

	@Override
	protected void bindContents() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String recipientId = extras.getString(QMBundleKeys.MESSAGE_TO_ATTENDEE_ID);
			if (!TextUtils.isEmpty(recipientId)) {
				// A reply arrives with the sender's id and name. An empty or missing id adds no
				// one; if MESSAGE_TO is absent the name stored is null.
				mRecipients.put(recipientId, extras.getString(QMBundleKeys.MESSAGE_TO));
			}
			if (extras.containsKey(QMBundleKeys.MESSAGE_SUBJECT)) {
				mSubjectEditText.setText(extras.getString(QMBundleKeys.MESSAGE_SUBJECT));
			}
		}
		// Runs even without extras, so the "To" label is always set, with no names when the map is
		// empty.
		showRecipients();
	}

	@Override
	public void onAttendeeSelected(String fullName, String attendeeId) {
		mRecipients.put(attendeeId, fullName);
		showRecipients();
	}

	private void showRecipients() {
		// Names are joined in selection order: picking "Ann" then "Bo" gives the Messaging_to
		// text, a space and "Ann, Bo".
		String names = TextUtils.join(", ", mRecipients.values());
		TextUtility.setText(mRecipientsTextView, getString(R.string.Messaging_to) + " " + names);
	}

	private void sendMessage() {
		String body = mBodyEditText.getText().toString();
		// Checks run in order: a missing recipient first, then a blank body, where whitespace
		// alone counts as empty. The subject may be empty. A send already in flight is ignored
		// without a message.
		if (mRecipients.isEmpty()) {
			ActivityUtility.showShortToastMessage(this, getString(R.string.Messaging_noRecipient));
		} else if (TextUtils.isEmpty(body.trim())) {
			ActivityUtility.showShortToastMessage(this, getString(R.string.Messaging_emptyBody));
		} else if (!mIsSending) {
			mIsSending = true;
			setLoadingProgressBarVisible(true);
			// Only the ids are sent; the names serve only the "To" line.
			ArrayList<String> recipientIds = new ArrayList<String>(mRecipients.keySet());
			((QPMessagingComponent) qpComponent).sendMessage(getSendMessageCallback(), recipientIds,
					mSubjectEditText.getText().toString(), body);
		}
	}

	private QMCallback<Boolean> getSendMessageCallback() {
		return new QMCallback<Boolean>() {
			@Override
			public void done(final Boolean success, final Exception e) {
				// The callback may arrive on another thread, so every state and view change is
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mIsSending = false;
						setLoadingProgressBarVisible(false);
						// A success closes the composer. So does a message the component reports
						// as cached, recognised by an exception message equal to the
						// ALERT_MESSAGE_CACHED key name. Any other failure keeps the screen open
						// with the text in place for another try.
						if (success) {
							ActivityUtility.showShortToastMessage(MessageComposeActivity.this, getString(R.string.Messaging_sent_message));
							finish();
						} else if (e != null && L.ALERT_MESSAGE_CACHED.name().equals(e.getMessage())) {
							// queued: it is sent when the device is back online
							ActivityUtility.showShortLocalizedToastMessage(MessageComposeActivity.this, L.ALERT_MESSAGE_CACHED, R.string.Messaging_messageCached);
							finish();
						} else {
							ActivityUtility.showShortLocalizedToastMessage(MessageComposeActivity.this, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
						}
					}
				});
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_send, menu);
		updateOptionsMenuTitle(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.send:
			sendMessage();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:secondary";
	}
}
