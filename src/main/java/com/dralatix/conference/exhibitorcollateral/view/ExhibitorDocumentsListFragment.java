/*
 * Lists the exhibitor documents the attendee has unlocked and lets them enter codes to unlock
 * more, reusing the code-entry, sync and list flow of QRCodeListFragment. The component's unlock
 * method decides two things: the code type given to the entry screen and the message shown with
 * the list. When the component unlocks everything, the codeEntry and syncCodeList menu items are
 * hidden and shouldSyncOnCreate returns false. An entered code goes to the component's
 * unlockDocuments, and a sync goes to getUnlockedDocuments. Every component call goes through
 * getCollateralComponent, so qpComponent must be a QPExhibitorCollateralComponent.
 */
package com.dralatix.conference.exhibitorcollateral.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.gamification.GameActivityReporter;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE;
import com.dralatix.conference.qrcode.QRCodeEntryActivity;
import com.dralatix.conference.qrcode.QRCodeListFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;

/**
 * The attendee's unlocked exhibitor documents. Documents are unlocked with a PIN or by scanning a QR code,
 * as the component's unlock method allows (all are unlocked when it is NONE); the list is synced with the
 * documents the server remembers as unlocked when it is opened and after each accepted code.
 */
public class ExhibitorDocumentsListFragment extends QRCodeListFragment {

	public static ExhibitorDocumentsListFragment newInstance(Bundle args) {
		ExhibitorDocumentsListFragment fragment = new ExhibitorDocumentsListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		// The unlock message is passed along with the adapter, so the list can tell the attendee
		// how documents are unlocked.
		setListAdapter(mLoaderHelper.getAdapter(), mQPListFragmentInterface.getListBackgroundResource(), mQPListFragmentInterface.getListTitle(mContext), getUnlockMessage());
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// the search item of the documents list
		getCollateralComponent().getOnCreateOptionsMenu(menu, inflater, mData);
		// The hiding below runs after super, so the codeEntry and syncCodeList items must already
		// be in the menu by then; findItem's result is used without a null check.
		super.onCreateOptionsMenu(menu, inflater);
		if (getCollateralComponent().shouldUnlockAll()) {
			menu.findItem(R.id.codeEntry).setVisible(false);
			menu.findItem(R.id.syncCodeList).setVisible(false);
		}
	}

	@Override
	protected void showCodeEntry() {
		// The entry screen gets the same unlock message as the list, and its result comes back
		// under REQUEST_CODE_ENTRY.
		Intent intent = QRCodeEntryActivity.getCodeEntryIntent(mContext, qpComponent, getCodeType(), getCodeEntryTitle(), getUnlockMessage());
		startActivityForResult(intent, REQUEST_CODE_ENTRY);
	}

	/**
	 * @return how documents are unlocked; the message of the empty list
	 */
	protected String getUnlockMessage() {
		UnlockMethod unlockMethod = getCollateralComponent().getUnlockMethod();
		// NONE uses the component's own list header message, and PIN and QR each get their own
		// text. BOTH, and a null method, fall through to the general message at the end, so BOTH
		// shows LABEL_EMPTY_EXHIBITOR_COLLATERAL_MESSAGE.
		if (UnlockMethod.NONE.equals(unlockMethod)) {
			return mQPListFragmentInterface.getListHeaderMessage(mContext);
		} else if (UnlockMethod.PIN.equals(unlockMethod)) {
			// Each message is the localized string for the key, with the bundled resource string
			// as its fallback.
			return getLocalizedString("LABEL_EMPTY_EXHIBITOR_COLLATERAL_MESSAGE_PIN", getString(R.string.exh_EmptyCollateralMessagePin));
		} else if (UnlockMethod.QR.equals(unlockMethod)) {
			return getLocalizedString("LABEL_EMPTY_EXHIBITOR_COLLATERAL_MESSAGE_QR", getString(R.string.exh_EmptyCollateralMessageQR));
		}
		return getLocalizedString("LABEL_EMPTY_EXHIBITOR_COLLATERAL_MESSAGE", getString(R.string.exh_EmptyCollateralMessage));
	}

	@Override
	protected String getCodeType() {
		UnlockMethod unlockMethod = getCollateralComponent().getUnlockMethod();
		if (UnlockMethod.PIN.equals(unlockMethod)) {
			return QRCodeEntryActivity.CODE_TYPE_PIN;
		} else if (UnlockMethod.QR.equals(unlockMethod)) {
			return QRCodeEntryActivity.CODE_TYPE_QR;
		}
		// BOTH, NONE and a null method all let the entry screen accept either a PIN or a QR code.
		return QRCodeEntryActivity.CODE_TYPE_BOTH;
	}

	@Override
	protected String getCodeEntryTitle() {
		return getLocalizedString("LABEL_UNLOCK_DOCUMENTS", getString(R.string.exh_UnlockDocuments));
	}

	@Override
	protected void sendCode(final QMCallback<String> callback, final String code) {
		getCollateralComponent().unlockDocuments(mContext, code, new QMCallback<Boolean>() {
			@Override
			public void done(Boolean result, Exception e) {
				if (e == null) {
					// The game activity is reported only when the server call ends without an
					// error, and it carries the entered code.
					GameActivityReporter.report(getQPQuickEvent(), GAME_ACTIVITY_ACTION_CODE.myBriefcase, code);
				}
				// The result is always passed on as null, so the caller learns only whether an
				// error occurred.
				callback.done(null, e);
			}
		});
	}

	@Override
	protected String getCodeAcceptedMessage(String name) {
		// The name argument is ignored, so every accepted code shows the same message.
		return getLocalizedString("ALERT_DOCUMENTS_UNLOCKED", getString(R.string.exh_DocumentsUnlocked));
	}

	@Override
	protected void requestSync(QMCallback<Boolean> callback) {
		getCollateralComponent().getUnlockedDocuments(mContext, callback);
	}

	@Override
	protected boolean shouldSyncOnCreate() {
		// When all documents are unlocked, there is nothing to fetch from the server on create.
		return !getCollateralComponent().shouldUnlockAll();
	}

	private QPExhibitorCollateralComponent getCollateralComponent() {
		// The cast throws ClassCastException if the fragment was given any other component.
		return (QPExhibitorCollateralComponent) qpComponent;
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "listing:primary";
	}
}
