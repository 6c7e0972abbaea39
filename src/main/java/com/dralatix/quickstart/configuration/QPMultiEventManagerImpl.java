/*
 * Tracks which quick event is active. The container event is kept in memory with its app id
 * persisted to shared preferences, while the current quick event id lives only in shared
 * preferences. Events are looked up by app id in a map that callers fill through
 * getSnapEventsMapById. The deprecated helpers use the current event when one is selected and the
 * container otherwise, building RPC and analytics URLs and the selected locale. One shared
 * instance registers on the event bus and clears the current event when an exit-and-cleared event
 * arrives.
 */
package com.dralatix.quickstart.configuration;

import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.QPContext;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.MySnapEventDAOImpl;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.quickstart.configuration.event.OnQuickEventExitAndClearedEvent;
import com.dralatix.utility.QPSharedPreferenceUtility;
import com.dralatix.utility.QPSharedPreferenceUtilityCore;
import com.dralatix.utility.TextUtility;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * I am the core mechanism for switching and keeping track of information between the QPEventManager and the QPQuickEvents.
 * Default is ALWAYS in the AppContainer, if there is a quickEvent loaded/selected it it will use that.
 */
public class QPMultiEventManagerImpl implements QPMultiEventManager {
  private QPSharedPreferenceUtility qpSharedPrefUtil = new QPSharedPreferenceUtilityCore(QMApplication.context);
  /**
   * Created lazily by getInstance; the constructor is private, so callers go through that method.
   */
  private static QPMultiEventManager singleton;
  private MySnapEventDAO mMySnapEventDAO;
  private String appPkgName;
  private String containerAppId;
  protected QPQuickEvent containerQuickEvent;
  /**
   * This class never adds entries itself; they arrive through the map returned by
   * getSnapEventsMapById.
   */
  protected Map<String, QPQuickEvent> snapEventsMapById = new HashMap<>();

  private QPMultiEventManagerImpl() {
    // Registration lets onQPQuickEventExitAndReset receive OnQuickEventExitAndClearedEvent from
    // the bus.
    QPEventBus.getInstance().register(this);
  }

  public static QPMultiEventManager getInstance() {
    if (singleton == null) {
      singleton = new QPMultiEventManagerImpl();
    }
    return singleton;
  }

  @Override
  public boolean isInSnapEvent() {
    String snapEventAppId = getCurrentQuickEventId();
    String containerAppId = getContainerAppId();
    // Any non-empty stored id counts as being in an event, even one with no entry in the events
    // map.
    return (!TextUtility.isEmpty(snapEventAppId));
  }

  @Override
  public void resetCurrentSnapEvent() {
    // Uses a fixed key, not one built from an app id as in QPLocaleManagerCore.
    qpSharedPrefUtil.removeKey(null, "snapEventAppId");
  }

  @Override
  public String getCurrentQuickEventId() {
    return qpSharedPrefUtil.getStringSharedPreferences(null, "snapEventAppId", "");
  }

  @Override
  public QPQuickEvent getCurrentQuickEvent() {
    // Returns null when no event is selected or the stored id has no entry in the map.
    return getSnapEventsMapById().get(getCurrentQuickEventId());
  }

  @Override
  public void setCurrentQuickEventId(String appId) {
    qpSharedPrefUtil.putStringSharedPreferences(null, "snapEventAppId", appId);
  }

  @Override
  @Deprecated
  public String getAppId() {
    return (isInSnapEvent()) ? getCurrentQuickEventId() : getContainerAppId();
  }

  @Override
  @Deprecated
  public String getRPCUrl(String method, String appId) {
    // Three cases: a known quick event for appId uses its own RPC base; an unknown non-empty appId
    // uses the container's RPC base; an empty appId uses the container's RPC url for method, else
    // for "default", else the container base url. Every result ends with "/" + appId + "/", so an
    // empty appId ends in two slashes.
    QPQuickEvent qpQuickEvent = null;
    if (!TextUtils.isEmpty(appId))
      qpQuickEvent = getSnapEventByAppId(appId);
    String baseUrl;
    if (qpQuickEvent != null) {
      baseUrl = qpQuickEvent.getRPCUrlBase(method) + "/" + appId + "/";
    } else {
      if (!TextUtils.isEmpty(appId)) {
        baseUrl = getContainerQuickEvent().getRPCUrlBase(method) + "/" + appId + "/";
      } else {
        String rpcUrl;
        if (getContainerQuickEvent().getRPCUrl(method) == null) {
          rpcUrl = "default";
        } else {
          rpcUrl = method;
        }
        if (getContainerQuickEvent().getRPCUrl(rpcUrl) != null) {
          baseUrl = getContainerQuickEvent().getRPCUrl(rpcUrl) + "/" + appId + "/";
        } else {
          baseUrl = getContainerQuickEvent().getBaseUrl() + "/" + appId + "/";
        }
      }
    }
    return baseUrl;
  }

