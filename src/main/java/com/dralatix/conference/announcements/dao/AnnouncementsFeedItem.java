/*
 * Draws one announcement as an activity feed card. The constructor stores the announcement and
 * sets the item's priority from its display time. bindContents finds the card's image, title and
 * description views, fills them and keeps references to them. styleContents reads those
 * references, so bindContents must run first. The scheduled date and time reach the base class
 * through the two display-value overrides, and cleanupFeedItem invalidates the announcement.
 */
package com.dralatix.conference.announcements.dao;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.announcements.model.QPAnnouncement;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class AnnouncementsFeedItem extends FeedItem {

    private QPAnnouncement mAnnouncement;
    private ImageView mAnnouncementsImage;
    private TextView mAnnouncementsTitle;
    private TextView mAnnouncementsDescription;
    
    public AnnouncementsFeedItem(QPQuickEvent qpSnapEvent,
                                  QPAnnouncement announcement, boolean isTransparencyOn) {
        super(qpSnapEvent, isTransparencyOn);
        mAnnouncement = announcement;
        
        // This runs after mAnnouncement is assigned because getTimeDisplayValue and
        // getDateDisplayValue dereference it.
        setPriority(calculatePriorityBasedOnDisplayTime());
    }

	@Override
	public void onItemClick(Context context) {
	}

	@Override
	protected void bindContents(View currentView) {
		mAnnouncementsImage = (ImageView) currentView.findViewById(R.id.announcementRowImage);
		mAnnouncementsTitle = (TextView) currentView.findViewById(R.id.announcementRowTitle);
		mAnnouncementsDescription = (TextView) currentView.findViewById(R.id.announcementRowDescription);

		TextUtility.setText(mAnnouncementsTitle, mAnnouncement.getTitle());
		// The title is set as plain text, while the description goes through the HTML setter, so
		// markup in the stored description is rendered.
		TextUtility.setHtmlTextInTextView(mAnnouncementsDescription, mAnnouncement.getDescription());
		
		String announcementImage = mAnnouncement.getAnnouncementImageUrl();

		// When the URL is missing or empty, the image view is set to GONE so it takes no space in
		// the card; otherwise QPic loads the URL into it.
		if (!TextUtility.isEmpty(announcementImage)) {
			QPic.with(currentView.getContext())
	        .load(announcementImage)
	        .into(mAnnouncementsImage);
		} else {
			TextUtility.setViewVisibility(mAnnouncementsImage, View.GONE);
		}
	}

	@Override
	public void cleanupFeedItem() {
		
		// The null check lets cleanup run even if no announcement was set.
		if (mAnnouncement != null) {
			mAnnouncement.invalidate(); 
		}
	}

	@Override
	protected void styleContents() {
		
		//Card Item Title
		TextUtility.setTextColor(mAnnouncementsTitle, styleSheet.getActivityFeedPrimaryColor(mIsTransparencyOn));
		TextUtility.setTextSize(mAnnouncementsTitle, styleSheet.getCardTitleTextSize());
		// setTypeface is called directly on the view, so a null title view from a skipped
		// bindContents would throw here.
		mAnnouncementsTitle.setTypeface(styleSheet.getSansSerifLightTypeface());
		
		//Card Item Description
		TextUtility.setTextColor(mAnnouncementsDescription, styleSheet.getActivityFeedSecondaryColor(mIsTransparencyOn));
		TextUtility.setTextSize(mAnnouncementsDescription, styleSheet.getCardSecondaryTextSize());
		mAnnouncementsDescription.setTypeface(styleSheet.getSansSerifLightTypeface());
	}

	@Override
	protected void showCurrentView(View currentView) {
		 // Only the announcement container inside the shared card layout is made visible.
		 LinearLayout container = (LinearLayout) currentView.findViewById(R.id.cardItemAnnouncement);
         TextUtility.setViewVisibility(container, View.VISIBLE);
	}
	
	@Override
	protected String getTimeDisplayValue() {
		// The scheduled time string is returned as stored and becomes the card's time value.
		return mAnnouncement.getScheduledTime();
	}
	
	@Override
	protected String getDateDisplayValue() {
		// Like the time value, the scheduled date is returned as stored.
		return mAnnouncement.getScheduledDate();
	}
	
	@Override
	public DataSourceFeedItemLink.ComponentType getComponentType() {
		return DataSourceFeedItemLink.ComponentType.Announcements;
	}
}
