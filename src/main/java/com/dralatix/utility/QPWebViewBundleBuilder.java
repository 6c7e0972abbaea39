/*
 * A fluent builder: each setter returns the builder so calls can be chained, and build turns the
 * collected options into the extras Bundle.
 */
package com.dralatix.utility;

import android.os.Bundle;

/**
 * I build the extras a web view screen (QMWebActivity / QMWebFragment) reads.
 */
public interface QPWebViewBundleBuilder {

	QPWebViewBundleBuilder launchInDefaultBrowser(boolean launchInDefaultBrowser);

	QPWebViewBundleBuilder loadFromWeb(boolean loadFromWeb);

	QPWebViewBundleBuilder enableZooming(boolean enableZooming);

	QPWebViewBundleBuilder enableJavaScript(boolean enableJavaScript);

	QPWebViewBundleBuilder titleActivity(String titleActivity);

	QPWebViewBundleBuilder url(String url);

	QPWebViewBundleBuilder content(String content);

	Bundle build();

}
