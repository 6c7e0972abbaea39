package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.core.tools.log.QL;

import dagger.ObjectGraph;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * I parse the container's application.xml into a {@link QPContainerQuickEventCoreImpl}. It has the format of an event's
 * application.xml (see {@link QPQuickEventCoreXMLParser}), plus:
 * <pre>
 * &lt;application ... appType="MobileEvent" singleEventAppId="[appKey of the one event]"&gt;
 * &lt;locales enabled="true"&gt;
 *     &lt;locale code="en_US" name="English (US)"/&gt;
 * &lt;/locales&gt;
 * </pre>
 * {@code singleEventAppId} names the event of a single event app ({@code appType="MobileEvent"}); {@code <locales>}
 * says whether the language selector is shown ({@code enabled}, false by default) and which locales are offered.
 */
public class QPContainerCoreXMLParser extends QPQuickEventCoreXMLParser {

    static final String APP_SINGLE_EVENT_APP_ID = "singleEventAppId";
    static final String LOCALES_ENABLED = "enabled";
    static final String LOCALE_CODE = "code";
    static final String LOCALE_NAME = "name";

    private QPContainerQuickEventCoreImpl qpContainerQuickEvent;

    public QPContainerCoreXMLParser(Context applicationContext, ObjectGraph objectGraph) {
        this(applicationContext, objectGraph, new QPContainerQuickEventCoreImpl(objectGraph));
    }

    private QPContainerCoreXMLParser(Context applicationContext, ObjectGraph objectGraph, QPContainerQuickEventCoreImpl containerQuickEvent) {
        super(applicationContext, objectGraph, new QMHomeScreenContainerParser(), containerQuickEvent);
        qpContainerQuickEvent = containerQuickEvent;
    }

    @Override
    public QPQuickEvent parse(Document doc) throws IOException {
        QPQuickEvent qpQuickEvent = super.parse(doc);
        if (qpQuickEvent != null) {
            Element applicationEle = (Element) doc.getElementsByTagName("application").item(0);
            if (applicationEle != null && applicationEle.hasAttribute(APP_SINGLE_EVENT_APP_ID)) {
                qpContainerQuickEvent.singleEventAppId = applicationEle.getAttribute(APP_SINGLE_EVENT_APP_ID);
            }
            Element localesEle = (Element) doc.getElementsByTagName("locales").item(0);
            if (localesEle != null) {
                parseLocales(localesEle);
            }
        }
        return qpQuickEvent;
    }

    private void parseLocales(Element localesEle) {
        QL.with(this).key(QL.LOG_KEY.XML).i(" - Locales");
        qpContainerQuickEvent.localeEnabled = Boolean.parseBoolean(localesEle.getAttribute(LOCALES_ENABLED));
        qpContainerQuickEvent.locales.clear();
        NodeList localeNodeList = localesEle.getElementsByTagName("locale");
        for (int i = 0; i < localeNodeList.getLength(); i++) {
            Element localeEle = (Element) localeNodeList.item(i);
            qpContainerQuickEvent.locales.put(localeEle.getAttribute(LOCALE_CODE), localeEle.getAttribute(LOCALE_NAME));
        }
    }
}
