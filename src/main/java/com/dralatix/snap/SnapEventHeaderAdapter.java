/*
 * Binds a list that mixes QPSnapEvent and QPMySnapEvent items into event rows, deciding on each
 * bind which parts of a row show from the show flags, the expanded set and the status listener. A
 * non-null status listener puts rows into download mode, where they show progress or failure.
 * Without it, a row shows the "in My Events" status for events already added. The add button
 * appears whenever downloadability is shown and the event is not yet in My Events, and its clicks
 * go to the action callback with the row's id. Expansion is kept by app id rather than by view, so
 * bindViews and toggleDescription agree after rows are recycled.
 */
package com.dralatix.snap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapterNew;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.database.QPObject;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The events of the catalogue (QPSnapEvent) or of My Events (QPMySnapEvent) under their Past / Current / Future
 * headers. A row shows the event's thumbnail, name, dates and location; the catalogue's rows can add the event
 * (action button), open its info card (arrow) and unfold its description; My Events' rows show the download's
 * progress and status.
 */
public class SnapEventHeaderAdapter extends QMHeaderRowArrayAdapterNew {

	/**
	 * Tells the download progress of an event: 0-100, or a negative value when it is not downloading.
	 */
	public interface SnapEventStatusListener {
		/**
		 * A value of 0 or more shows the percentage and the progress bar. Any negative value falls
		 * through to the failed and not-yet-available checks in bindDownloadStatus.
		 */
		int onCheckProgressStatus(String appid);
	}

	/**
	 * Hears the action button of a row, with the row's id.
	 */
	public interface SnapActionClickCallback {
		/**
		 * The id is the bound event's getId(), captured when the row was bound.
		 */
		void onActionButtonClick(long id);
	}

	/**
	 * Asked on every bind whether an app id is already in My Events, and handed to the SnapFactory
	 * that opens the info card.
	 */
	private MySnapEventDAO mMySnapEventDAO;
	private boolean mAllowListItemClick;
	private SnapActionClickCallback mActionClickCallback;
	/**
	 * Receives the filter text when the parent adapter offers no Filter. It may be null, and then
	 * getFilter can return null.
	 */
	private Handler mFilterHandler;
	private boolean mShouldAnimate;
	private SnapEventStatusListener mStatusListener;
	/**
	 * For rows with no progress, answers whether the event's download failed or its files are not
	 * yet available.
	 */
	private SnapFileManager mSnapFileManager;

	/**
	 * Gates both the add button and the "in My Events" status.
	 */
	private boolean mShowDownloadibility = true;
	private boolean mShowArrow = true;
	private boolean mShowDetails = true;
	/**
	 * App ids whose description is unfolded. Keying by app id lets the state follow the event
	 * rather than the recycled view; items of neither event type all share the empty key.
	 */
	private HashSet<String> mExpandedAppIds = new HashSet<String>();

	/**
	 * The row layout must contain every view that bindViews looks up by id, since bindViews uses
	 * them without null checks. A null status listener switches rows to the "in My Events" status.
	 */
	public SnapEventHeaderAdapter(Context context, QPQuickEvent qpQuickEvent, SnapEventDAO snapEventDAO,
			MySnapEventDAO mySnapEventDAO, int rowLayoutId, ArrayList<Object> list, boolean allowListItemClick,
			SnapActionClickCallback actionClickCallback, Handler filterHandler, boolean shouldAnimate,
			SnapEventStatusListener statusListener) {
		super(context, qpQuickEvent, rowLayoutId, list);
		mMySnapEventDAO = mySnapEventDAO;
		mAllowListItemClick = allowListItemClick;
		mActionClickCallback = actionClickCallback;
		mFilterHandler = filterHandler;
		mShouldAnimate = shouldAnimate;
		mStatusListener = statusListener;
		mSnapFileManager = SnapFileManager.getInstance(context);
	}

	public void setShowDownloadibility(boolean showDownloadibility) {
		mShowDownloadibility = showDownloadibility;
	}

	public void setShowArrow(boolean showArrow) {
		mShowArrow = showArrow;
	}

