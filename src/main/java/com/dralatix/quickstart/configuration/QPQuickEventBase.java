/*
 * Holds what the package's parsers read from an application.xml in package-private fields and
 * serves it through the QPQuickEvent interface. The event's helpers (context, locale manager,
 * localer, DAOs, network helpers and file downloader) are built on the first get and then cached.
 * Most of them are built on getQPContext, which takes appKey when first called, so appKey must be
 * set before any helper is asked for. reset drops the cached helpers and clearParsedXML replaces
 * the parsed collections; each call leaves the other's state alone. A subclass must set the
 * component factory before components are parsed, as both core implementations do in their
 * constructors.
 */
package com.dralatix.quickstart.configuration;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.literals.dao.LiteralDAO;
import com.dralatix.conference.literals.dao.LiteralDAOImpl;
import com.dralatix.conference.start.QPStartComponent;
import com.dralatix.core.QPContext;
import com.dralatix.core.conference.update.DataUpdateNetworkHelper;
import com.dralatix.core.conference.update.DataUpdateNetworkHelperImpl;
import com.dralatix.core.configuration.QPComponentFactory;
import com.dralatix.core.data.dao.LastServerUpdateDAO;
import com.dralatix.core.data.dao.LastServerUpdateDAOImpl;
import com.dralatix.core.tools.download.FileDownloader;
import com.dralatix.core.tools.download.FileDownloaderCore;
import com.dralatix.core.tools.file.QPFileManager;
import com.dralatix.core.tools.file.QPFileManagerCore;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.quickstart.localization.LocalerCore;
import com.dralatix.snap.SnapLocaleManager;

import dagger.ObjectGraph;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * I hold what was parsed from an application.xml (see {@link QPQuickEventCoreXMLParser}) and build the
 * event's helpers (context, locale manager, localer, DAOs, network helpers, file downloader) on first use.
 */
public abstract class QPQuickEventBase implements QPQuickEvent {

    /**
     * appType is kept as a String; nothing here converts it to this enum.
     */
    public enum SNAPAPP_TYPE {
        MobileEvent,
        SnapApp
    }

    /**
     * Home grid sizes: 3 by 3 gives 9 cells on a phone, 4 by 3 gives 12 on a tablet.
     */
    public static final int HOME_NUMBER_OF_COLUMNS = 3;
    public static final int HOME_NUMBER_OF_ROWS = 3;
    public static final int HOME_TABLET_NUMBER_OF_COLUMNS = 4;
    public static final int HOME_TABLET_NUMBER_OF_ROWS = 3;

    /**
     * Component names tested by the feature checks: Logon by a scan of the list, the others as
     * keys of qpComponentsByName.
     */
    static final String LOGON_COMPONENT_NAME = "Logon";
    static final String SETTINGS_COMPONENT_NAME = "Settings";
    static final String MESSAGING_COMPONENT_NAME = "Messaging";
    static final String BANNER_ADS_COMPONENT_NAME = "Banner Ads";

    /**
     * The single entry that getDefaultLocales returns.
     */
    static final String DEFAULT_LOCALE = "en_US";

    /**
     * application attributes
     */
    String shortName;
    /**
     * Serves as the app id: it goes into the RPC and analytics URLs and into the QPContext.
     */
    String appKey;
    String appType;
    String analyticsUrl;
    String timezone;
    float version;
    String baseUrl;
    String eventLocation;
    String eventDate;
    long appXMLModTime;

    /**
     * container only attributes (see {@link QPContainerCoreXMLParser})
     */
    String singleEventAppId;
    boolean localeEnabled;
    /**
     * LinkedHashMap keeps locales in insertion order, so the codes from getLocales and
     * getSnapAppAvailableLocale come out in the order they were added; keys are locale codes and
     * values are display names.
     */
    Map<String, String> locales = new LinkedHashMap<String, String>();

    /**
     * Maps an RPC method name to its URL; the "default" key is the fallback read by getRPCUrlBase.
     */
    Map<String, String> rpcUrls = new HashMap<String, String>();
    long dbPollInterval;
    long dbUpdateThreshold;
    /**
     * The collections below are replaced, not cleared, by clearParsedXML, so a reference taken
     * earlier from a getter keeps the old contents.
     */
    QPLayout layout = new QPLayout();
    ArrayList<QPComponent> qpComponentsList = new ArrayList<QPComponent>();
    /**
     * qpComponentsByName backs the Settings, Messaging, Banner Ads and start component lookups.
     */
    Map<String, QPComponent> qpComponentsById = new HashMap<String, QPComponent>();
    Map<String, QPComponent> qpComponentsByName = new HashMap<String, QPComponent>();
    Hashtable<String, QMClassMapping> classMappings = new Hashtable<String, QMClassMapping>();
    Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer> homeScreenContainers = new Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer>();
    HashMap<String, HashMap<String, String>> analytics = new HashMap<String, HashMap<String, String>>();

