/*
 * Rotates banner ads in a splash ImageView and tells a caller-supplied handler when the rotation
 * ends. startRotate loads the ads from the DAO, cancels any pending task and schedules a
 * LoadNewAdTask after the default delay. Each run of that task shows the next ad, saves its id in
 * shared preferences and reposts itself on the same handler. stopRotate closes the cursor, cancels
 * the task, hides the view and sends HANDLER_SPLASH_ADS_FINISHED, and the task also ends the
 * rotation through it. The saved id lets the next start resume after the last ad taken.
 */
package com.dralatix.core.conference.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.conference.bannerads.dao.BannerAdDAO;
import com.dralatix.conference.bannerads.model.QPBannerAd;
import com.dralatix.core.tools.log.QL;
import com.dralatix.safety2015.R;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;
import java.util.Iterator;

public class SplashBannerAds {
    /**
     * Value of msg.what that stopRotate sends to the finish handler.
     */
    public static final int HANDLER_SPLASH_ADS_FINISHED = 4;
    /**
     * Delay in milliseconds before the first ad and between ads whose rotate interval is zero; it
     * is static, so every instance shares it.
     */
    private static long mDelayMillis = 5000;
    /**
     * Created in the constructor, so it is bound to the looper of the constructing thread, and
     * every task run happens on that thread.
     */
    private Handler mHandler;
    private Handler mFinishHandler;
    private ImageView mSplashAdImageView;
    private Context mContext;
    private int mNbSplash; // maximum number of ads shown
    private int mNbSplashTemp; // number of ads shown so far
    private String mBannerType; // should we need to restrict the displayed ad
                                // based on the type
    private Cursor mCursor = null;
    private QPBannerAdsComponent mBannerAdsComponent;
    private boolean mFirstTime = true;
    /**
     * The task currently posted on mHandler, kept so that a new start or a stop can remove it
     * before it runs again.
     */
    private LoadNewAdTask mTask;

    /**
     * Only stores collaborators; no ads are read until startRotate. bannerType must not be null
     * because startRotate calls equals on it, and an empty string selects the full listing.
     */
    public SplashBannerAds(Context context, QPBannerAdsComponent component,
            Handler finishSplashHandler, ImageView imageView, int nbSplash,
            String bannerType) {
        mContext = context;
        mHandler = new Handler();
        mFinishHandler = finishSplashHandler;
        mSplashAdImageView = imageView;
        mBannerType = bannerType;
        mFirstTime = true;
        mNbSplash = nbSplash;
        mNbSplashTemp = 1; // we display the first image
        mBannerAdsComponent = component;
    }

    public void startRotate() {
        BannerAdDAO bannerAdDAO = mBannerAdsComponent.getBannerAdDAO();
        QL.with(this).d("startRotate()");

        // An empty type loads the full listing, otherwise only ads of that banner type.
        if (mBannerType.equals("")) {
            mCursor = bannerAdDAO.getListingData();
        } else {
            mCursor = bannerAdDAO.getBannerAdsListByBannerType(mBannerType);
        }
        // The cursor stays open in mCursor until stopRotate closes it.
        ArrayList<QPBannerAd> splashAdsArrayList = bannerAdDAO.convertToList(mCursor);

        mSplashAdImageView.setVisibility(View.VISIBLE);
        // This iterator is used only for logging; the task builds its own iterator from the same
        // list.
        Iterator<QPBannerAd> itr = splashAdsArrayList.iterator();
        while (itr.hasNext()) {
            QL.with(this).d("getting ad: " + itr.next().getBannerAdId());
        }
        // Cancels a task left from an earlier start, so a repeated start does not leave two tasks
        // reposting on the same handler.
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
        }

        mTask = new LoadNewAdTask(splashAdsArrayList);


