/*
 * Adds storing of the selected and the previously selected locale codes.
 */
package com.dralatix.quickstart.configuration;

public interface QPLocaleManager extends QPLocaleAccessor {
    public void setSelectedLocale(String locale);
    public String getPreviouslySelectedLocale();
    public void setPreviouslySelectedLocale(String locale);
}
