/*
 * A single log entry that is filled in fluently and sends itself. The constructor records a class,
 * method and line taken from the current thread's stack. getLogDetails puts that location in front
 * of the details text. log passes this entry to QPRPCLogModule along with a callback that only
 * writes the success or failure to QL. begin returns the entry unchanged, so single entries and
 * batches can be chained the same way.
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

public class QPRPCLog implements QPRPCLogBuilder{
	
	private String systemCode;
	private String messageNumber;
	
	private String logMessage;
	/**
	 * Starts as empty, so with no details set getLogDetails returns only the location prefix.
	 */
	private String logDetails = "";
	private String classLineNumber = "";
	
	private Context context;
	
	public QPRPCLog(){
		initLineNumberLog();
	}
	
	@Override
	public QPRPCLogBuilder begin() {
		return this;
	}
	
	@Override
	public QPRPCLogBuilder context(Context c){
		this.context = c;
		return this;
	}
	
	@Override
	public QPRPCLogBuilder systemCode(String systemCode){
		this.systemCode = systemCode;
		return this;
	}
	
	@Override
	public QPRPCLogBuilder messageNumber(String messageNumber) {
		this.messageNumber = messageNumber;
		return this;
	}

	@Override
	public QPRPCLogBuilder systemCode(RPC_LOG_SYSTEM_KEYS systemCode) {
		// The enum is stored by its constant name, so DatabaseUpdate becomes "DatabaseUpdate".
		this.systemCode = systemCode.name();
		return this;
	}

	@Override
	public QPRPCLogBuilder logMessage(String message) {
		this.logMessage = message;
		return this;
	}

	@Override
	public QPRPCLogBuilder logDetails(String details) {
		logDetails = details;
		return this;
	}

	@Override
	public void log() {
		JSONRPCWebService ws = new JSONRPCWebService(new WebServiceCallbackAdapter() {

			@Override
			public void webServiceFail(String error_message,
					Bundle errorDetails) {
				QL.with(this).e("RPC log failed to send");
			}
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> list,
					Bundle returnDetailsBundle) {
				QL.with(this).i("RPC log successfully sent");
			}
		});
		
		// The context is whatever context() last set, and it is null if context() was never
		// called.
		QPRPCLogModule.sendLogMessages(ws, context, this);
	}
	
	@Override
	public String getSystemCode(){
		return systemCode;
	}
	
	@Override
	public String getMessageNumber() {
		return messageNumber;
	}
	
	@Override
	public String getLogDetails() {
		// No separator is added: "[com.example.Foo save 42]" plus "disk full" gives
		// "[com.example.Foo save 42]disk full".
		return classLineNumber + logDetails;
	}
	
	@Override
	public String getLogMessage() {
		return logMessage;
	}
	
	private void initLineNumberLog() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Reads the frame at fixed index 6 of the stack. A stack shorter than seven frames would
		// throw ArrayIndexOutOfBoundsException.
		String callingClassName = stackTraceElements[6].getClassName();
		String callingMethodName = stackTraceElements[6].getMethodName();
		int callingLineNumber = stackTraceElements[6].getLineNumber();
		// This produces text such as "[com.example.Foo save 42]", separated by spaces and wrapped
		// in brackets.
		classLineNumber = String.format("[%s %s %s]", callingClassName, callingMethodName, callingLineNumber);
	}

	
}
