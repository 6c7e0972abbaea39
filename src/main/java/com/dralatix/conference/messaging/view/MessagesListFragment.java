/*
 * Lists the messages of one folder. onCreate reads the folder from the arguments and registers on
 * the event bus. getLoaderContents asks the messaging component for that folder's cursor, and
 * createListAdapter wraps the cursor in a row adapter that also receives the folder. The options
 * menu offers the other folder, opened as a new screen, and a refresh that asks the component to
 * sync before reloading. Bus events for refreshed or read messages call refresh(), so the
 * registration in onCreate is paired with the unregister in onDestroy.
 */
package com.dralatix.conference.messaging.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.messaging.adapter.MessageRowCursorAdapter;
import com.dralatix.conference.messaging.event.QPMessagingDidReadMessagesEvent;
import com.dralatix.conference.messaging.event.QPMessagingDidRefreshMessagesEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.squareup.otto.Subscribe;

/**
 * The messages of one folder (Inbox or Sent, the argument QMBundleKeys.MESSAGE_FOLDER; Inbox by default).
 * It reloads when messages are refreshed or read.
 */
public class MessagesListFragment extends QPListFragment<QMCursorAdapter, Cursor> {

	/**
	 * Folder key read by the loader, the adapter and the menu. It is set once in onCreate and
	 * never changed, so showing another folder means opening another screen.
	 */
	private String mFolder;

	/**
	 * The bundle may be null; onCreate then falls back to the Inbox.
	 */
	public static MessagesListFragment newInstance(Bundle bundle) {
		MessagesListFragment frag = new MessagesListFragment();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// A missing bundle and a missing key both give the Inbox.
		mFolder = args != null ? args.getString(QMBundleKeys.MESSAGE_FOLDER, QMBundleKeys.MESSAGE_INBOX) : QMBundleKeys.MESSAGE_INBOX;
		// Registered for the fragment's whole life so the @Subscribe handlers below receive events
		// until onDestroy unregisters.
		QPEventBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		QPEventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	private QPMessagingComponent getMessagingComponent() {
		return (QPMessagingComponent) qpComponent;
	}

	@Override
	public Cursor getLoaderContents() {
		// Also kept in mData, the cursor field inherited from the list fragment.
		mData = getMessagingComponent().getMessages(mFolder);
		return mData;
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MessageRowCursorAdapter(mContext, getMessagingComponent().getMessageDAO(), styleSheet, data, getRowLayout(), mFolder);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Only the item for the folder not on screen is shown: in the Inbox only Sent, in any
		// other folder only Inbox. Items the inflated menu lacks are skipped.
		MenuItem inbox = menu.findItem(R.id.inbox);
		if (inbox != null) {
			inbox.setVisible(!QMBundleKeys.MESSAGE_INBOX.equals(mFolder));
		}
		MenuItem sent = menu.findItem(R.id.sent);
		if (sent != null) {
			sent.setVisible(QMBundleKeys.MESSAGE_INBOX.equals(mFolder));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.inbox:
			showFolder(QMBundleKeys.MESSAGE_INBOX);
			break;
		case R.id.sent:
			showFolder(QMBundleKeys.MESSAGE_SENT);
			break;
		case R.id.refresh:
			// The bar is hidden again in the callback whether or not the sync worked. Only a
			// success reloads the list; a failure shows a connection error toast on the UI thread.
			setLoadingProgressBarVisible(true);
			getMessagingComponent().refresh(new QMCallback<Boolean>() {
				@Override
				public void done(Boolean success, Exception e) {
					setLoadingProgressBarVisible(false);
					if (success) {
						refresh();
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ActivityUtility.showShortLocalizedToastMessage(mContext, L.ALERT_CONNECTION_ERROR_MESSAGE, R.string.ALERT_CONNECTION_ERROR_MESSAGE);
							}
						});
					}
				}
			});
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void showFolder(String folder) {
		// The folder and a localized title go in as extras, and the chosen folder starts a new
		// activity because mFolder is fixed for this fragment.
		Intent intent = getMessagingComponent().getMainViewIntent(mContext);
		intent.putExtra(QMBundleKeys.MESSAGE_FOLDER, folder);
		intent.putExtra("activity_title", getString(QMBundleKeys.MESSAGE_INBOX.equals(folder) ? R.string.Messaging_inbox : R.string.Messaging_sent));
		startActivity(intent);
	}

	@Subscribe
	public void onMessagesRefreshed(QPMessagingDidRefreshMessagesEvent event) {
		// Only refresh events that carry an update status reload the list.
		if (event.updateStatus) {
			refresh();
		}
	}

	@Subscribe
	public void onMessagesRead(QPMessagingDidReadMessagesEvent event) {
		// Any read, such as the one MessageDetailsActivity posts, reloads the list so the
		// message's unread state is redrawn.
		refresh();
	}
}
