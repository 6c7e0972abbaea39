/*
 * Shows one article on its own screen. onCreate finds the articles component in the event's
 * component map and loads the article by the row id passed as the "ID" extra. It then inflates the
 * layout and finds, fills and styles the views in that order, since binding and styling use the
 * views looked up in setupActivity. The description is rendered as HTML in a web view whose links
 * open in the device browser. The loaded article is invalidated when the activity is destroyed.
 */
package com.dralatix.conference.articles.view.details;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dralatix.conference.articles.QPArticlesComponent;
import com.dralatix.conference.articles.dao.ArticleDAO;
import com.dralatix.conference.articles.model.QPArticle;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;

public class ArticleDetailsActivity extends QMDetailsActivity {

	private QPArticle mDetailObject;

	protected TextView mTitleTextView, mDateTextView, mLinkTextView;
	protected WebView mDescriptionWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QPArticlesComponent articlesComponent = (QPArticlesComponent) qpQuickEvent.getQPComponentsByName().get(QPArticlesComponent.getComponentName());
		ArticleDAO articleDAO = articlesComponent.getArticleDAO();
		// The caller must supply the article's row id as a long extra named "ID".
		long objectId = getIntent().getExtras().getLong("ID");
		mDetailObject = articleDAO.init(objectId);

		// The layout must be set before setupActivity, because the view lookups there need it.
		setContentView(R.layout.article_details);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTitleTextView = (TextView) findViewById(R.id.articleDetailsTitle);
		mDateTextView = (TextView) findViewById(R.id.articleDetailsDate);
		mLinkTextView = (TextView) findViewById(R.id.articleDetailsLink);
		mDescriptionWebView = (WebView) findViewById(R.id.articleDetailsWebView);
	}

	@Override
	protected void styleViews() {
		// The title is bold, in the primary colour, and two points larger than the default text
		// size.
		TextUtility.setTextStyle(mTitleTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextColor(mDateTextView, styleSheet.getSecondaryColor());
		// The background is transparent so the activity's background shows behind the description.
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mTitleTextView, mDetailObject.getTitle());

		String pubDate = mDetailObject.getPubDate();
		// an all-zero date means no publication date is set
		if (TextUtils.isEmpty(pubDate) || pubDate.equalsIgnoreCase("0000-00-00")) {
			mDateTextView.setVisibility(View.GONE);
		} else {
			TextUtility.setText(mDateTextView, DateTimeExtensions.formatDateString(pubDate, "MMM d, yyyy"));
		}

		TextUtility.setClickableTextViewToURL(mLinkTextView, L.getString(L.LABEL_WEBSITE, "Website"), mDetailObject.getLink(),
				styleSheet.getButtonTextColor(), this, false, null);

		String description = mDetailObject.getDescription();
		if (TextUtils.isEmpty(description)) {
			mDescriptionWebView.setVisibility(View.GONE);
		} else {
			// Passes whether the description lacks an <html> tag, so TextUtility can treat
			// fragments and full documents differently.
			TextUtility.setTextInWebView(mDescriptionWebView, description, styleSheet.toHexString(styleSheet.getTertiaryColor()), !description.contains("<html>"));
			mDescriptionWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every tapped link opens in the device browser, and returning true stops the
					// web view from loading it itself.
					ActivityUtility.openInDeviceBrowser(ArticleDetailsActivity.this, url);
					return true;
				}
			});
		}
	}

	@Override
	public String[] getAnalyticsParams() {
		return new String[] { mDetailObject.getObjectId() };
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDestroy() {
		// Releases the article loaded in onCreate before the base class tears the activity down.
		if (mDetailObject != null) {
			mDetailObject.invalidate();
		}
		super.onDestroy();
	}
}
