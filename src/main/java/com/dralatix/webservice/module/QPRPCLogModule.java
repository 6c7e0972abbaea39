/*
 * Sends one or more log entries to the server as a single asynchronous RPC_LOG request. Each
 * static sendLogMessages call wraps its builders in a private module instance and passes the
 * instance to WebService.requestAsynchronously with METHOD_TYPES.RPC_LOG. When
 * getWebServiceRequestParams is asked for RPC_LOG, it builds a JSON array with one object per
 * builder. Each object carries the same timestamp, device fields and app-version fields, and the
 * array is wrapped in a RequestBundle whose URL the base class fills in later.
 */
package com.dralatix.webservice.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dralatix.core.tools.log.QL;
import com.dralatix.core.tools.qplog.QPRPCLogBuilder;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.webservice.WebService;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QPRPCLogModule extends WebServiceModule {

	private Context mContext;
	/**
	 * Messages to send, kept in list order; each becomes one entry of the JSON array, so an empty
	 * list yields an empty array.
	 */
	private ArrayList<QPRPCLogBuilder> logMessageBuilders;

	/**
	 * Log an array of <code>QPRPCLogBuilder</code>s to the server
	 * 
	 * @param ws an instance of the webservice
	 * @param context a context to gather device info from
	 * @param logMessageBuilders the log messages to be sent
	 */
	public static void sendLogMessages(WebService ws, Context context, ArrayList<QPRPCLogBuilder> logMessageBuilders) {
		QPRPCLogModule module = new QPRPCLogModule(context, logMessageBuilders);
		// The module itself carries the messages, and the RPC_LOG type is what later selects
		// getRPCLogParams in getWebServiceRequestParams.
		ws.requestAsynchronously(WebServiceModule.METHOD_TYPES.RPC_LOG, module, true);
	}

	/**
	 * Log an individual <code>QPRPCLogBuilder</code> to the server
	 * 
	 * @param ws an instance of the webservice
	 * @param context a context to gather device info from
	 * @param logMessageBuilder the log message to be sent
	 */
	public static void sendLogMessages(WebService ws, Context context, QPRPCLogBuilder logMessageBuilder) {
		QPRPCLogModule module = new QPRPCLogModule(context, logMessageBuilder);
		ws.requestAsynchronously(WebServiceModule.METHOD_TYPES.RPC_LOG, module, true);
	}

	private QPRPCLogModule(Context context, ArrayList<QPRPCLogBuilder> logMessageBuilders) {
		super();
		this.mContext = context;
		this.logMessageBuilders = logMessageBuilders;
	}

	private QPRPCLogModule(Context context, QPRPCLogBuilder logMessageBuilder) {
		super();
		this.mContext = context;
		// Wraps the single builder in a one-element list so the payload code treats both
		// constructors the same way.
		this.logMessageBuilders = new ArrayList<QPRPCLogBuilder>();
		this.logMessageBuilders.add(logMessageBuilder);
	}

	@Override
	public RequestBundle getWebServiceRequestParams(int method) {

		RequestBundle requestBundle = null;
		// Only RPC_LOG is handled; any other type logs an error and returns null, which
		// getRequestParams in the base class returns without setting a URL.
		switch (method) {
			case METHOD_TYPES.RPC_LOG:
				requestBundle = getRPCLogParams(method);
				break;
			default:
				QL.with(this).e("No matching Method types found in getRequestParams");
				break;
		}
		return requestBundle;
	}

	@Deprecated
	private RequestBundle getRPCLogParams(int method) {

		PackageManager packageManager = mContext.getPackageManager();

		// Get app package name
		String packageName = mContext.getPackageName();

		// Get android version
		String sdkVersion = Build.VERSION.SDK_INT + "";
		String androidCodeName = Build.VERSION.CODENAME;

		// Get the time (in UTC seconds) of the error
		String errorTime = getErrorTime();

		// Get the app version
		String appVersionName = "";
		// If the package lookup fails, appVersionName stays the empty string and every entry is
		// still sent.
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			appVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {

		}
		
		String deviceType = URLEncoder.encode(android.os.Build.DEVICE);
		// Manufacturer and model are joined with a slash before encoding, so the slash becomes %2F
		// and spaces become +; for example, maker "Maker", model "Phone 2" and device "dev" give
		// "Maker%2FPhone+2_dev".
		String deviceModel = URLEncoder.encode(android.os.Build.MANUFACTURER + "/" + android.os.Build.MODEL);
		String deviceVersion = android.os.Build.VERSION.RELEASE;
		String deviceTypeModelString = deviceModel + "_" + deviceType;
		// For example, release "13" with SDK 33 gives "13 API_33".
		String osVersionAndAPILevel = deviceVersion + " API_" + sdkVersion;

		JSONArray arrayOfLogMessages = new JSONArray();
		// All entries share the single errorTime taken before the loop, so a batch reports one
		// timestamp.
		for (QPRPCLogBuilder logBuilder : logMessageBuilders) {
			JSONObject logParams = new JSONObject();
			try {
				logParams.put("errorTime", errorTime);
				logParams.put("errorComponent", logBuilder.getSystemCode());
				logParams.put("errorNumber", logBuilder.getMessageNumber());
				logParams.put("errorMessage", logBuilder.getLogMessage());
				logParams.put("errorDetails", logBuilder.getLogDetails());
				
				logParams.put("osVersion", osVersionAndAPILevel);
				logParams.put("deviceType", deviceTypeModelString);
				logParams.put("appVersion", appVersionName);
			} catch (JSONException e) {
				QL.with(this).e("Error while trying to create an RPC log message.", e);
			}
			arrayOfLogMessages.put(logParams);
		}

		// The whole array is the single positional argument of the RPC call.
		Object[] params = new Object[] { arrayOfLogMessages };

		// The request string is empty and no URL is given here; getRequestParams in the base class
		// sets the URL afterwards.
		RequestBundle requestBundle = new RequestBundle(WebServiceModule.METHOD_NAMES.RPC_LOG, method, "", 
				QPMultiEventManagerImpl.getInstance().getAppId(), params);

		return requestBundle;
	}

	private String getErrorTime() {
		// Integer division truncates to whole seconds, so 12999 ms gives "12".
		long currentTimeInSeconds = System.currentTimeMillis() / 1000;
		return String.valueOf(currentTimeInSeconds);
	}
}
