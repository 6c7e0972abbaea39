/*
 * Builds a table of home screen containers, keyed by position, from a DOM NodeList of 'containers'
 * elements. parse picks the first such element that carries a platform attribute and passes its
 * 'container' descendants to parseForPhone. parseForPhone makes one QMHomeScreenContainer per
 * element through createPhoneContainer. That method maps the known attributes to fields and
 * attaches attribute maps for the 'config' elements found under the first 'configs' descendant.
 * Failures in parse, parseForPhone and createConfigs are logged and passed to
 * ActivityUtility.killAppInDebug, and parse never returns null.
 */
package com.dralatix.quickstart.configuration;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE;
import com.dralatix.quickstart.configuration.QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE;
import com.dralatix.quickstart.configuration.QMHomeScreenContainer.HOME_SCREEN_TYPE;
import com.dralatix.utility.ActivityUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QMHomeScreenContainerParser{

    private static final String TAG = QMHomeScreenContainerParser.class.getName();


    // creating map of attribute name to key value
    private Map<String, String> createChildConfig(NamedNodeMap attributes){
        // Each attribute becomes one entry keyed by its name. XML forbids repeated attribute names
        // on an element, so no entry overwrites another.
        Map<String, String> configAttributes = new HashMap<String, String>();

        for (int x = 0; x < attributes.getLength(); x++) {
            Node node = attributes.item(x);
            QL.tag(TAG).i(" ------- Mapping Key :"+node.getNodeName()+" -> Value :"+node.getNodeValue());
            configAttributes.put(node.getNodeName(), node.getNodeValue());
        }

        return  configAttributes;
    }

    // parent map function creating list of child maps
    private ArrayList<Map<String, String>> createListOfConfigs(NodeList childConfigs){

        ArrayList<Map<String, String>> listOfConfigs = new ArrayList<Map<String, String>>();

        for (int i = 0; i < childConfigs.getLength(); i++) {
            // The cast holds because getElementsByTagName returns only elements.
            Element config = (Element) childConfigs.item(i);
            NamedNodeMap attributes = config.getAttributes();
            listOfConfigs.add(createChildConfig(attributes));
        }
        return listOfConfigs;
    }

    private ArrayList<Map<String, String>> createConfigs(NodeList configs){

        // Stays null when there is no 'configs' element or parsing throws, so the container's
        // setConfigs can receive null.
        ArrayList<Map<String, String>> listOfConfigs = null;

        try {
            QL.tag(TAG).i(" - Configs Count: " + configs.getLength());

            if (configs.getLength() > 0) {
                // Only the first 'configs' element is read. getElementsByTagName searches all
                // descendants, so 'config' elements nested at any depth under it are included.
                NodeList childConfigs = ((Element) configs.item(0)).getElementsByTagName("config");

                QL.tag(TAG).i(" - Config Count: " + childConfigs.getLength());

                listOfConfigs = createListOfConfigs(childConfigs);
            }

        } catch (Exception e) {

            QL.tag(TAG).e("Failed Parsing '" + TAG + "' in the method 'parseConfigs'", e);

            ActivityUtility.killAppInDebug();
        }
        return listOfConfigs;
    }

    // create a container from the attributes and its configs
    private QMHomeScreenContainer createPhoneContainer(NamedNodeMap attributes, NodeList configsNodeList){

        // Attributes other than key, type, ref and name are ignored.
        QMHomeScreenContainer phoneContainer = new QMHomeScreenContainer();

        for (int j = 0; j < attributes.getLength(); j++) {
            Node attribute = attributes.item(j);

            QL.tag(TAG).i(" ------- Mapping Key :"+attribute.getNodeName()+" -> Value :"+attribute.getNodeValue());
            if (attribute.getNodeName().equals("key")) {
                try {
                    // valueOf throws when the text matches no constant, so an unknown key such as
                    // "foo" falls back to invalid.
                    phoneContainer.containerPosition = HOME_SCREEN_CONTAINER_POSITION_TYPE.valueOf(attribute.getNodeValue());
                } catch (Exception e) {
                    phoneContainer.containerPosition = HOME_SCREEN_CONTAINER_POSITION_TYPE.invalid;
                }
            } else if (attribute.getNodeName().equals("type")) {
                try {
                    phoneContainer.containerType = HOME_SCREEN_CONTAINER_TYPE.valueOf(attribute.getNodeValue());
                } catch (Exception e) {
                    // An unknown or misspelled type value falls back to none in the same way.
                    phoneContainer.containerType = HOME_SCREEN_CONTAINER_TYPE.none;
                }
            } else if (attribute.getNodeName().equals("ref")) {
                phoneContainer.qpComponentId = attribute.getNodeValue();
            } else if (attribute.getNodeName().equals("name")) {
                phoneContainer.qpComponentName = attribute.getNodeValue();
            }
        }

        // Configs are attached after the attributes are mapped, and the value may be null (see
        // createConfigs).
        phoneContainer.setConfigs(createConfigs(configsNodeList));
        return phoneContainer;
    }

    // parse through the elements
    private Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer> parseForPhone(NodeList nodeList){

        Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer> mapOfHomeScreenContainers = new Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer>();

        try {
            // traverse nodelist of 'container' and return them for processing
            for (int i = 0; i < nodeList.getLength(); i++) {

                QL.tag(TAG).i(" - Container #: " + i);

                Element container = (Element) nodeList.item(i);

                // This searches every descendant of the container, so a 'configs' element inside a
                // nested container would also be found.
                NodeList configsNodeList = container.getElementsByTagName("configs");

                NamedNodeMap attributes = container.getAttributes();

                QMHomeScreenContainer phoneContainer = createPhoneContainer(attributes, configsNodeList);

                // A later container with the same position replaces the earlier one. All
                // unparsable keys share invalid, so only the last of them survives. If
                // containerPosition is still null here, Hashtable.put throws NullPointerException
                // and the catch below ends the loop.
                mapOfHomeScreenContainers.put(phoneContainer.containerPosition, phoneContainer);

            }
        } catch (Exception e) {

            // After a failure the loop stops, and the table keeps the containers added before it.
            e.printStackTrace();

            QL.tag(TAG).e("Failed Parsing '" + TAG + "' in the method 'parseForPhone'", e);

            ActivityUtility.killAppInDebug();
        }

        return mapOfHomeScreenContainers;
    }

    // method to start the parse
    public Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer> parse(NodeList nodeList){

        Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer> mapOfHomeScreenContainers = null;

        try {
            // traverse nodelist of 'containers' and return their 'container' elements for processing
            for (int i = 0; i < nodeList.getLength(); i++) {

                QL.tag(TAG).i(" - Containers number : " + i);

                Element containersParentNote = (Element) nodeList.item(i);

                // nodelist of 'container'
                NodeList containersChildNodes = containersParentNote.getElementsByTagName("container");



                QL.tag(TAG).i(" - Container count: " + containersChildNodes.getLength());

                // getNamedItem returns null when the attribute is absent. Elements without a
                // platform attribute are skipped, and the attribute's value plays no part in the
                // choice.
                Node platformAttribute = containersParentNote.getAttributes().getNamedItem("platform");

                if (platformAttribute != null) {
                    // the first 'containers' element with a platform is always parsed as mobile
                    platformAttribute.getNodeValue();

                    ActivityUtility.isDeviceTablet();

                    QL.tag(TAG).i(" - Container type: " + HOME_SCREEN_TYPE.mobile.name());

                    mapOfHomeScreenContainers =  parseForPhone(containersChildNodes);
                    // Stopping at the first match means any later 'containers' elements are never
                    // parsed.
                    break;
                }
            }

        } catch (Exception e) {

                QL.tag(TAG).e("Failed Parsing '" + TAG + "' in the method 'parse'", e);

                ActivityUtility.killAppInDebug();
        }

        // This happens when no element had a platform attribute or an exception struck before
        // parseForPhone returned. Callers then get an empty table instead of null.
        if (mapOfHomeScreenContainers == null) {
            mapOfHomeScreenContainers = new Hashtable<HOME_SCREEN_CONTAINER_POSITION_TYPE, QMHomeScreenContainer>();
        }

        return mapOfHomeScreenContainers;
    }
}
