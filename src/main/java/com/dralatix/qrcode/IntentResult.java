package com.dralatix.qrcode;

/**
 * The result of a scan (see {@link IntentIntegrator#parseActivityResult}).
 */
public final class IntentResult {

	private final com.google.zxing.integration.android.IntentResult mResult;

	IntentResult(com.google.zxing.integration.android.IntentResult result) {
		mResult = result;
	}

	/**
	 * @return the contents of the scanned code, null when the scan was cancelled
	 */
	public String getContents() {
		return mResult.getContents();
	}
}