    private QPStyleSheet styleSheet;
    private ObjectGraph objectGraph;
    private QPComponentFactory qpComponentFactory;
    private QPUserManagerInterface qpUserManager;
    private QPStartComponent qpStartComponent;
    private QPMultiEventManager qpMultiEventManager;

    /**
     * Helpers built lazily from this event; reset sets them all back to null.
     */
    private QPContext qpContext;
    private QPLocaleManager qpLocaleManager;
    private Localer localer;
    private FileDownloader fileDownloader;
    private LiteralDAO literalDAO;
    private LastServerUpdateDAO lastServerUpdateDAO;
    private LocaleNetworkHelper localeNetworkHelper;
    private RPCLogNetworkHelper rpcLogNetworkHelper;
    private DataUpdateNetworkHelper dataUpdateNetworkHelper;

    /**
     * The style sheet is ready at construction; the component factory is not, and is left to the
     * subclass.
     */
    public QPQuickEventBase(ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
        styleSheet = new QPStyleSheet();
        styleSheet.init();
    }

    @Override
    public String getAppId() {
        return appKey;
    }

    @Override
    public String getSingleEventAppId() {
        return singleEventAppId;
    }

    @Override
    public String getAppType() {
        return appType;
    }

    @Override
    public Hashtable<String, QMClassMapping> getClassMappings() {
        return classMappings;
    }

    @Override
    public boolean isLocaleEnabled() {
        return localeEnabled;
    }

