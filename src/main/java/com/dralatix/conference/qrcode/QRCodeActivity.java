/*
 * An action-bar activity that starts a QR scan from its options menu and shows the scanned text in
 * a short toast when the scanner returns with RESULT_OK. onCreate sets the layout before calling
 * the setup, bind and style hooks, and the last two are empty here.
 */
package com.dralatix.conference.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;

public class QRCodeActivity extends QMActionBarFragmentActivity  {

	/**
	 * Compared with requestCode only when IntentIntegrator cannot parse the returned result.
	 */
	private static final int ACTIVITY_CODE_QR_CODE_SCANNER = 22;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_sticky);

		setupActivity();
		bindContents();
		styleViews();
	}

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled scan returns here with nothing shown.
		if(resultCode == RESULT_OK){
			// search for a qr code
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
	        if (scanResult != null) {
	        	ActivityUtility.showShortToastMessage(this, scanResult.getContents());
	        } else {
	        	// Reached only when parseActivityResult returns null; it reads the "SCAN_RESULT"
	        	// extra when the request code is 22.
	        	if (requestCode == ACTIVITY_CODE_QR_CODE_SCANNER) {
	    			String scan_result_str = data.getStringExtra("SCAN_RESULT");
	    			ActivityUtility.showShortToastMessage(this, "not here");
	    		}
	        }
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){

		// The qr_scan item starts the scanner and returns true to consume the event; any other
		// item goes to the superclass.
		case R.id.qr_scan:
			//create QR Code Intent
			IntentIntegrator.initiateScan(this);
	        return true;

		default: return super.onOptionsItemSelected(item);
		}
	}




}
