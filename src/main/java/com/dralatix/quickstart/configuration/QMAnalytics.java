/*
 * Turns analytics event keys into the event names configured in the application XML. parse reads a
 * list of analytic elements: each one with a name attribute becomes a map entry holding its event
 * elements' key-to-name pairs. getAnalyticsEventName looks a key up in the same map shape, taken
 * from the current event's getAnalytics(). It uses the snap event when QPMultiEventManagerImpl
 * reports one, and the container event otherwise. If anything is missing, it returns the key
 * unchanged. KEYS holds the key strings, built as action:rank.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.core.tools.log.QL;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QMAnalytics {

    private static final String TAG = QMAnalytics.class.getName();

    /**
     * EVENT, NAME and KEY are the XML tag and attribute names parse matches. PRIMARY through
     * QUATERNARY are the rank suffixes used in KEYS.
     */
    private static final String ANALYTIC = "analytic";
    private static final String EVENT = "event";
    private static final String NAME = "name";
    private static final String KEY = "key";
    private static final String PRIMARY = "primary";
    private static final String SECONDARY = "secondary";
    private static final String TERTIARY = "tertiary";
    private static final String QUATERNARY = "quaternary";


    /**
     * Each compound key is the action, a colon and the rank, so COMPOSE_PRIMARY is
     * "compose:primary". Only DETAILS has a quaternary variant.
     */
    public interface KEYS {
        public static final String COMPOSE = "compose";
        public static final String ADD = "add";
        public static final String SAVE = "save";
        public static final String DELETE = "delete";
        public static final String DETAILS = "details";
        public static final String FAILURE = "failure";
        public static final String SUCCESS = "success";
        public static final String SENT = "sent";
        public static final String EMAIL = "email";
        public static final String PHONE = "phone";
        public static final String WEBSITE = "website";
        public static final String LISTING = "listing";

        public static final String COMPOSE_PRIMARY = COMPOSE + ":" + PRIMARY;
        public static final String COMPOSE_SECONDARY = COMPOSE + ":" + SECONDARY;
        public static final String COMPOSE_TERTIARY = COMPOSE + ":" + TERTIARY;
        public static final String ADD_PRIMARY = ADD + ":" + PRIMARY;
        public static final String ADD_SECONDARY = ADD + ":" + SECONDARY;
        public static final String ADD_TERTIARY = ADD + ":" + TERTIARY;
        public static final String SAVE_PRIMARY = SAVE + ":" + PRIMARY;
        public static final String SAVE_SECONDARY = SAVE + ":" + SECONDARY;
        public static final String SAVE_TERTIARY = SAVE + ":" + TERTIARY;
        public static final String DELETE_PRIMARY = DELETE + ":" + PRIMARY;
        public static final String DELETE_SECONDARY = DELETE + ":" + SECONDARY;
        public static final String DELETE_TERTIARY = DELETE + ":" + TERTIARY;
        public static final String DETAILS_PRIMARY = DETAILS + ":" + PRIMARY;
        public static final String DETAILS_SECONDARY = DETAILS + ":" + SECONDARY;
        public static final String DETAILS_TERTIARY = DETAILS + ":" + TERTIARY;
        public static final String DETAILS_QUATERNARY = DETAILS + ":" + QUATERNARY;
        public static final String FAILURE_PRIMARY = FAILURE + ":" + PRIMARY;
        public static final String FAILURE_SECONDARY = FAILURE + ":" + SECONDARY;
        public static final String FAILURE_TERTIARY = FAILURE + ":" + TERTIARY;
        public static final String SUCCESS_PRIMARY = SUCCESS + ":" + PRIMARY;
        public static final String SUCCESS_SECONDARY = SUCCESS + ":" + SECONDARY;
        public static final String SUCCESS_TERTIARY = SUCCESS + ":" + TERTIARY;
        public static final String SENT_PRIMARY = SENT + ":" + PRIMARY;
        public static final String SENT_SECONDARY = SENT + ":" + SECONDARY;
        public static final String SENT_TERTIARY = SENT + ":" + TERTIARY;
        public static final String EMAIL_PRIMARY = EMAIL + ":" + PRIMARY;
        public static final String EMAIL_SECONDARY = EMAIL + ":" + SECONDARY;
        public static final String EMAIL_TERTIARY = EMAIL + ":" + TERTIARY;
        public static final String PHONE_PRIMARY = PHONE + ":" + PRIMARY;
        public static final String PHONE_SECONDARY = PHONE + ":" + SECONDARY;
        public static final String PHONE_TERTIARY = PHONE + ":" + TERTIARY;
        public static final String WEBSITE_PRIMARY = WEBSITE + ":" + PRIMARY;
        public static final String WEBSITE_SECONDARY = WEBSITE + ":" + SECONDARY;
        public static final String WEBSITE_TERTIARY = WEBSITE + ":" + TERTIARY;
        public static final String LISTING_PRIMARY = LISTING + ":" + PRIMARY;
        public static final String LISTING_SECONDARY = LISTING + ":" + SECONDARY;
        public static final String LISTING_TERTIARY = LISTING + ":" + TERTIARY;
    }

    /**
     * Returns the configured name for rawKey under componentName. When there is none, it returns
     * rawKey itself, so callers always get a non-empty result for a non-empty key.
     */
    public static String getAnalyticsEventName(String componentName, String rawKey) {
        // The original key is kept because rawKey is overwritten by the lookup and must be
        // restored on every fallback path.
        String ogKey = rawKey;
        try {
            QPMultiEventManager multiEventManager = QPMultiEventManagerImpl.getInstance();
            if (multiEventManager.isInSnapEvent()) {
                QPQuickEvent qpQuickEvent = multiEventManager.getSnapEventByAppId(multiEventManager.getCurrentQuickEventId());
                // Gives null when the component has no analytics entry. The get on the next line
                // then throws, and the catch falls back to the original key.
                HashMap<String, String> snapEventAnalytics = qpQuickEvent.getAnalytics().get(componentName);
                rawKey = snapEventAnalytics.get(rawKey);
            } else {
                HashMap<String, String> containerAnalytics = multiEventManager.getContainerQuickEvent().getAnalytics().get(componentName);
                rawKey = containerAnalytics.get(rawKey);
            }

            // Covers a key that has no mapping (null) and a mapping to an empty name. In both
            // cases the raw key is used.
            if (TextUtils.isEmpty(rawKey)) {
                rawKey = ogKey;
            }
        } catch (Exception e) {
            QL.tag(TAG).d("Failed to get associated analytics name for key " + ogKey);
            rawKey = ogKey;
        }
        return rawKey;
    }

    /**
     * Builds componentName -> (eventKey -> eventName) from analytic elements. Elements without a
     * name attribute are skipped.
     */
    public static HashMap<String, HashMap<String, String>> parse(Context context, NodeList anyClassNodeList) {
        HashMap<String, HashMap<String, String>> analytics = new HashMap<>();

        try {
            for (int i = 0; i < anyClassNodeList.getLength(); i++) {

                // Assumes every node in the list is an Element. Any other node type throws, which
                // ends parsing through the outer catch.
                Element analyticsElement = (Element) anyClassNodeList.item(i);
                // Stays empty when the element has no name attribute, and the length check below
                // then skips the element.
                String anyClassName = "";

                NamedNodeMap analyticsNodeMap = analyticsElement.getAttributes();
                for (int a = 0; a < analyticsNodeMap.getLength(); a++) {
                    Node node = analyticsNodeMap.item(a);
                    QL.tag(TAG).i(" ------- Analytics NAME :" + node.getNodeName() + " -> Value :" + node.getNodeValue());
                    if (node.getNodeName().equals(NAME)) {
                        anyClassName = node.getNodeValue().toString();
                    }
                }

                if (anyClassName.length() > 0) {
                    HashMap<String, String> containerAnalytics = new HashMap<>();

                    // getElementsByTagName matches event elements at any depth under this analytic
                    // element, not only its direct children.
                    NodeList eventNodeList = analyticsElement.getElementsByTagName(EVENT);
                    for (int e = 0; e < eventNodeList.getLength(); e++) {
                        Element eventElement = (Element) eventNodeList.item(e);
                        NamedNodeMap eventNodeMap = eventElement.getAttributes();

                        // An event without a key attribute is stored under the empty string. An
                        // event without a name attribute maps to the empty string, which
                        // getAnalyticsEventName treats as no mapping.
                        String eventKey = "";
                        String eventName = "";

                        for (int m = 0; m < eventNodeMap.getLength(); m++) {
                            Node node = eventNodeMap.item(m);
                            QL.tag(TAG).i("---- Analytics Event Key:" + node.getNodeName() + " -> Value: " + node.getNodeValue());
                            if (node.getNodeName().equals(KEY)) {
                                eventKey = node.getNodeValue();
                            } else if (node.getNodeName().equals(NAME)) {
                                eventName = node.getNodeValue();
                            }
                        }
                        // A repeated key in one component overwrites the earlier event, so the
                        // last one in document order wins.
                        containerAnalytics.put(eventKey, eventName);
                    }
                    // A repeated component name replaces the whole earlier map rather than merging
                    // into it.
                    analytics.put(anyClassName, containerAnalytics);
                }

            }
        } catch (Exception e) {
            // The map is still returned with whatever components were fully parsed before the
            // failure.
            QL.tag(TAG).e("Failed Parsing 'application.xml'", e);
        }
        return analytics;
    }

}
