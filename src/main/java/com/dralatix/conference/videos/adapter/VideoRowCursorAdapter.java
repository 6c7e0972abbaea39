/*
 * Binds one row of the video cursor to the row layout: title, formatted duration and a thumbnail
 * loaded through QPic with a default video image as placeholder. bindContents decodes the current
 * cursor row through the shared VideoDAO and caches the three views in fields; styleContents then
 * styles whichever views were cached last, so it depends on running after a bind.
 */
package com.dralatix.conference.videos.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.videos.dao.VideoDAO;
import com.dralatix.conference.videos.model.QPVideo;
import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class VideoRowCursorAdapter extends QMCursorAdapter implements StickyListHeadersAdapter {

    protected TextView qVideoNameTextView;
    protected TextView qDurationTextView;
    protected ImageView qVideoIV;

	public VideoRowCursorAdapter(Context ctx, VideoDAO videoDAO, QPStyleSheet styleSheet, Cursor c, int rowLayoutResId) {
        super(ctx, styleSheet, c, rowLayoutResId, true);
        mVideoDAO = videoDAO;
	}
	
	@Override
	protected void bindContents(View view, Context ctx, Cursor c) {
		// init(c) takes the cursor at its current position rather than at an explicit index.
		QPVideo qpVideo = mVideoDAO.init(c);

	    qVideoNameTextView = (TextView)view.findViewById(R.id.videoTitle);
	    qDurationTextView = (TextView)view.findViewById(R.id.videoSubtitle); 
	    qVideoIV = (ImageView)view.findViewById(R.id.videoImage);

	    TextUtility.setText(qVideoNameTextView, qpVideo.getTitle());

        int duration = qpVideo.getDuration();
        // A zero duration shows a single space rather than a formatted time of zero.
        if (duration == 0) {
            TextUtility.setText(qDurationTextView, " ");
        } else {
            TextUtility.setText(qDurationTextView, DateTimeExtensions.getTimeString(duration));
        }


        String imageUrl = qpVideo.getImageUrl();
        QPic.with(ctx).load(imageUrl).placeholder(R.drawable.image_video_default).into(qVideoIV);
	}

	@Override
	protected void styleContents() {
        TextUtility.setTextStylePrimary(qVideoNameTextView, styleSheet);
        TextUtility.setTextStyleSecondary(qDurationTextView, styleSheet);
	}

	/**
	 * Supplied by the owning component and shared with it, not created here.
	 */
	private VideoDAO mVideoDAO;
}
