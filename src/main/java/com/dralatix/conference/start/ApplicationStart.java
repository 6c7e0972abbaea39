/*
 * Runs the app's launch sequence as an ordered list of steps: each step names a public no-argument
 * boolean method of this activity, which redirectApplicationStart invokes by reflection, starting
 * at the static CURRENT_STEP. A step that opens another screen and returns true stops the loop
 * when it is marked to wait; the loop picks up again on the next onResume, after onActivityResult
 * has recorded outcomes such as the picked event or a cancelled login. Each step's EventObject
 * decides whether it may run again, and onSaveInstanceState and init carry those flags and the
 * step index across recreation. Static helpers build extras that make a fresh launch start at a
 * given step.
 */
package com.dralatix.conference.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.SplashActivity;
import com.dralatix.conference.SplashSnapEventLoadingActivity;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.likeminded.QPLikeMindedComponent;
import com.dralatix.conference.welcomevideo.QPWelcomeVideoComponent;
import com.dralatix.conference.welcomevideocontainer.QPWelcomeVideoContainerComponent;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.MySnapEventDAOImpl;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.push.MyGCM;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPLocaleAccessor;
import com.dralatix.quickstart.configuration.QPLocaleManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.service.DatabaseUpdateService;
import com.dralatix.safety2015.R;
import com.dralatix.snap.MySnapEventPushUtil;

import java.util.ArrayList;
import java.util.Iterator;

