/*
 * Turns each {@code <component>} element of a node list into a QPComponent built by the event's
 * component factory. parse walks the list and hands every element to parseComponent. That method
 * gets an instance from the factory by the name attribute, copies the known attributes onto it,
 * then walks the direct children: fields go into a map, listItem elements go through
 * parseListItem, and componentListItem elements go back through parseComponent. A component whose
 * name the factory rejects with null is dropped, both at top level and as a list item. The event's
 * component factory must be set before parse is called.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.event.QPListItem;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * I create the components of the application.xml's {@code <components>} element through the event's component factory.
 * <pre>
 * &lt;components&gt;
 *     &lt;component name="Events" id="1" title="Agenda" stringKey="componentEventsTitle" url="" icon="icon_agenda"
 *                visible="true" requireLogin="false" hasLayout="true" position="1" className="" platformType="Android"&gt;
 *         &lt;field key="codeType" value="QR"/&gt;
 *         &lt;listItem name="email" title="Email"&gt;
 *             &lt;field key="isVisible" value="true"/&gt;
 *         &lt;/listItem&gt;
 *         &lt;componentListItem name="WebView" title="Blog" url="http://..." requireLogin="false"/&gt;
 *     &lt;/component&gt;
 * &lt;/components&gt;
 * </pre>
 * Only {@code name} is required (it picks the component class). {@code visible} defaults to true, {@code requireLogin}
 * to false, {@code hasLayout} to true. {@code <field>} elements fill the component's free fields ({@code getFieldWithKey}),
 * {@code <listItem>} elements its general list items and {@code <componentListItem>} elements (same attributes and children
 * as a component) its component list items. A component list item takes the id of its component, so that an intent's
 * {@code component_id} and {@code list_item_index} lead back to it.
 */
public class QPComponentsXMLParser {

    /**
     * Attribute names read from a component element; any other attribute, name included, matches
     * no branch of the attribute loop and is only logged.
     */
    static final String COMPONENT_NAME = "name";
    static final String COMPONENT_ID = "id";
    static final String COMPONENT_TITLE = "title";
    static final String COMPONENT_STRING_KEY = "stringKey";
    static final String COMPONENT_URL = "url";
    static final String COMPONENT_ICON = "icon";
    static final String COMPONENT_VISIBLE = "visible";
    static final String COMPONENT_REQUIRE_LOGIN = "requireLogin";
    static final String COMPONENT_HAS_LAYOUT = "hasLayout";
    static final String COMPONENT_POSITION = "position";
    static final String COMPONENT_CLASS_NAME = "className";
    static final String COMPONENT_PLATFORM_TYPE = "platformType";

    /**
     * Child tags that parseComponent recognises; any other child element is passed over.
     */
    static final String ELEMENT_FIELD = "field";
    static final String ELEMENT_LIST_ITEM = "listItem";
    static final String ELEMENT_COMPONENT_LIST_ITEM = "componentListItem";

    static final String FIELD_KEY = "key";
    static final String FIELD_VALUE = "value";
    static final String LIST_ITEM_NAME = "name";
    static final String LIST_ITEM_TITLE = "title";

    public QPComponentsXMLParser() {
    }

    /**
     * Returns a new list in document order, empty when the node list is empty or every component
     * is rejected; each item is cast to Element, so the list must hold elements only.
     */
    public ArrayList<QPComponent> parse(Context context, ObjectGraph objectGraph, QPQuickEventBase qpQuickEvent, NodeList componentNodeList) {
        ArrayList<QPComponent> qpComponents = new ArrayList<QPComponent>();
        for (int i = 0; i < componentNodeList.getLength(); i++) {
            QL.with(this).key(QL.LOG_KEY.XML).i(" - Component number : " + i);
            QPComponent qpComponent = parseComponent(context, objectGraph, qpQuickEvent, (Element) componentNodeList.item(i));
            if (qpComponent != null) {
                qpComponents.add(qpComponent);
            }
        }
        return qpComponents;
    }

