package com.dralatix.conference.activityfeed.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

/**
 * A card of the activity feed. The card view holds one section per kind of card (hidden until its item shows
 * it) and the card's time (R.id.cardDisplayTime); the feed orders its items by priority, the most recent first.
 */
public abstract class FeedItem implements DataSourceFeedItemLink {

	protected QPQuickEvent mQPQuickEvent;
	protected QPStyleSheet styleSheet;
	protected boolean mIsTransparencyOn;
	private long mPriority;

	/**
	 * @param qpQuickEvent the event the card's record belongs to
	 * @param isTransparencyOn whether the card is shown over a background image (its text is then white)
	 */
	public FeedItem(QPQuickEvent qpQuickEvent, boolean isTransparencyOn) {
		mQPQuickEvent = qpQuickEvent;
		styleSheet = qpQuickEvent.getStyleSheet();
		mIsTransparencyOn = isTransparencyOn;
	}

	/**
	 * I show this item in the card view: its section, its contents, styled, and its time.
	 */
	public void bindView(View cardView) {
		showCurrentView(cardView);
		bindContents(cardView);
		styleContents();
		setCardDisplayTime(cardView, getTimeDisplayValue(), getDateDisplayValue());
	}

	/**
	 * I show how long ago the item happened (time H:mm:ss, date yyyy-MM-dd) in the card's time view.
	 */
	public void setCardDisplayTime(View view, String timeValue, String dateValue) {
		long unixTime = DateTimeExtensions.convertToUnixTimestamp(timeValue, dateValue,
				DateTimeExtensions.HOUR_24_MIN_SECONDS);
		String displayTime = DateTimeExtensions.showDelayedTimeFromDateTimeForActivityFeed(unixTime,
				DateTimeExtensions.MONTH_DAY);

		TextView cardDisplayTime = (TextView) view.findViewById(R.id.cardDisplayTime);
		TextUtility.setText(cardDisplayTime, displayTime);
		TextUtility.setTextColor(cardDisplayTime, styleSheet.getActivityFeedSecondaryColor(mIsTransparencyOn));
		TextUtility.setTextSize(cardDisplayTime, styleSheet.getCardTimeTextSize());
	}

	/**
	 * The item's priority is the time it happened (unix time, seconds): the later, the higher.
	 */
	protected long calculatePriorityBasedOnDisplayTime() {
		return DateTimeExtensions.convertToUnixTimestamp(getTimeDisplayValue(), getDateDisplayValue(),
				DateTimeExtensions.HOUR_24_MIN_SECONDS);
	}

	public long getPriority() {
		return mPriority;
	}

	protected void setPriority(long priority) {
		mPriority = priority;
	}

	/**
	 * I open what the card is about.
	 */
	public abstract void onItemClick(Context context);

	/**
	 * I release the records the item holds.
	 */
	public abstract void cleanupFeedItem();

	protected abstract void showCurrentView(View view);

	protected abstract void bindContents(View view);

	protected abstract void styleContents();

	protected abstract String getTimeDisplayValue();

	protected abstract String getDateDisplayValue();
}
