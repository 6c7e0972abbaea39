/*
 * Builds a QPLayout from three DOM node lists. Layout elements become QMLayout entries keyed by
 * their id attribute, splash elements set the portrait and landscape splash images, and background
 * elements set the background image. Each list is walked in order and each element's attributes
 * are matched by name; other attributes are only logged. Any exception stops parsing, but the
 * partly filled layout is still returned.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.ActivityUtility;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QPLayoutXMLParser {
	private static final String PORTRAIT = "portrait";
	private static final String LANDSCAPE = "landscape";

	private static final String ICON = "icon";
	private static final String ORDER = "order";
	private static final String ID = "id";
	
	private static final String BACKGROUND = "background";
	private static final String SPLASH = "splash";
	
	/**
	 * Every node in the three lists is cast to Element, so each must be an element node; a null
	 * list or a non-element node throws and lands in the catch below.
	 */
	public QPLayout parse(NodeList layoutsNodeList, NodeList splashNodeList, NodeList backgroundNodeList) {
    	QPLayout qpLayout = new QPLayout();
    	try {
			for (int layoutCount = 0; layoutCount < layoutsNodeList.getLength(); layoutCount++) {
				QL.with(this).i(" - Layout number : "+ layoutCount);
				Element layoutElement = (Element) layoutsNodeList.item(layoutCount);
				NamedNodeMap layoutsAttr = layoutElement.getAttributes();
				QMLayout layout = new QMLayout();
				for (int attrLayoutCnt = 0; attrLayoutCnt < layoutsAttr.getLength(); attrLayoutCnt++) {
					Node attributes = layoutsAttr.item(attrLayoutCnt);
					QL.with(this).i(" ------- Layout Key :"+ attributes.getNodeName() + " -> Value :"+ attributes.getNodeValue());
					if(attributes.getNodeName().equals(ICON)) {
						layout.setIcon(attributes.getNodeValue());
					} else if(attributes.getNodeName().equals(ORDER)) {
						String val = attributes.getNodeValue();
						// A non-numeric order such as "2a" throws NumberFormatException, which
						// abandons all remaining layouts, splashes and backgrounds, not just this
						// attribute.
						layout.setOrder(Integer.parseInt(val));
					} else if(attributes.getNodeName().equals(ID)) {
						layout.setId(attributes.getNodeValue());
					}
				}
				// Keyed by the id read above; two elements sharing an id leave only the later one
				// in the map.
				qpLayout.getComponentLayouts().put(layout.getId(), layout);
			}
			// When several splash elements exist, each later one overwrites the portrait or
			// landscape value an earlier one set.
			for (int splashCount = 0; splashCount < splashNodeList.getLength(); splashCount++) {
				QL.with(this).i(" - Splash number : "+ splashCount);
				HashMap<String, String> splashAttributeMap = new HashMap<>();
				Element splashElement = (Element) splashNodeList.item(splashCount);
				NamedNodeMap splashAttr = splashElement.getAttributes();
				for (int attrSplashCnt = 0; attrSplashCnt < splashAttr.getLength(); attrSplashCnt++) {
					Node attributes = splashAttr.item(attrSplashCnt);
					QL.with(this).i(" ------- Splash Key :"+ attributes.getNodeName() + " -> Value :"+ attributes.getNodeValue());
					if(attributes.getNodeName().equals(PORTRAIT)) {
						qpLayout.setSplashPortrait(attributes.getNodeValue());
					} else if(attributes.getNodeName().equals(LANDSCAPE)) {
						qpLayout.setSplashLandscape(attributes.getNodeValue());
					}
				}
			}
			for (int backgroundCount = 0; backgroundCount < backgroundNodeList.getLength(); backgroundCount++) {
				QL.with(this).i(" - background number : "+ backgroundCount);
				HashMap<String, String> backgroundAttributeMap = new HashMap<>();
				Element backgroundElement = (Element) backgroundNodeList.item(backgroundCount);
				NamedNodeMap backgroundAttr = backgroundElement.getAttributes();
				for (int attrBackgroundCnt = 0; attrBackgroundCnt < backgroundAttr.getLength(); attrBackgroundCnt++) {
					Node attributes = backgroundAttr.item(attrBackgroundCnt);
					QL.with(this).i(" ------- Background Key :"+ attributes.getNodeName() + " -> Value :"+ attributes.getNodeValue());
					// Only the portrait attribute of a background element is read, and a later
					// background element overwrites an earlier one.
					if(attributes.getNodeName().equals(PORTRAIT)) {
						qpLayout.setBackground(attributes.getNodeValue());
					}
				}
			}
		} catch (Exception ex) {
			// The error is not rethrown, so callers get the layout as far as it was filled before
			// the failure.
			QL.with(this).e("Failed Parsing 'Layouts' in the methode 'parse'", ex);
			ActivityUtility.killAppInDebug();
        }
    	return qpLayout;
	}
}
