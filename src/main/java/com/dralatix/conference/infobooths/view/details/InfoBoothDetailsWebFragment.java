/*
 * Shows one info booth in a web view. bindContents loads the booth from the long "ID" argument,
 * then loads its URL if one is found or else renders its HTML content. The WebViewClient set in
 * setupFragment decides where navigation goes. bindContents relies on setupFragment having already
 * set mQPInfoBoothsComponent, and onDestroy invalidates the booth loaded here.
 */
package com.dralatix.conference.infobooths.view.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.conference.infobooths.QPInfoBoothsComponent;
import com.dralatix.conference.infobooths.model.QPInfoBooth;
import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QPWebViewBundleBuilder;
import com.dralatix.utility.QPWebViewBundleBuilderImpl;
import com.dralatix.utility.TextUtility;

public class InfoBoothDetailsWebFragment extends QMWebFragment {

    protected QPInfoBooth mDetailObject;
    protected QPInfoBoothsComponent mQPInfoBoothsComponent;
    protected QPWebViewBundleBuilder mWebViewBundleBuilder;

    /**
     * The arguments bundle should hold a long under "ID", which bindContents reads.
     */
    public static InfoBoothDetailsWebFragment newInstance(Bundle args) {
        InfoBoothDetailsWebFragment f = new InfoBoothDetailsWebFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mWebViewBundleBuilder = new QPWebViewBundleBuilderImpl();
        // qpComponent must be the info booths component, or this cast throws ClassCastException.
        mQPInfoBoothsComponent = (QPInfoBoothsComponent) qpComponent;
        webView.setWebViewClient(new WebViewClient() {
            // Clicked links leave the app; redirects open in the in-app web view component
            private void shouldOverrideUrlLoading(WebView view, Uri url) {
                // A hit-test type above UNKNOWN_TYPE is treated as a tap on a page element; a null
                // result or UNKNOWN_TYPE is treated as a page-driven load such as a redirect.
                if ((view.getHitTestResult() != null) && view.getHitTestResult().getType() > WebView.HitTestResult.UNKNOWN_TYPE) {
                    // Tapped http and https links open in the device browser; any other scheme,
                    // such as mailto:, is handed to an ACTION_VIEW intent.
                    if (url.toString().startsWith("http:") || url.toString().startsWith("https:")) {

                        ActivityUtility.openInDeviceBrowser(mContext, url.toString());

                    } else {
                        Intent mailer = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(mailer);

                    }
                } else {

                    requestReturnToPreviousState();
                    // A page-driven load reopens in the in-app web view component, fetched from
                    // the web with zoom and JavaScript enabled.
                    Bundle webViewArgs = mWebViewBundleBuilder.launchInDefaultBrowser(false)
                            .loadFromWeb(true)
                            .enableZooming(true)
                            .enableJavaScript(true)
                            .url(url.toString())
                            .build();

                    // The web view component must be registered under its component name, or get
                    // returns null and the next line fails.
                    QPWebViewComponent qpWebComp = (QPWebViewComponent) qpQuickEvent.getQPComponentsByName().get(QPWebViewComponent.getComponentName());
                    Intent webViewMainIntent = qpWebComp.getMainViewIntent(mContext);
                    webViewMainIntent.putExtras(webViewArgs);
                    startActivity(webViewMainIntent);

                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                shouldOverrideUrlLoading(view, Uri.parse(url));
                // Returning true stops this WebView from loading the URL itself, so the helper
                // alone handles navigation.
                return true;
            }
        });
    }


    @Override
    protected void bindContents() {
        // Only the first bind reads the "ID" argument; Bundle.getLong returns 0 when the key is
        // missing.
        if (mDetailObject == null) {
            long infoBoothLongId = getArguments().getLong("ID");
            mDetailObject = mQPInfoBoothsComponent.getInfoBoothDAO().init(infoBoothLongId);
        }
        final String url = mDetailObject.getInfoBoothUrl();
        if (!TextUtils.isEmpty(url)) {
            loadUrlInWebview(webView, url);
            setWebviewClientToHandleUrlClicksToStayInApp();
        } else {
            String html = mDetailObject.getContent();
            if (!TextUtils.isEmpty(html)) {
                // The last argument is true only when the content has no literal "<html>", so
                // "<p>Hi</p>" passes true and a full HTML document passes false.
                TextUtility.setTextInWebView(webView, html,
                        styleSheet.toHexString(styleSheet.getTertiaryColor()), !html.contains("<html>"));
                reportOfflineHTMLContentEvent();
            }
            // This client is set even when the content is empty and nothing was rendered.
            setWebviewClientToHandleUrlClicksToOpenInDeviceBrowser();
        }
    }

    @Override
    protected String getAnalyticsViewKey() {
        return "details:primary";
    }

    @Override
    protected String getWebViewFileDownloadTagId(String url) {
        // The tag is the component name with its spaces removed plus the booth id, so a name "Info
        // Booths" with id 12 would give "InfoBooths12".
        return QPInfoBoothsComponent.getComponentName().replaceAll(" ", "") + mDetailObject.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDetailObject stays null if bindContents never ran, so it is only invalidated when it
        // was loaded.
        if (mDetailObject != null) {
            mDetailObject.invalidate();
        }
    }
}
