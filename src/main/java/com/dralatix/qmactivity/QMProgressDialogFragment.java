package com.dralatix.qmactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dralatix.common.QMBundleKeys;

/**
 * A subclass of {@link QMDialogFragment} that displays a
 * progress dialog.
 */
public class QMProgressDialogFragment extends QMDialogFragment {

    /**
     * The class name of this fragment.
     */
	public static final String TAG = QMProgressDialogFragment.class.getName();
	
	private String mProgressText; //The text displayed as the message for the ProgressDialog
	private boolean mIsCancelable = false; //Whether or not the ProgressDialog is cancelable.
	
    /**
     * Creates an new instance of {@link QMProgressDialogFragment} using with the supplied {@link Bundle}.
     *
     * @param args The arguments for the fragment.
     * @return A {@link QMProgressDialogFragment}.
     */
    public static QMProgressDialogFragment newInstance(Bundle args) {
        QMProgressDialogFragment frag = new QMProgressDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Creates an new instance of {@link QMProgressDialogFragment} using with the supplied {@link String} progress text
     * and boolean value is dialog is cancelable.
     * @return A {@link QMProgressDialogFragment}
     */
    public static QMProgressDialogFragment newInstance(String progressText, boolean isCancelable) {
    	Bundle args = new Bundle();
    	args.putString(QMBundleKeys.DIALOG_MESSAGE, progressText);
    	args.putBoolean(QMBundleKeys.DIALOG_IS_CANCELABLE, isCancelable);
    	return newInstance(args);
    }
    
    /**
     * Creates an new instance of {@link QMProgressDialogFragment} using with the supplied {@link String} progress text.
     * 
     * @return A {@link QMProgressDialogFragment}
     */
    public static QMProgressDialogFragment newInstance(String progressText) {
    	// By default the dialog cannot be cancelled.
    	return newInstance(progressText, false);
    }
    
    
    //Reads the progress text and cancelable property from the arguments
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only set by newInstance, so creating this fragment any other way fails
		// here.
		mProgressText = getArguments().getString(QMBundleKeys.DIALOG_MESSAGE);
		// A missing key means the dialog is not cancelable.
		mIsCancelable = getArguments().getBoolean(QMBundleKeys.DIALOG_IS_CANCELABLE, false);
		// A null or empty message falls back to the default text, so the dialog never shows a
		// blank message.
		if(TextUtils.isEmpty(mProgressText)) {
			mProgressText = "Please wait.";
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(mProgressText);
		dialog.setIndeterminate(true);
		dialog.setCancelable(mIsCancelable);	
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Returning true consumes the back key so it cannot dismiss a non-cancelable
                // dialog. Returning false leaves other keys, and back on a cancelable dialog, to
                // the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && !mIsCancelable) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        dialog.setOnKeyListener(keyListener);

		return dialog;
	}

}
