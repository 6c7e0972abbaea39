package com.dralatix.conference;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dralatix.core.QPContext;
import com.dralatix.core.data.QPDBContext;
import com.dralatix.core.database.QPDatabaseManagerImpl;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.QMSharedPreferenceUtility;

/**
 * The app splash, shown once per launch (ApplicationStart's showAppSplash step): it parses the container's
 * application.xml (and the current event's, if one is chosen) and prepares the container's database,
 * then returns to ApplicationStart.
 */
public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getName();

    static final String SHOULD_DISPLAY_SPLASH = "splashShouldDisplay";
    static final long SPLASH_DISPLAY_MILLIS = 1500;

    private static final String INITIAL_DB_ENCRYPTION_DONE = "applicationHasDoneInitialDBEncryption";

    private final Handler mHandler = new Handler();

    /**
     * @param shouldDisplaySplash true to leave the splash on screen for a moment once the start-up work is done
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

        // Let the splash be drawn before the parsing starts
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isReady = prepareApplication();
                setResult(isReady ? RESULT_OK : RESULT_CANCELED);

                boolean shouldDisplaySplash = getIntent().getBooleanExtra(SHOULD_DISPLAY_SPLASH, false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, shouldDisplaySplash ? SPLASH_DISPLAY_MILLIS : 0);
            }
        });
    }

    /**
     * Parses the configuration and opens the container's database, which copies the stock database
     * into place (and encrypts it) on the first launch.
     *
     * @return whether the container is ready
     */
    boolean prepareApplication() {
        String appId = getIntent().getStringExtra("snapEventAppId");
        QMGlobalsXMLParser globalsXMLParser = new QMGlobalsXMLParser(this, new QPContext(appId));
        boolean isParsed = globalsXMLParser.start(this);

        QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
        QPQuickEvent containerQuickEvent = multiEventManager.getContainerQuickEvent();
        if (containerQuickEvent == null) {
            QL.tag(TAG).e("The container could not be parsed");
            return false;
        }

        try {
            QPDBContext dbContext = new QPDBContext(containerQuickEvent.getAppId(),
                    containerQuickEvent.getQPEventLocaleManager().getSelectedLocale());
            QPDatabaseManagerImpl.getInstance(this).getQPDatabase(dbContext, "SnapAppDB");
            QMSharedPreferenceUtility.putBooleanSharedPreferences(this, INITIAL_DB_ENCRYPTION_DONE, true);
        } catch (Exception e) {
            QL.tag(TAG).e("Could not prepare the container's database", e);
            return false;
        }
        return isParsed;
    }

    @Override
    public void onBackPressed() {
        // The start-up work cannot be skipped
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
