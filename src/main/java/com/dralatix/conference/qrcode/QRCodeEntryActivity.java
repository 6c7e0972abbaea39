/*
 * Lets the attendee enter a code either by typing it or by scanning it with a scanner activity,
 * and shows only the inputs that the code type allows. onCreate sets the layout and then runs
 * setupActivity, which finds the views and wires the listeners, before bindContents and styleViews
 * use them. Typed codes and scan results both end in onCodeEntered, trimmed and only when not
 * blank. By default it returns the code as a result and closes the screen. getErrorMessage is
 * shared with the list screen to turn a failed call into a message for the user.
 */
package com.dralatix.conference.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * The code entry screen: the attendee types a code (a PIN) or scans a QR code, as the code type allows
 * (extra codeType: qr, pin or both). The code is returned to the caller in the extra {@link #EXTRA_CODE};
 * subclasses that send the code themselves override {@link #onCodeEntered(String)}.
 */
public class QRCodeEntryActivity extends QMActionBarFragmentActivity {

	public static final String EXTRA_CODE_TYPE = "codeType";
	public static final String EXTRA_MESSAGE = "codeEntryMessage";
	public static final String EXTRA_CODE = "code";

	public static final String CODE_TYPE_QR = "qr";
	public static final String CODE_TYPE_PIN = "pin";
	public static final String CODE_TYPE_BOTH = "both";

	protected TextView mMessageTextView;
	protected EditText mCodeEditText;
	protected Button mSubmitButton;
	protected Button mScanButton;

	/**
	 * @return the intent that opens the code entry screen of the component
	 */
	public static Intent getCodeEntryIntent(Context context, QPComponent component, String codeType, String title, String message) {
		// The extras carry the component and app ids, the title, and the code type and message
		// that getCodeType and getCodeEntryMessage read back.
		Intent intent = new Intent(context, QRCodeEntryActivity.class);
		intent.putExtra("component_id", component.getComponentId());
		intent.putExtra("snapEventAppId", component.getQPQuickEvent().getAppId());
		intent.putExtra("activity_title", title);
		intent.putExtra(EXTRA_CODE_TYPE, codeType);
		intent.putExtra(EXTRA_MESSAGE, message);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_entry);

		// setupActivity has to come first, because bindContents and styleViews use the view fields
		// it sets.
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		mMessageTextView = (TextView) findViewById(R.id.codeEntryMessageTextView);
		mCodeEditText = (EditText) findViewById(R.id.codeEntryEditText);
		mSubmitButton = (Button) findViewById(R.id.codeEntrySubmitButton);
		mScanButton = (Button) findViewById(R.id.codeEntryScanButton);

		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitTypedCode();
			}
		});
		mCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done key submits; other editor actions return false and keep their
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitTypedCode();
					return true;
				}
				return false;
			}
		});
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scan result comes back through onActivityResult.
				IntentIntegrator.initiateScan(QRCodeEntryActivity.this);
			}
		});
	}

	@Override
	protected void bindContents() {
		String codeType = getCodeType();
		// Each input is hidden only when the other type is asked for exactly. Example: "qr" gives
		// allowsPin false and allowsQR true; "both" or any other value shows both inputs.
		boolean allowsPin = !CODE_TYPE_QR.equals(codeType);
		boolean allowsQR = !CODE_TYPE_PIN.equals(codeType);

		TextUtility.setText(mMessageTextView, getCodeEntryMessage());
		// The message view is hidden when the extra is null or empty.
		TextUtility.setViewVisibility(mMessageTextView, TextUtils.isEmpty(getCodeEntryMessage()) ? View.GONE : View.VISIBLE);

		mCodeEditText.setHint(getString(R.string.qr_CodeEntryHint));
		mSubmitButton.setText(getLocalizedString("BUTTON_SUBMIT", getString(R.string.qr_CodeEntrySubmit)));
		mScanButton.setText(L.getString(L.BUTTON_SCAN_A_CODE, getString(R.string.SNAP_SCAN_EVENT_BUTTON)));

		TextUtility.setViewVisibility(mCodeEditText, allowsPin ? View.VISIBLE : View.GONE);
		TextUtility.setViewVisibility(mSubmitButton, allowsPin ? View.VISIBLE : View.GONE);
		TextUtility.setViewVisibility(mScanButton, allowsQR ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void styleViews() {
		findViewById(R.id.codeEntryBackground).setBackgroundColor(styleSheet.getBackgroundColor());
		TextUtility.setTextStyle(mMessageTextView, styleSheet.getDefaultTextSize(), styleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-null result means the answer came from the scanner; all other results go to the
		// superclass.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null) {
			String contents = scanResult.getContents();
			// A scan with null, empty or all-space contents leaves the screen open and sets no
			// result.
			if (!TextUtils.isEmpty(contents) && !TextUtils.isEmpty(contents.trim())) {
				onCodeEntered(contents.trim());
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void submitTypedCode() {
		// The text is trimmed before the empty check, so input of only spaces does nothing; the
		// keyboard is hidden only when there is a real code.
		String code = mCodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			return;
		}
		TextUtility.hideKeyboardFromTextView(mCodeEditText);
		onCodeEntered(code);
	}

	/**
	 * Called with the typed or scanned code; returns it to the caller.
	 */
	protected void onCodeEntered(String code) {
		Intent result = new Intent();
		result.putExtra(EXTRA_CODE, code);
		// RESULT_OK with the code under EXTRA_CODE is what the list fragment reads before it
		// submits the code.
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * @return qr, pin or both (the default)
	 */
	protected String getCodeType() {
		String codeType = getIntent().getStringExtra(EXTRA_CODE_TYPE);
		// A missing or empty extra becomes both; any other value passes through unchecked.
		return TextUtils.isEmpty(codeType) ? CODE_TYPE_BOTH : codeType;
	}

	protected String getCodeEntryMessage() {
		return getIntent().getStringExtra(EXTRA_MESSAGE);
	}

	protected String getLocalizedString(String key, String defaultString) {
		return qpQuickEvent.getLocaler().getString(key, defaultString);
	}

	/**
	 * @return the message for a failed call: the network manager reports a missing connection and a call queued
	 * for later with the names of localised strings; anything else is the server refusing the call
	 */
	public static String getErrorMessage(Context context, Exception e, String refusedMessage) {
		// The exception must not be null; a null message matches none of the names and so gives
		// refusedMessage.
		String message = e.getMessage();
		// Compared with the enum constant names; each match maps to its localised alert, with a
		// resource string as the default.
		if (L.ALERT_MESSAGE_CACHED.name().equals(message)) {
			return L.getString(L.ALERT_MESSAGE_CACHED, context.getString(R.string.qr_CodeCached));
		} else if (L.ALERT_WIFI.name().equals(message)) {
			return L.getString(L.ALERT_WIFI, context.getString(R.string.ALERT_NO_CONNECTION));
		} else if (L.ALERT_CONNECTION_ERROR_MESSAGE.name().equals(message)) {
			return L.getString(L.ALERT_CONNECTION_ERROR_MESSAGE, context.getString(R.string.ALERT_CONNECTION_ERROR_MESSAGE));
		}
		return refusedMessage;
	}

	@Override
	protected String getAnalyticsViewKey() {
		return "details:primary";
	}
}
