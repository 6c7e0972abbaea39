package com.dralatix.quickstart.configuration.event;

import java.util.HashMap;
import java.util.Map;

/**
 * I am a general list item of a component (a {@code <listItem>} of its {@code <component>} element): a name,
 * a title and the free fields configured for it.
 */
public class QPListItem {

    private String name;
    private String title;
    private Map<String, String> fields = new HashMap<String, String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean containsField(String key) {
        return fields.containsKey(key);
    }

    public String getField(String key) {
        return fields.get(key);
    }

    public void putField(String key, String value) {
        fields.put(key, value);
    }
}
