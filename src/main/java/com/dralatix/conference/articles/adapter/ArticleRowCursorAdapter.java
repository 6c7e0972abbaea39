/*
 * Fills one title/subtitle list row per cursor row of articles and then colors the two text views.
 * bindContents turns the current cursor row into a QPArticle through the DAO and writes its title
 * and its formatted publication date. styleContents then applies the style sheet's primary color
 * to the title and its secondary color to the subtitle.
 */
package com.dralatix.conference.articles.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.articles.dao.ArticleDAO;
import com.dralatix.conference.articles.model.QPArticle;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class ArticleRowCursorAdapter extends QMCursorAdapter {

    private ArticleDAO mArticleDAO;
    protected TextView qTitleTextView;
    protected TextView qSubtitleTextView;

    public ArticleRowCursorAdapter(Context context, ArticleDAO mArticleDAO, QPStyleSheet styleSheet, Cursor cursor, int screenLayoutResource) {
        super(context, styleSheet, cursor, screenLayoutResource, true);
        this.mArticleDAO = mArticleDAO;
    }

    @Override
    protected void bindContents(View v, Context context, Cursor results) {
        // init(Cursor) wraps the row the cursor currently points at, so the cursor must already be
        // positioned.
        QPArticle article = mArticleDAO.init(results);

        // The views are kept in fields because styleContents has no view parameter; it colors
        // whichever views the latest bindContents call stored.
        qTitleTextView = (TextView) v.findViewById(R.id.listSubtitleRowTitle);
        qSubtitleTextView = (TextView) v.findViewById(R.id.listSubtitleRowSubtitle);

        String title = article.getTitle();
        String pubdate = article.getPubDate();

        // an all-zero date means no publication date is set
        if(pubdate.equalsIgnoreCase("0000-00-00")) {
            pubdate = "";
        }

        TextUtility.setText(qTitleTextView, title);
        // With the pattern "MMM d, yyyy" a date of the seventh of March 2015 shows as "Mar 7,
        // 2015", and an all-zero date reaches here as an empty string.
        TextUtility.setText(qSubtitleTextView, DateTimeExtensions.formatDateString(pubdate, "MMM d, yyyy"));

    }

    @Override
    protected void styleContents() {
        TextUtility.setTextColor(qTitleTextView, styleSheet.getPrimaryColor());
        TextUtility.setTextColor(qSubtitleTextView, styleSheet.getSecondaryColor());
    }
}
