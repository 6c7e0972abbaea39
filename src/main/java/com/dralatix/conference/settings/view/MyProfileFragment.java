/*
 * Builds My Profile from the Attendees component's list items. Each item's name picks a holder
 * class through the option-key enum, and the holder is created by reflection. Its view is then
 * made, enabled or disabled, and shown or hidden. Every holder is kept so dialog and activity
 * results can reach it, but only visible and editable ones are validated and saved. Save validates
 * every editable holder first, then has each write into the attendee and a map, and sends the map
 * through the Settings component.
 */
package com.dralatix.conference.settings.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.model.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.settings.QPSettingsComponent;
import com.dralatix.conference.settings.profileViewHolders.MyProfileBioViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileItemViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfilePhotoViewHolder;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMEditTextDialogFragment;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QMCallback;
import com.dralatix.quickstart.configuration.event.QPListItem;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * My Profile: the fields of the logged-in attendee listed by the Attendees component, editable where the list
 * item allows it, and the user's privacy settings; Save sends them to the server through the Settings component.
 */
public class MyProfileFragment extends QMFragment implements QMEditTextDialogFragment.EditTextDialogFragmentListener {

    public static final String TAG = MyProfileFragment.class.getName();

    private QPSettingsComponent mSettingsComponent;
    private QPAttendeesComponent mAttendeesComponent;
    private QPAttendee mAttendee;

    /**
     * Every holder made by bindContents, including hidden and read-only ones. Used to route dialog
     * and activity results.
     */
    private ArrayList<MyProfileItemViewHolder> mViewHolders = new ArrayList<MyProfileItemViewHolder>();
    /**
     * Holders that are both visible and editable. Only these are validated and saved.
     */
    private ArrayList<MyProfileItemViewHolder> mEditableViewHolders = new ArrayList<MyProfileItemViewHolder>();

    private ViewGroup mMyProfileInfoView;
    private TextView mPrivacyHeaderView;

