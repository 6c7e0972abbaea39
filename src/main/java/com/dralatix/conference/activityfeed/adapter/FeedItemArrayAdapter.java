package com.dralatix.conference.activityfeed.adapter;

import android.content.Context;
import android.view.View;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * The cards of the activity feed. A card layout holds one section per kind of card: a recycled card hides
 * every section before its item shows its own.
 */
public class FeedItemArrayAdapter extends QMArrayAdapter<FeedItem> {

	public FeedItemArrayAdapter(Context context, QPQuickEvent qpQuickEvent, int layoutId, ArrayList<FeedItem> list) {
		super(context, qpQuickEvent, layoutId, list);
	}

	@Override
	protected void bindViews(View view, int position) {
		TextUtility.setViewVisibility(view.findViewById(R.id.cardItemAnnouncement), View.GONE);
		TextUtility.setViewVisibility(view.findViewById(R.id.announcementRowImage), View.VISIBLE);
		TextUtility.setViewVisibility(view.findViewById(R.id.cardItemPopEvents), View.GONE);
		TextUtility.setViewVisibility(view.findViewById(R.id.cardItemGallery), View.GONE);
		getItem(position).bindView(view);
	}

	@Override
	public void invalidateContents() {
		for (FeedItem feedItem : qList) {
			feedItem.cleanupFeedItem();
		}
	}
}
