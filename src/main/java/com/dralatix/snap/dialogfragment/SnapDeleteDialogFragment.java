/*
 * Shows a confirmation for one My Events record, loaded in onCreate from the app id stored in the
 * arguments. The Delete button removes the event's contents through MySnapEventsRemovalUtil and
 * deletes its record. It then dismisses the dialog and calls the listener with
 * SnapFactory.DELETE_TAG, while Cancel only dismisses. The record is invalidated in onDestroy.
 */
package com.dralatix.snap.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.core.conference.container.QPContainerComponent;
import com.dralatix.core.data.dao.MySnapEventDAO;
import com.dralatix.core.data.model.QPMySnapEvent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMDialogFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.snap.MySnapEventsRemovalUtil;
import com.dralatix.snap.SnapFactory;
import com.dralatix.utility.TextUtility;

/**
 * Asks whether to remove a downloaded event from My Events; on yes removes its files and data and its My Events
 * row, then tells the listener (with the dialog's tag, so My Events is listed again).
 */
public class SnapDeleteDialogFragment extends QMDialogFragment {

    /**
     * Held only in this field, not in the arguments Bundle, and each use checks it for null.
     */
    private SnapFactory.OnFragmentDialogClickListener mListener;
    private MySnapEventDAO mMySnapEventDAO;
    private QPMySnapEvent mMySnapEvent;

    public static SnapDeleteDialogFragment newInstance(String appId, SnapFactory.OnFragmentDialogClickListener listener) {
        SnapDeleteDialogFragment f = new SnapDeleteDialogFragment();
        Bundle b = new Bundle();
        b.putString("activeRecordObjectID", appId);
        f.setArguments(b);
        f.mListener = listener;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMySnapEventDAO = ((QPContainerComponent) qpComponent).getMySnapEventDAO();
        // The record is loaded here, before onCreateView runs, because the title shown there comes
        // from its name.
        mMySnapEvent = mMySnapEventDAO.init(getArguments().getString("activeRecordObjectID"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.snap_dialog_fragment, container, false);
        setDefaultBackground(v);
        setTitle(v, mMySnapEvent.getName());
        TextUtility.setText((TextView) v.findViewById(R.id.descriptionTextView), mContext.getString(R.string.SNAP_DELETE_EVENT_MESSAGE));

        Button deleteButton = (Button) v.findViewById(R.id.okButton);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        deleteButton.setText(L.getString(L.BUTTON_DELETE, mContext.getString(R.string.Delete)));
        cancelButton.setText(L.getString(L.BUTTON_CANCEL, mContext.getString(R.string.BUTTON_CANCEL)));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs before dismiss() and the listener call, so the listener is told
                // only after the contents and the record have been handled.
                deleteEvent();
                dismiss();
                if (mListener != null) {
                    mListener.onDialogDismiss(SnapFactory.DELETE_TAG);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    private void deleteEvent() {
        // The app id is read once and used for both the record delete and the log message.
        String appId = mMySnapEvent.getAppId();
        // This call is outside the try block, so a failure here leaves the click handler instead
        // of being logged.
        MySnapEventsRemovalUtil.getInstance().deleteContents(mContext, mMySnapEvent);
        try {
            mMySnapEvent.delete(appId);
        } catch (Exception e) {
            QL.with(this).e("Could not remove " + appId + " from My Events", e);
        }
    }

    @Override
    public void onDestroy() {
        // The record loaded in onCreate is invalidated at the end of the fragment's life, when no
        // click handler can use it any more.
        if (mMySnapEvent != null) {
            mMySnapEvent.invalidate();
        }
        super.onDestroy();
    }
}
