package com.dralatix.snap;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.conference.languages.AvailableLanguagesListFragment;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.snap.dialogfragment.SnapDeleteDialogFragment;
import com.dralatix.snap.dialogfragment.SnapEnterKeyDialogFragment;
import com.dralatix.snap.dialogfragment.SnapErrorDialogFragment;
import com.dralatix.snap.dialogfragment.SnapEventInfoDialogFragment;
import com.dralatix.snap.dialogfragment.SnapLockedDialogFragment;

import java.util.ArrayList;

/**
 * Contains utility functions for creating and launching dialogs and callbacks
 * associated with Snap.
 **/
public class SnapFactory {

	private MySnapEventDAO mMySnapEventDAO;
	private SnapFactoryGetSnapInfoCallback mGetSnapInfoCallback;
	private SnapFactoryGetSnapEventsCallback mGetSnapEventsCallback;

	private OnFragmentDialogClickListener mDialogClickCallback;

	private Context mContext;
	private FragmentManager mFragManager;

	public static final String INFO_TAG = "infodialog";
	public static final String LOCK_TAG = "lockdialog";
	public static final String PIN_TAG = "pindialog";
	public static final String DELETE_TAG = "deletedialog";
	public static final String CANCEL_DOWNLOAD_TAG = "canceldialog";

	/**
	 * Constructor for the SnapFactory
	 * 
	 * @param context
	 *            - Context of the SnapActivity (this)
	 * @param myEventDao
	 *            - MySnapEventDao
	 * @param getSnapEventsCb
	 *            - callback for fetching the list of events
	 * @param getSnapInfoCb
	 *            - callback for qrcode scan and synopsis results
	 * @param onClickCb
	 *            - callback for delete dialog
	 */
	public SnapFactory(Context context,
			MySnapEventDAO myEventDao,
			SnapFactoryGetSnapEventsCallback getSnapEventsCb,
			SnapFactoryGetSnapInfoCallback getSnapInfoCb,
			OnFragmentDialogClickListener onClickCb) {
		super();
		this.mContext = context;
		this.mGetSnapEventsCallback = getSnapEventsCb;
		this.mGetSnapInfoCallback = getSnapInfoCb;
		this.mDialogClickCallback = onClickCb;
		this.mMySnapEventDAO = myEventDao;
		// If the context is not a QMActionBarFragmentActivity, the manager stays null. Every
		// launchDialog call then only logs, and showLanguageSelection fails inside its catch.
		QMActionBarFragmentActivity activity;
		try {
			activity = (QMActionBarFragmentActivity) mContext;
			mFragManager = activity.getSupportFragmentManager();
		} catch (ClassCastException e) {
			mFragManager = null;
			QL.with(this).d("Failed to get FragmentManager - Activity is not QMSherlockFragmentActivity.");
		}
	}

	public enum SNAP_GET_INFO_TARGET {
		qrscan, synopsis
	}

	/**
	 * Create and return a callback that saves a fetched Snap event and reports
	 * the result to the info callback
	 * 
	 * @return - QMCallback<QPSnapEvent>
	 */
	public QMCallback<QPSnapEvent> getSnapEventSynopsisCallback(
			final SNAP_GET_INFO_TARGET infoTarget) {
		return new QMCallback<QPSnapEvent>() {
			@Override
			public void done(QPSnapEvent qpSnapEvent, Exception exception) {
				Bundle bundle = new Bundle();
				// The bundle reaches the listener only when the save fails. It carries the target
				// name under "category", for example "qrscan".
				bundle.putString("category", infoTarget.name());
				// A reported exception takes precedence. A null event with no exception is
				// reported as a failure with a null message and bundle.
				if (exception != null) {
					if (mGetSnapInfoCallback != null) {
						mGetSnapInfoCallback
								.getInfoDidFailWithMessage(exception.getMessage(),
										null);
					}
				} else {
					if (qpSnapEvent != null) {
						if (mGetSnapInfoCallback != null) {
							boolean isSuccess = false;
							try {
								// The event is saved before getInfoDidFinish, so the listener
								// receives an event that is already stored.
								qpSnapEvent.save();
								isSuccess = true;
							} catch (Exception e) {
								QL.with(this).e("Error while attempting to insert quick event into Snap DB.", e);
							}
							if (mGetSnapInfoCallback != null) {
								if (isSuccess) {
									mGetSnapInfoCallback.getInfoDidFinish( qpSnapEvent, null);
								} else {
									mGetSnapInfoCallback.getInfoDidFailWithMessage("Failed to get event", bundle);
								}
							}
						}

					} else {
						if (mGetSnapInfoCallback != null) {
							mGetSnapInfoCallback
									.getInfoDidFailWithMessage(null, null);
						}
					}

				}
			}
		};
	}