  /**
   * I return the Analytics Url & AppId/EventId based off of if we are inside a QuickEvent or not
   *
   * @return
   */
  @Override
  @Deprecated
  public String getAnalyticsUrlFull() {
    if (isInSnapEvent()) {
      // Requires the current id to have an entry in the events map.
      return getSnapEventByAppId(getCurrentQuickEventId()).getAnalyticsUrl() + "/" + getCurrentQuickEventId() + "/";
    }
    return getContainerQuickEvent().getAnalyticsUrl() + "/" + getContainerAppId() + "/";
  }

  @Override
  @Deprecated
  public String getSelectedLocale() {
    // Both branches go through getQPEventLocaleManager, which builds a QPLocaleManagerCore when
    // the event has no manager of its own.
    if (isInSnapEvent()) {
      QPLocaleManager qpLocaleManager = QPMultiEventManagerImpl.getInstance().getQPEventLocaleManager(QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId());
      return qpLocaleManager.getSelectedLocale();
    } else {
      QPLocaleManager qpLocaleManager = QPMultiEventManagerImpl.getInstance().getQPEventLocaleManager(QPMultiEventManagerImpl.getInstance().getContainerAppId());
      return qpLocaleManager != null ? qpLocaleManager.getSelectedLocale() : "en_US";
    }
  }

  @Override
  public void setContainerQuickEvent(QPQuickEvent qpQuickEvent) {
    containerQuickEvent = qpQuickEvent;
    // The field is set before the app id is read, so a null event is stored and then throws.
    qpSharedPrefUtil.putStringSharedPreferences(null, "containerAppId", qpQuickEvent.getAppId());
  }

  @Override
  public QPQuickEvent getContainerQuickEvent() {
    return containerQuickEvent;
  }

  @Override
  public String getContainerAppId() {
    // Reads preferences only while the cached value is empty; setContainerQuickEvent writes
    // preferences but not this field, so an already cached id stays until the process restarts.
    if (TextUtils.isEmpty(containerAppId))
      containerAppId = qpSharedPrefUtil.getStringSharedPreferences(null, "containerAppId", "");
    return containerAppId;
  }

  @Override
  public Map<String, QPQuickEvent> getSnapEventsMapById() {
    return snapEventsMapById;
  }

  @Override
  public QPQuickEvent getSnapEventByAppId(String appId) {
    return snapEventsMapById.get(appId);
  }

  @Override
  public boolean isQuickEventAvailable(String appId) {
    // Empty or "Default" means the container: with a container set, "Default" and container id
    // "123" return whether "123" is in the map; without a container the result is false.
    if (TextUtils.isEmpty(appId) || appId.equals("Default"))
      appId = (getContainerQuickEvent() != null) ? getContainerAppId() : "";
    return (!TextUtils.isEmpty(appId) && (getSnapEventByAppId(appId) != null));
  }

  @Override
  public boolean isSnapAppContainerEnabled() {
    // True only when a container is set and its app type is not MobileEvent.
    return (getContainerQuickEvent() != null && !getContainerQuickEvent().getAppType().equals(QPQuickEventBase.SNAPAPP_TYPE.MobileEvent.toString()));
  }

  @Override
  public QPLocaleManager getQPEventLocaleManager(String appId) {
    QPQuickEvent qpQuickEvent = getSnapEventByAppId(appId);
    QPLocaleManager qpLocaleManager = null;
    if (qpQuickEvent != null) {
      qpLocaleManager = qpQuickEvent.getQPEventLocaleManager();
    }
    // The fallback manager keeps its preferences under this appId, so locale choices persist even
    // for an event missing from the map.
    if (qpLocaleManager == null) {
      QPContext qpContext = new QPContext(appId);
      qpLocaleManager = new QPLocaleManagerCore(qpContext);
    }
    return qpLocaleManager;
  }

  @Subscribe
  public void onQPQuickEventExitAndReset(OnQuickEventExitAndClearedEvent qpOnQuickEventRefreshEvent) {
    resetCurrentSnapEvent();
  }

  @Override
  public QPSharedPreferenceUtility getQPSharedPreferenceUtility() {
    return qpSharedPrefUtil;
  }

  @Override
  public MySnapEventDAO getMySnapEventDAO() {
    // Built once from the container app id on first call; later container changes do not rebuild
    // it.
    if (mMySnapEventDAO == null) {
      String containerId = getContainerAppId();
      QPContext qpContext = new QPContext(containerId);
      QPLocaleAccessor localeAccessor = getQPEventLocaleManager(containerId);
      mMySnapEventDAO = new MySnapEventDAOImpl(qpContext, localeAccessor);
    }
    return mMySnapEventDAO;
  }

}
