package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.analytics.QuickAnalyticsHelper;
import com.dralatix.analytics.QuickAnalyticsInterface;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QPListFragmentInterface;
import com.dralatix.quickstart.configuration.event.QPListItem;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DrawableUtility;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base for home-screen components. Holds layout, display and login settings and looks up its event
 * for shared services.
 */
public abstract class QPComponent implements QPComponentInterface {

        /**
         * shared icon name with all activities
         */
        private String icon;

        /**
         * Indicates whether the user is required to be logged in for this component or not
         */
        private boolean requireLogin = false;

        /**
         * Indicates whether the component has a layout or not
         */
        private boolean hasLayout = true;

        /**
         * Indicates whether the component is visible or not
         */
        private boolean isVisible = true;

    /**
     * Holds a layout are configuration based id.
     */
    private String componentId;

        /**
         * Position of the icon in the home screen
         */
        private int position = -1;

        /**
         * Item component the user has clicked on
         */
        private ArrayList<QPComponent> componentListItems = new ArrayList<QPComponent>();

        /**
         * Item we clicked on
         */
        private ArrayList<QPListItem> generalListItems = new ArrayList<QPListItem>();
        
        
    	/**
    	 * The index of the list item that is clicked or -1 if it is not a list item.
    	 */
        private int listItemIndex = -1;


        /**
         * Title that is displayed in the home screen
         */
        private String title;

        /**
         * if not empty we wil use it as lookup value to translated
         * string title. If null or empty we use the default title
         * tag.
         */
        private String stringKey;

        /**
         * Url of the component
         */
        private String url;

        /**
         * Name of the component
         */
        private String name;

        /**
         * Platform type
         */
        private String platformType;


        /**
         * Component class name mapping
         */
        private String className;

    /**
     * Holds all possible additional fields that are attached to a component that is outside of the spec
     */
    private Map<String,String> fields = new HashMap<String, String>();

    private ObjectGraph appObjectGraph;


        protected Localer localer;

        protected QuickAnalyticsInterface qpAnalytics;

        private QPQuickEvent qpQuickEvent;

    /**
     * qpQuickEvent must be non-null, since the localer is read from it straight away.
     */
    public QPComponent(Context context, QPQuickEvent qpQuickEvent, ObjectGraph objectGraph) {
        localer = qpQuickEvent.getLocaler();
        qpAnalytics = QuickAnalyticsHelper.getInstance();
        this.qpQuickEvent = qpQuickEvent;
        appObjectGraph = objectGraph;
        // Components start invisible, and the id starts as "default_" plus hashCode. isDefault
        // compares against that form.
        isVisible = false; //set base components to non-visible
        componentId = "default_" + hashCode();
        // setup runs inside this constructor, before any subclass field initialisers or
        // constructor body. Overrides must not rely on subclass fields.
        setup(context);
    }

    @Override
    public void onPostSetup(Context context) {
        //has been setup from the factory but not attached to the Quick Event.
        // This gets a set of names for components this one requires. The names are used to check if a component required already exists and if not build it and put it
        setupDependentComponents(context);
    }

    /**
     * This method is for people who know ahead of time a set of components their component class needs.
     * Assuming you do what the method expects and the names are an exact match of the names assigned to each component in the layout.xml
     * The Quick Event will take care of creating the dependent component if it does not yet exist
     *
     * @return Set of Component Names your component depends on
     */
    protected Set<String> getDependentComponentNames() {
        return null;
    }

    protected void setupDependentComponents(Context context) {
        // Null means the component has no dependencies.
        Set<String> dependentComponents = getDependentComponentNames();
        if(dependentComponents != null) {
            Iterator<String> iter = dependentComponents.iterator();
            while(iter.hasNext()) {
                String componentName = iter.next();
                // Names already registered are skipped. A new dependent is registered by name and
                // id before its own onPostSetup runs, so its own dependencies see it as existing.
                if(!getQPQuickEvent().getQPComponentsByName().containsKey(componentName)) {
                    QPComponent dependentComp = getQPQuickEvent().getQPComponentFactory().createQPComponent(context, getQPQuickEvent(), getAppObjectGraph(), componentName);
                    // The factory may return null, and that name is then left unregistered.
                    if(dependentComp != null) {
                        getQPQuickEvent().getQPComponentsByName().put(componentName, dependentComp);
                        getQPQuickEvent().getQPComponentsById().put(dependentComp.getComponentId(), dependentComp);
                        dependentComp.onPostSetup(context);
                    }
                }
            }
        }
    }

    protected ObjectGraph getAppObjectGraph() {
        return appObjectGraph;
    }

    /**
     * This is used to override the ObjectGraph a certain component is using.
     * @param objectGraph
     */
    protected void setAppObjectGraph(ObjectGraph objectGraph) {
        appObjectGraph = objectGraph;
    }

        /**
         * By default a component assumes it has a details view using getView, let's know by overriding this method if your component does not
         *
         * @return Boolean indicating your component has a details view or not.
         */
        public boolean hasDetailsView() {
            return true;
        }

        public void setLayout(QMLayout layout) {
            // The icon arrives already stripped of ".png" by QMLayout.getIcon.
            this.icon = layout.getIcon();
            this.position = layout.getOrder();
        }

        public void setClassMappings(QPComponent c) {
            // Copies only className and platformType from the other component.
            this.className = c.className;
            this.platformType = c.platformType;
        }

        /**
         * Whether login is required for the component.
         *
         * @return boolean whether login is required
         */
        public boolean isLoginRequired() {
            // True only when the flag is set and no user is logged in. Once a user logs in it
            // returns false.
            return !getQPQuickEvent().getQPUserManager().getUserLoggedIn() && requireLogin;
        }