        QL.with(this).d("starting new task!");
        // The first ad appears only after mDelayMillis, not at once.
        mHandler.postDelayed(mTask, mDelayMillis);
    }


    public void stopRotate() {
        // Guards a stop that comes before any start, when no cursor has been opened.
        if (mCursor != null){
            mCursor.close();
        }
        QL.with(this).d("stopRotate()");
        Animation fadeoutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Removing the posted task first keeps it from running again after the view is hidden.
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
        }
        mSplashAdImageView.startAnimation(fadeoutAnimation);
        mSplashAdImageView.setVisibility(View.GONE);
        // Sent on every stop, whether the caller or the task called it.
        mFinishHandler.sendEmptyMessage(HANDLER_SPLASH_ADS_FINISHED);
    }

    /**
     * Walks the ad list one entry per run, starting after the id saved by an earlier run, and
     * keeps rescheduling itself until it stops the rotation.
     */
    private class LoadNewAdTask implements Runnable {
        private Iterator<QPBannerAd> mIterator;
        private ArrayList<QPBannerAd> mSplashAdsArrayList;
        /**
         * Preference file and key that hold the id of the last ad taken by run; the constructor
         * reads them to choose the starting point.
         */
        private static final String SPLASH_PREF = "splash_pref";
        private static final String SPLASH_PREF_KEY_AD_ID = "key_ad_splash_id";

        public LoadNewAdTask(ArrayList<QPBannerAd> splashAdsArrayList) {
            SharedPreferences settings = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
            // The empty default means no saved id, so the walk starts at the first ad.
            String lastAdId = settings.getString(SPLASH_PREF_KEY_AD_ID, "");
            QL.with(this).d("last saved AdId is: " + lastAdId);
            mSplashAdsArrayList = splashAdsArrayList;

            if (mSplashAdsArrayList == null) {
                return;
            }

            // Example with ads A, B, C: a saved B leaves the iterator just after B, so the first
            // run shows C.
            mIterator = mSplashAdsArrayList.iterator();
            // we need to find the last saved index
            if (lastAdId != null && !TextUtils.isEmpty(lastAdId.trim())) {
                while (mIterator.hasNext()) {
                    QPBannerAd bannerAd = mIterator.next();
                    if (bannerAd.getBannerAdId().equals(lastAdId)) {
                        QL.with(this).d("has found " + lastAdId);
                        break;
                    }
                }
                // Resets to the start when the saved id was the last ad or was not found, since
                // both leave the iterator exhausted; a saved C or an unknown id both give A next.
                if (!mIterator.hasNext()) {
                    mIterator = mSplashAdsArrayList.iterator();
                }
            }
        }

        @Override
        public void run() {
            // An empty list ends the rotation on the first run.
            if (mSplashAdsArrayList.size() > 0) {
                if (mIterator.hasNext()) {
                    QPBannerAd bannerAd = mIterator.next();
                    String imageUrl = bannerAd.getImageUrl();
                    boolean needToLoadImage = true;
                    QL.with(this).d("display new ad: " + bannerAd.getBannerAdId());
                    // The id is saved before the checks below, so an ad skipped for an empty URL
                    // or for the count limit still counts as the last ad next time.
                    storeBannerAdId(bannerAd.getBannerAdId());
                    // The counter starts at 1, so with mNbSplash 3 the first run raises it to 2
                    // and loads, the second raises it to 3 and loads, and the third raises it to 4
                    // and stops the rotation.
                    mNbSplashTemp++;
                    if (imageUrl == null || TextUtils.isEmpty(imageUrl.trim())) {
                        needToLoadImage = false;
                    } else if (mNbSplashTemp > mNbSplash) {
                        needToLoadImage = false;
                    }

                    if (needToLoadImage) {
                        // need to load the new banner ad's
                        QPic.with(mContext).loadWithoutMemCache(imageUrl)
                                           .placeholder(R.drawable.splash)
                                           .into(mSplashAdImageView);

                        // The interval is taken as seconds: 3 reposts after 3000 ms, and 0 falls
                        // back to mDelayMillis.
                        long rotationTime = bannerAd.getRotateInterval();
                        // rotation delay is '0' let's display a new one after
                        // 5 seconds
                        if (rotationTime == 0) {
                            mHandler.postDelayed(this, mDelayMillis);
                        } else {
                            mHandler.postDelayed(this, rotationTime * 1000);
                        }
                    } else {
                        // nothing to display, finish
                        stopRotate();
                    }
                } else {
                    // nothing to display, finish
                    mSplashAdImageView.setVisibility(View.GONE);
                    // Reached when the walk hits the end of the list; there is no wrap-around
                    // within one rotation, only when a new task is constructed.
                    stopRotate();
                }
            } else {
                stopRotate();
            }
        }

        /**
         * Uses commit, which writes synchronously on the handler's thread.
         */
        private void storeBannerAdId(String id) {
            SharedPreferences settings = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Commit the edits!
            QL.with(this).d("saving: " + id);
            editor.putString(SPLASH_PREF_KEY_AD_ID, id);
            editor.commit();
        }
    }
}
