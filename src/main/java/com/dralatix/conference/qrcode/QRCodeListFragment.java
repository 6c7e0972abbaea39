package com.dralatix.conference.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

/**
 * A list the attendee adds to with a code: a typed PIN or a scanned QR code, entered on the
 * {@link QRCodeEntryActivity} and sent to the server by the subclass. The list is synced with the server
 * after each accepted code and on demand; lists of attendees may also let the attendee edit a note per row.
 */
public abstract class QRCodeListFragment extends QPListFragment<QMCursorAdapter, Cursor> implements QMEditTextDialogFragment.EditTextDialogFragmentListener {

	protected static final int REQUEST_CODE_ENTRY = 1301;
	private static final int NOTE_FIELD_ID = 1302;
	private static final int CONTEXT_MENU_EDIT_NOTE = 1303;
	private static final String STATE_NOTE_ROW_ID = "qrCodeListNoteRowId";

	private long mNoteRowId = -1;

	/**
	 * @return qr, pin or both: how codes are entered
	 */
	protected abstract String getCodeType();

	/**
	 * @return the title of the code entry option and screen
	 */
	protected abstract String getCodeEntryTitle();

	/**
	 * Sends the code to the server; the callback gets the name the server answers with.
	 */
	protected abstract void sendCode(QMCallback<String> callback, String code);

	/**
	 * @return the message shown when the server accepted a code
	 */
	protected abstract String getCodeAcceptedMessage(String name);

	/**
	 * Gets the list's rows from the server into the database.
	 */
	protected abstract void requestSync(QMCallback<Boolean> callback);

	/**
	 * @return whether the list is synced with the server when it is opened
	 */
	protected abstract boolean shouldSyncOnCreate();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mNoteRowId = savedInstanceState.getLong(STATE_NOTE_ROW_ID, -1);
		} else if (shouldSyncOnCreate()) {
			syncList(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(STATE_NOTE_ROW_ID, mNoteRowId);
	}

	@Override
	protected boolean providesOptionsMenu() {
		return true;
	}

	@Override
	protected void setupBaseListFragment() {
		super.setupBaseListFragment();
		if (allowsNoteEditing()) {
			registerForContextMenu(mListView);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.qr_code_list_menu, menu);
		menu.findItem(R.id.codeEntry).setTitle(getCodeEntryTitle());
		menu.findItem(R.id.syncCodeList).setTitle(getLocalizedString("LABEL_SYNC", getString(R.string.qr_Sync)));
		updateOptionsMenuTitle(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.codeEntry:
			showCodeEntry();
			return true;
		case R.id.syncCodeList:
			syncList(true);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Opens the code entry screen; its code comes back in {@link #onActivityResult(int, int, Intent)}.
	 */
	protected void showCodeEntry() {
		Intent intent = QRCodeEntryActivity.getCodeEntryIntent(mContext, qpComponent, getCodeType(), getCodeEntryTitle(),
				mQPListFragmentInterface.getListHeaderMessage(mContext));
		startActivityForResult(intent, REQUEST_CODE_ENTRY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_ENTRY) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				submitCode(data.getStringExtra(QRCodeEntryActivity.EXTRA_CODE));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void submitCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return;
		}
		setLoadingProgressBarVisible(true);
		sendCode(new QMCallback<String>() {
			@Override
			public void done(final String name, final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingProgressBarVisible(false);
						if (!isAdded()) {
							return;
						}
						if (e == null) {
							ActivityUtility.showLongToastMessage(mContext, getCodeAcceptedMessage(name));
							syncList(true);
						} else {
							String refusedMessage = getLocalizedString("ALERT_INVALID_CODE", getString(R.string.qr_CodeRefused));
							ActivityUtility.showLongToastMessage(mContext, QRCodeEntryActivity.getErrorMessage(mContext, e, refusedMessage));
						}
					}
				});
			}
		}, code.trim());
	}

	/**
	 * Gets the rows from the server and shows them.
	 *
	 * @param showErrors whether a failure is shown to the user
	 */
	protected void syncList(final boolean showErrors) {
		setLoadingProgressBarVisible(true);
		requestSync(new QMCallback<Boolean>() {
			@Override
			public void done(Boolean result, final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingProgressBarVisible(false);
						if (!isAdded()) {
							return;
						}
						if (e == null) {
							// before the view exists, the first load reads the synced rows
							if (mView != null) {
								refresh();
							}
						} else if (showErrors) {
							String errorMessage = L.getString(L.ALERT_ERROR_MESSAGE, getString(R.string.ALERT_ERROR_MESSAGE));
							ActivityUtility.showShortToastMessage(mContext, QRCodeEntryActivity.getErrorMessage(mContext, e, errorMessage));
						}
					}
				});
			}
		});
	}

	/*
	 * Notes
	 */

	/**
	 * @return whether the attendee can edit a note of a row (long press)
	 */
	protected boolean allowsNoteEditing() {
		return false;
	}

	/**
	 * @return the note of the row with this list id
	 */
	protected String getNote(long rowId) {
		return "";
	}

	/**
	 * Sends the note of the row with this list id to the server and keeps it.
	 */
	protected void sendNote(long rowId, String note, QMCallback<Boolean> callback) {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (allowsNoteEditing() && v.getId() == mListView.getId()) {
			menu.add(Menu.NONE, CONTEXT_MENU_EDIT_NOTE, Menu.NONE, getLocalizedString("LABEL_EDIT_NOTE", getString(R.string.qr_EditNote)));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == CONTEXT_MENU_EDIT_NOTE) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			showEditNoteDialog(info.id);
			return true;
		}
		return false;
	}

	protected void showEditNoteDialog(long rowId) {
		mNoteRowId = rowId;
		Bundle args = new Bundle();
		args.putString(QMBundleKeys.DIALOG_TITLE, getLocalizedString("LABEL_EDIT_NOTE", getString(R.string.qr_EditNote)));
		args.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_FIELD_ID, NOTE_FIELD_ID);
		args.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_TEXT, getNote(rowId));
		args.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_HINT, L.getString(L.LABEL_ENTER_YOUR_NOTE, getString(R.string.LABEL_ENTER_YOUR_NOTE)));
		QMEditTextDialogFragment noteDialog = QMEditTextDialogFragment.newInstance(args);
		noteDialog.setTargetFragment(this, NOTE_FIELD_ID);
		noteDialog.show(getFragmentManager(), QMEditTextDialogFragment.TAG);
	}

	@Override
	public void onEditTextDialogComplete(int fieldId, String updatedText) {
		if (fieldId != NOTE_FIELD_ID || mNoteRowId == -1) {
			return;
		}
		setLoadingProgressBarVisible(true);
		sendNote(mNoteRowId, updatedText, new QMCallback<Boolean>() {
			@Override
			public void done(Boolean result, final Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingProgressBarVisible(false);
						if (!isAdded()) {
							return;
						}
						if (e == null) {
							ActivityUtility.showShortToastMessage(mContext, getLocalizedString("ALERT_NOTE_SAVED", getString(R.string.qr_NoteSaved)));
						} else {
							String errorMessage = L.getString(L.ALERT_ERROR_MESSAGE, getString(R.string.ALERT_ERROR_MESSAGE));
							ActivityUtility.showShortToastMessage(mContext, QRCodeEntryActivity.getErrorMessage(mContext, e, errorMessage));
						}
					}
				});
			}
		});
	}

	protected String getLocalizedString(String key, String defaultString) {
		return getQPQuickEvent().getLocaler().getString(key, defaultString);
	}
}
