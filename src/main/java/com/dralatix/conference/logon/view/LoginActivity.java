/*
 * Logs the user in to the event, or has the password e-mailed, using the Logon component. Each
 * action checks the input, then checks connectivity, then calls the component with a callback. The
 * callback switches back to the UI thread before it touches any view. setWaiting brackets each
 * call: it shows the progress bar and disables both buttons so a second request cannot start while
 * one is running. The activity finishes with RESULT_OK only after a successful log in.
 */
package com.dralatix.conference.logon.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.conference.logon.QPLogonComponent;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * The main view of the Logon component: the user logs in to the event with the e-mail address and password of
 * the registration, or asks for the password by e-mail. The result is RESULT_OK once the user is logged in;
 * backing out gives RESULT_CANCELED.
 */
public class LoginActivity extends QMActionBarFragmentActivity {

    private QPLogonComponent mLogonComponent;

    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private TextView mInstructionsTextView;
    private TextView mMessageTextView;
    private ProgressBar mProgressBar;
    private Button mLoginButton;
    private Button mForgotPasswordButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setupActivity();

        // The shared component is cast once so both actions can call the Logon API.
        mLogonComponent = (QPLogonComponent) qpComponent;

        // The extra defaults to true, so the home button is hidden only when the caller passes
        // false.
        if (!getIntent().getBooleanExtra("setDisplayShowHomeEnabled", true)) {
            // the log in the event asks for before its main screen: there is nothing to go up to
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        mInstructionsTextView = (TextView) findViewById(R.id.loginInstructionsTextView);
        mUserNameEditText = (EditText) findViewById(R.id.loginUserNameEditText);
        mPasswordEditText = (EditText) findViewById(R.id.loginPasswordEditText);
        mMessageTextView = (TextView) findViewById(R.id.loginMessageTextView);
        mProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);
        mLoginButton = (Button) findViewById(R.id.loginButton);
        mForgotPasswordButton = (Button) findViewById(R.id.loginForgotPasswordButton);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        mForgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrievePassword();
            }
        });

        // bindContents has nothing to bind here, and styleViews styles the instruction and message
        // text.
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStylePrimary(mInstructionsTextView, styleSheet);
        TextUtility.setTextStylePrimary(mMessageTextView, styleSheet);
    }

    @Override
    protected void bindContents() {
    }

    void logIn() {
        // Only the user name is trimmed, so spaces at the ends of a password are kept and sent.
        String userName = mUserNameEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        // Empty input is rejected locally, so no network call is made for it.
        if (userName.length() == 0 || password.length() == 0) {
            showMessage(getString(R.string.LOGIN_MISSING_CREDENTIALS));
            return;
        }
        // When this check returns false, the action stops without changing the waiting state.
        if (!ActivityUtility.isOnlineForAction(this)) {
            return;
        }

        // Set before the call and cleared in the callback, so both buttons stay disabled while the
        // request runs.
        setWaiting(true);
        mLogonComponent.logOn(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean isLoggedIn, Exception e) {
                // The callback may arrive on another thread, and the views must be changed on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWaiting(false);
                        // A null result is treated as a failed log in.
                        if (isLoggedIn != null && isLoggedIn) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Only the password is cleared, so the user can retry without retyping
                            // the e-mail address.
                            mPasswordEditText.setText("");
                            showMessage(getString(R.string.LOGIN_FAILED));
                        }
                    }
                });
            }
        }, userName, password, true, null);
    }

    void retrievePassword() {
        // The user name field holds the e-mail address; it is final so the result message can
        // quote it.
        final String email = mUserNameEditText.getText().toString().trim();
        if (email.length() == 0) {
            showMessage(getString(R.string.LOGIN_FORGOT_PASSWORD_MISSING_EMAIL));
            return;
        }
        if (!ActivityUtility.isOnlineForAction(this)) {
            return;
        }

        setWaiting(true);
        mLogonComponent.retrievePassword(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean isSent, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWaiting(false);
                        if (isSent != null && isSent) {
                            // Both messages insert the e-mail address, so the user can see where
                            // the password was or would have been sent.
                            showMessage(getString(R.string.LOGIN_FORGOT_PASSWORD_SENT, email));
                        } else {
                            showMessage(getString(R.string.LOGIN_FORGOT_PASSWORD_FAILED, email));
                        }
                    }
                });
            }
        }, email, null);
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    private void setWaiting(boolean isWaiting) {
        mProgressBar.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
        mLoginButton.setEnabled(!isWaiting);
        mForgotPasswordButton.setEnabled(!isWaiting);
        // The old message is hidden only when waiting starts; a result message shown after
        // setWaiting(false) stays visible.
        if (isWaiting) {
            mMessageTextView.setVisibility(View.GONE);
        }
    }
}
