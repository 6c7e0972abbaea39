/*
 * Multi-line bio field whose text box is not edited in place: tapping it opens a text dialog that
 * reports to the owning fragment, and setValue puts text back into the box. Its layout is inflated
 * fresh, and it reports data when the attendee has a bio. On save the box's current text goes to
 * the attendee and under "bio" in the profile map.
 */
package com.dralatix.conference.settings.profileViewHolders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;

import java.util.Map;

public class MyProfileBioViewHolder extends MyProfileEditTextViewHolder {

    public MyProfileBioViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        super(frag, attendee, title, optionKey, styleSheet);
    }

    @Override
    protected void setEditTextDefaultValue() {
        getEditText().setText(mAttendee.getBio());
    }

    @Override
    public boolean containsData() {
        // Checks the attendee's stored bio, not the text box, so unsaved edits do not change the
        // answer.
        return !TextUtils.isEmpty(mAttendee.getBio());
    }

    @Override
    public View inflateView(View rootView, LayoutInflater inflator) {
        return inflator.inflate(R.layout.standard_detail_edit_text_with_divider, null, false);
    }

    @Override
    public void bindContents() {
        // Runs after the base setup, which forces a single line, so these calls turn multi-line
        // back on; with focus off, taps do not open the keyboard and the click listener handles
        // them.
        super.bindContents();
        EditText editText = getEditText();
        editText.setMinLines(1);
        editText.setFocusable(false);
        editText.setSingleLine(false);
    }

    @Override
    protected void setupViewClickListeners() {
        getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttendeeBioEditDialog();
            }
        });
    }

    private void showAttendeeBioEditDialog() {

        String defaultBioText = getValue();
        String editTextTitle = getTitle();

        Bundle bundle = new Bundle();
        bundle.putString(QMBundleKeys.DIALOG_TITLE, editTextTitle);
        // The current text pre-fills the dialog, which caps input at 2000 characters; the field id
        // 66 is passed as it stands.
        bundle.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_FIELD_ID, 66);
        bundle.putString(QMBundleKeys.DIALOG_EDIT_CONTENT_TEXT, defaultBioText);
        bundle.putInt(QMBundleKeys.DIALOG_EDIT_CONTENT_CHARACTER_LIMIT, 2000);

        QMEditTextDialogFragment dialog = QMEditTextDialogFragment.newInstance(bundle);
        // The result goes to mFragment with request code 1, and the dialog is shown in that
        // fragment's child fragment manager.
        dialog.setTargetFragment(mFragment, 1);
        dialog.show(mFragment.getChildFragmentManager(), QMEditTextDialogFragment.TAG);

    }

    @Override
    public void setValue(String text) {
        getEditText().setText(text);
    }

    @Override
    public boolean isGeneratedView() {
        return true;
    }

    @Override
    public void saveValueToAttendeeAndMyProfileDataMap(Map<String, String> myProfileInfo) {
        mAttendee.setBio(getValue());
        myProfileInfo.put("bio", getValue());
    }
}
