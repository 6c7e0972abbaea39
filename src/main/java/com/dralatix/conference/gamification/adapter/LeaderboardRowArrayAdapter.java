/*
 * Shows one leaderboard attendee per row as name, score and rank text. The rank view's background
 * is tinted in the primary color when the attendee's id matches the user manager's attendee id,
 * and in the secondary color otherwise. bindViews first looks up the row's views into fields and
 * then calls styleContents, which styles whatever those fields hold, so styling must come after
 * the lookup. Item ids come from each attendee's id, and invalidateContents invalidates every
 * attendee in the list.
 */
package com.dralatix.conference.gamification.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.gamification.model.QPLeaderboardAttendee;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class LeaderboardRowArrayAdapter extends QMArrayAdapter {

    private TextView mNameTextView;
    private TextView mScoreTextView;
    private TextView mRankTextView;

    public LeaderboardRowArrayAdapter(Context context, QPQuickEvent quickEvent, int textViewResourceId, ArrayList list) {
        super(context, quickEvent, textViewResourceId, list);
    }

    /**
     * Returning false makes ListView ask isEnabled for each position instead of treating every row
     * as enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        // Any failure here, such as a position out of range or an item of another type, leaves the
        // id at 0.
        try {
            QPLeaderboardAttendee item = (QPLeaderboardAttendee) super.getItem(position);
            id = item.getId();
        } catch (Exception e) {
            // No op
        }
        return id;
    }

    @Override
    protected void bindViews(View view, int position) {
        QPLeaderboardAttendee mLeaderboardAttendee = (QPLeaderboardAttendee) qList.get(position);

        mNameTextView = (TextView) view.findViewById(R.id.rowAttendeeName);
        mScoreTextView = (TextView) view.findViewById(R.id.rowTextRight);
        mRankTextView = (TextView) view.findViewById(R.id.rowImageLeft);

        TextUtility.setText(mNameTextView, mLeaderboardAttendee.getFullName());
        TextUtility.setText(mRankTextView, mLeaderboardAttendee.getRank());
        TextUtility.setText(mScoreTextView, mLeaderboardAttendee.getTotalGameScore());

        // mutate() gives this row its own drawable state, so tinting it does not recolor the same
        // resource in other rows.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.image_bg_rank);

        // The two ids are compared ignoring case, and a match marks the current user's own row.
        if(QPUserManagerCore.sharedUserManager().getUserAttendeeId().equalsIgnoreCase(mLeaderboardAttendee.getLeaderboardAttendeeId())) {
            BitmapDrawableUtility.styleDrawable(drawable.mutate(), styleSheet.getPrimaryColor());
        } else {
            BitmapDrawableUtility.styleDrawable(drawable.mutate(), styleSheet.getSecondaryColor());
        }

        mRankTextView.setBackgroundDrawable(drawable);
        styleContents();

    }

    protected void styleContents() {

        TextUtility.setTextStyle(mNameTextView, styleSheet.getDefaultTextSize(), styleSheet.getPrimaryColor(),
                                Typeface.NORMAL);

        TextUtility.setTextStyle(mScoreTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(),
                                Typeface.NORMAL);

        TextUtility.setTextStyle(mRankTextView, styleSheet.getDefaultTextSize(), styleSheet.getHeaderTitleColor(),
                                Typeface.NORMAL);

    }

    @Override
    public long getHeaderId(int position) {
        return 0L;
    }

    @Override
    protected String getHeaderViewText(int position) {
        return "";
    }

    @Override
    public void invalidateContents() {
        // Each element is cast to QPLeaderboardAttendee, so the list must hold only that type.
        for(Object obj : qList) {
            QPLeaderboardAttendee quickObject = (QPLeaderboardAttendee)obj;
            quickObject.invalidate();
        }
    }
}
