/*
 * Builds a QPQuickEvent from an application.xml file or an already parsed DOM document.
 * parse(String) configures a DOM parser, reads the file and hands the Document to parse(Document),
 * which looks up each top-level section by tag name and sends it to a dedicated parse method. Each
 * of those methods writes into one shared event object held in a field, so repeated parses refill
 * and return the same instance. Any exception that reaches either parse method is logged and turns
 * the result into null. Component, layout, class-mapping, home-screen and analytics parsing is
 * delegated to separate parser classes.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.os.Looper;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.ActivityUtility;

import dagger.ObjectGraph;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class QPQuickEventCoreXMLParser extends QPQuickEventXMLParser {

    @Deprecated
    static final String APP_PUSH_URL = "pushUrl";
    @Deprecated
    static final String APP_LOGIN_TYPE = "loginType";
    @Deprecated
    static final String APP_TRUSTED_HOST = "trustedHost";
    @Deprecated
    static final String APP_XML_URL = "applicationXMLUpdateUrl";
    @Deprecated
    static final String APP_RELEASE = "release";
    /**
     * Application attributes that parseApplicationInfo copies onto the event.
     */
    static final String APP_EVENT_DATE = "eventDate";
    static final String APP_PROJECT_MOD_TIME = "projectModTime";
    static final String APP_EVENT_LOCATION = "location";
    static final String APP_TYPE = "appType";


    /**
     * Database attribute names read by parseDatabase; each value must parse as a long.
     */
    static final String DB_POLL_INTERVAL = "pollInterval";
    
    @Deprecated
    static final String DB_UPDATE_PROMPT_INTERVAL = "updatePromptInterval";
    static final String DB_UPDATE_THRESHOLD = "updateThreshold";

    /**
     * The single event instance that every parse call fills and returns; state from earlier parses
     * stays unless a section replaces it.
     */
    private QPQuickEventBase qpSnapEvent;
    /**
     * Parses the homeScreen containers into the event's homeScreenContainers.
     */
    private QMHomeScreenContainerParser util;

    /**
     * Uses a new QPQuickEventCoreImpl built from the object graph as the event to fill.
     */
    public QPQuickEventCoreXMLParser(Context applicationContext, ObjectGraph objectGraph, QMHomeScreenContainerParser qmHomeScreenContainerUtil) {
        this(applicationContext, objectGraph, qmHomeScreenContainerUtil, new QPQuickEventCoreImpl(objectGraph));
    }

    /**
     * Lets a subclass supply its own event instance to be filled.
     */
    protected QPQuickEventCoreXMLParser(Context applicationContext, ObjectGraph objectGraph, QMHomeScreenContainerParser qmHomeScreenContainerUtil, QPQuickEventBase quickEvent) {
        super(applicationContext, objectGraph);
        qpSnapEvent = quickEvent;
        util = qmHomeScreenContainerUtil;
    }

    @Override
    public QPQuickEvent parse(String filePath) throws IOException {
        // Shadows the field and stays null, so the catch below returns null.
        QPQuickEvent qpSnapEvent = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turns off external entity loading; a parser that rejects these features throws,
                // which is ignored so parsing still goes ahead.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser implementation
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource source = new InputSource(new FileReader(filePath));
            Document doc = db.parse(source);
            // Merges adjacent text nodes so later reads see single text nodes.
            doc.getDocumentElement().normalize();
            return parse(doc);
        } catch (Exception e) {
            // Any failure, including a missing file or malformed XML, is logged and ends in a null
            // result.
            QL.with(this).key(QL.LOG_KEY.XML).e("Error parsing the QuickEvent application.xml", e);
            return qpSnapEvent;
        }
    }

    @Override
    public QPQuickEvent parse(Document doc) throws IOException {
        try {
            NamedNodeMap nodeList;
            
            // Application (snapEvent)
            Element applicationEle = (Element) doc.getElementsByTagName("application").item(0);
            if(applicationEle !=null) {
                nodeList = applicationEle.getAttributes();
                parseApplicationInfo(applicationEle, nodeList);
            }

            // RPC Urls
            qpSnapEvent.rpcUrls.clear();
            NodeList list = doc.getElementsByTagName("rpcurls");
            if(list.getLength() > 0){
            	Element rpcUrlsEle = (Element) list.item(0);
                NodeList rpcUrlNodeList = rpcUrlsEle.getElementsByTagName("rpcurl");
             	parseRPCUrls(rpcUrlsEle, rpcUrlNodeList);
            }

            // Style
            Element styleEle = (Element) doc.getElementsByTagName("style").item(0);
            if(styleEle != null){
                nodeList = styleEle.getAttributes();
                parseStyle(styleEle, nodeList);
            }
            // Database
            Element databaseEle = (Element) doc.getElementsByTagName("database").item(0);
            if(databaseEle !=null) {
                nodeList = databaseEle.getAttributes();
                parseDatabase(databaseEle, nodeList);
            }
            // Layout
            Element layoutsEle = (Element) doc.getElementsByTagName("layouts").item(0);
            if(layoutsEle != null){
                parseLayouts(layoutsEle);
            }
            // Components -- QPComponent
           Element componentsEle = (Element) doc.getElementsByTagName("components").item(0);
            if(componentsEle != null){
                parseComponents(componentsEle, getContext());
            }
            // Class Mappings
            Element classMappingsEle = (Element) doc.getElementsByTagName("classMappings").item(0);
            if (classMappingsEle != null) {
                NodeList compNodeList = classMappingsEle.getElementsByTagName("component");
                // Replaces any earlier class mappings rather than merging.
                qpSnapEvent.classMappings = QMClassMapping.parse(compNodeList);
            }
            // Home Screen
            Element homeScreenEle = (Element) doc.getElementsByTagName("homeScreen").item(0);
            if (homeScreenEle != null) {
                NodeList containerNodeList = homeScreenEle.getElementsByTagName("containers");
                // Replaces any earlier home screen containers.
                qpSnapEvent.homeScreenContainers = util.parse(containerNodeList);
            }
            // Analytics
            NodeList analyticsList = doc.getElementsByTagName("analytics");
            if (analyticsList.getLength() > 0) {
                QL.with(this).key(QL.LOG_KEY.XML).i(" - Analytics");
                NodeList analyticsComponentNodeList = ((Element) analyticsList.item(0)).getElementsByTagName("analytic");
                // Analytics are merged into an existing map, unlike the other sections; entries
                // with the same key take the newly parsed value.
                if (qpSnapEvent.analytics != null) {
                    qpSnapEvent.analytics.putAll(QMAnalytics.parse(getContext(), analyticsComponentNodeList));
                }else{
                	qpSnapEvent.analytics = QMAnalytics.parse(getContext(), analyticsComponentNodeList);
                }
            }

            // Returns the shared field instance, so callers of repeated parses hold the same
            // object.
            return qpSnapEvent;
        } catch (Exception e) {
            QL.with(this).key(QL.LOG_KEY.XML).e("Error parsing the QuickEvent application.xml", e);
            // Exceptions from any section, for example a non-numeric database value, make the
            // whole result null.
            return null;
        }
    }

    private void parseApplicationInfo(Element ele, NamedNodeMap nodeList){
        QL.with(this).key(QL.LOG_KEY.XML).i(" - Application");
        // Attribute names are matched one by one; names not listed here are logged and skipped.
        for (int i = 0; i < ele.getAttributes().getLength(); i++) {
            Node node = nodeList.item(i);
            QL.with(this).key(QL.LOG_KEY.XML).i(" ------- Application " + "Key :" + node.getNodeName() + " -> Value :" + node.getNodeValue());

            if (node.getNodeName().equals(APP_SHORT_NAME)) {
                qpSnapEvent.shortName = node.getNodeValue();

            } else if (node.getNodeName().equals(APP_KEY)) {
                qpSnapEvent.appKey = node.getNodeValue();

            } else if (node.getNodeName().equals(APP_TYPE)) {
                qpSnapEvent.appType = node.getNodeValue();

            } else if (node.getNodeName().equals(APP_ANALYTICS_URL)) {
                qpSnapEvent.analyticsUrl = node.getNodeValue();

            } else if (node.getNodeName().equals(APP_TRUSTED_HOST)) {
                // deprecated attribute, ignored
            } else if (node.getNodeName().equals(APP_LOGIN_TYPE)) {
                // deprecated attribute, ignored
            } else if (node.getNodeName().equals(APP_TIMEZONE)) {
                qpSnapEvent.timezone = node.getNodeValue();

            } else if (node.getNodeName().equals(APP_XML_URL)) {
                // deprecated attribute, ignored
            } else if (node.getNodeName().equals(APP_RELEASE)) {
                // deprecated attribute, ignored
            } else if (node.getNodeName().equals(APP_VERSION)) {
                // A version that is not a valid float falls back to 1.0.
                try {
                	qpSnapEvent.version = Float.parseFloat(node.getNodeValue());
                } catch(Exception e) {
                    qpSnapEvent.version = 1f;
                }

            } else if (node.getNodeName().equals(APP_BASE_URL)) {
                String url = node.getNodeValue();
                int len = url.length();
                // Strips a single trailing slash, so "host/api/" becomes "host/api" and
                // "host/api//" becomes "host/api/".
                if (len > 0 && url.charAt(len-1) == '/'){
                    url = url.substring(0, len-1);
                }
                qpSnapEvent.baseUrl = url;

            } else if (node.getNodeName().equals(APP_PUSH_URL)) {
                // deprecated attribute, ignored
            } else if (node.getNodeName().equals(APP_EVENT_LOCATION)) {
            	qpSnapEvent.eventLocation = node.getNodeValue();

            } else if (node.getNodeName().equals(APP_EVENT_DATE)) {
            	qpSnapEvent.eventDate = node.getNodeValue();
            	
            } else if (node.getNodeName().equals(APP_PROJECT_MOD_TIME)) {
            	String timeString = node.getNodeValue();
            	try{
            		qpSnapEvent.appXMLModTime = Long.parseLong(timeString);
            	}catch(Exception e){
                    // An unparseable mod time is logged and replaced by 1.
                    QL.with(this).key(QL.LOG_KEY.XML).w("appliation xml field [INVALID] - projectModTime = "+timeString);
            		qpSnapEvent.appXMLModTime = 1;
            	}
            }
        }

        // Runs once after all attributes are read, and only when an application element exists, to
        // attach a user manager built from the event's QPContext.
        postParseInfoSetup();
    }

    /**
     * Writes every style attribute into the event's existing stylesheet.
     */
    protected void parseStyle(Element ele, NamedNodeMap nodeList) {
        QL.with(this).key(QL.LOG_KEY.XML).i(" - Style");
        QPStyleSheet styleSheet = qpSnapEvent.getStyleSheet();
        for (int i = 0; i < ele.getAttributes().getLength(); i++) {
            Node node = nodeList.item(i);
            QL.with(this).key(QL.LOG_KEY.XML).i(" ------- Style Key :" + node.getNodeName() + " -> Value :" + node.getNodeValue());
            String nodeName = node.getNodeName();
            String nodeValue = node.getNodeValue();
            setStyleValue(styleSheet, nodeName, nodeValue);
         }
    }

    /**
     * Passes the raw attribute value to the matching stylesheet setter; unknown names are ignored.
     */
    private void setStyleValue(QPStyleSheet styleSheet, String nodeName, String nodeValue) {
        if (STYLE_BACKGROUND_DEFAULT_RGB_COLOR.equals(nodeName)) {
            styleSheet.setBackgroundColor(nodeValue);
        } else if (STYLE_BAR_TINT_RGB_COLOR.equals(nodeName)) {
            styleSheet.setBarTintColor(nodeValue);
        } else if (STYLE_NAVIGATION_BACKGROUND_RGB_COLOR.equals(nodeName)) {
            styleSheet.setNavigationBackgroundColor(nodeValue);
        } else if (STYLE_NAVIGATION_TEXT_RGB_COLOR.equals(nodeName)){
            styleSheet.setNavigationTextColor(nodeValue);
        } else if (STYLE_PRIMARY_RGB_COLOR.equals(nodeName)) {
            styleSheet.setPrimaryColor(nodeValue);
        } else if (STYLE_SECONDARY_RGB_COLOR.equals(nodeName)) {
            styleSheet.setSecondaryColor(nodeValue);
        } else if (STYLE_TERTIARY_RGB_COLOR.equals(nodeName)) {
            styleSheet.setTertiaryColor(nodeValue);
        } else if (STYLE_QUATERNARY_RGB_COLOR.equals(nodeName)) {
            styleSheet.setQuarternaryColor(nodeValue);
        } else if ("quinaryRGBColor".equals(nodeName)){
            styleSheet.setQuinaryColor(nodeValue);
        }


    }

    private void parseDatabase(Element ele, NamedNodeMap nodeList) {
        for(int i=0; i<ele.getAttributes().getLength(); i++){
            Node node = nodeList.item(i);
            if(node.getNodeName().equals(DB_POLL_INTERVAL)){
            	// Long.valueOf throws on an empty or non-numeric value, which aborts the whole
            	// parse with null.
            	qpSnapEvent.dbPollInterval = Long.valueOf(node.getNodeValue());
            }else if(node.getNodeName().equals(DB_UPDATE_THRESHOLD)){
            	qpSnapEvent.dbUpdateThreshold = Long.valueOf(node.getNodeValue());
            }
        }
    }

    private void parseLayouts(Element ele){
        QPLayoutXMLParser layoutXMLParser = new QPLayoutXMLParser();
        NodeList layoutNodeList = ele.getElementsByTagName("layout");
        for(int i=0; i<layoutNodeList.getLength(); i++){
            Element layoutEle = (Element)layoutNodeList.item(i);
            // Takes the value of the first attribute in the element's attribute map as the size,
            // whatever its name; a layout with no attributes throws and the parse returns null.
            String size = layoutEle.getAttributes().item(0).getNodeValue();
            QL.with(this).key(QL.LOG_KEY.XML).i(" -Layout size : " + size);
            NodeList layouts = layoutEle.getElementsByTagName("component");
            NodeList splashLayout = layoutEle.getElementsByTagName("splash");
            NodeList backgroundLayout = layoutEle.getElementsByTagName("background");

            // Both "small" and "large" write the same field, so the last matching layout element
            // in document order wins; other sizes are ignored.
            if(size.equals("small")){
            	qpSnapEvent.layout = layoutXMLParser.parse(layouts, splashLayout, backgroundLayout);
            } else if (size.equals("large")){
            	qpSnapEvent.layout = layoutXMLParser.parse(layouts, splashLayout, backgroundLayout);
            }
        }

    }

    private void parseComponents(Element ele,Context applicationContext){
        QPComponentsXMLParser qpComponentsXMLParser = new QPComponentsXMLParser();
        NodeList compNodeList = ele.getElementsByTagName("component");
        // The components parser receives the event itself, along with the context and object
        // graph.
        qpSnapEvent.qpComponentsList = qpComponentsXMLParser.parse(applicationContext, getObjectGraph(), qpSnapEvent, compNodeList);

        // The lookup maps are rebuilt from scratch; components sharing an id or name keep only the
        // later one.
        qpSnapEvent.qpComponentsById = new HashMap<String, QPComponent>();
        qpSnapEvent.qpComponentsByName = new HashMap<String, QPComponent>();

        for (Iterator<QPComponent> iterator = qpSnapEvent.qpComponentsList.iterator(); iterator
                .hasNext();) {
            QPComponent element = iterator.next();
            qpSnapEvent.qpComponentsById.put(element.getComponentId(),
                    element);
            qpSnapEvent.qpComponentsByName.put(element.getName(), element);
        }

        for (Iterator<QPComponent> iterator = qpSnapEvent.qpComponentsList.iterator(); iterator
                .hasNext();) {
            QPComponent element = iterator.next();
            // onPostSetup runs only when parsing on the main thread; on a background thread the
            // post-setup step is skipped.
            if(Looper.getMainLooper() == Looper.myLooper()){
                element.onPostSetup(applicationContext);
            }
        }
    }

    private void parseRPCUrls(Element ele, NodeList nodeList){
        try {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element rpcUrl = (Element) nodeList.item(i);

                NamedNodeMap attributes = rpcUrl.getAttributes();
                String method = null;
                String url = null;
                for (int x = 0; x < attributes.getLength(); x++) {
                    Node node = attributes.item(x);
                    if (node.getNodeName().equals("method")) {
                        method = node.getNodeValue();

                    } else if (node.getNodeName().equals("url")) {
                        url = node.getNodeValue();

                    }
                }
                // Entries with a missing or empty method or url are skipped; a repeated method
                // overwrites the earlier url.
                if (method != null && !method.equals("") && url != null && !url.equals("")) {
                    qpSnapEvent.rpcUrls.put(method, url);
                }
            }
        }catch(Exception e){
            // Failures here are logged and ActivityUtility.killAppInDebug is called, but not
            // rethrown, so the remaining sections still parse.
            QL.with(this).key(QL.LOG_KEY.XML).e("Failed Parsing 'application.xml' in the method parseRPCUrls", e);
        	ActivityUtility.killAppInDebug();
        }
    }

    private void postParseInfoSetup(){
        QPUserManagerInterface qpUserManager = new QPUserManagerCore(qpSnapEvent.getQPContext());
        qpSnapEvent.setQPUserManager(qpUserManager);
    }

}
