/*
 * Shows a catalogue event's details from SnapEventDAO. When the device is online, it also asks the
 * container for the event's synopsis through a SnapFactory that reports back to this fragment.
 * bindContents fills the views from the stored event and runs again on the UI thread when the
 * request finishes or fails; a failure switches the title of a missing event from a loading
 * message to a not-found message. The Add button, visible only for an existing event not in My
 * Events, dismisses the dialog and starts the download in SnapMainFragmentActivity.
 */
package com.dralatix.snap.dialogfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.dao.SnapEventDAO;
import com.dralatix.core.data.model.QPSnapEvent;
import com.dralatix.qmactivity.QMDialogFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.snap.SnapFactory;
import com.dralatix.snap.SnapMainFragmentActivity;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * An event's info card: its name, dates, location and description, as saved in the catalogue and refreshed from
 * the server (getSnapEventSynopsis). An event that is not in My Events yet can be added (downloaded) from here.
 */
public class SnapEventInfoDialogFragment extends QMDialogFragment implements SnapFactory.SnapFactoryGetSnapInfoCallback {

    private QPContainerComponent mQPContainerComponent;
    private SnapEventDAO mSnapEventDAO;
    private MySnapEventDAO mMySnapEventDAO;
    private String mAppId;
    /**
     * Set only by getInfoDidFailWithMessage, and bindContents uses it to choose the not-found
     * title over the loading one when the event is missing.
     */
    private boolean mHasFailedToLoad = false;

    private TextView mTitleTextView;
    private TextView mDatesTextView;
    private TextView mLocationTextView;
    private TextView mDescriptionTextView;
    private Button mAddButton;

    public static SnapEventInfoDialogFragment newInstance(String appId) {
        SnapEventInfoDialogFragment f = new SnapEventInfoDialogFragment();
        Bundle b = new Bundle();
        b.putString("activeRecordObjectID", appId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQPContainerComponent = (QPContainerComponent) qpComponent;
        mSnapEventDAO = mQPContainerComponent.getSnapEventDAO();
        mMySnapEventDAO = mQPContainerComponent.getMySnapEventDAO();
        mAppId = getArguments().getString("activeRecordObjectID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.snap_event_info_dialog_fragment, container, false);
        setDefaultBackground(v);
        // The dialog title stays blank, and the event's name goes into mTitleTextView instead.
        setTitle(v, "");
        mTitleTextView = (TextView) v.findViewById(R.id.titleTextView);
        mDatesTextView = (TextView) v.findViewById(R.id.snapInfoDatesTextView);
        mLocationTextView = (TextView) v.findViewById(R.id.snapInfoLocationTextView);
        mDescriptionTextView = (TextView) v.findViewById(R.id.descriptionTextView);
        mAddButton = (Button) v.findViewById(R.id.addButton);
        Button closeButton = (Button) v.findViewById(R.id.cancelButton);

        mAddButton.setText(L.getString(L.BUTTON_ADD_EVENT, mContext.getString(R.string.BUTTON_ADD_EVENT)));
        closeButton.setText(L.getString(L.BUTTON_DONE, mContext.getString(R.string.BUTTON_DONE)));

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is taken before dismiss() so the download call does not depend on
                // the fragment still being attached, and the cast requires the host to be a
                // SnapMainFragmentActivity.
                SnapMainFragmentActivity activity = (SnapMainFragmentActivity) getActivity();
                dismiss();
                activity.downloadSnapEvent(mAppId, "");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Binding first shows whatever is already stored, or the loading title, before any server
        // reply arrives.
        bindContents();
        if (ActivityUtility.isOnline(mContext)) {
            // This fragment is the info callback, and the other listeners passed are null.
            SnapFactory factory = new SnapFactory(getActivity(), mMySnapEventDAO, null, this, null);
            mQPContainerComponent.getEventSynopsis(factory.getSnapEventSynopsisCallback(SnapFactory.SNAP_GET_INFO_TARGET.synopsis), mAppId);
        }
        return v;
    }

    @Override
    protected void bindContents() {
        // A fresh record is read from the DAO on every bind and is invalidated once its values are
        // copied into the views.
        QPSnapEvent event = mSnapEventDAO.init(mAppId);
        if (event.exists()) {
            TextUtility.setText(mTitleTextView, event.getName());
            TextUtility.setText(mDatesTextView, event.getMergedDate());
            TextUtility.setText(mLocationTextView, event.getLocation());
            TextUtility.setText(mDescriptionTextView, event.getDescription());
            // An event already in My Events hides the Add button, since there is nothing to
            // download.
            mAddButton.setVisibility(mMySnapEventDAO.isMySnapEvent(mAppId) ? View.GONE : View.VISIBLE);
        } else {
            TextUtility.setText(mTitleTextView, mHasFailedToLoad ? mContext.getString(R.string.SNAP_EVENT_NOT_FOUND)
                    : L.getString(L.ALERT_LOADING_MESSAGE, mContext.getString(R.string.LABEL_LOADING)));
            mAddButton.setVisibility(View.GONE);
        }
        event.invalidate();
    }

    @Override
    public void getInfoDidFinish(QPSnapEvent qpSnapEvent, Bundle bundle) {
        // The passed event is ignored, and the views are rebound from the DAO.
        refreshWhenShown();
    }

    @Override
    public void getInfoDidFailWithMessage(String errorMessage, Bundle bundle) {
        mHasFailedToLoad = true;
        refreshWhenShown();
    }

    private void refreshWhenShown() {
        Activity activity = getActivity();
        // A null activity means the fragment is no longer attached, so nothing is rebound.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, since the fragment can be removed between
                    // posting the runnable and running it.
                    if (isAdded()) {
                        bindContents();
                    }
                }
            });
        }
    }

    /**
     * Analytics report this dialog under the container component, with the event's app id as its
     * only parameter.
     */
    @Override
    public String getComponentAnalyticsName() {
        return "Container";
    }

    @Override
    public String getAnalyticsViewKey() {
        return "details:secondary";
    }

    @Override
    public String[] getAnalyticsParams() {
        String[] params = {mAppId};
        return params;
    }
}
