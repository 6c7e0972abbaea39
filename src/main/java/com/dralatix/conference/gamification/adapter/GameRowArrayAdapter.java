/*
 * Binds each QPGameRow in the inherited qList to a list row. The row component's title is drawn
 * bold, in the primary color, two units above the default text size, and the subtitle view is
 * hidden. Every position reports header id 0 and empty header text.
 */
package com.dralatix.conference.gamification.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.gamification.view.QPGameRow;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class GameRowArrayAdapter extends QMArrayAdapter {

    private TextView mTrackTextView;

    public GameRowArrayAdapter(Context context, QPQuickEvent quickEvent, int textViewResourceId, ArrayList list) {
        super(context, quickEvent, textViewResourceId, list);
    }

    @Override
    protected void bindViews(View view, int position) {
        QPGameRow row = (QPGameRow) qList.get(position);


        // The view is looked up again on every bind and kept in a field, so the field only ever
        // holds the title view of the row bound most recently.
        mTrackTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);

        String title = row.getComponent().getTitle();
        TextUtility.setTextStyle(mTrackTextView, styleSheet.getDefaultTextSize() + 2.0F, styleSheet.getPrimaryColor(),
                Typeface.BOLD);
        TextUtility.setText(mTrackTextView, title);

        TextView mTrackSubtitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);

        TextUtility.setViewVisibility(mTrackSubtitleTextView, View.GONE);

    }
    @Override
    public long getHeaderId(int position) {
        return 0L;
    }

    @Override
    protected String getHeaderViewText(int position) {
        return "";
    }

}
