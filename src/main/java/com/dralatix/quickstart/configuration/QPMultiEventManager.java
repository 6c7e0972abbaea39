package com.dralatix.quickstart.configuration;

import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.utility.QPSharedPreferenceUtility;

import java.util.Map;

/**
 * I am the core mechanism for switching and keeping track of information between the QPEventManager and the QPQuickEvents.
 * Default is ALWAYS in the AppContainer, if there is a quickEvent loaded/selected it it will use that.
 */
public interface QPMultiEventManager {
  @Deprecated
  String getAnalyticsUrlFull();

  @Deprecated
  String getAppId();

  /**
   * I return the container appId
   *
   * @return String - I am the Container's AppId
   */
  String getContainerAppId();

  /**
   * I return the container quickEvent object
   *
   * @return QPQuickEvent - I am the Container QuickEvent
   */
  QPQuickEvent getContainerQuickEvent();

  /**
   * I will return the QPQuickEvent for the loaded Snapevent.
   *
   * @return QPQuickEvent - I am the currently loaded quickEvent
   */
  QPQuickEvent getCurrentQuickEvent();

  /**
   * I will return the AppId/EventId of the currently loaded quickEvent
   *
   * @return String - Returns an AppId if a QuickEvent is loaded/selected, else it returns an empty string.
   */
  String getCurrentQuickEventId();

  /**
   * In QPMultiEventManagerImpl this is built once from the container app id and reused afterwards.
   */
  MySnapEventDAO getMySnapEventDAO();

  /**
   * In QPMultiEventManagerImpl this never returns null: an unregistered appId gets a new
   * QPLocaleManagerCore on each call.
   */
  QPLocaleManager getQPEventLocaleManager(String appId);

  /**
   * @return SharedPreferenceUtility - I am the SharedPreferenceUtility instance
   */
  QPSharedPreferenceUtility getQPSharedPreferenceUtility();

  @Deprecated
  String getRPCUrl(String method, String appId);

  @Deprecated
  String getSelectedLocale();

  /**
   * @param appId
   * @return QPQuickEvent - I am the QuickEvent at the given String appId
   */
  QPQuickEvent getSnapEventByAppId(String appId);

  /**
   * In QPMultiEventManagerImpl this is the live backing map, so entries put into it become visible
   * to every lookup.
   */
  Map<String, QPQuickEvent> getSnapEventsMapById();

  /**
   * I check to see if a QuickEvent is loaded/selected
   *
   * @return boolean - I check to see if a QuickEvent is loaded/selected
   */
  boolean isInSnapEvent();

  /**
   * @param appId
   * @return boolean - I return true if the appId is in my Map or false.
   */
  boolean isQuickEventAvailable(String appId);

  /**
   * I return true if the SnapAppContainer is enabled
   *
   * @return boolean
   */
  boolean isSnapAppContainerEnabled();

  /**
   * I reset the current loaded snapEvent's info
   */
  void resetCurrentSnapEvent();

  /**
   * I set the QPQuickEvent as the QPQuickEvent Container.
   */
  void setContainerQuickEvent(QPQuickEvent qpQuickEvent);

  /**
   * The id is persisted. Any non-empty value makes isInSnapEvent true until resetCurrentSnapEvent
   * removes it.
   */
  void setCurrentQuickEventId(String appId);
}