        public ArrayList<QPComponent> getComponentListItems() {
            return componentListItems;
        }

        public void setComponentListItems(ArrayList<QPComponent> listItems) {
            this.componentListItems = listItems;
        }

        public ArrayList<QPListItem> getComponentGeneralListItems() {
            return generalListItems;
        }

        public void setComponentGeneralListItems(ArrayList<QPListItem> listItems) {
            this.generalListItems = listItems;
        }


        public void addToComponentGeneralListItem(QPListItem listItem){

            // Guards against a null list left by setComponentGeneralListItems.
            if(generalListItems == null){
                generalListItems = new ArrayList<QPListItem>();
            }

            generalListItems.add(listItem);
        }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

        public int getPosition() {
            // -1 means unset. The order is read once from the layout with this id and cached. A
            // missing layout or lookup failure caches 0, so later layout changes are not seen
            // unless setPosition(-1) is called.
            if(position == -1){
                try{
                    QMLayout layout = qpQuickEvent.getLayout().getComponentLayouts().get(componentId);
                    if(layout != null){
                        position = layout.getOrder();
                    }else{
                        position = 0;
                    }

                }catch(Exception e){
                    QL.with(this).e("Failed to get order with id = "+componentId, e);
                    position = 0;//return 0 so we can at least function
                }
            }
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRequireLogin(boolean requireLogin) {
            this.requireLogin = requireLogin;
        }

        public boolean isHasLayout() {
            return hasLayout;
        }

        public void setHasLayout(boolean hasLayout) {
            this.hasLayout = hasLayout;
        }

        public String getIcon() {
            // An empty icon is looked up in the layout by componentId. An empty result stays empty
            // and is looked up again on the next call.
            if(TextUtils.isEmpty(icon)){
                try{
                    QMLayout layout = qpQuickEvent.getLayout().getComponentLayouts().get(componentId);
                    if(layout != null){
                        icon = layout.getIcon();
                    }else{
                        icon = "";
                    }

                }catch(Exception e){
                    QL.with(this).e("Failed to get icon with id = "+componentId, e);
                    icon = "";
                }
            }else if(icon.contains(".png")){
                icon = icon.replace(".png","");
            }
            return icon;
        }

    /**
     *
     * @param context
     *            - Android application context
     * @return the drawable representing the overview icon for the current app
     */
    @Override
    public Drawable getIcon(Context context){
        // Uses the icon name without ".png", with R.drawable.icon passed alongside it.
        return DrawableUtility.getDrawable(context, getIcon(), R.drawable.icon, qpQuickEvent);
    }

        public static final boolean isComponentEnabled(String appId, String componentName){
            // Enabled means registered by name in that app's event. Visibility is not considered.
            QPQuickEvent qpQuickEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(appId);
            Map<String,QPComponent> components =  qpQuickEvent.getQPComponentsByName();
            return components.containsKey(componentName);
        }
        /**
         * @return The name of the component used for analytics.
         */
        public String getAnalyticsName() {
            return name;
        }


        /**
         * If a component implements its own list fragment, return the Interface here so we can use it in our recycle system
         */
        public QPListFragmentInterface getListFragmentInterface(){
            return null;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            // stringKey is the lookup key and title is passed as the default.
            String localizedTitle = localer.getString(getStringKey(), title);
            return localizedTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStringKey() {
            return stringKey;
        }

        public void setStringKey(String stringKey) {
            this.stringKey = stringKey;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean isVisible) {
            this.isVisible = isVisible;
        }

        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public Map<String, String> getFields() {
            return fields;
        }

        public void setFields(Map<String, String> fields) {
            this.fields = fields;
        }

        public void setLocaler(Localer localer) {
            this.localer = localer;
        }

        public void setQuickAnalytics(QuickAnalyticsInterface qpA) {
            qpAnalytics = qpA;
        }

        public QPQuickEvent getQPQuickEvent() {
            return qpQuickEvent;
        }

        public void setQPSnapEvent(QPQuickEvent qpSnapEvent) {
            this.qpQuickEvent = qpSnapEvent;
        }
        
        /**
         * @return The index of the list item that is clicked or -1 if it is not a list item.
         */
    	public int getListItemIndex() {
    		return listItemIndex;
    	}
    	
    	/**
    	 * @param listItemIndex The index of the list item that is clicked or -1 if it is not a list item.
    	 */
    	public void setListItemIndex(int listItemIndex) {
    		this.listItemIndex = listItemIndex;
    	}
    	
    	/**
    	 * @return True if the component is a clicked list item.
    	 */
    	public boolean isListItem() {
    			// Any index of 0 or more counts as a list item. -1 means not a list item.
    			return listItemIndex > -1;
    	}

        /**
         * This fills in the basic bundle extras including the component id and event id that every
         * component needs to find itself properly after generating the main framework.
         * @return the bundle with the base extras
         */
        protected Bundle createBaseIntentBundle(){
            Bundle bundle = new Bundle();
        	// Receivers read these two keys back to find the component and its event, so the key
        	// strings must stay in step with them.
        	bundle.putString("component_id", getComponentId());
            bundle.putString("snapEventAppId", getQPQuickEvent().getAppId());
            return bundle;
        }

        @Override
        public String getFieldWithKey(String key) {
            // Returns null for a missing key, and "" only when fields itself is null.
            return fields != null ? fields.get(key) : "";
        }

    public boolean isDefault(){
        // True only while the id is still the constructor's "default_" form. Any setComponentId to
        // another value makes it false.
        return componentId.equals(getDefaultName());
    }

        //This is what we set as the component id in the Quick Event, used for checking whether a component is default or not (a component generated as a dependency for another component)
    private String getDefaultName(){
        return "default_"+hashCode();
    }
}
