/*
 * Asks the user for an event's password and, when the server accepts it, hands the event off for
 * download. onCreate loads the locked QPSnapEvent from the object id stored by newInstance. The
 * unlock button sends the typed password to verifyEventPassword and shows a progress dialog. The
 * callback from getVerifyPasswordCallback then either reports the failure or closes both dialogs
 * and calls downloadSnapEvent on the host activity. The event loaded in onCreate is released in
 * onDestroy.
 */
package com.dralatix.snap.dialogfragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.application.QMApplication;
import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMDialogFragment;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class SnapLockedDialogFragment extends QMDialogFragment {

    private EditText mPasswordEditText;
    private TextView mPasswordHintTextView;
    private Button mUnlockButton;
    private Button mCancelButton;
    private ProgressDialog dialog;
    private SnapEventDAO mSnapEventDAO;
    private QPContainerComponent mQPContainerComponent;
    private QPSnapEvent mEvent;

    /**
     * Stores the id under the argument key that onCreate and getAnalyticsParams read back, so the
     * fragment has to be built through this method for those reads to find it.
     */
    public static SnapLockedDialogFragment newInstance(String id) {
        SnapLockedDialogFragment f = new SnapLockedDialogFragment();
        Bundle b = new Bundle();
        b.putString("activeRecordObjectID", id);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // qpComponent comes from the base class and is cast to QPContainerComponent, which
        // supplies both the DAO used here and the password check used by the unlock button.
        mQPContainerComponent = (QPContainerComponent) qpComponent;
        mSnapEventDAO = mQPContainerComponent.getSnapEventDAO();
        String objId = getArguments().getString("activeRecordObjectID");
        // mEvent lives for the whole dialog; its app id is sent with the password and passed on
        // for download, and onDestroy invalidates it.
        mEvent = mSnapEventDAO.init(objId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.snap_lock_dialog_fragment, container, false);
        setDefaultBackground(v);
        setTitle(v, L.getString(L.SNAP_PWD_REQUIRED, getActivity().getString(R.string.SNAP_PWD_REQUIRED)));

        mCancelButton = (Button) v.findViewById(R.id.cancelButton);
        mUnlockButton = (Button) v.findViewById(R.id.unlockButton);

        mUnlockButton.setText(L.getString(L.BUTTON_ADD_EVENT, mContext.getString(R.string.BUTTON_ADD_EVENT)));
        mCancelButton.setText(L.getString(L.BUTTON_CANCEL, mContext.getString(R.string.BUTTON_CANCEL)));

        mPasswordEditText = (EditText) v.findViewById(R.id.passwordEditText);
        mPasswordEditText.setHint(L.getString(L.LABEL_PASSWORD, mContext.getString(R.string.LABEL_PASSWORD)));
        mPasswordHintTextView = (TextView) v.findViewById(R.id.descriptionTextView);
        mPasswordHintTextView.setText(L.getString(L.ALERT_PSW_MISSING_MESSAGE, mContext.getString(R.string.ALERT_PSW_MISSING_MESSAGE)));

        // on older versions of android the password text is drawn in black
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mPasswordEditText.setTextColor(Color.BLACK);
        }

        mPasswordHintTextView = (TextView) v.findViewById(R.id.descriptionTextView);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press does nothing further when isOnlineForAction reports no connection.
                if (ActivityUtility.isOnlineForAction(mContext)) {
                    String pwd = mPasswordEditText.getText().toString();

                    // Trimming only decides emptiness: a password made of spaces gets the toast,
                    // while " ab " is sent untrimmed.
                    if (pwd != null && !TextUtils.isEmpty(pwd.trim())) {

                        mQPContainerComponent.verifyEventPassword(getVerifyPasswordCallback(), mEvent.getAppId(), pwd);

                        dialog = new ProgressDialog(getActivity());
                        dialog.setMessage(L.getString(L.SNAP_UNLOCKING_EVENT_MSG, mContext.getString(R.string.SNAP_UNLOCKING_EVENT_MSG)));
                        dialog.setIndeterminate(true);
                        dialog.show();

                    } else {
                        TextUtility.showToast(getActivity(), "Enter password");
                    }
                }
            }
        });

        // Opens the soft keyboard on the password field as soon as the view is built.
        TextUtility.showKeyboardFrom(getDialog().getWindow(),mPasswordEditText);
        return v;
    }

    /**
     * Runs when verifyEventPassword reports back; the outcome depends only on whether an exception
     * is passed, and the Boolean value is not read.
     */
    private QMCallback<Boolean> getVerifyPasswordCallback() {
        return new QMCallback<Boolean>() {
            @Override
            public void done(Boolean aBoolean, Exception e) {
                if (e != null) {
                    QL.with(this).d("WebServiceFailed " + e.getMessage());
                    // On failure only the progress dialog closes, so the password dialog stays
                    // open for another try; the toast uses the application context.
                    ActivityUtility.showShortToastMessage(QMApplication.context, L.getString(L.ALERT_PSW_INVALID_TITLE, getString(R.string.ALERT_PSW_INVALID_TITLE)));
                    dialog.dismiss();
                } else {
                    // On success both dialogs close, then the host activity starts the download
                    // with the app id and the text still in the password field; the host must be a
                    // SnapMainFragmentActivity or the cast throws ClassCastException.
                    dismiss();
                    dialog.dismiss();
                    ((SnapMainFragmentActivity)getActivity()).downloadSnapEvent(mEvent.getAppId(), mPasswordEditText.getText().toString());
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        if(mEvent != null) {
            mEvent.invalidate();
        }
        super.onDestroy();
    }

    @Override
    public String getComponentAnalyticsName() {
        return "Container";
    }

    @Override
    public String getAnalyticsViewKey() {
        return "details:quaternary";
    }

    @Override
    public String[] getAnalyticsParams() {
        // Loads a separate event instance from the same stored id and invalidates it right after
        // reading the app id, leaving mEvent untouched.
        String objId = getArguments().getString("activeRecordObjectID");
        QPSnapEvent qEvent = mSnapEventDAO.init(objId);
        String[] params = {qEvent.getAppId()};
        qEvent.invalidate();
        return params;
    }
}