//this activity is used to control redirects from the other activities
public class ApplicationStart extends ActionBarActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on INTENT_SNAP_MAIN,
     * INTENT_LIKE_MINDED_SURVEY and INTENT_LOGIN_EVENT_GLOBAL_REQUEST.
     */
    public static final int INTENT_INITIAL_SPLASH = 53;
    public static final int INTENT_SPLASH_EVENT_SPLASH = 54;
    public static final int INTENT_SNAP_MAIN = 55;

    public static final int INTENT_CONFERENCE_MAIN = 59;
    public static final int INTENT_LOGIN_EVENT_GLOBAL_REQUEST = 60;
    public static final int INTENT_LIKE_MINDED_SURVEY = 61;

    public static final int INTENT_INTRO_VIDEO = 57;
    public static final int INTENT_ENCRYPT_DB = 58;


    /**
     * Bundle key for the step index; init copies it from launch extras or saved state into
     * CURRENT_STEP.
     */
    private static final String STEP = "step";
    private static final String TAG = ApplicationStart.class.getName();

    /**
     * Index into REDIRECTS of the next step to try. It is static, so every instance in the process
     * shares it; onDestroy and the steps that open a main screen reset it to 0 so the next pass
     * starts from the top.
     */
    private static int CURRENT_STEP = 0;
    private QPMultiEventManager qpMultiEventManager = null;
    /**
     * Static, so the flags kept on these objects outlive a single activity instance; the order in
     * which the static block adds them is the run order.
     */
    private static ArrayList<EventObject> REDIRECTS = new ArrayList<EventObject>();

    static{
        // Semi-persistent, so it runs once per process; it does not wait, because the purge runs
        // on an AsyncTask and the loop moves straight on.
        EventObject purgeContainerIncompleteQuickEvents = new EventObject()
                .setRepeatable(false, "")
                .setSemiPersistent(true)
                .setShouldWaitForResult(false)
                .setFuncName("purgeIncompleteQuickEvents");

        EventObject encryptDatabaseVerify = new EventObject()
                .setShouldWaitForResult(false)
                .setSemiPersistent(true)
                .setFuncName("encryptDatabaseVerify");

        EventObject encryptDatabase = new EventObject()
                .setShouldWaitForResult(true)
                .setFuncName("encryptDatabase");

        // Semi-persistent, so once it has run in this process every later pass skips it, even
        // though the empty key makes it count as repeatable.
        EventObject showAppSplash = new EventObject()
                .setRepeatable(false, "")
                .setShouldWaitForResult(true)
                .setSemiPersistent(true)
                .setFuncName("showAppSplash");

        // With a non-empty key and repeatable false, the has-run flag goes to shared preferences,
        // so push registration is skipped on later launches once it has run.
        EventObject registerPush = new EventObject()
                .setRepeatable(false, "applicationHasRegisteredPush")
                .setShouldWaitForResult(false)
                .setFuncName("registerPush");

        // The key is built once, when this class is initialized, from the container app id and the
        // attendee id at that moment. Because redirectApplicationStart marks the step done after
        // its first attempt, even when no video was started, later passes and launches skip it.
        EventObject playContainerIntroVideo = new EventObject()
                .setRepeatable(false, QPMultiEventManagerImpl.getInstance().getContainerAppId() + QPUserManagerCore.sharedUserManager().getUserAttendeeId() + "hasViewedEventIntroVideo")
                .setShouldWaitForResult(true)
                .setFuncName("playContainerIntroVideo");

        EventObject showLogin = new EventObject()
                .setRepeatable(true, "")
                .setShouldWaitForResult(true)
                .setFuncName("showLogin");

        EventObject showSnapMain = new EventObject()
                .setRepeatable(true, "")
                .setShouldWaitForResult(true)
                .setFuncName("goToMain");

        EventObject showSnapEventSplash = new EventObject()
                .setRepeatable(true, "")
                .setShouldWaitForResult(true)
                .setFuncName("showSnapEventSplash");

        EventObject showEventLogin = new EventObject()
                .setRepeatable(true, "")
                .setShouldWaitForResult(true)
                .setFuncName("showEventLogin");

        // Passing false with an empty key still yields a repeatable step, so the survey is checked
        // on every pass and is held back only by the user manager's own flag.
        EventObject showLikeMinded = new EventObject()
                .setRepeatable(false, "")
                .setShouldWaitForResult(true)
                .setFuncName("showLikeMinded");

        EventObject showConferenceMain = new EventObject()
                .setRepeatable(true, "")
                .setShouldWaitForResult(true)
                .setFuncName("goToConferenceMain");

        EventObject playSnapIntroVideo = new EventObject()
                .setRepeatable(false, "")
                .setShouldWaitForResult(true)
                .setFuncName("playSnapIntroVideo");

        // Run order and getStep indices: 0 showAppSplash, 1 purgeIncompleteQuickEvents, 2
        // registerPush, 3 playContainerIntroVideo, 4 goToMain, 5 showSnapEventSplash, 6
        // showEventLogin, 7 playSnapIntroVideo, 8 showLikeMinded, 9 goToConferenceMain. Only
        // objects added here take part, and reordering them changes what getStep returns.
        REDIRECTS.add(showAppSplash);
        REDIRECTS.add(purgeContainerIncompleteQuickEvents);
        REDIRECTS.add(registerPush);
        REDIRECTS.add(playContainerIntroVideo);
        REDIRECTS.add(showSnapMain);
        REDIRECTS.add(showSnapEventSplash);
        REDIRECTS.add(showEventLogin);
        REDIRECTS.add(playSnapIntroVideo);
        REDIRECTS.add(showLikeMinded);
        REDIRECTS.add(showConferenceMain);

    }

    /**
     * Extras that make a new ApplicationStart begin at showEventLogin (step 6) and take its
     * forwarded-login branch. That branch also needs component_index, so passing -1, which leaves
     * the key out, leaves only the global-login check.
     */
    public static Bundle getShowLoginIntentBundle(int componentIndex) {
        Bundle b = new Bundle();
        b.putInt(ApplicationStart.STEP,getStep("showEventLogin"));
        b.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN,true);
        if (componentIndex > -1) {
            b.putInt("component_index", componentIndex);
        }
        return b;
    }

    public static Bundle getShowConferenceMainIntentBundle() {
        Bundle b = new Bundle();
        b.putInt(ApplicationStart.STEP,getStep("goToConferenceMain"));
        b.putBoolean("activityArgument",true);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getResources().getBoolean(R.bool.enableCrashAnalytics)) {
            QL.with(this).key("CrashAnalytics").d("Crash analytics enabled.");
            Crashlytics.start(this);
        }

        qpMultiEventManager = QPMultiEventManagerImpl.getInstance();

        setContentView(R.layout.splashscreen);

        // Check if saved instance state exists and call init.
        Bundle args;
        // Launch extras form the base and saved state is laid over them, so a saved STEP or flag
        // replaces one that came with the intent.
        if(getIntent().getExtras() == null){
            args = new Bundle();
        } else {
            args = getIntent().getExtras();
        }

        if(savedInstanceState!= null){
            args.putAll(savedInstanceState);
        }

        init(args);
    }

    private void init(Bundle savedInstanceState){
        for(EventObject eo : REDIRECTS){
            // Restores each step's flag through setHasExecuted, which for semi-persistent steps
            // also rewrites the shared map and for run-once steps the preference.
            if(savedInstanceState != null && savedInstanceState.containsKey(eo.getFuncName())){
                eo.setHasExecuted(savedInstanceState.getBoolean(eo.getFuncName()));
            }
        }

        if(savedInstanceState != null && savedInstanceState.containsKey(STEP)){
            CURRENT_STEP = savedInstanceState.getInt(STEP);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        for(EventObject eo : REDIRECTS){
            // Stores, under each method name, whether that step is now blocked; init feeds these
            // values back into setHasExecuted after recreation.
            outState.putBoolean(eo.getFuncName(), !eo.isExecutable());
        }

        super.onSaveInstanceState(outState);
    }

    private boolean requestToFinishApp = false;

    private void redirectApplicationStart() {

        // Set by onActivityResult after a login that did not succeed outside container mode; it is
        // consumed here, so this pass finishes the activity instead of running steps.
        if(requestToFinishApp){
            // wait until the finish is notified from the activity result finished to run.
            requestToFinishApp = false;
            finish();
        }
        else {
            for (int i = CURRENT_STEP; i < REDIRECTS.size(); i++) {
                EventObject eo = REDIRECTS.get(i);
                // Advanced before the step runs, so a step that stops the loop resumes at the
                // following one; steps that set CURRENT_STEP to 0 themselves override this.
                CURRENT_STEP = i + 1;

                if (eo.isExecutable()) {
                    boolean didRun = false;
                    try {
                        // The method is looked up by name as a public no-argument method of the
                        // runtime class and must return boolean; any failure is printed and counts
                        // as not run.
                        didRun = (boolean) this.getClass().getMethod(eo.getFuncName()).invoke(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Marked done whether or not the step did anything, so a run-once step that
                    // returned false still never runs on later passes.
                    eo.setHasExecuted(true);
                    // Only a waiting step that returned true pauses the loop, and no result is
                    // needed to go on: the next onResume calls this method again from
                    // CURRENT_STEP. For example, a login started at step 6 leaves CURRENT_STEP at
                    // 7, and after a successful login the pass resumes at playSnapIntroVideo.
                    if (eo.shouldWaitForResult() && didRun) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers this before onResume when the activity returns to the front, so the
        // values stored here are in place for the pass that onResume starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_SNAP_MAIN:
                    Bundle returningBundle = data.getExtras();
                    // The snap main screen reports whether an event was picked;
                    // showSnapEventSplash and goToConferenceMain read this flag later.
                    boolean hasChosenEvent = returningBundle.getBoolean(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN);
                    QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(hasChosenEvent, "");
                    break;
                case INTENT_LIKE_MINDED_SURVEY:
                    String currentAppId = qpMultiEventManager.getCurrentQuickEventId();
                    QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(currentAppId);
                    qpQuickEvent.getQPUserManager().setUserHasDoneLikeMindedSurvey(true, qpQuickEvent.getAppId());
                    break;
            }
        } else {
                switch (requestCode) {
                    case INTENT_LOGIN_EVENT_GLOBAL_REQUEST:
                        // A login that did not return RESULT_OK restarts the sequence at step 0.
                        // Without the container the next pass finishes the activity; with it the
                        // chosen event is cleared, so showSnapEventSplash and goToConferenceMain
                        // do nothing until an event is picked again.
                        CURRENT_STEP = 0;

                        if(!QPMultiEventManagerImpl.getInstance().isSnapAppContainerEnabled()){
                            requestToFinishApp = true;
                        } else {
                            QPUserManagerCore.sharedUserManager().setUserHasChosenEvent(false, "");
                        }
                        break;
                }
            }
    }

    @Override
    public void onStart () {
        super.onStart();
    }

    @Override
    protected void onResume () {
        super.onResume();
        // When brought to front from an existing task, close instead of running the start sequence again.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        else {
            redirectApplicationStart();
        }
    }


    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            // Back sends the whole task to the background instead of finishing this activity;
            // search is swallowed, and other keys return false without calling super.
            moveTaskToBack(true);
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            handled = true;
        }
        return handled;
    }


    @Override
    protected void onDestroy () {
        if (isTaskRoot()) {
            QuickAnalytics.stopSession("");
        }
        stopService(new Intent(this, DatabaseUpdateService.class));
        // Reset so a later instance starts from the first step, unless its extras or saved state
        // carry a STEP.
        CURRENT_STEP = 0;
        super.onDestroy();
    }

    public boolean purgeIncompleteQuickEvents() {
        // Fork out a thread to remove all the incomplete quickevent data...
        PurgeIncompleteQuickEventAsyncTask purgeTask = new PurgeIncompleteQuickEventAsyncTask(this, QPMultiEventManagerImpl.getInstance().getMySnapEventDAO());
        // Returns true at once; the step does not wait, so the loop continues while the purge
        // runs.
        purgeTask.execute();
        return true;
    }

    public boolean registerPush() {
        MyGCM.register(this, qpMultiEventManager.getContainerQuickEvent());
        return true;
    }

    public boolean goToMain(){
        boolean returnValue = false;

        Bundle b = new Bundle();
        b.putString("snapEventAppId", qpMultiEventManager.getContainerAppId());

        QPMultiEventManager qpMultiEventMgr =  QPMultiEventManagerImpl.getInstance();
        QPQuickEvent containerQuickEvent = qpMultiEventMgr.getContainerQuickEvent();
        QPContainerComponent containerComponent = (QPContainerComponent)containerQuickEvent.getQPComponentsByName().get(QPContainerComponent.getComponentName());
        Intent intent = containerComponent.getMainViewIntent(this);

       // With no main-view intent the step returns false and the loop continues to the snap event
       // splash.
       if(intent != null){
            startActivityForResult(intent, INTENT_SNAP_MAIN);
            // Set after the loop advanced the index, so the next onResume runs the list from step
            // 0 again.
            CURRENT_STEP = 0;

            returnValue = true;
        }

        return returnValue;
    }


    public boolean goToConferenceMain(){
        boolean returnValue = false;

        // Runs only once an event has been chosen, or at any time when the container is disabled.
        if(QPUserManagerCore.sharedUserManager().getUserHasChosenEvent() || !qpMultiEventManager.isSnapAppContainerEnabled()){

            String containerAppId = QPMultiEventManagerImpl.getInstance().getContainerAppId();
            QPContext qpContext = new QPContext(containerAppId);
            QPLocaleAccessor localeAccessor = new QPLocaleManagerCore(qpContext);
            MySnapEventDAO mMySnapEventDAO = new MySnapEventDAOImpl(qpContext, localeAccessor);

            String currentEventId = QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId();
            QPMySnapEvent mySnapEvent = mMySnapEventDAO.init(currentEventId);

            QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(qpMultiEventManager.getCurrentQuickEventId());
            MySnapEventPushUtil.getInstance().registerForPush(qpQuickEvent, mySnapEvent);

            mySnapEvent.invalidate();

            QPComponent qpStartComponent = qpQuickEvent.getQPComponentsByName().get(QPStartComponent.getComponentName());
            // Opens the current event's start component with plain startActivity, so this step
            // gets no result; CURRENT_STEP goes back to 0 for the next onResume.
            Intent intent = qpStartComponent.getMainViewIntent(this);
            startActivity(intent);
            CURRENT_STEP = 0;
            returnValue = true;
        }

        return returnValue;
    }

    public boolean showAppSplash() {
        overridePendingTransition(0, 0);
        Bundle b = SplashActivity.getIntentBundle(true);
        b.putString("snapEventAppId", qpMultiEventManager.getContainerAppId());
        Intent splash = new Intent(this, SplashActivity.class);
        splash.putExtras(b);
        // Always returns true, and the step waits, so the first pass in a process stops here until
        // the splash closes.
        startActivityForResult(splash, INTENT_INITIAL_SPLASH);
        return true;
    }

    public boolean showSnapEventSplash() {
        boolean returnValue = false;

        // Skipped until the snap main screen has reported a chosen event.
        if(QPUserManagerCore.sharedUserManager().getUserHasChosenEvent()) {

            Bundle b = SplashSnapEventLoadingActivity.getIntentBundle(true);
            // The current event's id, not the container's, is sent as snapEventAppId.
            String containerAppId = qpMultiEventManager.getCurrentQuickEventId();
            b.putString("snapEventAppId", containerAppId);

            Intent splash = new Intent(this, SplashSnapEventLoadingActivity.class);
            splash.putExtras(SplashSnapEventLoadingActivity.getIntentBundle(true));
            splash.putExtras(b);
            startActivityForResult(splash, INTENT_SPLASH_EVENT_SPLASH);
            returnValue = true;
        }

        return returnValue;
    }

    public boolean showEventLogin() {
        boolean returnValue = false;

        String containerAppId = QPMultiEventManagerImpl.getInstance().getContainerAppId();
        QPContext qpContext = new QPContext(containerAppId);
        QPLocaleAccessor localeAccessor = new QPLocaleManagerCore(qpContext);
        MySnapEventDAO mMySnapEventDAO = new MySnapEventDAOImpl(qpContext, localeAccessor);
        String currentAppId = qpMultiEventManager.getCurrentQuickEventId();

        QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(currentAppId);

        boolean hasMySnapEvent = mMySnapEventDAO.isMySnapEvent(currentAppId);

        // Global login is shown only when the event uses it, the user is not logged in yet, and
        // the current id is a my-snap-event.
        if (qpQuickEvent.isGlobalLogin() && !qpQuickEvent.getQPUserManager().getUserLoggedIn() && hasMySnapEvent) {
            Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();

            Bundle b = new Bundle();
            if (!qpMultiEventManager.isSnapAppContainerEnabled()) {
                b.putBoolean("setDisplayShowHomeEnabled",false);
            }
            b.putString("snapEventAppId", currentAppId);
            b.putString("component_id", logOnIntent.getStringExtra("component_id"));
            logOnIntent.putExtras(b);

            startActivityForResult(logOnIntent, INTENT_LOGIN_EVENT_GLOBAL_REQUEST);
            returnValue = true;
        }
        else  if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, false) && getIntent().getExtras().containsKey("component_index")) {
            Intent logOnIntent = qpQuickEvent.getQPUserManager().getLogOnView();

            Bundle b = getIntent().getExtras();
            b.putString("snapEventAppId", currentAppId);
            b.putString("component_id", logOnIntent.getStringExtra("component_id"));
            logOnIntent.putExtras(b);

            startActivityForResult(logOnIntent, INTENT_LOGIN_EVENT_GLOBAL_REQUEST);
            returnValue = true;
        }
        return returnValue;
    }

    public boolean playContainerIntroVideo() {
        boolean returnValue = false;

        QPQuickEvent qpQuickEvent = qpMultiEventManager.getContainerQuickEvent();

        QPWelcomeVideoContainerComponent qpWelcomeVideoContainerComponent = (QPWelcomeVideoContainerComponent)qpQuickEvent.getQPComponentsByName().get(QPWelcomeVideoContainerComponent.getComponentName());
        Intent video = qpWelcomeVideoContainerComponent.getVideoIntent(getApplicationContext(), qpMultiEventManager.getContainerAppId());

        // With VIDEOS_URI absent or 0 nothing is started and the step returns false.
        if(video.getIntExtra(QMBundleKeys.VIDEOS_URI, 0) != 0) {
            // Started without a request code; returning true still pauses the loop, which resumes
            // on the onResume after the video closes.
            startActivity(video);
            returnValue = true;
        }

        return returnValue;
    }


    public boolean playSnapIntroVideo() {
        boolean returnValue = false;

        QPQuickEvent qpQuickEvent = qpMultiEventManager.getCurrentQuickEvent();

        boolean hasWatchedIntroVideo = qpQuickEvent.getQPUserManager().getUserHasSeenIntroVideo(qpQuickEvent.getAppId());

        if(!hasWatchedIntroVideo) {
            QPWelcomeVideoComponent qpWelcomeVideoComponent = (QPWelcomeVideoComponent)qpQuickEvent.getQPComponentsByName().get(QPWelcomeVideoComponent.getComponentName());

            if(qpWelcomeVideoComponent != null) {
                Intent video = qpWelcomeVideoComponent.getVideoIntent(getApplicationContext(), qpMultiEventManager.getCurrentQuickEventId());

                startActivity(video);

                returnValue = true;

                // Recorded as seen when the video is started, not when it finishes.
                qpQuickEvent.getQPUserManager().setUserHasSeenIntroVideo(true, qpQuickEvent.getAppId());
            }
        }

        return returnValue;
    }

    public boolean showLikeMinded() {
        boolean returnValue = false;

        String currentAppId = qpMultiEventManager.getCurrentQuickEventId();
        QPQuickEvent qpQuickEvent = qpMultiEventManager.getSnapEventByAppId(currentAppId);

        boolean isUserLoggedIn = qpQuickEvent.getQPUserManager().getUserLoggedIn();

        if(isUserLoggedIn) {
            QPLikeMindedComponent qpLikeMindedComponent = (QPLikeMindedComponent)qpQuickEvent.getQPComponentsByName().get(QPLikeMindedComponent.getComponentName());

            if(qpLikeMindedComponent != null) {

                boolean hasDoneLikeMinded = qpQuickEvent.getQPUserManager().getUserHasSeenLikeMinded(currentAppId);
                // Skipped once the user manager reports the survey as seen for this event.
                if (!hasDoneLikeMinded) {
                    Intent likeMinded = qpLikeMindedComponent.getLikeMindedDetailIntent(this);
                    startActivityForResult(likeMinded, INTENT_LIKE_MINDED_SURVEY);
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    /**
     * Linear search by method name that returns the index in REDIRECTS; an unknown name gives 0,
     * the same index as showAppSplash.
     */
    private static int getStep(String funcName){
        int step = 0;

        for(int i=0; i<REDIRECTS.size(); i++){
            EventObject eo = REDIRECTS.get(i);
            if(eo.getFuncName().equals(funcName)){
                step = i;
                break;
            }
        }

        return step;
    }

    /**
     * onCreate assigns the shared instance, so a manager set before onCreate is replaced; one set
     * afterwards is used by the steps that read this field.
     */
    public void setQPMultiEventManager(QPMultiEventManager qpMultiEventManager){
        this.qpMultiEventManager = qpMultiEventManager;
    }

}
