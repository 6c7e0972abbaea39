/*
 * Lists the user's saved snap events under a menu with three actions: enter a key, find and scan a
 * code. The list is built from a cursor returned by the saved-event DAO, wrapped in a
 * SnapEventHeaderAdapter, and rebuilt on each resume. Per-event download progress lives in a
 * static map keyed by app id: updateMyEventProgress writes it, and the adapter reads it back
 * through onCheckProgressStatus. Tapping a row hands a ready event to the host activity, and a
 * long press offers to delete the event or cancel its download. The host activity must implement
 * OnSnapEventActionListener, which onAttach enforces; launchEvent finishes that activity with
 * RESULT_OK.
 */
package com.dralatix.snap;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapterNew;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMAnalyticsHelper;
import com.dralatix.qmactivity.QMListFragment;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.service.SnapEventDownloadService;
import com.dralatix.safety2015.R;
import com.dralatix.snap.dialogfragment.SnapErrorDialogFragment;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.NotificationUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.wrapper.TreeObserverWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class MySnapEventsFragment extends QMListFragment implements
		View.OnTouchListener, SnapFactory.OnFragmentDialogClickListener,
		SnapEventHeaderAdapter.SnapEventStatusListener, SnapEventHeaderAdapter.SnapActionClickCallback {

	/**
	 * Maps an app id to its latest download percentage. An entry is dropped when progress reaches
	 * 100 or a download is cancelled. A missing entry reads as -2 in onCheckProgressStatus.
	 */
	public static HashMap<String, Integer> mDownloading = new HashMap<String, Integer>();

	private LinearLayout mEnterKeyButton, mFindButton, mScanButton,
			mFragmentContainer;

	/**
	 * Prefix for the tag put on the list view at each completed download. The first completion
	 * gives "DONEDOWNLOADING 1", the second "DONEDOWNLOADING 2".
	 */
	private String AUTOMATION_PROGRESS_BAR_TAG = "DONEDOWNLOADING ";
	/**
	 * Starts at 1 and goes up by one after each completed download, so every completion tag is
	 * distinct.
	 */
	private int snapEventCompleteCounter = 1;
	private TextView mPinTV, mFindTV, mScanTV;
	private SnapEventDAO mSnapEventDAO;
	private MySnapEventDAO mMySnapEventDAO;
	private Cursor mCursor;
	private ListView mListView;
	private View mViewListing;
	private LinearLayout mMenu;
	private SnapEventHeaderAdapter mAdapterHeaderAdapter;
	private float mLastDragPoint = Float.MIN_VALUE;
	/**
	 * Stays 0 until the menu's first layout pass, when the global layout listener below fills it
	 * in.
	 */
	private int mMenuHeight = 0;
	private OnSnapEventActionListener mCallback;
	private SnapFactory mFactory;
	private SnapFileManager mSnapFileManager;
	private QPContainerComponent mQPContainerComponent;

	public static MySnapEventsFragment newInstance() {
		MySnapEventsFragment fragment = new MySnapEventsFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the component supplied by the base class is a container component; any other
		// type fails here with a ClassCastException.
		mQPContainerComponent = (QPContainerComponent) qpComponent;
		mSnapEventDAO = mQPContainerComponent.getSnapEventDAO();
		mMySnapEventDAO = mQPContainerComponent.getMySnapEventDAO();
		mSnapFileManager = SnapFileManager.getInstance(mContext);
		mFactory = new SnapFactory(mContext, mMySnapEventDAO, null, null, this);
		// Replaces the shared static map on every creation, so progress recorded by an earlier
		// instance is discarded.
		mDownloading = new HashMap<String, Integer>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		mMenu = (LinearLayout) mView.findViewById(R.id.snap_menu);
		mViewListing = mView.findViewById(R.id.viewListing);
		mFragmentContainer = (LinearLayout) mView
				.findViewById(R.id.fargmentContainer);
		// The menu's measured height is known only after layout. The listener reads it once and
		// then removes itself so it does not fire on every later layout.
		ViewTreeObserver vto = mMenu.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mMenuHeight = mMenu.getMeasuredHeight();
				TreeObserverWrapper.removeOnGlobalLayoutListener(this,
						mMenu.getViewTreeObserver());
			}
		});
		mListView = (ListView) mView.findViewById(R.id.listView);
		mEnterKeyButton = (LinearLayout) mView.findViewById(R.id.pinLayout);
		mFindButton = (LinearLayout) mView.findViewById(R.id.FindLayout);
		mScanButton = (LinearLayout) mView.findViewById(R.id.scanLayout);
		mPinTV = (TextView) mView.findViewById(R.id.pinText);
		mFindTV = (TextView) mView.findViewById(R.id.findText);
		mScanTV = (TextView) mView.findViewById(R.id.scanText);

		mListView.setBackgroundResource(R.drawable.bg_master_app);
		mListView.setLongClickable(true);
		// Routes list touches to this fragment's onTouch. That method returns false, so rows still
		// get their clicks and long presses.
		mListView.setOnTouchListener(this);

		mEnterKeyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFactory.showEnterPinDialog();
				if (mCallback != null) {
					mCallback.onEnterKeyClicked();
				}
			}
		});
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentIntegrator.initiateScan(getActivity());
				QMAnalyticsHelper.reportAnalytics(mContext, "Container",
						"details:tertiary", "");
			}
		});

		mFindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onSnapSearchClicked();
				}
				// Hides the menu and listing and shows the container that the search content goes
				// into.
				clearArea(true);
				QMAnalyticsHelper.reportAnalytics(mContext, "Container",
						"listing:primary", "");
			}
		});
		mListView.setOnItemClickListener(getOnItemClickListener());
		mListView.setOnItemLongClickListener(getOnItemLongClickListener());
		// The root view consumes every touch that reaches it. Taps on empty areas therefore stop
		// here and do not pass on to views behind the fragment.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		return mView;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 */
	public interface OnSnapEventActionListener {
		public void onSnapSearchClicked();

		public void onEnterKeyClicked();

		public void onMySnapEventLaunch(QPMySnapEvent event);

		public void onShouldCancelSnapEventDownload(QPMySnapEvent event);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (OnSnapEventActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSnapEventSelectedListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs refresh on every resume, so the listing is reloaded each time the fragment comes
		// back to the foreground.
		refresh();
		QMAnalyticsHelper.reportAnalytics(mContext, "Container",
				"listing:secondary", "");
	}
	
	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.snap_event;
	}

	@Override
	protected int getRowLayout() {
		return R.layout.snap_row;
	}

	@Override
	protected void styleViews() {

	}

	/**
	 * Brings back the menu and listing and hides the search container. It runs on every touch
	 * release on the list.
	 */
	public void resetControls() {
		clearArea(false);
	}

	public void setTopMargin(int tm) {
		// Assumes the menu sits in a RelativeLayout; other layout params would fail this cast.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mMenu
				.getLayoutParams();
		param.topMargin = tm;
		mMenu.setLayoutParams(param);
	}

	/**
	 * When the param is true, hides the menu and the listing and shows the
	 * fragment container; otherwise the reverse.
	 * 
	 * @param flag whether the fragment container should be shown
	 */
	private void clearArea(boolean flag) {
		if (flag) {
			mMenu.setVisibility(View.GONE);
			mViewListing.setVisibility(View.GONE);
			mFragmentContainer.setVisibility(View.VISIBLE);
		} else {
			mMenu.setVisibility(View.VISIBLE);
			mViewListing.setVisibility(View.VISIBLE);
			mFragmentContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the controls when a touch on the listing is released.
	 * 
	 * @param v
	 *            the view that has been touched
	 * @param event
	 *            the motion event
	 * @return boolean always return false so child cells can be touched
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			resetControls();
		}

		return false;
	}

	public boolean isSearchVisible() {
		// Returns false before the view exists, since the container is null until onCreateView.
		return mFragmentContainer != null ? (mFragmentContainer
				.getVisibility() == View.VISIBLE) : false;
	}

	@Override
	protected void bindListViewContents(int layout) {
		// Closes the cursor from the previous bind before querying again. The new cursor stays
		// open until the next bind, launchEvent or onDestroy.
		if (mCursor != null) {
			mCursor.close();
		}
		mCursor = mMySnapEventDAO.getListingData();
		// Each label takes the localized string from L and falls back to the bundled resource
		// string.
		mPinTV.setText(L.getString(L.BUTTON_EVENT_ID,
				getString(R.string.BUTTON_EVENT_ID)));
		mFindTV.setText(L.getString(L.BUTTON_FIND, getString(R.string.BUTTON_FIND)));
		mScanTV.setText(L.getString(L.BUTTON_SCAN_A_CODE,
				getString(R.string.SNAP_SCAN_EVENT_BUTTON)));

		String title = L.getString(L.LABEL_SNAP_NO_EVENTS,
				getString(R.string.LABEL_NO_EVENTS));
		String subText = L.getString(L.LABEL_SNAP_ADD_EVENTS,
				getString(R.string.LABEL_ADD_EVENTS_ABOVE));

		// The adapter receives a list built from the cursor rather than the cursor itself.
		ArrayList<Object> list = mMySnapEventDAO.convertToMixedObjectList(
				mCursor);
		QPQuickEvent quickEvent = getQPQuickEvent();
		mAdapterHeaderAdapter = new SnapEventHeaderAdapter(
				mContext, quickEvent, mSnapEventDAO, mMySnapEventDAO,
				getRowLayout(), list, true, this, null, false, this);

		// Turns off the downloadability, arrow and details indicators for rows in this listing.
		mAdapterHeaderAdapter.setShowDownloadibility(false);
		mAdapterHeaderAdapter.setShowArrow(false);
		mAdapterHeaderAdapter.setShowDetails(false);
		// The image, title and subtext passed here feed the empty state shown when the list has no
		// rows.
		setListAdapter(mAdapterHeaderAdapter,
				R.drawable.bg_my_events, title,
				subText);
	}

	/**
	 * Shows the ListView and hides the empty views and the loading progress bar.
	 */
	@Override
	protected void showListView() {
		TextUtility.setViewVisibility(mListView, View.VISIBLE);
		TextUtility.setViewVisibility(mEmptyListTextView, View.GONE);
		TextUtility.setViewVisibility(mEmptyDetailsView, View.GONE);
		TextUtility.setViewVisibility(mListLoadingProgressBar, View.GONE);
	}

	@Override
	protected void setListHeaderMessage(int imageResource, String title,
			String message) {
		// Skips the update only when both strings are empty. A title of "" with a message of "Add
		// events" still updates the views.
		if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(message))) {
			TextUtility.setText(mEmptyListTextView, message);
			// If there is a details view, show that too
			if (mEmptyDetailsView != null) {
				ImageView iconImageView = (ImageView) mEmptyDetailsView
						.findViewById(R.id.background_icon_imageView);
				TextView titleTextView = (TextView) mEmptyDetailsView
						.findViewById(R.id.title_textView);
				TextView subtitleTextView = (TextView) mEmptyDetailsView
						.findViewById(R.id.subtitle_textView);

				// A resource id of 0 means no icon, so the image view is hidden instead of being
				// set.
				if (imageResource != 0) {
					iconImageView.setImageResource(imageResource);
				} else {
					iconImageView.setVisibility(View.GONE);
				}

				TextUtility.setTextStylePrimary(titleTextView, getStyleSheet());
				TextUtility.setTextStylePrimary(subtitleTextView, getStyleSheet());

				TextUtility.setText(titleTextView, title);
				TextUtility.setText(subtitleTextView, message);
			}
			showEmptyTextView();
		}
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {

		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any row tap dismisses the event-download notification first.
				NotificationUtility.dismissNotification(
						view.getContext(), SnapEventDownloadService.NOTIFICATION_ID);
				// Loads the saved event by the row id the adapter reports.
				QPMySnapEvent event = mMySnapEventDAO.init(id);
				QPContext qpContext = new QPContext(event.getAppId());
				// A ready event is launched through the host. An event that failed to download
				// gets a failure toast, and one still downloading gets a short "downloading"
				// toast.
				if (mSnapFileManager.isReady(qpContext)) {
					launchSnapEvent(event);
				} else if (mSnapFileManager.hasFailedToDownload(qpContext)) {
					ActivityUtility.showSmartToastMessage(mContext, L
							.getString(
									L.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE,
									getString(R.string.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE)));
				} else if (!mSnapFileManager.isReady(qpContext))
					ActivityUtility.showShortToastMessage(mContext, L.getString(
							L.ALERT_DATABASE_DOWNLOAD,
							getString(R.string.ALERT_DATABASE_DOWNLOAD)));
				else
					ActivityUtility.showSmartToastMessage(mContext, L.getString(
							L.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE,
							getString(R.string.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE)));
				// Invalidates the loaded event once the tap has been handled, whichever branch
				// ran.
				event.invalidate();
			}
		};
	}

	private AdapterView.OnItemLongClickListener getOnItemLongClickListener() {

		return new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Casts the adapter item at the pressed position, so every long-pressable row must
				// hold a QPMySnapEvent.
				final QPMySnapEvent event = (QPMySnapEvent) mAdapterHeaderAdapter
						.getItem(position);
				final QPContext qpContext = new QPContext(event.getAppId());
				// Events whose files are available, or whose download failed, can be deleted. Any
				// other event is still downloading, so its cancel dialog is offered instead.
				if (mSnapFileManager.isAvailable(qpContext)
						|| mSnapFileManager.hasFailedToDownload(qpContext)) {
					mFactory.showDeleteEventDialog(event.getAppId());
				} else if (!mSnapFileManager.isAvailable(qpContext)) {
					mFactory.showCancelDownloadDialog(new SnapErrorDialogFragment.OnButtonClickListener() {

						@Override
						public void onOkButtonClick() {
							// Confirming the cancel marks the download failed and drops its
							// progress entry, so the row reads -2. It then tells the host to stop
							// the download.
							mSnapFileManager.markAsFailed(qpContext);
							mDownloading.remove(event.getAppId());

							if (mCallback != null) {
								mCallback.onShouldCancelSnapEventDownload(event);
							}
							// Adapter change notifications are posted to the UI thread, where list
							// views must be updated.
							runOnUiThread(new Runnable() {
								public void run() {
									mAdapterHeaderAdapter
											.notifyDataSetChanged();
								}
							});
						}

						@Override
						public void onCancelButtonClick() {

						}
					});
				}
				// Returns true to consume the long press, so a normal item click does not also
				// fire.
				return true;
			}
		};
	}

	public void launchEvent(QPMySnapEvent sEvent) {
		// Looks up the full event configuration by the saved event's app id.
		QPQuickEvent qQPSnapEvent = qpMultiEventManager
				.getSnapEventByAppId(sEvent.getAppId());
		for (QPComponent comp : qQPSnapEvent.getQPComponents()) {
			// Each component's onPostSetup runs only when launchEvent is called on the main
			// thread; from other threads setup is skipped.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				comp.onPostSetup(mContext);
			}
		}
		// A missing event is only logged, and the launch goes ahead.
		if (!sEvent.exists()) {
			QL.with(this).d(
					"MySnapEvent with appId " + sEvent.getId()
							+ " doesn't exist");
		}
		sEvent.invalidate();
		// Closes the listing cursor because the hosting activity is about to finish.
		if (mCursor != null) {
			mCursor.close();
		}

		// Marks in the activity's own intent that an event was chosen. That intent is returned as
		// the RESULT_OK result before the activity finishes.
		Bundle qBundle = new Bundle();
		qBundle.putBoolean(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN, true);
		getActivity().getIntent().putExtras(qBundle);
		getActivity().setResult(Activity.RESULT_OK,
				getActivity().getIntent());
		getActivity().finish();

	}

	/**
	 * Loads the saved event for the app id and launches it like the overload above.
	 */
	public void launchEvent(String appId) {
		launchEvent(mMySnapEventDAO.init(appId));
	}

	@Override
	public void onDialogDismiss(String tag) {
		// Reloads the list only after the delete dialog closes; other dialog tags are ignored.
		if (tag.equals("deletedialog")) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		// Closes the listing cursor before the base class tears down the fragment.
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}

	/**
	 * Does nothing when no host callback is set; otherwise the host decides how to open the event.
	 */
	private void launchSnapEvent(QPMySnapEvent sEvent) {
		if (mCallback != null) {
			mCallback.onMySnapEventLaunch(sEvent);
		}
	}
	
	/**
	 * Records a progress update from the download. For example, 40 for "abc" stores abc=40, and a
	 * later 100 removes "abc" and tags the list "DONEDOWNLOADING 1". An empty app id is logged but
	 * still stored.
	 */
	public void updateMyEventProgress(int progress, String appId) {
		if(TextUtils.isEmpty(appId)){
			QL.with(this).d("--------appId is empty");
		}
		if (progress == 100) {
			mListView.setTag(AUTOMATION_PROGRESS_BAR_TAG
					+ snapEventCompleteCounter);
			snapEventCompleteCounter++;
			mDownloading.remove(appId);
		} else {
			mDownloading.put(appId, progress);
		}
		QMHeaderRowArrayAdapterNew adapter;
		// Assumes the list's adapter is a QMHeaderRowArrayAdapterNew; the notify call makes rows
		// re-read their progress.
		adapter = (QMHeaderRowArrayAdapterNew) mListView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public int onCheckProgressStatus(String appid) {
		// -2 is returned for app ids with no progress entry, such as completed, cancelled or
		// never-started downloads.
		int prog = -2;
		if (mDownloading.get(appid) != null) {
			prog = mDownloading.get(appid);
		}
		return prog;
	}

	@Override
	public void onActionButtonClick(long id) {
		// Loads the catalog event for the row and asks the host activity, assumed to be a
		// SnapMainFragmentActivity, to download it by app id with an empty second argument.
		QPSnapEvent sEvent = mSnapEventDAO.init(id);
		((SnapMainFragmentActivity) getActivity()).downloadSnapEvent(
				sEvent.getAppId(), "");
		sEvent.invalidate();
	}
}