    /**
     * An event asks its attendees to log on when a Logon component is configured for it
     */
    @Override
    public boolean isGlobalLogin() {
        // Scans the list instead of qpComponentsByName and stops at the first component named
        // Logon.
        for (QPComponent qpComponent : qpComponentsList) {
            if (LOGON_COMPONENT_NAME.equals(qpComponent.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Map<String, String> getLocales() {
        return locales;
    }

    @Override
    public Map<String, String> getDefaultLocales() {
        // Each call builds a new one-entry map, and builds the locale manager and QPContext if
        // they do not exist yet.
        Map<String, String> defaultLocales = new LinkedHashMap<String, String>();
        defaultLocales.put(DEFAULT_LOCALE, getQPEventLocaleManager().getLocaleName(DEFAULT_LOCALE));
        return defaultLocales;
    }

    @Override
    public boolean parseVerification(String inputAppXmlUrl) throws IOException {
        // The check uses its own parser, not this object; it returns true only when parse gives a
        // non-null event, and an IOException is passed on to the caller.
        QPQuickEventXMLParser parser = new QPQuickEventCoreXMLParser(QMApplication.context, objectGraph, new QMHomeScreenContainerParser());
        return parser.parse(inputAppXmlUrl) != null;
    }

    @Override
    public void clearParsedXML() {
        // Scalar attributes such as appKey, baseUrl and localeEnabled keep their values, and the
        // cached helpers stay; reset is the call that drops those.
        rpcUrls.clear();
        layout = new QPLayout();
        qpComponentsList = new ArrayList<QPComponent>();
        qpComponentsById = new HashMap<String, QPComponent>();
        qpComponentsByName = new HashMap<String, QPComponent>();
        classMappings = new Hashtable<String, QMClassMapping>();
        homeScreenContainers = new Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer>();
        analytics = new HashMap<String, HashMap<String, String>>();
        locales = new LinkedHashMap<String, String>();
        styleSheet = new QPStyleSheet();
        styleSheet.init();
        // Nulled so that getQPStartComponent looks it up again in the new components.
        qpStartComponent = null;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getAppShortName() {
        return shortName;
    }

    /**
     * @return the rpc url base of the method followed by /[appId]/
     */
    @Override
    public String getRPCUrl(String method) {
        // With a method URL "B" and appKey "abc", the result is "B/abc/".
        return getRPCUrlBase(method) + "/" + getAppId() + "/";
    }

    /**
     * @return the rpcurl of the method, else the "default" rpcurl, else the baseURL
     */
    @Override
    public String getRPCUrlBase(String method) {
        String url = rpcUrls.get(method);
        // TextUtils.isEmpty treats null and "" alike, so an empty method URL falls back to
        // "default", then to baseUrl, which may itself be null.
        if (TextUtils.isEmpty(url)) {
            url = rpcUrls.get("default");
        }
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl();
        }
        return url;
    }

    @Override
    public String getQSAnalyticsUrlBase() {
        return analyticsUrl;
    }

    @Override
    public String getAnalyticsUrl() {
        return analyticsUrl;
    }

    @Override
    public String getTimezone() {
        return timezone;
    }

    @Override
    public long getAppXmlModTime() {
        return appXMLModTime;
    }

    @Override
    public String getAnalyticsUrlFull() {
        return getAnalyticsUrl() + "/" + getAppId() + "/";
    }

    @Override
    public String getEventDate() {
        return eventDate;
    }

    @Override
    public String getEventLocation() {
        return eventLocation;
    }

    @Override
    public float getVersion() {
        return version;
    }

    @Override
    public long getDatabasePollInterval() {
        return dbPollInterval;
    }

    @Override
    public long getDatabaseUpdateThreshold() {
        return dbUpdateThreshold;
    }

    @Override
    public ArrayList<QPComponent> getQPComponents() {
        return qpComponentsList;
    }

    @Override
    public Map<String, QPComponent> getQPComponentsById() {
        return qpComponentsById;
    }

    @Override
    public Map<String, QPComponent> getQPComponentsByName() {
        return qpComponentsByName;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getAnalytics() {
        return analytics;
    }

    @Override
    public QPStyleSheet getStyleSheet() {
        return styleSheet;
    }

    /**
     * Drops the helpers built for this event so they are built again on next use
     */
    @Override
    public void reset() {
        // Parsed data, the component factory, the user manager and the start component are kept.
        qpContext = null;
        qpLocaleManager = null;
        localer = null;
        fileDownloader = null;
        literalDAO = null;
        lastServerUpdateDAO = null;
        localeNetworkHelper = null;
        rpcLogNetworkHelper = null;
        dataUpdateNetworkHelper = null;
    }

    @Override
    public QPContext getQPContext() {
        // The context takes the app id of the first call; if appKey changes afterwards, the
        // context and every helper built on it are stale until reset.
        if (qpContext == null) {
            qpContext = new QPContext(getAppId());
        }
        return qpContext;
    }

    @Override
    public void setQPContext(QPContext qpContext) {
        this.qpContext = qpContext;
    }

    @Override
    @Deprecated
    public void setQPMultiEventManager(QPMultiEventManager qpMultiEventManager) {
        this.qpMultiEventManager = qpMultiEventManager;
    }

    @Override
    public boolean isBannerAdEnabled() {
        return qpComponentsByName.containsKey(BANNER_ADS_COMPONENT_NAME);
    }

    @Override
    public Drawable getSplash() {
        String splash = layout.getSplashPortrait();
        // The landscape splash is used only in landscape orientation and only when one is
        // configured; otherwise the portrait one is used.
        if (QMApplication.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !TextUtils.isEmpty(layout.getSplashLandscape())) {
            splash = layout.getSplashLandscape();
        }
        return getArtifactDrawable(splash);
    }

    @Override
    public Drawable getDefaultBackground() {
        return getArtifactDrawable(layout.getBackground());
    }

    /**
     * Null or empty names give null without a file lookup; otherwise the folder path and the name
     * are joined as is, with no separator added.
     */
    private Drawable getArtifactDrawable(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return Drawable.createFromPath(getArtifactsFolder() + fileName);
    }

    @Override
    public String getArtifactsFolder() {
        // A new file manager is made on each call; the folder depends on the current QPContext.
        QPFileManager fileManager = new QPFileManagerCore(QMApplication.context);
        return fileManager.getFilePath(getQPContext(), QPFileManager.LOCAL_STORAGE_FOLDER_TYPE.Artifacts, null);
    }

    @Override
    public boolean isSettingsEnabled() {
        return qpComponentsByName.containsKey(SETTINGS_COMPONENT_NAME);
    }

    @Override
    public Localer getLocaler() {
        if (localer == null) {
            // The localer shares this event's context and locale manager; setLocaler can replace
            // it until reset drops it.
            localer = new LocalerCore(getQPContext(), getQPEventLocaleManager());
        }
        return localer;
    }

    @Override
    public void setLocaler(Localer localer) {
        this.localer = localer;
    }

    @Override
    public QPLocaleManager getQPEventLocaleManager() {
        if (qpLocaleManager == null) {
            qpLocaleManager = new QPLocaleManagerCore(getQPContext());
        }
        return qpLocaleManager;
    }

    @Override
    public void setQPComponentFactory(QPComponentFactory qpComponentFactory) {
        this.qpComponentFactory = qpComponentFactory;
    }

    @Override
    public QPComponentFactory getQPComponentFactory() {
        return qpComponentFactory;
    }

    /**
     * @return the visible component with the lowest position, or null if none is visible
     */
    @Override
    public QPComponent getComponentFirstVisible() {
        // The strict less-than keeps the earlier entry on a tie: for visible positions 2, 1, 1 in
        // list order, the first component with position 1 wins.
        QPComponent firstVisible = null;
        for (QPComponent qpComponent : qpComponentsList) {
            if (qpComponent.isVisible()
                    && (firstVisible == null || qpComponent.getPosition() < firstVisible.getPosition())) {
                firstVisible = qpComponent;
            }
        }
        return firstVisible;
    }

    /**
     * @return the locale of {@link #getLocales()} that matches the device's locale, or null
     */
    @Override
    public String getSnapAppAvailableLocale() {
        // The locale codes become a JSON array such as ["en_US","fr_FR"], which is passed with the
        // enabled flag and the device locale string, for example "fr_FR".
        String localesJSON = new JSONArray(getLocales().keySet()).toString();
        return SnapLocaleManager.getInstance().getSnapEventAvailableLocale(isLocaleEnabled(), localesJSON, Locale.getDefault().toString());
    }

    @Override
    public QPUserManagerInterface getQPUserManager() {
        return qpUserManager;
    }

    @Override
    public void setQPUserManager(QPUserManagerInterface qpUserManager) {
        this.qpUserManager = qpUserManager;
    }

    @Override
    public QPStartComponent getQPStartComponent() {
        if (qpStartComponent == null) {
            // The cast needs the component under that name to be a QPStartComponent; when no such
            // name is present the field stays null and the lookup runs again on the next call.
            qpStartComponent = (QPStartComponent) qpComponentsByName.get(QPStartComponent.getComponentName());
        }
        return qpStartComponent;
    }

    @Override
    public void setQPStartComponent(QPStartComponent qpStartComponent) {
        this.qpStartComponent = qpStartComponent;
    }

    @Override
    public boolean isMessagingAvailable() {
        return qpComponentsByName.containsKey(MESSAGING_COMPONENT_NAME);
    }

    @Override
    public FileDownloader getFileDownloader() {
        if (fileDownloader == null) {
            // The downloader receives the object graph and this event.
            fileDownloader = new FileDownloaderCore(objectGraph, this);
        }
        return fileDownloader;
    }

    @Override
    public QPLayout getLayout() {
        return layout;
    }

    @Override
    public void setFileDownloader(FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
    }

    @Override
    public int getVisibleComponentSize() {
        int visibleComponentSize = 0;
        // Counts only components whose visible flag is set, regardless of their position.
        for (QPComponent qpComponent : qpComponentsList) {
            if (qpComponent.isVisible()) {
                visibleComponentSize++;
            }
        }
        return visibleComponentSize;
    }

    @Override
    public QMHomeScreenContainer getHomeScreenContainerByPosition(HOME_SCREEN_CONTAINER_POSITION_TYPE homeScreenContainerPosition) {
        // Returns null when no container was parsed for that position.
        return homeScreenContainers.get(homeScreenContainerPosition);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    @Override
    public LiteralDAO getLiteralDAO() {
        if (literalDAO == null) {
            // Both DAOs are built on the same context and locale manager as the localer.
            literalDAO = new LiteralDAOImpl(getQPContext(), getQPEventLocaleManager());
        }
        return literalDAO;
    }

    @Override
    public LastServerUpdateDAO getLastServerUpdateDAO() {
        if (lastServerUpdateDAO == null) {
            lastServerUpdateDAO = new LastServerUpdateDAOImpl(getQPContext(), getQPEventLocaleManager());
        }
        return lastServerUpdateDAO;
    }

    @Override
    public LocaleNetworkHelper getLocaleNetworkHelper() {
        if (localeNetworkHelper == null) {
            // The helper is injected right after construction, before it is cached or returned, so
            // its injected fields are set on first use.
            localeNetworkHelper = new LocaleNetworkHelperImpl(this);
            objectGraph.inject(localeNetworkHelper);
        }
        return localeNetworkHelper;
    }

    @Override
    public RPCLogNetworkHelper getRPCLogNetworkHelper() {
        if (rpcLogNetworkHelper == null) {
            // Built without the event or the object graph, unlike the other network helpers.
            rpcLogNetworkHelper = new RPCLogNetworkHelperImpl();
        }
        return rpcLogNetworkHelper;
    }

    @Override
    public DataUpdateNetworkHelper getDataUpdateNetworkHelper() {
        if (dataUpdateNetworkHelper == null) {
            // Built and injected in the same order as the locale network helper.
            dataUpdateNetworkHelper = new DataUpdateNetworkHelperImpl(this);
            objectGraph.inject(dataUpdateNetworkHelper);
        }
        return dataUpdateNetworkHelper;
    }
}