	/**
	 * Create and return a callback that saves the fetched Snap events and
	 * reports the result to the events callback
	 * 
	 * @return - QMCallback<ArrayList<QPSnapEvent>>
	 */
	public QMCallback<ArrayList<QPSnapEvent>> getGetSnapEventCallback() {
		return new QMCallback<ArrayList<QPSnapEvent>>() {
			@Override
			public void done(ArrayList<QPSnapEvent> qpSnapEvents, Exception ex) {
				if (ex != null) {
					if (mGetSnapEventsCallback != null) {
						mGetSnapEventsCallback
								.getEventsDidFailWithMessage(ex.getMessage(),
										null);
					}
				} else {
					if (qpSnapEvents != null) {
						boolean isSuccess = false;
						// One try covers the whole list. The first failing save stops the loop,
						// but events saved before it stay saved. The listener then gets a failure
						// with a null message and no partial list. An empty list saves nothing and
						// is reported as success.
						try {
							for (QPSnapEvent qpSnapEvent : qpSnapEvents) {
								qpSnapEvent.save();

								// Check for has ever been my event
								QPMySnapEvent myEvent = mMySnapEventDAO.init(qpSnapEvent.getAppId());
								if (myEvent.exists()) {
									QPMySnapEvent qpMySnapEvent = mMySnapEventDAO.init(qpSnapEvent);
									qpMySnapEvent.save();
								}
								myEvent.invalidate();
							}
							isSuccess = true;
						} catch (Exception e) {
							QL.with(this).e("Error while attempting to insert quick events into Snap DB.", e);
						}
						if (mGetSnapEventsCallback != null) {
							if (isSuccess) {
								mGetSnapEventsCallback.getEventsDidFinishWithLists(qpSnapEvents, null);
							} else {
								mGetSnapEventsCallback.getEventsDidFailWithMessage(null, null);
							}
						}
					} else {
						if (mGetSnapEventsCallback != null) {
							mGetSnapEventsCallback
									.getEventsDidFailWithMessage(null, null);
						}
					}
				}
			}
		};
	}

	/**
	 * Launch the event info dialog fragment
	 * 
	 * @param appId
	 *            - The Id of the event to show the info for
	 */
	public void showEventInfo(String appId) {
		DialogFragment newFragment = SnapEventInfoDialogFragment
				.newInstance(appId);
		launchDialog(newFragment, INFO_TAG);
	}

	/**
	 * Launch the event lock dialog
	 * 
	 * @param appId
	 *            - The Id of the event that is locked
	 */
	public void showEventLockDialog(String appId) {
		DialogFragment newFragment = SnapLockedDialogFragment
				.newInstance(appId);
		launchDialog(newFragment, LOCK_TAG);
	}

	/**
	 * Shows the enter key dialog
	 */
	public void showEnterPinDialog() {
		DialogFragment newFragment = SnapEnterKeyDialogFragment
				.newInstance();
		launchDialog(newFragment, PIN_TAG);
	}

