/*
 * Collects several log entries and sends them together in one web service call. Each begin creates
 * a new QPRPCLog, adds it to the pending list and makes it current. The setters and getters act
 * only on that current entry. log sends the whole list, then starts an empty list and a fresh
 * current entry. A setter called before the first begin throws, because the current entry is still
 * null.
 */
package com.dralatix.core.tools.qplog;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.QPRPCLogModule;

import java.util.ArrayList;

public class QPRPCBatchLog implements QPRPCLogBuilder {
	
	private Context context;
	private ArrayList<QPRPCLogBuilder> listOfLogs = new ArrayList<QPRPCLogBuilder>();
	private QPRPCLogBuilder currentLog;
	
	public QPRPCBatchLog(Context c){
		context = c;
	}
	
	@Override
	public QPRPCBatchLog begin(){
		currentLog = new QPRPCLog();
		// Each entry receives the batch context at the moment it is begun.
		currentLog.context(context);
		listOfLogs.add(currentLog);
		return this;
	}
	
	@Override
	public QPRPCLogBuilder context(Context context) {
		// Only entries begun later and the batch send see the new context; entries already queued
		// keep the one they were given.
		this.context = context;
		return this;
	}

	@Override
	public QPRPCLogBuilder systemCode(String systemCode) {
		currentLog.systemCode(systemCode);
		return this;
	}
	
	@Override
	public QPRPCLogBuilder messageNumber(String messageNumber) {
		currentLog.messageNumber(messageNumber);
		return this;
	}

	@Override
	public QPRPCLogBuilder systemCode(RPC_LOG_SYSTEM_KEYS systemCode) {
		currentLog.systemCode(systemCode);
		return this;
	}

	@Override
	public QPRPCLogBuilder logMessage(String logMessage) {
		currentLog.logMessage(logMessage);
		return this;
	}

	@Override
	public QPRPCLogBuilder logDetails(String logDetails) {
		currentLog.logDetails(logDetails);
		return this;
	}

	@Override
	public void log() {
		// With no begun entries nothing is sent and no web service object is created.
		if(listOfLogs == null || listOfLogs.isEmpty()){
			return;
		}
		JSONRPCWebService ws = new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@Override
			public void webServiceFail(String error_message,
					Bundle errorDetails) {
				QL.with(this).e("RPC log failed to send batch");
			}
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> list,
					Bundle returnDetailsBundle) {
				QL.with(this).i("RPC log successfully sent batch");
			}
		});
		QPRPCLogModule.sendLogMessages(ws, context, listOfLogs);
		// A new list is made instead of clearing the old one, so the list handed to
		// sendLogMessages is left unchanged.
		listOfLogs = new ArrayList<QPRPCLogBuilder>();
		// This fresh entry is not in the list. Values set on it without calling begin first are
		// never sent.
		currentLog = new QPRPCLog();
		currentLog.context(context);
	}
	
	@Override
	public String getSystemCode() {
		return currentLog.getSystemCode();
	}

	@Override
	public String getMessageNumber() {
		return currentLog.getMessageNumber();
	}

	@Override
	public String getLogDetails() {
		return currentLog.getLogDetails();
	}

	@Override
	public String getLogMessage() {
		return currentLog.getLogMessage();
	}

}