	public void setShowDetails(boolean showDetails) {
		mShowDetails = showDetails;
	}

	public void setShouldAnimate(boolean shouldAnimate) {
		mShouldAnimate = shouldAnimate;
	}

	/**
	 * Any item that is not a QPObject gets -1 rather than its position.
	 */
	@Override
	public long getItemId(int position) {
		Object item = getItem(position);
		return (item instanceof QPObject) ? ((QPObject) item).getId() : -1;
	}

	/**
	 * With list clicks disallowed, every row is disabled, whatever the parent would say.
	 */
	@Override
	public boolean isEnabled(int position) {
		return mAllowListItemClick && super.isEnabled(position);
	}

	/**
	 * Without a filter of its own, the adapter hands the text to filter by to the filter handler (as the message's obj).
	 */
	@Override
	public Filter getFilter() {
		// The parent's Filter wins when it has one.
		Filter filter = super.getFilter();
		if (filter == null && mFilterHandler != null) {
			// performFiltering runs off the UI thread and filters nothing. publishResults, run on
			// the UI thread, hands the raw text on so the handler's owner reloads the list itself;
			// a null constraint is sent as "".
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					return new FilterResults();
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					Message msg = mFilterHandler.obtainMessage();
					msg.obj = constraint == null ? "" : constraint;
					mFilterHandler.sendMessage(msg);
				}
			};
		}
		return filter;
	}

	/**
	 * Unfolds or folds the description of the row at the position.
	 */
	public void toggleDescription(int position, ViewGroup rowView) {
		// remove returns false when the id was not there, so one call unfolds and the next folds.
		// Tapping a folded row adds its id; tapping again removes it. The set changes even when
		// details are off, so such a row stays folded on screen but unfolds once details are shown
		// and it is bound again.
		String appId = getAppId(getItem(position));
		if (!mExpandedAppIds.remove(appId)) {
			mExpandedAppIds.add(appId);
		}
		View descriptionView = rowView.findViewById(R.id.snapRowDescription);
		if (descriptionView != null) {
			descriptionView.setVisibility(mShowDetails && mExpandedAppIds.contains(appId) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void bindViews(View view, int position) {
		Object item = getItem(position);
		final String appId;
		final long id;
		String name, dates, location, description, thumbnailUrl;
		if (item instanceof QPMySnapEvent) {
			QPMySnapEvent event = (QPMySnapEvent) item;
			appId = event.getAppId();
			id = event.getId();
			name = event.getName();
			dates = event.getMergedDate();
			location = event.getLocation();
			description = event.getDescription();
			thumbnailUrl = event.getThumbnailUrl();
		} else {
			QPSnapEvent event = (QPSnapEvent) item;
			appId = event.getAppId();
			id = event.getId();
			name = event.getName();
			dates = event.getMergedDate();
			location = event.getLocation();
			description = event.getDescription();
			thumbnailUrl = event.getThumbnailUrl();
		}

		TextView nameTextView = (TextView) view.findViewById(R.id.snapRowName);
		TextView datesTextView = (TextView) view.findViewById(R.id.snapRowDates);
		TextView locationTextView = (TextView) view.findViewById(R.id.snapRowLocation);
		TextView descriptionTextView = (TextView) view.findViewById(R.id.snapRowDescription);
		TextView statusTextView = (TextView) view.findViewById(R.id.snapRowStatus);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.snapRowProgressBar);
		ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.snapRowThumbnail);
		Button actionButton = (Button) view.findViewById(R.id.snapRowActionButton);
		View arrowView = view.findViewById(R.id.snapRowArrow);

		// styleSheet comes from the parent adapter.
		TextUtility.setTextStylePrimary(nameTextView, styleSheet);
		TextUtility.setTextStyleSecondary(datesTextView, styleSheet);
		TextUtility.setTextStyleSecondary(locationTextView, styleSheet);
		TextUtility.setTextStyleSecondary(descriptionTextView, styleSheet);
		TextUtility.setTextStyleSecondary(statusTextView, styleSheet);

		TextUtility.setText(nameTextView, name);
		TextUtility.setText(datesTextView, dates);
		TextUtility.setText(locationTextView, location);
		TextUtility.setText(descriptionTextView, description);
		// Location needs both details on and a non-empty text. The description shows only for app
		// ids in the expanded set.
		locationTextView.setVisibility(mShowDetails && !TextUtils.isEmpty(location) ? View.VISIBLE : View.GONE);
		descriptionTextView.setVisibility(mShowDetails && mExpandedAppIds.contains(appId) ? View.VISIBLE : View.GONE);

		// An empty URL shows the app icon straight away; otherwise the icon stands in while QPic
		// loads the image.
		if (TextUtils.isEmpty(thumbnailUrl)) {
			thumbnailImageView.setImageResource(R.drawable.icon);
		} else {
			QPic.with(mContext).load(thumbnailUrl).placeholder(R.drawable.icon).into(thumbnailImageView);
		}

		bindDownloadStatus(appId, statusTextView, progressBar);

		// The listener is set anew on each bind, so a recycled button reports the id of the event
		// now bound, not the one before.
		if (mShowDownloadibility && !mMySnapEventDAO.isMySnapEvent(appId)) {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(L.getString(L.BUTTON_ADD_EVENT, mContext.getString(R.string.BUTTON_ADD_EVENT)));
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mActionClickCallback != null) {
						mActionClickCallback.onActionButtonClick(id);
					}
				}
			});
		} else {
			actionButton.setVisibility(View.GONE);
		}

		// The info card opens by app id through a fresh SnapFactory on each click. A GONE arrow
		// takes no clicks, so the listener has no effect while the arrow is hidden.
		arrowView.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
		arrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SnapFactory(mContext, mMySnapEventDAO, null, null, null).showEventInfo(appId);
			}
		});

		// Runs on every bind, including rebinds while scrolling, until setShouldAnimate(false) is
		// called.
		if (mShouldAnimate) {
			view.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
		}
	}

	/**
	 * My Events' rows tell how far the download is, or that it failed; the catalogue's rows tell which events are in My Events.
	 */
	private void bindDownloadStatus(String appId, TextView statusTextView, ProgressBar progressBar) {
		// With a status listener the order is progress, then failed download, then files not yet
		// available, and otherwise no status. For example, -1 with the files in place leaves both
		// the status and the bar hidden, while 42 shows the downloading text with 42 and the bar
		// at 42. Without a listener the only status is "in My Events".
		String status = null;
		int progress = -1;
		if (mStatusListener != null) {
			progress = mStatusListener.onCheckProgressStatus(appId);
			QPContext qpContext = new QPContext(appId);
			if (progress >= 0) {
				status = mContext.getString(R.string.SNAP_STATUS_DOWNLOADING_PROGRESS, progress);
			} else if (mSnapFileManager.hasFailedToDownload(qpContext)) {
				status = L.getString(L.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE, mContext.getString(R.string.ALERT_SNAPAPP_EVENT_DOWNLOAD_FAIL_MESSAGE));
			} else if (!mSnapFileManager.isAvailable(qpContext)) {
				status = mContext.getString(R.string.SNAP_STATUS_DOWNLOADING);
			}
		} else if (mShowDownloadibility && mMySnapEventDAO.isMySnapEvent(appId)) {
			status = mContext.getString(R.string.SNAP_STATUS_IN_MY_EVENTS);
		}

		TextUtility.setText(statusTextView, status);
		statusTextView.setVisibility(status == null ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(progress >= 0 ? View.VISIBLE : View.GONE);
		// Negative progress is clamped to 0, so a hidden bar does not keep the previous event's
		// value.
		progressBar.setProgress(Math.max(progress, 0));
	}

	/**
	 * Items of neither event type map to the empty string.
	 */
	private static String getAppId(Object item) {
		if (item instanceof QPMySnapEvent) {
			return ((QPMySnapEvent) item).getAppId();
		} else if (item instanceof QPSnapEvent) {
			return ((QPSnapEvent) item).getAppId();
		}
		return "";
	}
}
