/*
 * Read-only locale access: the selected locale code and a locale's display name.
 */
package com.dralatix.quickstart.configuration;

public interface QPLocaleAccessor {
    public String getSelectedLocale();
    public String getLocaleName(String locale);
}