    public static MyProfileFragment newInstance(Bundle bundle) {
        MyProfileFragment frag = new MyProfileFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's own component is the Settings component. The Attendees component supplies
        // the list items and the attendee DAO.
        mSettingsComponent = (QPSettingsComponent) qpComponent;
        mAttendeesComponent = (QPAttendeesComponent) getQPComponentByName(QPAttendeesComponent.getComponentName());
        String userAttendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
        // The logged-in user's attendee, shared by every holder, each of which writes its edits
        // into it.
        mAttendee = mAttendeesComponent.getQPAttendeeDAO().init(userAttendeeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are looked up before they are styled and filled, because styleViews and
        // bindContents use the fields set by setupFragment.
        setupFragment(mView);
        styleViews();
        bindContents();
        return mView;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.my_profile_fragment;
    }

    @Override
    protected boolean providesOptionsMenu() {
        return true;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mMyProfileInfoView = (ViewGroup) view.findViewById(R.id.myProfileInfoView);
        mPrivacyHeaderView = (TextView) view.findViewById(R.id.myProfilePrivacyHeader);
    }

    @Override
    protected void styleViews() {
        mView.setBackgroundColor(styleSheet.getBackgroundColor());
        TextUtility.setTextStyle(mPrivacyHeaderView, styleSheet.getDefaultSectionHeaderTextSize(),
                styleSheet.getRowHeaderTextColor(), Typeface.BOLD);
        mPrivacyHeaderView.setBackgroundColor(styleSheet.getRowHeaderBackgroundColor());
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        // Clearing first lets bindContents run again without duplicated rows or holders.
        mMyProfileInfoView.removeAllViews();
        mViewHolders.clear();
        mEditableViewHolders.clear();

        TextUtility.setText(mPrivacyHeaderView,
                getQPQuickEvent().getLocaler().getString("LABEL_MY_PROFILE_PRIVACY", getString(R.string.LABEL_MY_PROFILE_PRIVACY)));

        boolean showsPrivacyViews = false;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (QPListItem listItem : mAttendeesComponent.getComponentGeneralListItems()) {
            boolean isVisible = true;
            // Visibility and editability both default to true when the item lacks the field.
            if (listItem.containsField(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.IS_VISIBLE_ATTR_KEY)) {
                isVisible = TextUtility.parseString(listItem.getField(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.IS_VISIBLE_ATTR_KEY));
            }
            boolean isEditable = true;
            if (listItem.containsField(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.IS_EDITABLE_ATTR_KEY)) {
                isEditable = TextUtility.parseString(listItem.getField(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.IS_EDITABLE_ATTR_KEY));
            }

            // A null holder, from an unknown key or no usable constructor, means the item is
            // skipped entirely.
            MyProfileItemViewHolder viewHolder = getMyProfileViewHolderByOptionKey(listItem.getName(), listItem.getTitle());
            if (viewHolder == null) {
                continue;
            }

            // The root view is passed in so holders whose views are already in the layout can find
            // them. setEnabled then enables or disables the whole view tree.
            View view = viewHolder.createView(mView, inflater);
            viewHolder.setEnabled(isEditable);
            // Only rows the holder inflated itself are added to the container; the others already
            // sit in the layout.
            if (viewHolder.isGeneratedView()) {
                mMyProfileInfoView.addView(view);
            }
            TextUtility.setViewVisibility(view, isVisible ? View.VISIBLE : View.GONE);

            mViewHolders.add(viewHolder);
            // For example, an editable item marked not visible is kept in mViewHolders but is
            // neither validated nor saved.
            if (isVisible && isEditable) {
                mEditableViewHolders.add(viewHolder);
            }
            if (isVisible && viewHolder.isPrivacyView()) {
                showsPrivacyViews = true;
            }
        }
        // The privacy header is shown only if at least one visible holder is a privacy view.
        TextUtility.setViewVisibility(mPrivacyHeaderView, showsPrivacyViews ? View.VISIBLE : View.GONE);
    }

    private MyProfileItemViewHolder getMyProfileViewHolderByOptionKey(String optionKey, String title) {
        MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP viewHolderMapping = null;
        try {
            // valueOf throws for a name that is not in the enum, and for null, which leaves the
            // mapping null.
            viewHolderMapping = MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.valueOf(optionKey);
        } catch (Exception e) {
            // unknown option keys are reported below
        }
        if (viewHolderMapping == null) {
            QL.tag(TAG).w("No mapping found for my profile key " + optionKey);
            return null;
        }

        MyProfileItemViewHolder viewHolder = null;
        Class<? extends MyProfileItemViewHolder> viewHolderClass = viewHolderMapping.getMyProfileViewHolderClass();
        try {
            // getConstructor finds only a public constructor with exactly these five parameter
            // types, in this order. A holder class without one is logged and its item skipped.
            Constructor<? extends MyProfileItemViewHolder> constructor = viewHolderClass.getConstructor(Fragment.class,
                    QPAttendee.class, String.class, String.class, QPStyleSheet.class);
            viewHolder = constructor.newInstance(this, mAttendee, title, optionKey, styleSheet);
        } catch (Exception e) {
            QL.tag(TAG).e(viewHolderClass.getSimpleName() + " does not have the default constructor", e);
        }
        return viewHolder;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_profile_menu, menu);
        MenuItem saveItem = menu.findItem(R.id.save);
        saveItem.setTitle(L.getString(L.BUTTON_SAVE, getString(R.string.BUTTON_SAVE)));
        updateOptionsMenuTitle(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            saveMyProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the fields the user may edit to the server; the attendee is saved locally once the server has them.
     */
    public void saveMyProfile() {
        // Every holder is checked before anything is written. The first invalid value stops the
        // save and shows its message, leaving the attendee and the map untouched.
        for (MyProfileItemViewHolder viewHolder : mEditableViewHolders) {
            String invalidValueMessage = viewHolder.isValueValid();
            if (invalidValueMessage != null) {
                ActivityUtility.showShortToastMessage(mContext, invalidValueMessage);
                return;
            }
        }

        Map<String, String> myProfileInfo = new HashMap<String, String>();
        // Each holder writes into the in-memory attendee and the map now, before the server
        // answers. Holders with nothing to add, such as the photo, leave the map alone.
        for (MyProfileItemViewHolder viewHolder : mEditableViewHolders) {
            viewHolder.saveValueToAttendeeAndMyProfileDataMap(myProfileInfo);
        }

        setLoadingProgressBarVisible(true);
        mSettingsComponent.saveMyProfile(new QMCallback<Boolean>() {
            @Override
            public void done(final Boolean saved, Exception e) {
                // On success, the already-updated attendee is stored locally. A local failure is
                // only logged, and the user is still told the profile was saved.
                if (saved) {
                    try {
                        mAttendee.save();
                    } catch (Exception ex) {
                        QL.tag(TAG).w("Could not save my profile locally");
                    }
                }
                // The toast and progress-bar work is posted to the UI thread, whatever thread runs
                // the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingProgressBarVisible(false);
                        if (saved) {
                            ActivityUtility.showShortToastMessage(mContext, getQPQuickEvent().getLocaler().getString(
                                    "ALERT_MY_PROFILE_SAVED", mContext.getString(R.string.ALERT_MY_PROFILE_SAVED)));
                        } else {
                            ActivityUtility.showShortLocalizedToastMessage(mContext, L.ALERT_ERROR_MESSAGE, R.string.ALERT_ERROR_MESSAGE);
                        }
                    }
                });
            }
        }, myProfileInfo, null);
    }

    /**
     * The bio is edited in a dialog.
     */
    @Override
    public void onEditTextDialogComplete(int fieldId, String updatedText) {
        // fieldId is not consulted: every bio holder receives the text.
        for (MyProfileItemViewHolder viewHolder : mViewHolders) {
            if (viewHolder instanceof MyProfileBioViewHolder) {
                viewHolder.setValue(updatedText);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first photo holder that claims the request code ends the dispatch. Otherwise the
        // base class handles the result.
        for (MyProfileItemViewHolder viewHolder : mViewHolders) {
            if (viewHolder instanceof MyProfilePhotoViewHolder
                    && ((MyProfilePhotoViewHolder) viewHolder).onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Invalidates the attendee loaded in onCreate. The check skips this when no attendee was
        // loaded.
        if (mAttendee != null) {
            mAttendee.invalidate();
        }
    }
}
