/*
 * Reads class mapping elements into name/className records keyed by name. It keeps only mappings
 * whose platformType is Android, or that have no platformType at all. Any parsing failure stops
 * the loop, but mappings collected up to that point are still returned.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.core.tools.log.QL;
import com.dralatix.utility.ActivityUtility;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QMClassMapping {

    private static final String TAG = QMClassMapping.class.getName();

    private static final String NAME = "name";
    private static final String CLASS_NAME = "className";
    private static final String PLATFORM_TYPE = "platformType";

    private String name;
    private String className;

    /**
     * Each element's name, className and platformType attributes are read. Other attributes are
     * logged and ignored.
     */
    public static Hashtable<String, QMClassMapping> parse(NodeList anyClassNodeList) {
        Hashtable<String, QMClassMapping> mappings = new Hashtable<>();
        try {
            for (int i = 0; i < anyClassNodeList.getLength(); i++) {
                QL.tag(TAG).i(" - ClassMapping number : " + i);
                Element classMappingElement = (Element) anyClassNodeList.item(i);

                NamedNodeMap classMappingNodeMap = classMappingElement.getAttributes();
                // A fresh mapping per element, so fields never carry over from a previous element.
                QMClassMapping mapping = new QMClassMapping();
                // Mappings without a platformType attribute count as Android
                String platformType = "Android";

                for (int m = 0; m < classMappingNodeMap.getLength(); m++) {
                    Node node = classMappingNodeMap.item(m);
                    QL.tag(TAG).i(" ------- Mapping Key :" + node.getNodeName() + " -> Value :" + node.getNodeValue());
                    if (node.getNodeName().equals(NAME)) {
                        mapping.name = node.getNodeValue();
                    } else if (node.getNodeName().equals(CLASS_NAME)) {
                        mapping.className = node.getNodeValue();
                    } else if(node.getNodeName().equals(PLATFORM_TYPE)){
                        platformType = node.getNodeValue();
                    }
                }
                // The comparison is exact and case-sensitive, so "android" or "iOS" mappings are
                // dropped.
                if(platformType.equals("Android")){
                    // Hashtable rejects null keys and values. A mapping with no name attribute
                    // throws, which ends parsing at that element. A later mapping with the same
                    // name replaces the earlier one.
                    mappings.put(mapping.name, mapping);
                }
            }
        } catch (Exception e) {
            QL.tag(TAG).e("Failed Parsing 'ClassMappings' in the methode 'parse'", e);
            // Runs after the failure is logged. The partial table is still returned if execution
            // continues.
            ActivityUtility.killAppInDebug();
        }
        return mappings;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

}
