package com.dralatix.conference.settings.profileViewHolders;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;

import java.util.Map;

/**
 * One field of the user's profile in My Profile (a list item of the Attendees component): it shows the
 * attendee's value, lets the user change it, and puts it back into the attendee and the map sent to the server.
 */
public abstract class MyProfileItemViewHolder {

    protected Fragment mFragment;
    protected QPAttendee mAttendee;
    protected QPStyleSheet styleSheet;

    private String mTitle;
    private String mOptionKey;
    private View mView;
    private boolean mIsEnabled = true;

    public MyProfileItemViewHolder(Fragment frag, QPAttendee attendee, String title, String optionKey, QPStyleSheet styleSheet) {
        mFragment = frag;
        mAttendee = attendee;
        mTitle = title;
        mOptionKey = optionKey;
        this.styleSheet = styleSheet;
    }

    public View createView(View rootView, LayoutInflater inflator) {
        mView = inflateView(rootView, inflator);
        bindContents();
        setupViewClickListeners();
        return mView;
    }

    /**
     * @return the view of the field: inflated here if {@link #isGeneratedView()}, else found in the root view
     */
    public abstract View inflateView(View rootView, LayoutInflater inflator);

    public void bindContents() {
    }

    protected void setupViewClickListeners() {
    }

    /**
     * @return the value the user has set
     */
    public abstract String getValue();

    public void setValue(String value) {
    }

    public boolean containsData() {
        return !TextUtils.isEmpty(getValue());
    }

    /**
     * @return true if the view is inflated by this holder and added to the profile's list
     */
    public boolean isGeneratedView() {
        return false;
    }

    /**
     * @return true for the privacy settings of the user
     */
    public boolean isPrivacyView() {
        return false;
    }

    /**
     * @return the message to show the user if the value cannot be saved, else null
     */
    public String isValueValid() {
        return null;
    }

    public abstract void saveValueToAttendeeAndMyProfileDataMap(Map<String, String> myProfileInfo);

    public void setEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
        setViewEnabled(getView(), isEnabled);
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public View getView() {
        return mView;
    }

    public View getSeparator() {
        return getView().findViewById(R.id.viewSeparator);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getOptionKey() {
        return mOptionKey;
    }

    private static void setViewEnabled(View view, boolean isEnabled) {
        view.setEnabled(isEnabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), isEnabled);
            }
        }
    }
}
