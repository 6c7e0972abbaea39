package com.dralatix.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/**
 * Starts a scan with the Barcode Scanner app and reads its result, through zxing's
 * {@link com.google.zxing.integration.android.IntentIntegrator}. The result comes back to the activity's
 * onActivityResult.
 */
public final class IntentIntegrator {

	private IntentIntegrator() {
	}

	/**
	 * Asks the Barcode Scanner app to scan a code, or offers to install it when it is missing.
	 *
	 * @return the install dialog when the scanner app is missing, null otherwise
	 */
	public static AlertDialog initiateScan(Activity activity) {
		return new com.google.zxing.integration.android.IntentIntegrator(activity).initiateScan();
	}

	/**
	 * @return the scan result, or null when the activity result is not one of a scan
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		com.google.zxing.integration.android.IntentResult result =
				com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		return result == null ? null : new IntentResult(result);
	}
}
