/*
 * Holds one layout entry: an id, an order for positioning and an icon name. The strings default to
 * empty and the order to 0. getIcon strips ".png" and writes the stripped name back, so later
 * calls return it unchanged.
 */
package com.dralatix.quickstart.configuration;

public class QMLayout {
    private static String TAG = QMLayout.class.getName();

    private static final String ID = "id";
    private static final String ORDER = "order";
    private static final String ICON = "icon";

    private static final String BACKGROUND = "background";
    private static final String SPLASH = "splash";
    private static final String PORTRAIT = "portrait";

    private String id = "";
    private int order = 0;
    private String icon = "";

    public QMLayout(){

    }

    public QMLayout(String id, int order, String icon){
        this.id = id;
        this.order = order;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIcon() {
        // A null icon, given through the constructor or setIcon, reads as an empty string.
        if(icon == null){
            return "";
        }
        // replace removes every occurrence, so "home.png" becomes "home" and "a.png.png" becomes
        // "a".
        if(icon.contains(".png")){
            icon = icon.replace(".png","");
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
