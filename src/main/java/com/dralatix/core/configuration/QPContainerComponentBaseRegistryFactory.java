/*
 * Builds container-level components from their names by reflection. The container component is
 * always registered, and subclasses may add more overrides. getComponentClass resolves a name
 * through overrideRegistry, falling back to a naming convention. createQPComponent then calls the
 * public (Context, QPQuickEvent, ObjectGraph) constructor and names the instance. Failures are
 * logged and give null.
 */
package com.dralatix.core.configuration;

import android.content.Context;

import com.dralatix.conference.webview.QPWebViewComponent;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import dagger.ObjectGraph;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class QPContainerComponentBaseRegistryFactory implements QPComponentFactory {

    private Map<String, Class> overrideRegistry = new HashMap<String, Class>();

    public QPContainerComponentBaseRegistryFactory() {
        // This entry is added before the hook runs, so a subclass can replace it: HashMap.put
        // keeps only the last class for a key.
        overrideRegistry.put(QPContainerComponent.getComponentName(), QPContainerComponent.class);
        registerCustomComponents(overrideRegistry);
    }

    // Build a custom map override for any components that
    // do not follow a QP[ComponentName]Component naming convention.
    protected void registerCustomComponents(Map<String, Class> registry) {}

    @Override
    public QPComponent createQPComponent(Context context,
                                         QPQuickEvent qpQuickEvent,
                                         ObjectGraph objectGraph,
                                         String componentName) {
        QPComponent qpComponent = null;
        Class<QPComponent> componentClass = getComponentClass(componentName);
        if (componentClass == null) {
            QL.with(this).key(QL.LOG_KEY.XML).w("Couldn't find QPComponent mapping for name - " + componentName);
        } else {
            try {
                Constructor<QPComponent> constructor =
                        componentClass.getConstructor(Context.class,
                                                      QPQuickEvent.class,
                                                      ObjectGraph.class);
                qpComponent = constructor.newInstance(context,
                                                      qpQuickEvent,
                                                      objectGraph);
                // The name set is the caller's exact string even when the lookup used a
                // space-stripped or web-view form.
                qpComponent.setName(componentName);
            } catch (Exception e) {
                // Reached for any constructor lookup or invocation failure, including a
                // ClassCastException when the resolved class is not a QPComponent. The method then
                // returns null.
                QL.with(this).key(QL.LOG_KEY.XML).e("Couldn't find newInstance() method for component " + componentName , e);
            }
        }
        return qpComponent;
    }

    /**
     * Protected so subclasses can change how names map to classes. createQPComponent calls it
     * through dynamic dispatch. A null name missing from the map throws at toLowerCase.
     */
    protected Class<QPComponent> getComponentClass(String componentName) {
        Class classToReturn = overrideRegistry.get(componentName);
        if (classToReturn == null) {
            String normalizedComponentName = (componentName.toLowerCase(Locale.ROOT).startsWith("weblink"))
                                             ? QPWebViewComponent.getComponentName()
                                             : componentName;
            normalizedComponentName = normalizedComponentName.replace(" ", "");
            String packageName = "com.dralatix.conference." + normalizedComponentName.toLowerCase(Locale.ROOT);
            // Example: "Photo Gallery" yields
            // com.dralatix.conference.photogallery.QPPhotoGalleryComponent. The package part is
            // lowercased, and the class part keeps the original casing minus spaces.
            String className = packageName + ".QP" + normalizedComponentName + "Component";
            try {
                classToReturn = Class.forName(className);
            } catch (Exception e) {
                // A missing class is only a warning. The caller sees null and logs its own
                // warning.
                QL.with(this).key("Parsing").w("Could not find " + className);
            }
        }
        return classToReturn;
    }

}
