/*
 * Contract for resolving localized UI text by an L constant or string key, with a fallback default
 * and optional format arguments.
 */
package com.dralatix.quickstart.localization;

public interface Localer {

	public void setLocaleKeyIndicator(boolean showLocaleKey);
	public String getString(L localizedKey, String defaultString);
	public String getString(L localizedKey, String defaultString, String... args);
	public String getString(String localizedKey, String defaultString);
	public String getString(String localizedKey, String defaultString, String... args);

}
