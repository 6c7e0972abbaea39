/*
 * A fluent contract shared by single entries and batches. Setters return the builder for chaining,
 * log sends, and the getters read the values that will be sent.
 */
package com.dralatix.core.tools.qplog;

import android.content.Context;

public interface QPRPCLogBuilder {
	/**
	 * Supplies fixed system codes, which QPRPCLog stores by their constant name.
	 */
	public enum RPC_LOG_SYSTEM_KEYS {
		Unknown,
		DatabaseUpdate,
		JSONUpdate,
	}

	QPRPCLogBuilder begin();
	QPRPCLogBuilder context(Context context);
	QPRPCLogBuilder systemCode(String systemCode);
	QPRPCLogBuilder messageNumber(String messageNumber);
	QPRPCLogBuilder systemCode(RPC_LOG_SYSTEM_KEYS systemCode);
	QPRPCLogBuilder logMessage(String logMessage);
	QPRPCLogBuilder logDetails(String logDetails);
	void log();
	String getSystemCode();
	String getMessageNumber();
	String getLogDetails();
	String getLogMessage();
	
}