    private QPComponent parseComponent(Context context, ObjectGraph objectGraph, QPQuickEventBase qpQuickEvent, Element componentElement) {
        String name = componentElement.getAttribute(COMPONENT_NAME);
        // The factory picks the class from the name; null means no class for it, and the element
        // with all its children is skipped.
        QPComponent qpComponent = qpQuickEvent.getQPComponentFactory().createQPComponent(context, qpQuickEvent, objectGraph, name);
        if (qpComponent == null) {
            return null;
        }
        // Set before the attribute loop so that a visible attribute, read later, can override this
        // default.
        qpComponent.setVisible(true);

        NamedNodeMap attributes = componentElement.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node node = attributes.item(i);
            String nodeName = node.getNodeName();
            String nodeValue = node.getNodeValue();
            QL.with(this).key(QL.LOG_KEY.XML).i(" ------- Component Key :" + nodeName + " -> Value :" + nodeValue);
            if (COMPONENT_ID.equals(nodeName)) {
                qpComponent.setComponentId(nodeValue);
            } else if (COMPONENT_TITLE.equals(nodeName)) {
                qpComponent.setTitle(nodeValue);
            } else if (COMPONENT_STRING_KEY.equals(nodeName)) {
                qpComponent.setStringKey(nodeValue);
            } else if (COMPONENT_URL.equals(nodeName)) {
                qpComponent.setUrl(nodeValue);
            } else if (COMPONENT_ICON.equals(nodeName)) {
                qpComponent.setIcon(nodeValue);
            } else if (COMPONENT_VISIBLE.equals(nodeName)) {
                // Boolean.parseBoolean gives true only for "true" in any case, so visible="yes" or
                // visible="1" hides the component.
                qpComponent.setVisible(Boolean.parseBoolean(nodeValue));
            } else if (COMPONENT_REQUIRE_LOGIN.equals(nodeName)) {
                qpComponent.setRequireLogin(Boolean.parseBoolean(nodeValue));
            } else if (COMPONENT_HAS_LAYOUT.equals(nodeName)) {
                qpComponent.setHasLayout(Boolean.parseBoolean(nodeValue));
            } else if (COMPONENT_POSITION.equals(nodeName)) {
                // Integer.parseInt throws NumberFormatException for an empty or non-numeric
                // position; nothing catches it here, so one bad component stops the whole parse
                // call.
                qpComponent.setPosition(Integer.parseInt(nodeValue));
            } else if (COMPONENT_CLASS_NAME.equals(nodeName)) {
                qpComponent.setClassName(nodeValue);
            } else if (COMPONENT_PLATFORM_TYPE.equals(nodeName)) {
                qpComponent.setPlatformType(nodeValue);
            }
        }

        // Only direct children are read here (getChildNodes), so fields nested inside a listItem
        // do not land in the component's own map.
        Map<String, String> fields = new HashMap<String, String>();
        ArrayList<QPListItem> listItems = new ArrayList<QPListItem>();
        ArrayList<QPComponent> componentListItems = new ArrayList<QPComponent>();
        NodeList children = componentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Text and comment nodes, such as the whitespace between tags, are skipped before the
            // cast to Element.
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) children.item(i);
            if (ELEMENT_FIELD.equals(child.getTagName())) {
                // A repeated key keeps the last value, because HashMap.put replaces the earlier
                // one.
                fields.put(child.getAttribute(FIELD_KEY), child.getAttribute(FIELD_VALUE));
            } else if (ELEMENT_LIST_ITEM.equals(child.getTagName())) {
                listItems.add(parseListItem(child));
            } else if (ELEMENT_COMPONENT_LIST_ITEM.equals(child.getTagName())) {
                // The recursion gives a component list item its own attributes, fields, list items
                // and nested component list items, under the same rules as a component.
                QPComponent listItem = parseComponent(context, objectGraph, qpQuickEvent, child);
                if (listItem != null) {
                    // Any id attribute on the list item is overwritten with the parent's id; this
                    // works because the parent's attributes, and so its id, were read before the
                    // children.
                    listItem.setComponentId(qpComponent.getComponentId());
                    // The index counts only accepted items: with three componentListItem elements
                    // where the middle one is rejected, the first gets 0 and the third gets 1.
                    listItem.setListItemIndex(componentListItems.size());
                    componentListItems.add(listItem);
                }
            }
        }
        // The three collections are always set, as empty ones when no such children exist.
        qpComponent.setFields(fields);
        qpComponent.setComponentGeneralListItems(listItems);
        qpComponent.setComponentListItems(componentListItems);
        return qpComponent;
    }

    private QPListItem parseListItem(Element listItemElement) {
        QPListItem listItem = new QPListItem();
        listItem.setName(listItemElement.getAttribute(LIST_ITEM_NAME));
        listItem.setTitle(listItemElement.getAttribute(LIST_ITEM_TITLE));
        // getElementsByTagName collects field elements at any depth below the list item, not only
        // its direct children.
        NodeList fieldNodeList = listItemElement.getElementsByTagName(ELEMENT_FIELD);
        for (int i = 0; i < fieldNodeList.getLength(); i++) {
            Element field = (Element) fieldNodeList.item(i);
            listItem.putField(field.getAttribute(FIELD_KEY), field.getAttribute(FIELD_VALUE));
        }
        return listItem;
    }
}
