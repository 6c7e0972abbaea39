/*
 * Names the two schedule remote calls, each tagged with a deprecated numeric id.
 */
package com.dralatix.conference.myschedule.service;

public enum MYSCHEDLUE_RPC_METHOD_NAMES {

	getMySchedule(52),
	AddRemoveMySchedule(53);

	@Deprecated
	private final int methodId;

	MYSCHEDLUE_RPC_METHOD_NAMES(int methodId) {
		this.methodId = methodId;
	}

	public int getMethodId() {
		return methodId;
	}
}
