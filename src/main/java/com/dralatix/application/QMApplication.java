/*
 * Application subclass that, on process start, builds one Dagger ObjectGraph from the modules
 * getModules() returns and stores itself in a static Context field.
 */
package com.dralatix.application;

import android.app.Application;
import android.content.Context;

import com.dralatix.core.dagger.modules.ConferenceComponentFactoryModule;
import com.dralatix.core.dagger.modules.ContainerComponentFactoryModule;
import com.dralatix.core.dagger.modules.NetworkManagerModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

public class QMApplication extends Application {

	/*
	 * Dependency injection graph built from the modules returned by getModules().
	 */
	private ObjectGraph applicationGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationGraph = ObjectGraph.create(getModules().toArray());
		context = this;
	}
	
	/**
	 * Protected so a subclass can change the module list; onCreate calls it once, before
	 * applicationGraph is set, so it must not use the graph.
	 */
	protected List<Object> getModules(){
		List<Object> modules = new ArrayList<>();
		modules.add(new NetworkManagerModule(this));
		modules.add(new ConferenceComponentFactoryModule());
		modules.add(new ContainerComponentFactoryModule());
		return modules;
	}

	public ObjectGraph getApplicationGraph() {
		return applicationGraph;
	}

	public static Context context;

	public void setContext(Context ctx) {
	}
	
}
