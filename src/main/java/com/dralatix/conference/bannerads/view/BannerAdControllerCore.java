/*
 * Rotates banner ads in an ImageView. startRotate reads the listing rows from the DAO into a list
 * and posts a LoadNewAdTask on a Handler. Each run of the task shows one ad, saves its id to
 * shared preferences and posts itself again after the ad's rotate interval. A new task starts at
 * the ad after the last saved id, so the order carries on across restarts. Database swap events on
 * the bus pause loading through isSafeToLoad, and stopRotate or resetState halt the task through
 * isStopped.
 */
package com.dralatix.conference.bannerads.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.bannerads.QPBannerAdsComponent;
import com.dralatix.conference.bannerads.dao.BannerAdDAO;
import com.dralatix.conference.bannerads.model.QPBannerAd;
import com.dralatix.core.database.events.OnDatabaseSwapCompleteEvent;
import com.dralatix.core.database.events.OnDatabaseSwapStartEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMAnalyticsHelper;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.QMSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;
import com.dralatix.utility.picasso.QPic;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

public class BannerAdControllerCore implements BannerAdController {

	public BannerAdControllerCore(Context ctx, QPBannerAdsComponent snapComponent, ImageView bannerIv,
			BannerAdCallback callback, QPQuickEvent currentSnapEvent) {
		mContext = ctx;
		mHandler = new Handler();
		mBannerAdImageView = bannerIv;
		mCallback = callback;
		mQuickEvent = currentSnapEvent;
		mSharedPref = new QPSharedPreferenceUtilityCore(ctx);
		
		mBannerAdDAO = snapComponent.getBannerAdDAO();
	}
	
	private BannerAdDAO mBannerAdDAO;
	private Cursor mCursor;

	private boolean isStopped = false;
	private boolean isSafeToLoad = true;
	private boolean isRegistered = false;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Static, so every instance shares it. It starts at 2000 ms and keeps the last positive
	 * interval that any ad set.
	 */
	private static long mDelayMillis = 2000L;
	private LoadNewAdTask mTask;
	private ImageView mBannerAdImageView;
	private BannerAdCallback mCallback;
	private QPSharedPreferenceUtility mSharedPref;

	private QPQuickEvent mQuickEvent;
	
	/**
	 * Opens its own cursor only to count the rows and closes it at once, leaving mCursor
	 * untouched.
	 */
	public boolean hasBannersToLoad(){
		Cursor listingCursor = mBannerAdDAO.getListingData();
		boolean returnValue = listingCursor.getCount() > 0;
		listingCursor.close();
		return returnValue;
	}

	public void startRotate() {
		QL.with(this).i("startRotate()");
		// The controller registers on every start. stopRotate unregisters only while isRegistered
		// is set, so the bus never gets a second unregister call.
		QPEventBus.getInstance().register(this);
		isRegistered = true;
		QL.with(this).i("startRotate()");
		// resetState cancels any earlier task and closes the previous cursor before a new one is
		// opened. It also sets isStopped to true, so the next line must clear it again.
		resetState();
		isStopped = false;
		
		mCursor = mBannerAdDAO.getListingData();
		ArrayList<QPBannerAd> bannerAdsArrayList = mBannerAdDAO.convertToList(mCursor);
	    	
	    // The primary-detail analytics event is reported on a start only when exactly one ad is
	    // available.
	    if (bannerAdsArrayList.size()==1){
	    	QPBannerAd bannerAd = bannerAdsArrayList.get(0);
	    	QMAnalyticsHelper.reportAnalytics(null, QPBannerAdsComponent.getComponentName(), "details:primary", bannerAd.getBannerAdId(), "HomeView");
	    }
		
	    QL.with(this).d("# Ads to rotate and display: "+bannerAdsArrayList.size());
		if(bannerAdsArrayList.size() <= 0) {
			mBannerAdImageView.setVisibility(View.GONE);
		} else {
			mBannerAdImageView.setVisibility(View.VISIBLE);
			
			mTask = new LoadNewAdTask(bannerAdsArrayList);
			
			QL.with(this).i("starting new BannerAd task!");
			
			// Posted with a 1 ms delay so the first ad appears almost at once on the handler's
			// thread.
			mHandler.postDelayed(mTask, 1);
		}
		
	}

	public void stopRotate() {
		QL.with(this).i("stopRotate()");
		resetState();
		if (isRegistered) {
			QPEventBus.getInstance().unregister(this);
			isRegistered = false;
		}
	}

	private void resetState() {
		if(mTask != null) {
			mHandler.removeCallbacks(mTask);
			QL.with(this).d("Previous Banner Ad reset.");
		}
		// Setting this flag makes a run that is already dequeued return without posting itself
		// again.
		isStopped = true;
		mTask = null;
		if (mCursor!=null){
			mCursor.close();
		}
	}

	private class BannerClickListener implements View.OnClickListener {

		private String mWebUrl;
		private String mBannerId;

		public BannerClickListener(String bannerAdId, String url) {
			mWebUrl = url;
			mBannerId = bannerAdId;
		}

