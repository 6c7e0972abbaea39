package com.dralatix.qmactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.TextUtility;

import java.io.File;

/**
 * Shows a web page or an HTML content in a WebView. The arguments are the extras of
 * {@link ActivityUtility#createBundleForQMWebActivity}: url, content, load_from_web, enableZooming, enableJavascript,
 * launchDefaultBrowser. Without a url in the arguments the url of the component is loaded.
 * Files the page links to are downloaded next to the other documents and opened.
 */
public class QMWebFragment extends QMFragment {

	protected WebView webView;

	protected String mUrl;
	protected String mContent;
	protected boolean mLoadFromWeb = true;
	protected boolean mEnableZooming = true;
	protected boolean mEnableJavaScript = true;
	protected boolean mLaunchInDefaultBrowser = false;

	public static QMWebFragment newInstance(Bundle extras) {
		QMWebFragment f = new QMWebFragment();
		f.setArguments(extras);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mUrl = args.getString(QMBundleKeys.QM_WEBVIEW_URL);
			mContent = args.getString(QMBundleKeys.QM_WEBVIEW_CONTENT);
			mLoadFromWeb = args.getBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, true);
			mEnableZooming = args.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, true);
			mEnableJavaScript = args.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, true);
			mLaunchInDefaultBrowser = args.getBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER, false);
		}
		if (TextUtils.isEmpty(mUrl) && qpComponent != null) {
			mUrl = qpComponent.getUrl();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.qmwebview;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);

		webView = (WebView) view.findViewById(R.id.qmWebViewWebView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(mEnableJavaScript);
		webSettings.setSupportZoom(mEnableZooming);
		webSettings.setBuiltInZoomControls(mEnableZooming);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// the progress bar of the window goes from 0 to 10000
				if (mQMFragmentInterface != null) {
					mQMFragmentInterface.setProgressBarStatus(newProgress * 100);
				}
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				downloadFile(url);
			}
		});
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		super.bindContents();

		if (mLaunchInDefaultBrowser && !TextUtils.isEmpty(mUrl)) {
			ActivityUtility.openInDeviceBrowser(mContext, mUrl);
			getActivity().finish();
		} else if (!TextUtils.isEmpty(mUrl) && (mLoadFromWeb || TextUtils.isEmpty(mContent))) {
			loadUrlInWebview(webView, mUrl);
			setWebviewClientToHandleUrlClicksToStayInApp();
		} else if (!TextUtils.isEmpty(mContent)) {
			TextUtility.setTextInWebView(webView, mContent,
					styleSheet.toHexString(styleSheet.getTertiaryColor()), !mContent.contains("<html>"));
			reportOfflineHTMLContentEvent();
			setWebviewClientToHandleUrlClicksToOpenInDeviceBrowser();
		} else {
			QL.with(this).w("No url or content was supplied to the web view");
		}
	}

	protected void loadUrlInWebview(WebView webView, String url) {
		if (!ActivityUtility.isOnline(mContext)) {
			ActivityUtility.showMissingInternetToast(mContext);
		}
		webView.loadUrl(url);
	}

	/**
	 * Links clicked in the page open in this web view; other schemes (mailto:, tel:...) go to the device.
	 */
	protected void setWebviewClientToHandleUrlClicksToStayInApp() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					openInDevice(url);
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Links clicked in the page open in the device browser (or the app of their scheme).
	 */
	protected void setWebviewClientToHandleUrlClicksToOpenInDeviceBrowser() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					ActivityUtility.openInDeviceBrowser(mContext, url);
				} else {
					openInDevice(url);
				}
				return true;
			}
		});
	}

	private void openInDevice(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			QL.with(this).w("No application to open " + url, e);
		}
	}

	/**
	 * Returns to the previous page of the web view, or leaves the screen when there is none.
	 */
	protected void requestReturnToPreviousState() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Reports the view of the content shown from the HTML passed in (no page is loaded from the web).
	 */
	protected void reportOfflineHTMLContentEvent() {
		reportAnalytics(getAnalyticsViewKey(), getAnalyticsParams());
	}

	/**
	 * @return the tag the download of a file linked from the page is tracked under
	 */
	protected String getWebViewFileDownloadTagId(String url) {
		return String.valueOf(url.hashCode());
	}

	/**
	 * Opens the file the page links to, downloading it first with the event's file downloader.
	 */
	protected void downloadFile(String url) {
		String filePath = IOUtility.getFilePath(mContext, url);
		if (IOUtility.isDocumentExistent(mContext, url)) {
			openDocument(filePath);
		} else if (ActivityUtility.isOnlineForAction(mContext)) {
			setLoadingProgressBarVisible(true);
			qpQuickEvent.getFileDownloader().downloadFile(new QMCallback<File>() {
				@Override
				public void done(final File file, final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoadingProgressBarVisible(false);
							if (!isAdded()) {
								return;
							}
							if (file != null) {
								openDocument(file.getAbsolutePath());
							} else {
								QL.with(QMWebFragment.this).w("Failed to download the file of the web view", e);
							}
						}
					});
				}
			}, url, filePath, getWebViewFileDownloadTagId(url));
		}
	}

	private void openDocument(String filePath) {
		try {
			startActivity(ActivityUtility.getOpenDocumentIntent(filePath));
		} catch (ActivityNotFoundException e) {
			ActivityUtility.showShortToastMessage(mContext, "No Application Available to View Document");
		}
	}

}
