package com.dralatix.conference.bannerads.view;

/**
 * Receives banner clicks, banner changes and the click analytics source from a banner controller.
 */
public interface BannerAdCallback {
	
	/* Called when a banner ad is clicked */
	public void onBannerAdClick(String link, String bannerAdId, String componentName);
	
	/* Called when a banner changes */
	public void onBannerAdChange(String bannerAdId);
	
	/* Returns the source reported with the banner ad click analytics event */
	public String getOnBannerAdClickAnalyticsEvent();
}
