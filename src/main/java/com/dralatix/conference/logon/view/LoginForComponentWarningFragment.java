/*
 * Tells the user whether they are logged in and offers a button that opens the component's main
 * view while they are not. bindContents switches the text and button visibility from the user
 * manager's logged-in flag. The fragment listens on the event bus only while resumed, and it
 * rebinds on each resume and on each log-on event.
 */
package com.dralatix.conference.logon.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.conference.logon.event.QPLogOnEvent;
import com.dralatix.core.tools.bus.QPEventBus;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.squareup.otto.Subscribe;

/**
 * The main fragment of the Logon component: it tells the user that some of the event's features need a log in,
 * and opens the log in; once the user has logged in (QPLogOnEvent) it says so.
 */
public class LoginForComponentWarningFragment extends QMFragment {

    private TextView mWarningTextView;
    private Button mLoginButton;

    public static LoginForComponentWarningFragment newInstance(Bundle bundle) {
        LoginForComponentWarningFragment fragment = new LoginForComponentWarningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.login_for_component_warning;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        mWarningTextView = (TextView) mView.findViewById(R.id.loginWarningTextView);
        mLoginButton = (Button) mView.findViewById(R.id.loginWarningButton);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the component's main view, where the log in itself happens.
                startActivity(qpComponent.getMainViewIntent(mContext));
            }
        });
        // Views are styled before their text is set from the current log-in state.
        styleViews();
        bindContents();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the fragment is resumed, so a log in that happens
        // while it is paused is picked up by the bindContents call on resume.
        QPEventBus.getInstance().register(this);
        bindContents();
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, which pairs it with the registration in onResume.
        QPEventBus.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onLogOn(QPLogOnEvent event) {
        // Otto delivers an event on the thread that posted it, so the views are updated through
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindContents();
            }
        });
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStylePrimary(mWarningTextView, styleSheet);
    }

    @Override
    protected void bindContents() {
        // The logged-in flag decides the text, and the button is hidden once the user is logged
        // in.
        if (qpQuickEvent.getQPUserManager().getUserLoggedIn()) {
            mWarningTextView.setText(R.string.LOGIN_WARNING_LOGGED_IN);
            mLoginButton.setVisibility(View.GONE);
        } else {
            mWarningTextView.setText(R.string.LOGIN_WARNING_MESSAGE);
            mLoginButton.setVisibility(View.VISIBLE);
        }
    }
}
