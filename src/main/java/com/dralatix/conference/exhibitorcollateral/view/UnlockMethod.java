package com.dralatix.conference.exhibitorcollateral.view;

/**
 * How the attendee unlocks exhibitor documents: the component's "codeType" field.
 * NONE means every document is unlocked.
 */
public enum UnlockMethod {

	PIN("pin"),
	QR("qr"),
	BOTH("both"),
	NONE("none");

	private final String codeType;

	private UnlockMethod(String codeType) {
		this.codeType = codeType;
	}

	/**
	 * @return the unlock method of the given codeType, or null when there is none
	 */
	public static UnlockMethod fromString(String codeType) {
		if (codeType != null) {
			for (UnlockMethod unlockMethod : values()) {
				if (unlockMethod.codeType.equalsIgnoreCase(codeType.trim())) {
					return unlockMethod;
				}
			}
		}
		return null;
	}
}
