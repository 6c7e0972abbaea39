package com.dralatix.conference;

import com.dralatix.core.configuration.QPComponentBaseRegistryFactory;
import com.dralatix.core.tools.log.QL;

import java.util.Map;

import javax.inject.Inject;

/**
 * I create the components of an event. Components named QP[Name]Component in the package
 * com.dralatix.conference.[lowercase name] are found by name; the others are registered here.
 * Like the base class, I look the classes up by name, so a component class that is not in the build
 * leaves its name unregistered instead of keeping the factory out of it.
 */
public class QPComponentRegistryFactory extends QPComponentBaseRegistryFactory {

    @Inject
    public QPComponentRegistryFactory() {
        super();
    }

    @Override
    protected void registerCustomComponents(Map<String, Class> registry) {
        registerCustomComponent(registry, "Attendees", "com.dralatix.conference.attendees.group.QPGroupedAttendeesComponent");
        registerCustomComponent(registry, "Exhibitors", "com.dralatix.conference.exhibitors.group.QPGroupedExhibitorsComponent");
        registerCustomComponent(registry, "Leaderboard", "com.dralatix.conference.gamification.QPGameLeaderboardComponent");
        registerCustomComponent(registry, "QRZone", "com.dralatix.conference.gamification.QPGameQRZoneComponent");
        registerCustomComponent(registry, "Quiz", "com.dralatix.conference.gamification.QPGameQuizComponent");
    }

    private void registerCustomComponent(Map<String, Class> registry, String componentName, String className) {
        try {
            registry.put(componentName, Class.forName(className));
        } catch (ClassNotFoundException e) {
            QL.with(this).key(QL.LOG_KEY.XML).w("Could not find " + className + " for component " + componentName);
        }
    }
}
