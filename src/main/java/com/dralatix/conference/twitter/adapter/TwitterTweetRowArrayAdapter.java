/*
 * Binds twitter4j tweets from the inherited list into row views: the author's name, the creation
 * date formatted as "MMM-dd", the tweet text with clickable links, and the author's larger profile
 * image. Text colours come from the inherited style sheet and are set again on every bind. For the
 * sticky-header contract, no header view is built and every position reports id 0, so all rows
 * share one header group.
 */
package com.dralatix.conference.twitter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.core.view.listview.sticky.StickyListHeadersAdapter;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.TextViewWithLinkEnabled;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;

import twitter4j.Status;

public class TwitterTweetRowArrayAdapter extends QMArrayAdapter implements StickyListHeadersAdapter {

    public TwitterTweetRowArrayAdapter(Context ctx, QPQuickEvent quickEvent, int resource, ArrayList objects) {
        super(ctx, quickEvent, resource, objects);
    }

    /**
     * Returns null for every position, so this adapter supplies no header view of its own.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Every position reports id 0, so no row ever starts a new header group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    protected void bindViews(View headerView, int position) {
        // The cast requires every entry of qList to be a Status; a null entry leaves the row's
        // views untouched.
        Status tweet = (Status) qList.get(position);
        if (tweet != null) {

            TextView left = (TextView) headerView.findViewById(R.id.lefttext);
            TextView right = (TextView) headerView.findViewById(R.id.righttext);
            TextViewWithLinkEnabled bt = (TextViewWithLinkEnabled) headerView.findViewById(R.id.bottomtext);
            ImageView profileImageView = (ImageView) headerView.findViewById(R.id.userImageView);

            // Colours are set on each bind rather than once, so a recycled row always shows the
            // current style sheet values.
            left.setTextColor(styleSheet.getTwitterRowLeftColor());
            right.setTextColor(styleSheet.getTwitterRowRightColor());
            bt.setTextColor(styleSheet.getTwitterRowBottomColor());

            String authorName = tweet.getUser().getName();
            String imageUrl = tweet.getUser().getBiggerProfileImageURL();

            left.setText(authorName);
            // The "MMM-dd" pattern gives a short month name and day of the month, with no year or
            // time.
            String tweetTime = DateTimeExtensions.formatTime(tweet.getCreatedAt(), "MMM-dd");
            right.setText(tweetTime);
            bt.setText(tweet.getText());

            // Link the http(s) URLs and bit.ly links
            TextUtility.linkifyTextView(bt, "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)", "", null, null);
            TextUtility.linkifyTextView(bt, "(bit.ly/[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)", "http://", null, null);

            // Load Profile Image
            profileImageView.setTag(imageUrl);

            // The placeholder shows until the image at the tagged URL has loaded into this view.
            QPic.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.image_photo_placeholder)
                    .into(profileImageView);
        }
    }
}
