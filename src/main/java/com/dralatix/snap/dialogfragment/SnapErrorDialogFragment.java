/*
 * Shows a title and message from the arguments, with an OK button and a Cancel button that is
 * hidden unless asked for. Either button dismisses the dialog and then calls the matching listener
 * method. Cancelling the dialog itself, such as with the back key, also reports
 * onCancelButtonClick. The listener is kept only in a field, so without one the buttons just
 * dismiss.
 */
package com.dralatix.snap.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.qmactivity.QMDialogFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

/**
 * A message with an OK button, and optionally a Cancel button; the listener hears which one was chosen.
 */
public class SnapErrorDialogFragment extends QMDialogFragment {

    /**
     * Keys of the arguments Bundle, written by newInstance and read back in onCreateView.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String INCLUDE_CANCEL = "includeCancel";

    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onOkButtonClick();

        void onCancelButtonClick();
    }

    public static SnapErrorDialogFragment newInstance(String title, String message) {
        // No listener and no Cancel button, so the user can only acknowledge the message.
        return newInstance(title, message, null, false);
    }

    public static SnapErrorDialogFragment newInstance(String title, String message, OnButtonClickListener listener, boolean includeCancel) {
        SnapErrorDialogFragment f = new SnapErrorDialogFragment();
        Bundle b = new Bundle();
        b.putString(TITLE, title);
        b.putString(MESSAGE, message);
        b.putBoolean(INCLUDE_CANCEL, includeCancel);
        f.setArguments(b);
        f.mListener = listener;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.snap_dialog_fragment, container, false);
        setDefaultBackground(v);
        setTitle(v, getArguments().getString(TITLE));
        TextUtility.setText((TextView) v.findViewById(R.id.descriptionTextView), getArguments().getString(MESSAGE));

        Button okButton = (Button) v.findViewById(R.id.okButton);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        okButton.setText(L.getString(L.BUTTON_OK, mContext.getString(R.string.BUTTON_OK)));
        cancelButton.setText(L.getString(L.BUTTON_CANCEL, mContext.getString(R.string.BUTTON_CANCEL)));
        // With includeCancel false the Cancel button is GONE, so it takes no space and only OK and
        // cancelling the dialog remain.
        cancelButton.setVisibility(getArguments().getBoolean(INCLUDE_CANCEL) ? View.VISIBLE : View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is requested first, and the listener runs afterwards.
                dismiss();
                if (mListener != null) {
                    mListener.onOkButtonClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancelButtonClick();
                }
            }
        });
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancelButtonClick();
        }
    }
}
