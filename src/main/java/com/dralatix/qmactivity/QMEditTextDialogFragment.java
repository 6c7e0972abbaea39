/*
 * Dialog that edits one text value and hands it back with an integer field id. The factories pack
 * the field id, text, hint and limit into arguments that onCreate unpacks, and onAttach finds a
 * listener in the host activity or else the target fragment. onCreateDialog builds an AlertDialog
 * around an EditText with a counter; with a positive limit, a TextWatcher updates the counter and
 * toggles Done on each change. Done passes the field id and text to the listener; both buttons
 * hide the keyboard and dismiss.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class QMEditTextDialogFragment extends QMDialogFragment {

    public static final String TAG = QMEditTextDialogFragment.class.getName();
    protected EditTextDialogFragmentListener mListener;
    private String mTitle;
    private String mDefaultEditTextValue;
    private String mDefaultEditTextHint;

    protected View mView;

    private int mEditTextFieldId;
    private EditText mEditText;
    private TextView mCharactersLeftTV;
    
    /**
     * Minimum height of the edit box in lines, and the maximum used when no larger line limit is
     * given.
     */
    private static int EDIT_TEXT_MIN_LINES_DEFAULT = 3;
    private static int EDIT_TEXT_MAX_LINES_DEFAULT = 8;

    /**
     * A limit of 0 or less means no character limit; -1 for the line limit means use the default
     * maximum.
     */
    private int mMaxInputCharacterLength = 0;
    private int mMaxInputMaxLineLength = -1;

    /**
     * Fragments must be created through a factory that sets arguments, because onCreate reads them
     * all without a null check.
     */
    public static QMEditTextDialogFragment newInstance(Bundle arguments) {
        QMEditTextDialogFragment frag = new QMEditTextDialogFragment();
        frag.setArguments(arguments);
        return frag;
    }

    public static QMEditTextDialogFragment newInstance(int fieldId, String defaultValue, String hintText) {
        return newInstance(fieldId, defaultValue, hintText, 0);
    }

    /**
     * This path never stores a title, so DIALOG_TITLE is absent and the dialog title is null
     * unless the Bundle factory is used.
     */
    public static QMEditTextDialogFragment newInstance(int fieldId, String defaultValue, String hintText,
            int characterLimit) {
        Bundle bundle = new Bundle();
        bundle.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_FIELD_ID, fieldId);
        bundle.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_TEXT, defaultValue);
        bundle.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_HINT, hintText);
        bundle.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_CHARACTER_LIMIT, characterLimit);
        return newInstance(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getArguments().getString(QMBundleKeys.DIALOG_TITLE);
        mEditTextFieldId = getArguments().getInt(QMBundleKeys.DIALOG_EDIT_CONTENT_FIELD_ID);
        mDefaultEditTextValue = getArguments().getString(QMBundleKeys.DIALOG_EDIT_CONTENT_TEXT);
        mDefaultEditTextHint = getArguments().getString(QMBundleKeys.DIALOG_EDIT_CONTENT_HINT);
        // getInt returns 0 when the key is absent, which setCharacterLimitSettings reads as no
        // limit.
        mMaxInputCharacterLength = getArguments().getInt(QMBundleKeys.DIALOG_EDIT_CONTENT_CHARACTER_LIMIT);
        mMaxInputMaxLineLength = getArguments().getInt(QMBundleKeys.DIALOG_EDIT_CONTENT_MAX_LINE_LIMIT, -1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A failed cast is ignored here; the null check below decides whether a listener was
        // found.
        try {
            mListener = (EditTextDialogFragmentListener) activity;
        } catch (Exception e) {
            // Do nothing
        }

        // The target fragment is tried only when the activity is not a listener, so an activity
        // that implements the interface wins over the target fragment.
        if (mListener == null && getTargetFragment() != null) {
            try {
                mListener = (EditTextDialogFragmentListener) getTargetFragment();
            } catch (Exception e) {
                // Do nothing
            }
        }

        if (mListener == null) {
            // Failing at attach time means the Done handler can call mListener without a null
            // check.
            throw new IllegalArgumentException("An activity or fragment must implement "
                    + EditTextDialogFragmentListener.class.getSimpleName());
        }
    }
    
    public EditText getEditText(){
        return mEditText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext was set by QMDialogFragment.onAttach, which runs before this method.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(mTitle);
        // Set an EditText view to get user input
        View customView = getActivity().getLayoutInflater().inflate(R.layout.standard_edit_text_with_limit_for_dialog,
                null);

        mEditText = (EditText) customView.findViewById(R.id.editText);
        mCharactersLeftTV = (TextView) customView.findViewById(R.id.charactersLeftTextView);

        mEditText.setText(mDefaultEditTextValue);
        mEditText.setHint(mDefaultEditTextHint);

        // Puts the cursor after any default text so typing appends to it.
        mEditText.setSelection(mEditText.getText().length());
        
        getEditText().setMinLines(EDIT_TEXT_MIN_LINES_DEFAULT);
        // Example: a line limit of 5 gives 5 maximum lines, while 3, 2 or the default -1 all give
        // 8, because only values above the minimum of 3 are used.
        if(mMaxInputMaxLineLength > EDIT_TEXT_MIN_LINES_DEFAULT){
            mEditText.setMaxLines(mMaxInputMaxLineLength);
        }else{
            mEditText.setMaxLines(EDIT_TEXT_MAX_LINES_DEFAULT);
        }

        dialog.setView(customView);
        dialog.setPositiveButton(L.getString(L.BUTTON_DONE, getString(R.string.BUTTON_DONE)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sends back the field id from the arguments so one listener can tell apart
                // dialogs opened for different fields.
                mListener.onEditTextDialogComplete(mEditTextFieldId, mEditText.getText().toString());
                TextUtility.hideKeyboardFromTextView(mEditText);
                dismiss();
            }
        });
        dialog.setNegativeButton(L.getString(L.BUTTON_CANCEL, getString(R.string.BUTTON_CANCEL)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        TextUtility.hideKeyboardFromTextView(mEditText);
                        dismiss();
                    }
                });

        final AlertDialog alertDialog = dialog.create();
        // Called after create(), since the TextWatcher looks up the positive button on this
        // AlertDialog.
        setCharacterLimitSettings(alertDialog);
        return alertDialog;
    }

    // Applies the limit on the number of characters that can be entered and
    // shows the characters left.
    private void setCharacterLimitSettings(final AlertDialog alertDialog) {
        // The watcher is added after the default text was set, so that text does not fire
        // onTextChanged; only the first edit does.
        if (mMaxInputCharacterLength > 0) {
            // if input should have a character limit
            TextWatcher editTextTW = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    // Example: with a limit of 10 and 12 characters typed, 10 - 12 = -2, so Done
                    // is disabled and the counter shows -2 in red.
                    if (!isOverCharacterLimit()) {
                        positiveButton.setEnabled(true);
                    } else {
                        positiveButton.setEnabled(false);
                    }
                    updateCharactersLeft();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            mEditText.addTextChangedListener(editTextTW);
            // Shows the starting count before any typing, for example 10 - 4 = 6 for a
            // four-character default text and a limit of 10.
            updateCharactersLeft();
        } else {
            // Hides characters left textview if there is no limit
            TextUtility.setViewVisibility(mCharactersLeftTV, View.GONE);
        }
    }

    // Updates the number of characters left in the text box
    private void updateCharactersLeft() {
        if (isOverCharacterLimit()) {
            TextUtility.setTextColor(mCharactersLeftTV, Color.RED);
        } else {
            TextUtility.setTextColor(mCharactersLeftTV, Color.LTGRAY);
        }
        TextUtility.setText(mCharactersLeftTV, "" + getCharactersLeft());
    }

    // Gets the number of characters left in the text box
    private int getCharactersLeft() {
        // EditText.length() counts characters in the current text, so the result goes negative
        // once the limit is passed.
        return mMaxInputCharacterLength - mEditText.length();
    }

    // Gets whether or not the input text is greater than the allowed number of
    // characters
    private boolean isOverCharacterLimit() {
        // Exactly reaching the limit leaves 0, which is still allowed; only negative values count
        // as over.
        return getCharactersLeft() < 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getDialog is not null here, because the DialogFragment has already run onCreateDialog,
        // which also assigned mEditText, before onCreateView.
        TextUtility.showKeyboardFrom(getDialog().getWindow(), mEditText);
        return view;
    }

    /**
     * Implemented by the host activity or target fragment; onAttach throws if neither one
     * implements it.
     */
    public interface EditTextDialogFragmentListener {

        void onEditTextDialogComplete(int fieldId, String updatedText);
    }
}
