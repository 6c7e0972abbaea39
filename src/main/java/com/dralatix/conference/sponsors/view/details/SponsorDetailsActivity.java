/*
 * Sponsor detail screen that shows the description as HTML in a web view instead of the inherited
 * text view. onCreate runs the parent's onCreate, which loads the sponsor, then inflates
 * sponsor_details and calls setupActivity, bindContents and styleViews in that order. Each
 * override calls the parent first, so the parent's views and data exist before this class uses
 * them.
 */
package com.dralatix.conference.sponsors.view.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class SponsorDetailsActivity extends SponsorParentDetailsActivity{

    private WebView mDescriptionWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupActivity, because findViewById can only find views
        // after inflation.
        setContentView(R.layout.sponsor_details);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void setupActivity(){
        super.setupActivity();
        mDescriptionWebView = (WebView) findViewById(R.id.sponsorDetailsDescriptionWebView);
        mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
        mDescriptionWebView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindContents(){
        super.bindContents();
        // Wraps the description in HTML styled with the stylesheet's tertiary color, given as a
        // hex string.
        String content = TextUtility.getHTMLStringContentForMobileWebView(mDetailObject.getDescription(), styleSheet.toHexString(styleSheet.getTertiaryColor()));
        mDescriptionWebView.loadDataWithBaseURL("www.fake.com", content,"text/html", "utf-8", "www.fake.com");
        mDescriptionWebView.setWebViewClient(new WebViewClient(){

            // Returning true tells the WebView the app handled the link. The tapped page opens in
            // the device browser while the description stays in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ActivityUtility.openInDeviceBrowser(SponsorDetailsActivity.this, url);
                return true;
            }

        });
        // The description is shown in the web view instead
        descriptionTextView.setVisibility(View.GONE);
    }
}
