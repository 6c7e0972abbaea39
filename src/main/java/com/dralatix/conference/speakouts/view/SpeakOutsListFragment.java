/*
 * Shows the speak-out wall and lets a logged-in user post to it. Creating the fragment registers
 * it on the event bus and starts a server refresh, and each successful QPSpeakOutsDidUpdateEvent,
 * from a refresh, a post or a delete, reloads the list. The post item opens a text dialog aimed at
 * this fragment, and its completion submits the trimmed text through the component.
 */
package com.dralatix.conference.speakouts.view;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.speakouts.QPSpeakoutsComponent;
import com.dralatix.conference.speakouts.adapter.SpeakOutCursorRowAdapter;
import com.dralatix.conference.speakouts.event.QPSpeakOutsDidUpdateEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.squareup.otto.Subscribe;

/**
 * The speak-out wall. It gets the new speak-outs when it opens and reloads whenever the speak-outs are updated;
 * its menu posts a speak-out.
 */
public class SpeakOutsListFragment extends QPListFragment<QMCursorAdapter, Cursor> implements QMEditTextDialogFragment.EditTextDialogFragmentListener {

	/**
	 * Field id handed to the dialog and given back with its text.
	 */
	private static final int SPEAKOUT_CONTENT_FIELD_ID = 1;
	/**
	 * Passed to the dialog as the character limit of one speak-out.
	 */
	private static final int SPEAKOUT_CHARACTER_LIMIT = 500;

	public static SpeakOutsListFragment newInstance(Bundle bundle) {
		SpeakOutsListFragment frag = new SpeakOutsListFragment();
		frag.setArguments(bundle);
		return frag;
	}

	private QPSpeakoutsComponent getSpeakoutsComponent() {
		return (QPSpeakoutsComponent) qpComponent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before refresh so the update event from that refresh reaches
		// onSpeakOutsDidUpdate.
		QPEventBus.getInstance().register(this);
		getSpeakoutsComponent().refresh(null);
	}

	@Override
	public void onDestroy() {
		// Unregistered first so no update event reloads a fragment that is being destroyed; the
		// row adapter is torn down only if one was created.
		QPEventBus.getInstance().unregister(this);
		if (mLoaderHelper != null && mLoaderHelper.getAdapter() != null) {
			((SpeakOutCursorRowAdapter) mLoaderHelper.getAdapter()).tearDown();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.post) {
			// A logged-out user is sent to the log-on screen instead of the dialog.
			if (!qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
				startActivity(qpQuickEvent.getQPUserManager().getLogOnView());
			} else {
				Bundle bundle = new Bundle();
				bundle.putString(QMBundleKeys.DIALOG_TITLE, getString(R.string.Speakouts_post));
				bundle.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_FIELD_ID, SPEAKOUT_CONTENT_FIELD_ID);
				bundle.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_TEXT, "");
				bundle.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_HINT, getString(R.string.Speakouts_hint));
				bundle.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_CHARACTER_LIMIT, SPEAKOUT_CHARACTER_LIMIT);
				QMEditTextDialogFragment dialog = QMEditTextDialogFragment.newInstance(bundle);
				// The dialog's target is this fragment, which implements the dialog's listener.
				dialog.setTargetFragment(this, 0);
				dialog.show(getFragmentManager(), QMEditTextDialogFragment.TAG);
			}
			// The post item counts as handled in both branches.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onEditTextDialogComplete(int fieldId, String updatedText) {
		// Null, empty and whitespace-only text is dropped without a request; for "  hi " the text
		// "hi" is sent.
		if (!TextUtils.isEmpty(updatedText) && !TextUtils.isEmpty(updatedText.trim())) {
			setLoadingProgressBarVisible(true);
			getSpeakoutsComponent().submitSpeakOut(new QMCallback<Boolean>() {
				@Override
				public void done(final Boolean success, final Exception e) {
					// The bar is hidden on either outcome, and success needs no message because
					// the update event reloads the list.
					setLoadingProgressBarVisible(false);
					if (!success) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failure whose exception message equals the name of
								// ALERT_MESSAGE_CACHED gets the cached-message toast; any other
								// failure, including one with no exception, gets the generic error
								// toast.
								if (e != null && L.ALERT_MESSAGE_CACHED.name().equals(e.getMessage())) {
									ActivityUtility.showShortLocalizedToastMessage(mContext, L.ALERT_MESSAGE_CACHED, R.string.Messaging_messageCached);
								} else {
									ActivityUtility.showShortLocalizedToastMessage(mContext, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
								}
							}
						});
					}
				}
			}, updatedText.trim());
		}
	}

	@Subscribe
	public void onSpeakOutsDidUpdate(QPSpeakOutsDidUpdateEvent event) {
		// Failed updates are ignored, leaving the list as it was.
		if (event.updateSuccess) {
			refresh();
		}
	}
}
