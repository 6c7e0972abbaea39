/*
 * Declares the two operations WebServiceModule implements: building a RequestBundle for a method
 * type and turning a JSON response into ActiveRecord items.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

interface WebServiceModuleInterface {
	
	ArrayList<? extends ActiveRecord> handleResponse(final int methodType, final JSONObject jsonObject, Bundle params) throws JSONException;
	
	WebServiceModule.RequestBundle getRequestParams(int method); 
}
