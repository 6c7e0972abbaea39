/*
 * Shows one message loaded by id through the messaging component's DAO. onCreate loads it and
 * derives the Inbox flag before setup, styling, binding and marking read run, since those read
 * mMessage or mIsInbox. Marking read saves the message and posts a read event and an unread-count
 * event; MessagesListFragment reloads on the first. A Reply item, offered only for Inbox messages
 * with a sender id, opens the composer filled with the sender and a prefixed subject. onDestroy
 * releases the loaded message with invalidate().
 */
package com.dralatix.conference.messaging.view.details;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.messaging.event.QPMessagingDidReadMessagesEvent;
import com.dralatix.conference.messaging.event.QPMessagingNumberUnreadMessagesDidChangeEvent;
import com.dralatix.conference.messaging.model.QPMessage;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * Shows a message (extra ID) of the Inbox or Sent folder; opening an unread message of the Inbox marks it read.
 */
public class MessageDetailsActivity extends QMActionBarFragmentActivity {

	private QPMessage mMessage;
	private boolean mIsInbox;

	private TextView mFromTextView;
	private TextView mToTextView;
	private TextView mDateTextView;
	private TextView mSubjectTextView;
	private TextView mBodyTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details);

		// The intent must carry a long under "ID"; if it has no extras at all, getExtras() returns
		// null and this line throws.
		long id = getIntent().getExtras().getLong("ID");
		mMessage = ((QPMessagingComponent) qpComponent).getMessageDAO().init(id);
		// Case is ignored when comparing with the Inbox key. Any other folder value counts as not
		// Inbox, which turns off both marking read and the Reply menu.
		mIsInbox = QMBundleKeys.MESSAGE_INBOX.equalsIgnoreCase(mMessage.getFolderType());

		setupActivity();
		styleViews();
		bindContents();
		markAsRead();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mFromTextView = (TextView) findViewById(R.id.messageDetailsFrom);
		mToTextView = (TextView) findViewById(R.id.messageDetailsTo);
		mDateTextView = (TextView) findViewById(R.id.messageDetailsDate);
		mSubjectTextView = (TextView) findViewById(R.id.messageDetailsSubject);
		mBodyTextView = (TextView) findViewById(R.id.messageDetailsBody);
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyle(mFromTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mToTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mDateTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mSubjectTextView, styleSheet.getDefaultTextSize() + 2.0F, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mBodyTextView, styleSheet.getDefaultTextSize(), styleSheet.getPrimaryColor(), Typeface.NORMAL);
	}

	@Override
	protected void bindContents() {
		String sender = mMessage.getSenderName();
		if (TextUtils.isEmpty(sender)) {
			// A message without a sender name is shown as from the admin, using the localized
			// label with the bundled string as fallback.
			sender = L.getString(L.LABEL_ADMIN, getString(R.string.Admin));
		}
		TextUtility.setText(mFromTextView, getString(R.string.Messaging_from) + " " + sender);
		String recipient = mMessage.getReceipientName();
		// Without a recipient name the "To" line is hidden rather than left blank.
		if (TextUtils.isEmpty(recipient)) {
			TextUtility.setViewVisibility(mToTextView, android.view.View.GONE);
		} else {
			TextUtility.setText(mToTextView, getString(R.string.Messaging_to) + " " + recipient);
		}
		try {
			// The sent time is held as a numeric string. If it does not parse, the date view keeps
			// whatever text the layout gives it and only a warning is logged.
			long sentTime = Long.parseLong(mMessage.getSentTime());
			TextUtility.setText(mDateTextView, DateTimeExtensions.formatTime(sentTime, "EEE, MMM d, yyyy, h:mm a"));
		} catch (NumberFormatException nfe) {
			QL.with(this).w("Message without a valid sent time: " + mMessage.getMessageId());
		}
		TextUtility.setText(mSubjectTextView, mMessage.getSubject());
		TextUtility.setText(mBodyTextView, mMessage.getBody());
	}

	private void markAsRead() {
		// Only an unread Inbox message is changed, so reopening a read message or viewing Sent
		// saves nothing and posts no events.
		if (mIsInbox && !mMessage.getIsRead()) {
			mMessage.setIsRead(true);
			try {
				// The events are posted only after save() returns; if it throws, the error is
				// logged and no event is sent.
				mMessage.save();
				QPEventBus.getInstance().post(new QPMessagingDidReadMessagesEvent());
				QPEventBus.getInstance().post(new QPMessagingNumberUnreadMessagesDidChangeEvent());
			} catch (Exception e) {
				QL.with(this).e("Could not mark the message as read", e);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reply needs someone to answer, so the menu is inflated only for Inbox messages with a
		// sender id; otherwise the menu stays empty.
		if (mIsInbox && !TextUtils.isEmpty(mMessage.getSenderId())) {
			getMenuInflater().inflate(R.menu.menu_message_details, menu);
			updateOptionsMenuTitle(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.reply:
			Intent intent = ((QPMessagingComponent) qpComponent).getComposeMessageIntent(this);
			intent.putExtra(QMBundleKeys.MESSAGE_TO_ATTENDEE_ID, mMessage.getSenderId());
			intent.putExtra(QMBundleKeys.MESSAGE_TO, mMessage.getSenderName());
			// The reply subject is the reply prefix, a space and the original subject.
			intent.putExtra(QMBundleKeys.MESSAGE_SUBJECT, getString(R.string.Messaging_replyPrefix) + " " + mMessage.getSubject());
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}

	@Override
	protected String[] getAnalyticsParams() {
		// Reports an empty id while no message is loaded.
		return new String[] { mMessage != null ? mMessage.getMessageId() : "" };
	}

	@Override
	protected void onDestroy() {
		if (mMessage != null) {
			// Skipped when onCreate never loaded a message.
			mMessage.invalidate();
		}
		super.onDestroy();
	}
}
