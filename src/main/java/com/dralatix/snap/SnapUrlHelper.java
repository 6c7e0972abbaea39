/*
 * Builds the download URL for a snap event from its base URL, app version, the container event's
 * app id, the screen density bucket and an optional locale and synopsis flag. All overloads funnel
 * into the five-argument version, reached through a single lazily created instance.
 */
package com.dralatix.snap;

import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.utility.ActivityUtility;

public class SnapUrlHelper {

    private static SnapUrlHelper instance;

    private SnapUrlHelper() {
    }

    public static SnapUrlHelper getInstance() {
        if (instance == null) {
            instance = new SnapUrlHelper();
        }
        return instance;
    }

    /**
     * Both event model types supply only their URL and snap app version.
     */
    public String getSnapEventDownloadUrl(QPSnapEvent event, boolean withSynopsis, String locale) {
        return getSnapEventDownloadUrl(event.getUrl(), event.getSnapAppVersion(), withSynopsis, locale);
    }

    public String getSnapEventDownloadUrl(QPMySnapEvent event, boolean withSynopsis, String locale) {
        return getSnapEventDownloadUrl(event.getUrl(), event.getSnapAppVersion(), withSynopsis, locale);
    }

    /**
     * The snapapp key is always the container quick event's app id from the multi-event manager.
     */
    public String getSnapEventDownloadUrl(String url, String snapAppVersion, boolean withSynopsis, String locale) {
        return getSnapEventDownloadUrl(url, withSynopsis, snapAppVersion, QPMultiEventManagerImpl.getInstance().getContainerQuickEvent().getAppId(), locale);
    }

    public String getSnapEventDownloadUrl( String url, boolean withSynopsis, String appVersion, String appKey, String locale) {
        // An empty version or the literal text "null" becomes "1.0".
        if (TextUtils.isEmpty(appVersion) || appVersion.equals("null")) {
            appVersion = "1.0";
        }

        // Stays "high" when the device density matches no case; low and medium both map to "med".
        String density = "high";
        switch (ActivityUtility
                .getDeviceDensity(QMApplication.context)) {
            case high:
                density = "high";
                break;
            case low:
                density = "med";
                break;
            case medium:
                density = "med";
                break;
            case x_high:
                density = "xhdpi";
                break;
            case xx_high:
                density = "xxhdpi";
                break;
        }

        String downloadUrl;
        // The locale parameter is added only when it is non-empty. For example, url "u", version
        // "2.1", key "abc", xhdpi and locale "fr" give
        // "u?version=2.1&snapapp=abc&resolution=xhdpi&locale=fr".
        if (TextUtils.isEmpty(locale)) {
            downloadUrl = String.format("%s?version=%s&snapapp=%s&resolution=%s", url, appVersion, appKey, density);
        } else {
            downloadUrl = String.format("%s?version=%s&snapapp=%s&resolution=%s&locale=%s", url, appVersion, appKey, density, locale);
        }
        // The synopsis flag is always appended last, after any locale.
        return withSynopsis ? downloadUrl + "&synopsis=true" : downloadUrl;
    }
}
