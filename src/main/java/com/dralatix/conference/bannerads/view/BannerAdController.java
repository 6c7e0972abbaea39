package com.dralatix.conference.bannerads.view;

/**
 * Controls how a banner view cycles through its ads.
 */
public interface BannerAdController {
	/**
	 * Starts the banner rotation process
	 */
	public void startRotate();
	
	/**
	 * Stops the banner rotation process
	 */
	public void stopRotate();
	
	/**
	 * @return true if there are banners, false otherwise
	 */
	public boolean hasBannersToLoad(); 

}
