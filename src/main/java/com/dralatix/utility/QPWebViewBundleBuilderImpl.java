/*
 * Collects web view options in fields and hands them all to
 * ActivityUtility.createBundleForQMWebActivity when build is called.
 */
package com.dralatix.utility;

import android.os.Bundle;

/**
 * Unset options stay at Java defaults, false or null, and a later call to the same setter
 * overwrites the earlier value.
 */
public class QPWebViewBundleBuilderImpl implements QPWebViewBundleBuilder {

	private boolean mLaunchInDefaultBrowser;
	private boolean mLoadFromWeb;
	private boolean mEnableZooming;
	private boolean mEnableJavaScript;
	private String mTitleActivity;
	private String mUrl;
	private String mContent;

	@Override
	public QPWebViewBundleBuilder launchInDefaultBrowser(boolean launchInDefaultBrowser) {
		mLaunchInDefaultBrowser = launchInDefaultBrowser;
		return this;
	}

	@Override
	public QPWebViewBundleBuilder loadFromWeb(boolean loadFromWeb) {
		mLoadFromWeb = loadFromWeb;
		return this;
	}

	@Override
	public QPWebViewBundleBuilder enableZooming(boolean enableZooming) {
		mEnableZooming = enableZooming;
		return this;
	}

	@Override
	public QPWebViewBundleBuilder enableJavaScript(boolean enableJavaScript) {
		mEnableJavaScript = enableJavaScript;
		return this;
	}

	@Override
	public QPWebViewBundleBuilder titleActivity(String titleActivity) {
		mTitleActivity = titleActivity;
		return this;
	}

	@Override
	public QPWebViewBundleBuilder url(String url) {
		mUrl = url;
		return this;
	}

	@Override
	public QPWebViewBundleBuilder content(String content) {
		mContent = content;
		return this;
	}

	@Override
	public Bundle build() {
		// build does not reset the fields, so the same builder can be changed and built again. The
		// options are passed by position, so their order here must match the parameters of
		// createBundleForQMWebActivity.
		return ActivityUtility.createBundleForQMWebActivity(mLaunchInDefaultBrowser, mLoadFromWeb, mEnableZooming,
				mEnableJavaScript, mTitleActivity, mUrl, mContent);
	}

}
