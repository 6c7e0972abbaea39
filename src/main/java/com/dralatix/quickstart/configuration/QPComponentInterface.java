package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;

/**
 * Interface for all QPComponents
 * 
 */

public interface QPComponentInterface {
	
	/**
	 * Returns an intent for the "main" or list view of this component
	 * @param context - Android application context
	 * @return the intent that should be launched or null if there is none
	 */
	public Intent getMainViewIntent(Context context);
	
	/**
	 * Returns an intent for the a search view for this component
	 * @param context - Android application context
	 * @return the intent that should be launched or null if there is none
	 */
	public Intent getSearchIntent(Context context);
	
	/**
	 * Returns an intent for detailed view 
	 * @param context - Android application context
	 * @param qpObject - The QPObject to get the details specifically for
	 * @return the intent that should be launched or null if there is none
	 */
	public Intent getDetailIntent(Context context, QPObject qpObject);
	
	/**
	 *
	 * @param context - Android application context
	 * @return the drawable representing the overview icon for the current app
	 */
	public Drawable getIcon(Context context);

	/**
	 * Called when creating a component to setup various aspects of the component.
	 * This should only ever be called once
	 * @param context - An android activity context
	 */
	public void setup(Context context);

    /**
     * Called after setup once the component exists. QPComponent uses it to build and register the
     * components it depends on, and calls it on each dependent after registering it.
     */
    public void onPostSetup(Context context);
	
	/**
	 * Allows the component to update its data sets and cleanup.
	 */
	public void refresh();

	/**
	 * Called when exiting a component to tear down various aspects of the component.
	 */
	public void tearDown();
	
	/**
	 *
	 * @return the main fragment for the current component
	 */
	public QMFragment getMainFragment(Bundle extras);
	
	/**
	 *
	 * @return the detail fragment for the current component
	 */
	public QMFragment getDetailFragment(Context context, QPObject qpObject);
	
	/**
	 * @return value for key requested if none returns null
	 */
	public String getFieldWithKey(String key);

	/**
	 * Same purpose as refresh(), with a callback argument.
	 */
	public void refresh(QMCallback callback);

}
