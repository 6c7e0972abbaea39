/*
 * Holds one home screen container's settings: position, type, component id and name, plus config
 * maps that each hold one config element's attributes. setConfigs picks the first top and first
 * bottom config, and the image, component and ref queries read only those two. getQPComponent
 * resolves the component from an event by id and caches it. Most fields are package-private with
 * no setters, so code in this package fills them.
 */
package com.dralatix.quickstart.configuration;

import java.util.ArrayList;
import java.util.Map;

public class QMHomeScreenContainer {

    private static final String TAG = QMHomeScreenContainer.class.getName();

    /**
     * Tag and attribute names for a container's config elements. Each config map is keyed by the
     * ATTR_CONFIG_ names.
     */
    public static final String ELEMENT_CONFIGS = "configs";
    public static final String ELEMENT_CONFIG = "config";

    public static final String ATTR_CONFIG_TYPE = "type";
    public static final String ATTR_CONFIG_POSITION = "position";
    public static final String ATTR_CONFIG_REF = "ref";
    public static final String ATTR_CONFIG_NAME = "name";
    public enum HOME_SCREEN_CONTAINER_CONFIG_TYPE {
        image,
        component
    }

    public enum HOME_SCREEN_CONTAINER_CONFIG_POSITION {
        top,
        bottom
    }

    /**
     * Attribute names read from the container element itself.
     */
    public static final String ATTR_CONTAINER_KEY = "key";
    public static final String ATTR_CONTAINER_TYPE = "type";
    public static final String ATTR_CONTAINER_COMPONENT_REF = "ref";
    public static final String ATTR_CONTAINER_COMPONENT_NAME = "name";
    public static final String ATTR_PLATFORM = "platform";
    /**
     * Defaults that hold until the fields are set: invalid position and no container type.
     */
    HOME_SCREEN_CONTAINER_POSITION_TYPE containerPosition = HOME_SCREEN_CONTAINER_POSITION_TYPE.invalid;
    HOME_SCREEN_CONTAINER_TYPE containerType = HOME_SCREEN_CONTAINER_TYPE.none;
    ArrayList<Map<String, String>> configs;
    String qpComponentId;
    String qpComponentName;
    private QPComponent qpComponent;
    Map<String, String> topConfig;
    Map<String, String> bottomConfig;

    public HOME_SCREEN_CONTAINER_POSITION_TYPE getContainerPosition() {
        return containerPosition;
    }

    public HOME_SCREEN_CONTAINER_TYPE getContainerType() {
        return containerType;
    }

    public ArrayList<Map<String, String>> getConfigs() {
        return configs;
    }

    /**
     * Keeps the first config for each position. For example, [bottom A, top B, top C] gives top =
     * B and bottom = A. Configs with any other position are ignored. A config with no position
     * entry throws. Earlier picks are not cleared, so a second call cannot replace an already
     * chosen top or bottom.
     */
    public void setConfigs(ArrayList<Map<String, String>> configs) {
        this.configs = configs;
        if(configs != null){
            for(Map<String, String> config : configs) {
                if (topConfig == null && config.get(ATTR_CONFIG_POSITION).equals(HOME_SCREEN_CONTAINER_CONFIG_POSITION.top.name())) {
                {
                    topConfig = config;
                }
                } else if(bottomConfig == null && config.get(ATTR_CONFIG_POSITION).equals(HOME_SCREEN_CONTAINER_CONFIG_POSITION.bottom.name())){
                    bottomConfig = config;
                }
            }
        }
    }

    public String getQPComponentId() {
        return qpComponentId;
    }

    public String getQPComponentName() {
        return qpComponentName;
    }

    /**
     * The first non-null lookup is cached, and later calls ignore the event argument. A null
     * lookup is not cached, so it is retried on the next call.
     */
    public QPComponent getQPComponent(QPQuickEvent qpSnapEvent) {
        if(qpComponent == null){
            qpComponent = qpSnapEvent
                    .getQPComponentsById().get(getQPComponentId());
        }
        return qpComponent;
    }

    public enum HOME_SCREEN_CONTAINER_TYPE {
        nineIcon,
        component,
        componentsListing,
        none
    }

    public Map<String, String> getTopConfig() {
        return topConfig;
    }

    public Map<String, String> getBottomConfig() {
        return bottomConfig;
    }

    public enum HOME_SCREEN_TYPE {
        mobile,
        tablet
    }

    /**
     * False when there is no config at that position. A config without a type entry throws.
     */
    public boolean containsConfigForImage(HOME_SCREEN_CONTAINER_CONFIG_POSITION position) {
        boolean containsImage = false;
        Map<String, String> config = getConfig(position);
        if (config != null) {
            containsImage = config.get(ATTR_CONFIG_TYPE).equals(HOME_SCREEN_CONTAINER_CONFIG_TYPE.image.name());
        }
        return containsImage;
    }

    /**
     * Same check as for images, but matching the component type.
     */
    public boolean containsConfigForComponent(HOME_SCREEN_CONTAINER_CONFIG_POSITION position) {
        boolean containsImage = false;
        Map<String, String> config = getConfig(position);
        if (config != null) {
            containsImage = config.get(ATTR_CONFIG_TYPE).equals(HOME_SCREEN_CONTAINER_CONFIG_TYPE.component.name());
        }
        return containsImage;
    }

    /**
     * Null when there is no config at that position or it has no ref.
     */
    public String getConfigRefValue(HOME_SCREEN_CONTAINER_CONFIG_POSITION position) {
        String refValue = null;
        Map<String, String> config = getConfig(position);
        if (config != null) {
            refValue = config.get(ATTR_CONFIG_REF);
        }
        return refValue;

    }

    /**
     * Anything other than top, null included, selects the bottom config.
     */
    private Map<String, String> getConfig(HOME_SCREEN_CONTAINER_CONFIG_POSITION position) {
        return position == HOME_SCREEN_CONTAINER_CONFIG_POSITION.top ? topConfig : bottomConfig;
    }

    public enum HOME_SCREEN_CONTAINER_POSITION_TYPE {
        main,
        left,
        right,
        social,
        media,
        invalid
    }
}
