/*
 * Plain data holder for layout settings: background, logo and two splash image references as
 * strings, plus per-component layouts keyed by id, which QPLayoutXMLParser fills in.
 */
package com.dralatix.quickstart.configuration;

import java.util.HashMap;
import java.util.Map;

public class QPLayout {

    private String background;
    private String logo;
    private String splashPortrait;
    private String splashLandscape;
	
	/**
	 * Starts empty so the parser can put entries right away; the getter returns this same map, so
	 * callers that change it change the layout.
	 */
	private Map<String, QMLayout> componentLayouts = new HashMap<String, QMLayout>();

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
	
    public String getSplashPortrait() {
		return splashPortrait;
	}

	public void setSplashPortrait(String splashPortrait) {
		this.splashPortrait = splashPortrait;
	}

	public String getSplashLandscape() {
		return splashLandscape;
	}

	public void setSplashLandscape(String splashLandscape) {
		this.splashLandscape = splashLandscape;
	}
	
	public Map<String, QMLayout> getComponentLayouts() {
		return componentLayouts;
	}

	public void setComponentLayouts(Map<String, QMLayout> componentLayouts) {
		this.componentLayouts = componentLayouts;
	}
}