	public void showErrorDialog(String title, String message) {
		SnapErrorDialogFragment errorDialog = SnapErrorDialogFragment
				.newInstance(title, message);
		// This tag is a literal, not one of the tag constants, so it only replaces an earlier
		// error dialog.
		launchDialog(errorDialog, "snapErrorDialogFrag");
	}

	/**
	 * Unlike the dialogs, this is added to R.id.content and not put on the back stack. Errors are
	 * only printed. The fragment is returned even when it was never attached.
	 */
	public AvailableLanguagesListFragment showLanguageSelection() {
		AvailableLanguagesListFragment languageFrag = new AvailableLanguagesListFragment();
		try{	       
			FragmentTransaction ft = mFragManager.beginTransaction();
			Fragment prev = mFragManager.findFragmentByTag("language");
			if (prev != null) {
				ft.remove(prev);
			}

			ft.add(R.id.content, languageFrag, "language");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.commit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return languageFrag;
	}

	/**
	 * Display the delete confirmation dialog fragment
	 * 
	 * @param appId
	 *            - The Id of the event to delete
	 */
	public void showDeleteEventDialog(String appId) {
		SnapDeleteDialogFragment newFragment = SnapDeleteDialogFragment
				.newInstance(appId, mDialogClickCallback);
		launchDialog(newFragment, DELETE_TAG);
	}

	public void showCancelDownloadDialog(SnapErrorDialogFragment.OnButtonClickListener canelListener) {
		SnapErrorDialogFragment cancelDownloadDialog = SnapErrorDialogFragment
				.newInstance(
						L.getString(L.LABEL_PROGRESS, mContext
								.getString(R.string.LABEL_PROGRESS)),
						L.getString(L.LABEL_DOWNLOAD_IN_PROGRESS, mContext
								.getString(R.string.LABEL_DOWNLOAD_IN_PROGRESS)),
						canelListener, /* Include Cancel */true);
		launchDialog(cancelDownloadDialog, CANCEL_DOWNLOAD_TAG);
	}

	/**
	 * Launch a SnapDialog and add it to the backstack
	 * 
	 * @param dialogFrag
	 *            - The SnapDialog to launch
	 * @param tag
	 *            - the tag to assign to the dialog in the back stack tag should
	 *            be a name in this class that is final (such as LOCK_TAG)
	 */
	private void launchDialog(DialogFragment dialogFrag, String tag) {
		// Without a manager the dialog is silently dropped, apart from a debug log.
		if (mFragManager == null) {
			QL.with(this).d("FragmentManager is null.  Is the activity a QMSherlockFragmentActivity");
		} else {
			FragmentTransaction ft = mFragManager.beginTransaction();
			ft.setCustomAnimations(android.R.animator.fade_in,
					android.R.animator.fade_out);
			// The old dialog with this tag is removed in the same transaction, so each tag shows
			// at most one dialog at a time.
			Fragment prev = mFragManager.findFragmentByTag(tag);
			if (prev != null) {
				ft.remove(prev);
			}
			// The transaction goes on the back stack, so Back dismisses the dialog and restores
			// any same-tag dialog removed above.
			ft.addToBackStack(null);
			// Show the dialog.
			dialogFrag.show(ft, tag);
		}
	}

	/**
	 * Callback for fetching the list of Snap events
	 */
	public interface SnapFactoryGetSnapEventsCallback {
		void getEventsDidFinishWithLists(ArrayList<QPSnapEvent> qpSnapEventSynopsis, Bundle bundle);

		void getEventsDidFailWithMessage(String errorMessage, Bundle bundle);
	}

	/**
	 * Callback for qrcode scan and synopsis callbacks
	 */
	public interface SnapFactoryGetSnapInfoCallback {
		void getInfoDidFinish(QPSnapEvent qpSnapEvent, Bundle bundle);

		void getInfoDidFailWithMessage(String errorMessage, Bundle bundle);
	}

	/**
	 * Callback for the DeleteDialog
	 */
	public interface OnFragmentDialogClickListener {
		void onDialogDismiss(String appId);
	}

}
