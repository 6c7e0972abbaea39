package com.dralatix.quickstart.configuration;

import android.graphics.drawable.Drawable;

import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.start.QPStartComponent;
import com.dralatix.core.QPContext;
import com.dralatix.core.configuration.QPComponentFactory;
import com.dralatix.core.tools.download.FileDownloader;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.localization.Localer;

import dagger.ObjectGraph;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * I am the core mechanism for parsing/holding the XML's information
 */
public interface QPQuickEvent extends BasicDAOProvider, QPBasicNetworkHelperProvider {

  String RPC_URL_ANALYTICS = "analyticsURL";

  /**
   * QPMultiEventManagerImpl persists this under "containerAppId" when the event becomes the
   * container.
   */
  String getAppId();

  String getSingleEventAppId();

  /**
   * Compared with QPQuickEventBase.SNAPAPP_TYPE.MobileEvent.toString() to decide whether the app
   * container is enabled, so it must be non-null for a container event.
   */
  String getAppType();

  /**
   * I map the DataObjectTypes to preParse the data
   *
   * @return Hashtable<String, QMClassMapping> the classTypeMapping
   */
  public Hashtable<String, QMClassMapping> getClassMappings();

  /**
   * I return true if LocaleSelector is to be shown
   *
   * @return boolean
   */
  public boolean isLocaleEnabled();

  /**
   * I return if the global login button should be shown
   *
   * @return boolean
   */
  public boolean isGlobalLogin();

  /**
   * The key value pair list of locales provided by the client
   *
   * @return {@code Map<String, String>}
   */
  public Map<String, String> getLocales();

  /*
   * Return default QM locales list
   */
  Map<String, String> getDefaultLocales();

  /**
   * I parse the AppXml file information
   *
   * @param inputAppXmlUrl
   * @return boolean
   * @throws IOException
   * @throws FileNotFoundException
   */
  boolean parseVerification(String inputAppXmlUrl) throws IOException, FileNotFoundException;

  /**
   * I clear all the data that was parsed from the AppXML file.
   */
  void clearParsedXML();

  /**
   * I return the QuickEvent's baseUrl
   *
   * @return String - I am the QuickEvent's baseUrl
   */
  String getBaseUrl();

  /**
   * I return the QuickEvent's APP_SHORTNAME
   *
   * @return String - I am the QuickEvent's app short name
   */
  String getAppShortName();

  /**
   * I return the RPC based off of the given method
   *
   * @param method
   * @return String - I return the RPC based off of the method
   */
  String getRPCUrl(String method);

  /**
   * I return the RPC base based off of the given method
   *
   * @param method
   * @return String - I return the RPC base based off of the method
   */
  String getRPCUrlBase(String method);

  /**
   * I return the Query String Analytic url
   *
   * @return
   */
  String getQSAnalyticsUrlBase();

  /**
   * I return the Analytic url
   *
   * @return String - I return the Analytic url
   */
  String getAnalyticsUrl();

  /**
   * I return the TimeZone offset for this event.
   *
   * @return String - TimeZone offset for event
   */
  String getTimezone();

  /**
   * I return the QuickEvent's last modified time
   *
   * @return long - I am the QuickEvent's modified time
   */
  long getAppXmlModTime();

  /**
   * I return the URL for the Analytics
   *
   * @return String - I am the URL for the Analytics
   */
  String getAnalyticsUrlFull();

  /**
   * I return the parsed XML date
   *
   * @return String - I am the QuickEvent's EVENT_DATE
   */
  String getEventDate();

  String getEventLocation();

  float getVersion();

  long getDatabasePollInterval();

  long getDatabaseUpdateThreshold();

  /**
   * I return the ArrayList for the QuickEvent's components
   *
   * @return {@code ArrayList<QPComponent>} - I am the ArrayList of the QuickEvent's components
   */
  ArrayList<QPComponent> getQPComponents();

  /**
   * I return the QPQuickEvent's Map by id
   *
   * @return {@code Map<String, QPComponent>} - I am the QPQuickEvent's Map by id
   */
  Map<String, QPComponent> getQPComponentsById();

  /**
   * I return the QPQuickEvent's Map by name
   *
   * @return {@code Map<String, QPComponent>} - I am the QPQuickEvent's Map by name
   */
  Map<String, QPComponent> getQPComponentsByName();

  /**
   * I return the analytics event names of each component, parsed from the appXML's analytics element
   *
   * @return {@code HashMap<String, HashMap<String, String>>} - component name to (event key to event name)
   */
  HashMap<String, HashMap<String, String>> getAnalytics();

  /**
   * I return the StyleSheet Object
   *
   * @return QPStyleSheet - I am the StyleSheet Object
   */
  QPStyleSheet getStyleSheet();

  /*
   * I clear the data associated with this subscriber
   */
  void reset();


  QPContext getQPContext();


  void setQPContext(QPContext qpContext);

  /**
   * QPMultiEventManagerImpl itself is reached through its static getInstance.
   */
  @Deprecated
  void setQPMultiEventManager(QPMultiEventManager qpMultiEventManager);

  /*
   * I return the value if MetaData in the appXML says that the bannerAd is enabled. True if it is, else false
   */
  boolean isBannerAdEnabled();

  /**
   * I return the appXML's event's splash
   *
   * @return Drawable - I am the appXML's event's splash
   */
  Drawable getSplash();

  /**
   * I return the appXML's event's default background
   *
   * @return Drawable - I am the appXML's event's default background
   */
  Drawable getDefaultBackground();

  /*
   * I return the artifacts folder
   */
  String getArtifactsFolder();


  /**
   * I return if the settings component/screen exists
   *
   * @return boolean
   */
  public boolean isSettingsEnabled();


  /**
   * I get the localer attached to this quick event instance
   *
   * @return
   */
  Localer getLocaler();

  /**
   * I set the localer attached to this quick event instance
   *
   * @param localer
   */
  void setLocaler(Localer localer);

  /**
   * I return the locale manager for a single event
   *
   * @return
   */
  QPLocaleManager getQPEventLocaleManager();

  void setQPComponentFactory(QPComponentFactory qpComponentFactory);

  QPComponentFactory getQPComponentFactory();

  QPComponent getComponentFirstVisible();

  String getSnapAppAvailableLocale();

  public QPUserManagerInterface getQPUserManager();

  public void setQPUserManager(QPUserManagerInterface qpUserManager);

  public QPStartComponent getQPStartComponent();

  public void setQPStartComponent(QPStartComponent qpStartComponent);

  public boolean isMessagingAvailable();

  FileDownloader getFileDownloader();

  /**
   * When built by QPLayoutXMLParser, the layout may be only partly filled if parsing stopped on an
   * exception.
   */
  QPLayout getLayout();

  void setFileDownloader(FileDownloader fileDownloader);

  /**
   * I return the number of components that are marked as visible to the user.
   *
   * @return
   */
  public int getVisibleComponentSize();

  QMHomeScreenContainer getHomeScreenContainerByPosition(
      QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE homeScreenContainerPosition);

  ObjectGraph getObjectGraph();
}
