/*
 * Dialog where the user types an event key and adds that event. Pressing Add trims the key and, if
 * it is not empty and the device is online, builds a SnapFactory with this fragment as its
 * get-info callback. It then asks the container component for the event synopsis and shows an
 * indeterminate progress dialog. The result comes back through getInfoDidFinish or
 * getInfoDidFailWithMessage, which switch to the UI thread and close that progress dialog. On
 * success this dialog closes and the event's info card opens; on failure a toast says the key was
 * not found.
 */
package com.dralatix.snap.dialogfragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.qmactivity.QMDialogFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.snap.SnapFactory;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * Adds an event by its key: the key is looked up on the server (getSnapEventSynopsis), the event is saved in the
 * catalogue and its info card is shown, from which the user adds it to My Events.
 */
public class SnapEnterKeyDialogFragment extends QMDialogFragment implements SnapFactory.SnapFactoryGetSnapInfoCallback {

    /**
     * Cast once in onCreate; lookUpKey and getInfoDidFinish take the snap event DAO from it, and
     * lookUpKey also sends the synopsis request through it.
     */
    private QPContainerComponent mQPContainerComponent;
    private EditText mKeyEditText;
    /**
     * Set only while a lookup is in flight; dismissProgress clears it back to null.
     */
    private ProgressDialog mProgressDialog;

    public static SnapEnterKeyDialogFragment newInstance() {
        return new SnapEnterKeyDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the inherited component is not a QPContainerComponent.
        mQPContainerComponent = (QPContainerComponent) qpComponent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.snap_enter_key_dialog_fragment, container, false);
        setDefaultBackground(v);
        setTitle(v, L.getString(L.BUTTON_ADD_EVENT, mContext.getString(R.string.BUTTON_ADD_EVENT)));
        TextUtility.setText((TextView) v.findViewById(R.id.descriptionTextView), mContext.getString(R.string.SNAP_ENTER_KEY_MESSAGE));

        mKeyEditText = (EditText) v.findViewById(R.id.keyEditText);
        mKeyEditText.setHint(L.getString(L.BUTTON_EVENT_ID, mContext.getString(R.string.BUTTON_EVENT_ID)));
        Button addButton = (Button) v.findViewById(R.id.addButton);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        addButton.setText(L.getString(L.BUTTON_OK, mContext.getString(R.string.BUTTON_OK)));
        cancelButton.setText(L.getString(L.BUTTON_CANCEL, mContext.getString(R.string.BUTTON_CANCEL)));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a key of only spaces count as empty in lookUpKey.
                lookUpKey(mKeyEditText.getText().toString().trim());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Focuses the key field and asks the dialog window to show the soft keyboard.
        TextUtility.showKeyboardFrom(getDialog().getWindow(), mKeyEditText);
        return v;
    }

    private void lookUpKey(String key) {
        if (key.length() == 0) {
            // An empty key sends no request and shows no progress.
            TextUtility.showToast(getActivity(), mContext.getString(R.string.SNAP_ENTER_KEY_MISSING));
        } else if (ActivityUtility.isOnlineForAction(mContext)) {
            // Only the get-info callback slot is filled, with this fragment.
            SnapFactory factory = new SnapFactory(getActivity(), mQPContainerComponent.getMySnapEventDAO(), null, this, null);
            mQPContainerComponent.getEventSynopsis(factory.getSnapEventSynopsisCallback(SnapFactory.SNAP_GET_INFO_TARGET.synopsis), key);

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(L.getString(L.ALERT_CONNECTING, mContext.getString(R.string.ALERT_CONNECTING)));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();
        }
    }

    @Override
    public void getInfoDidFinish(final QPSnapEvent qpSnapEvent, Bundle bundle) {
        final Activity activity = getActivity();
        // If the fragment is no longer attached, the result is dropped.
        if (activity == null) {
            return;
        }
        final String appId = qpSnapEvent.getAppId();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Close the progress first, then this dialog, so neither stays over the info card
                // opened next.
                dismissProgress();
                dismiss();
                // A fresh factory without callbacks, used only to show the card for the found
                // event.
                new SnapFactory(activity, mQPContainerComponent.getMySnapEventDAO(), null, null, null).showEventInfo(appId);
            }
        });
    }

    @Override
    public void getInfoDidFailWithMessage(String errorMessage, Bundle bundle) {
        final Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                // This dialog stays open so the user can correct the key and try again.
                ActivityUtility.showShortToastMessage(activity, activity.getString(R.string.SNAP_EVENT_KEY_NOT_FOUND));
            }
        });
    }

    private void dismissProgress() {
        // The null check makes a second call, or a call with no lookup running, do nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