		public void onClick(View v) {
			// With a null or blank link, a click does nothing.
			if (mWebUrl != null && !TextUtils.isEmpty(mWebUrl.trim())) {

				// create the intent to launch the browser
				Intent i = new Intent(Intent.ACTION_VIEW);

				if (!mWebUrl.startsWith("http")) {
					mWebUrl = "http://" + mWebUrl;
				}

				// set the url to launch, (please leave the http portion)
				i.setData(Uri.parse(mWebUrl));

				// This is the analytics source used when no callback is set.
				String source = "HomeView";
				if (mCallback != null) {
					source = mCallback.getOnBannerAdClickAnalyticsEvent();
				}
				
				QuickAnalytics.reportEvent("BannerAdClick", mBannerId, source);
				
				mContext.startActivity(i);
			}
		}

	};

	/**
	 * Runnable that shows the next ad on the screen and then posts itself
	 * again after the ad's rotate interval
	 */
	private class LoadNewAdTask implements Runnable {
		
		private Iterator<QPBannerAd> mIterator;
		private static final String BANNER_PREF_KEY_AD_ID = "key_ad_id";
		
		private ArrayList<QPBannerAd> mBannerAdsArrayList;

		public LoadNewAdTask(ArrayList<QPBannerAd> bannerAdsArrayList) {
			
			// The empty default means no id has been saved, and the search below is skipped.
			String lastAdId = QMSharedPreferenceUtility.getStringSharedPreferences(mContext, BANNER_PREF_KEY_AD_ID, "");
			QL.with(this).i("last saved AdId is: "+lastAdId);
			
			mBannerAdsArrayList = bannerAdsArrayList;
			
			// the loop below is to ensure that the banners rotate to the correct one
			if (mBannerAdsArrayList!=null){
				mIterator = mBannerAdsArrayList.iterator();
				
				if (lastAdId!=null && !TextUtils.isEmpty(lastAdId.trim())){
					
					//check to see if the saved banner id is in the list of available banners
					while(mIterator.hasNext()){
						QPBannerAd ad = mIterator.next();
						if (ad.getBannerAdId().equals(lastAdId)){
							QL.with(this).i("has found banner "+lastAdId);
							break;
						}
					}
					// Example: with ads A, B, C and a saved id of B, the loop stops after B and
					// the first run shows C. If C is saved, or the id is absent, the iterator is
					// exhausted, so it is reset and A is shown first.
					if (!mIterator.hasNext()){//if the saved banner id was not in the list of available banners
						mIterator = mBannerAdsArrayList.iterator();//reset to the beginning of the list of available banners
					}
				}
			}
		}
		public void run() {
			if (!isStopped) {
				
				if(mBannerAdsArrayList.size() > 0) {
					
					if (!isSafeToLoad){
						// During a database swap the task keeps retrying every mDelayMillis
						// without moving to the next ad.
						mHandler.postDelayed(this, mDelayMillis);
					} else {
						
						if (mIterator.hasNext()) {
							QPBannerAd ad = mIterator.next();
							if (ad.getRotateInterval() > 0) {
								// The interval is in seconds and is turned into milliseconds. An
								// interval of 5 gives a 5000 ms delay before the next ad.
								mDelayMillis = ad.getRotateInterval() * 1000;
							}

							String webUrl = ad.getLink();
							String imageUrl = ad.getImageUrl();
							String bannerId = ad.getBannerAdId();

							QL.with(this).i("display new ad: "+ad.getObjectId());
							
							storeBannerAdId(ad.getBannerAdId());
							mBannerAdImageView.setOnClickListener(new BannerClickListener(bannerId, webUrl));
							
							if(imageUrl != null && !TextUtils.isEmpty(imageUrl.trim())) { 
								QPic.with(mContext)
									.load(imageUrl).placeholder(R.drawable.image_banner_placeholder)
									.into(mBannerAdImageView);
							} else {
								mBannerAdImageView.setImageResource(R.drawable.image_banner_placeholder);
							}
							
							if (isSafeToLoad){
								mCallback.onBannerAdChange(bannerId);
							}
							mHandler.postDelayed(this, mDelayMillis);
							
						} else {// restart the rotating list of banner ads
							// At the end of the list the iterator starts again, and a zero delay
							// shows the first ad without waiting.
							mIterator = mBannerAdsArrayList.iterator();
							mHandler.postDelayed(this, 0);
						}
						
					}

				}

			}
		}
		
		private void storeBannerAdId(String id){
			// This saved id is what the constructor of the next task reads to pick where the
			// rotation resumes.
			mSharedPref.putStringSharedPreferences(mQuickEvent.getQPContext(), BANNER_PREF_KEY_AD_ID, id);
		}

	}
	
	@Subscribe
	public void onDatabaseSwapStartEventReceived(OnDatabaseSwapStartEvent event) {
		// While this flag is false, run only reposts itself and changes no ad.
		isSafeToLoad = false;
	}

	@Subscribe
	public void onDatabaseSwapCompleteEventReceived(OnDatabaseSwapCompleteEvent event) {
		isSafeToLoad = true;
		// Unregistering here means later swaps go unseen until startRotate registers again.
		QPEventBus.getInstance().unregister(this);
		isRegistered = false;
	}
	
	

}
