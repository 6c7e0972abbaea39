/*
 * Base fragment for Quick Event screens. onAttach keeps the activity as the context and, when it
 * implements QMFragmentInterface, as the host. onCreate then resolves the quick event and
 * component from the arguments, falling back to the host's. It derives the style sheet and fixes
 * the layout id that onCreateView inflates. Progress and UI-thread calls go through the host and
 * do nothing when there is none. Analytics are off by default; a subclass that enables
 * shouldReportAnalytics reports its view on each onStart.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.core.tools.log.QL;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;

/**
 * Base fragment of a Quick Event screen. The component and the quick event come from the arguments
 * (snapEventAppId, component_id, list_item_index), else from the hosting {@link QMFragmentInterface}.
 * {@link #onCreateView} inflates {@link #getFragmentLayout()} into mView; subclasses then call
 * {@link #setupFragment(View)}, {@link #styleViews()} and {@link #bindContents()}.
 */
public abstract class QMFragment extends Fragment {

	protected QMFragmentInterface mQMFragmentInterface;
	protected Context mContext;
	protected View mView;
	protected int mLayout;

	protected QPComponent qpComponent;
	protected QPQuickEvent qpQuickEvent;
	protected QPStyleSheet styleSheet;
	protected QPMultiEventManager qpMultiEventManager = QPMultiEventManagerImpl.getInstance();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;

		try {
			// A failed cast is logged and leaves mQMFragmentInterface null, which the
			// host-dependent methods below check for.
			mQMFragmentInterface = (QMFragmentInterface) activity;
		} catch (Exception e) {
			QL.with(this).e("Couldn't attach " + QMFragmentInterface.class.getSimpleName(), e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// onAttach runs before onCreate, so the host is already known. Each value is taken from
		// the host only when the arguments did not supply it.
		qpQuickEvent = QMCommon.initQPSnapEvent(mContext, args);
		qpComponent = QMCommon.initQPComponent(args);
		if (mQMFragmentInterface != null) {
			if (qpQuickEvent == null) {
				qpQuickEvent = mQMFragmentInterface.getQPQuickEvent();
			}
			if (qpComponent == null) {
				qpComponent = mQMFragmentInterface.getQPComponent();
			}
		}
		// Needs qpQuickEvent resolved above, because getStyleSheet reads the sheet from that
		// event.
		styleSheet = getStyleSheet();
		// The layout id is read once here. onCreateView inflates it without attaching it to the
		// container, because the fragment manager adds the returned view.
		mLayout = getFragmentLayout();
		setHasOptionsMenu(providesOptionsMenu());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(mLayout, container, false);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (shouldReportAnalytics()) {
			QMAnalyticsHelper.reportAnalytics(mContext, qpComponent, getAnalyticsViewKey(), getAnalyticsParams());
		}
	}

	protected abstract int getFragmentLayout();

	protected void setupFragment(View view) {
	}

	protected abstract void styleViews();

	protected void bindContents() {
	}

	public void refresh() {
		bindContents();
	}

	/**
	 * @return true if the fragment adds items to the options menu
	 */
	protected boolean providesOptionsMenu() {
		return false;
	}

	public boolean hasContentToShow(Bundle bundle) {
		return true;
	}

	/**
	 * Without a host the runnable is dropped rather than run.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (mQMFragmentInterface != null) {
			mQMFragmentInterface.runOnActivityUiThread(runnable);
		}
	}

	public void setLoadingProgressBarVisible(boolean flag) {
		if (mQMFragmentInterface != null) {
			mQMFragmentInterface.setLoadingProgressBarVisible(flag);
		}
	}

	public void updateOptionsMenuTitle(Menu menu) {
		QMActionBarFragmentActivity.updateOptionsMenuTitle(menu, styleSheet);
	}

	/**
	 * Puts the app id of the fragment's quick event (snapEventAppId) into the bundle.
	 */
	protected void attachAppIdToBundle(Bundle bundle) {
		// Uses the same snapEventAppId key that the arguments are read with, so a screen opened
		// with this bundle resolves the same event.
		bundle.putString("snapEventAppId", qpQuickEvent.getAppId());
	}

	public QPQuickEvent getQPQuickEvent() {
		return qpQuickEvent;
	}

	public QPComponent getQPComponentByName(String name) {
		return qpQuickEvent.getQPComponentsByName().get(name);
	}

	public QPStyleSheet getStyleSheet() {
		return qpQuickEvent.getStyleSheet();
	}

	public void reportAnalytics(String event, String... param) {
		QMAnalyticsHelper.reportAnalytics(mContext, qpComponent, event, param);
	}

	public boolean shouldReportAnalytics() {
		// Off by default, unlike the activity, which reports unless a subclass opts out.
		return false;
	}

	protected String getAnalyticsViewKey() {
		return "details:primary";
	}

	protected String[] getAnalyticsParams() {
		String[] params = {""};
		return params;
	}

}
