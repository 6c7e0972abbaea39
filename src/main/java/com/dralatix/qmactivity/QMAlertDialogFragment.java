/*
 * Shows an alert dialog whose title, message and two optional button labels travel in the fragment
 * arguments, and reports button clicks to a listener. newInstance packs everything into the
 * argument Bundle, onCreate copies it into fields, and onCreateDialog builds the AlertDialog from
 * those fields, so onCreate must run before the dialog is built. onAttach picks the listener. Each
 * click passes back the dialog id and the whole argument Bundle, so any extras the caller put in
 * it reach the listener together with the dialog keys.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;

public class QMAlertDialogFragment extends QMDialogFragment {
	
	public static final String TAG = QMAlertDialogFragment.class.getName();
	
	/**
	 * Caller-chosen id echoed to the listener, letting one listener tell several dialogs apart.
	 */
	private int mDialogId;
	
	private String mTitle;
	private String mMessage;
	
	private String mPositiveButton;
	private String mNegativeButton;
	
	private AlertDialogFragmentListener mListener;
	
	/**
	 * Implemented by the target fragment or the host activity; each method receives the id given
	 * to newInstance and the fragment's argument Bundle.
	 */
	public interface AlertDialogFragmentListener {
		public void onPositiveButtonClicked(int dialogId, Bundle bundle);
		public void onNegativeButtonClicked(int dialogId, Bundle bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A target fragment, when set, takes priority over the activity. Whichever is chosen must
		// implement the listener, or attaching fails with an IllegalArgumentException naming its
		// class.
		if (getTargetFragment() != null) {
			Fragment frag = getTargetFragment();
			try {
				mListener = (AlertDialogFragmentListener) frag;
			} catch (Exception e) {
				throw new IllegalArgumentException(frag.getClass().getSimpleName() + " must implement " + AlertDialogFragmentListener.class.getSimpleName());
			}
		} else {
			try {
				mListener = (AlertDialogFragmentListener) activity;
			} catch (Exception e) {
				throw new IllegalArgumentException(activity.getClass().getSimpleName() + " must implement " + AlertDialogFragmentListener.class.getSimpleName());
			}
		}
	}
	
	public static QMAlertDialogFragment newInstance(int dialogId, Bundle bundle, String title, String message, String positiveButtonString, String negativeButtonString) {
		QMAlertDialogFragment frag = new QMAlertDialogFragment();
		
		// A null bundle is replaced so callers may pass none. A non-null bundle is written into
		// directly, so its own keys stay and any same-named dialog keys are overwritten.
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt(QMBundleKeys.DIALOG_ID, dialogId);
		bundle.putString(QMBundleKeys.DIALOG_TITLE, title);
		bundle.putString(QMBundleKeys.DIALOG_MESSAGE, message);
		bundle.putString(QMBundleKeys.DIALOG_POSITIVE_BUTTON, positiveButtonString);
		bundle.putString(QMBundleKeys.DIALOG_NEGATIVE_BUTTON, negativeButtonString);
		
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Relies on the arguments set by newInstance; a missing id reads as 0 and missing strings
		// as null.
		mDialogId = getArguments().getInt(QMBundleKeys.DIALOG_ID);
		mTitle = getArguments().getString(QMBundleKeys.DIALOG_TITLE);
		mMessage = getArguments().getString(QMBundleKeys.DIALOG_MESSAGE);
		mPositiveButton = getArguments().getString(QMBundleKeys.DIALOG_POSITIVE_BUTTON);
		mNegativeButton = getArguments().getString(QMBundleKeys.DIALOG_NEGATIVE_BUTTON);
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        
        // Null or empty texts are skipped, so a null label removes that button entirely; with both
        // labels empty the dialog has no buttons.
        if (!TextUtils.isEmpty(mTitle)) {
        	dialog.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mMessage)) {
        	dialog.setMessage(mMessage);
        }
        if (!TextUtils.isEmpty(mPositiveButton)) {
        	dialog.setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
            	  @Override
            	  public void onClick(DialogInterface dialog, int which) {
            	  	// The argument Bundle is passed as is, including any caller extras.
            	  	mListener.onPositiveButtonClicked(mDialogId, getArguments());
            	  	
            	  }
    		  }
            );  
        }
        if (!TextUtils.isEmpty(mNegativeButton)) {
        	dialog.setNegativeButton(mNegativeButton, new DialogInterface.OnClickListener() {
          	  @Override
          	  public void onClick(DialogInterface dialog, int which) {
          		  mListener.onNegativeButtonClicked(mDialogId, getArguments());
          	  }
          } );
        }

        return  dialog.create();
    }

}
