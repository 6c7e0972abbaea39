package com.dralatix.conference;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.splash.SplashBannerAds;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManager;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.QPSharedPreferenceUtility;

/**
 * The event splash (ApplicationStart's showSnapEventSplash step): makes sure the chosen event is parsed and its
 * databases are open, then shows the event's splash artwork, followed by its splash banner ads when the event has
 * a Banner Ads component. The splash is shown once after an event is chosen (pref shouldShowSnapSplash).
 */
public class SplashSnapEventLoadingActivity extends Activity {

    private static final String TAG = SplashSnapEventLoadingActivity.class.getName();

    static final String SHOULD_DISPLAY_SPLASH = "splashShouldDisplay";
    static final String SHOULD_SHOW_SNAP_SPLASH = "shouldShowSnapSplash";
    static final long SPLASH_DISPLAY_MILLIS = 2000;
    // the splash artwork and one banner ad
    static final int SPLASH_BANNER_ADS_IMAGES = 2;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SplashBannerAds.HANDLER_SPLASH_ADS_FINISHED) {
                finish();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    private SplashBannerAds mSplashBannerAds;

    /**
     * @param shouldDisplaySplash true to show the event's splash artwork (and banner ads) when it is due
     */
    public static Bundle getIntentBundle(boolean shouldDisplaySplash) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOULD_DISPLAY_SPLASH, shouldDisplaySplash);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        String appId = getIntent().getStringExtra("snapEventAppId");
        QPQuickEvent qpQuickEvent = prepareEvent(appId);
        setResult(qpQuickEvent != null ? RESULT_OK : RESULT_CANCELED);

        QPSharedPreferenceUtility sharedPreferenceUtility = QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility();
        boolean isSplashDue = sharedPreferenceUtility.getBooleanSharedPreferences(null, SHOULD_SHOW_SNAP_SPLASH, true);
        if (qpQuickEvent == null || !isSplashDue || !getIntent().getBooleanExtra(SHOULD_DISPLAY_SPLASH, false)) {
            finish();
            return;
        }
        sharedPreferenceUtility.putBooleanSharedPreferences(null, SHOULD_SHOW_SNAP_SPLASH, false);
        showSplash(qpQuickEvent);
    }

    /**
     * Parses the event unless it is parsed already, and opens its databases.
     *
     * @return the event, or null when it could not be parsed
     */
    QPQuickEvent prepareEvent(String appId) {
        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        if (multiEventManager.getSnapEventByAppId(appId) == null) {
            new QMGlobalsXMLParser(this, new QPContext(appId)).start(this);
        }
        QPQuickEvent qpQuickEvent = multiEventManager.getSnapEventByAppId(appId);
        if (qpQuickEvent == null) {
            QL.tag(TAG).e("The event " + appId + " could not be parsed");
            return null;
        }

        try {
            QPDBContext dbContext = new QPDBContext(appId, qpQuickEvent.getQPEventLocaleManager().getSelectedLocale());
            QPDatabaseManager databaseManager = QPDatabaseManagerImpl.getInstance(this);
            databaseManager.getQPDatabase(dbContext, "ConferenceDB");
            databaseManager.getQPDatabase(dbContext, "UserInfoDB");
        } catch (Exception e) {
            QL.tag(TAG).e("Could not open the databases of the event " + appId, e);
        }
        return qpQuickEvent;
    }

    private void showSplash(QPQuickEvent qpQuickEvent) {
        ImageView splashImageView = (ImageView) findViewById(R.id.splashImageView);
        Drawable splash = qpQuickEvent.getSplash();
        if (splash != null) {
            splashImageView.setImageDrawable(splash);
        }

        QPBannerAdsComponent bannerAdsComponent = null;
        if (qpQuickEvent.isBannerAdEnabled()) {
            bannerAdsComponent = (QPBannerAdsComponent) qpQuickEvent.getQPComponentsByName().get(QPBannerAdsComponent.getComponentName());
        }

        if (bannerAdsComponent != null) {
            // The ads follow the artwork in the same view; the handler hears when they are over
            mSplashBannerAds = new SplashBannerAds(this, bannerAdsComponent, mHandler, splashImageView, SPLASH_BANNER_ADS_IMAGES, "");
            mSplashBannerAds.startRotate();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, SPLASH_DISPLAY_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
