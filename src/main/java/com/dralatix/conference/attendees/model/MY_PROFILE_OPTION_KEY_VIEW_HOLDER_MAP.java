/*
 * Lists every profile field option and pairs each with two view holder classes. The first is used
 * to edit the field on the user's own profile and the second to show it on another attendee's
 * detail screen. Callers pick the class for their screen through the two getters. A deprecated
 * static map also links each option's constant name to the QPAttendee column that stores its
 * value.
 */
package com.dralatix.conference.attendees.model;

import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailBioViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailCompanyViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailEmailViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailFirstNameViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailLastNameViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailPhoneViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailPhotoViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailTitleViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailWebsiteViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileAllowEmailViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileAllowMessagesViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileAllowPhoneViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileBioViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileCompanyViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileEmailViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileFirstNameViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileLastNameViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfilePhoneViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfilePhotoViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileTitleViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileWebsiteViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant's name() is the key in ATTENDEE_PROFILE_COMPONENT_KEY_MAP, so renaming a constant
 * changes the key that lookups must use.
 */
public enum MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP {
    firstName(MyProfileFirstNameViewHolder.class, AttendeeDetailFirstNameViewHolder.class),
    lastName(MyProfileLastNameViewHolder.class, AttendeeDetailLastNameViewHolder.class),
    title(MyProfileTitleViewHolder.class, AttendeeDetailTitleViewHolder.class),
    company(MyProfileCompanyViewHolder.class, AttendeeDetailCompanyViewHolder.class),
    phone(MyProfilePhoneViewHolder.class, AttendeeDetailPhoneViewHolder.class),
    email(MyProfileEmailViewHolder.class, AttendeeDetailEmailViewHolder.class),
    website(MyProfileWebsiteViewHolder.class, AttendeeDetailWebsiteViewHolder.class),
    bio(MyProfileBioViewHolder.class, AttendeeDetailBioViewHolder.class),
    photo(MyProfilePhotoViewHolder.class, AttendeeDetailPhotoViewHolder.class),
    /**
     * The three allow options have only a my-profile view holder. getAttendeeViewHolderClass
     * returns null for them, so a caller that builds attendee detail rows from every constant gets
     * null for these three.
     */
    allowMessage(MyProfileAllowMessagesViewHolder.class, null),
    allowEmail(MyProfileAllowEmailViewHolder.class, null),
    allowPhone(MyProfileAllowPhoneViewHolder.class, null);

    /**
     * Both classes are set once in the constructor and never change. They are raw Class values, so
     * callers must cast whatever they instantiate from them.
     */
    private final Class myProfileViewHolderClass;
    private final Class attendeeViewHolderClass;

    private MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP(Class viewHolderClass,
                                                  Class attendeeHolderClass) {
        myProfileViewHolderClass = viewHolderClass;
        attendeeViewHolderClass = attendeeHolderClass;
    }

    /**
     * These attribute key names are exposed as constants, but nothing in the enum itself reads
     * them.
     */
    public static final String IS_EDITABLE_ATTR_KEY = "isEditable";

    public static final String IS_VISIBLE_ATTR_KEY = "isVisible";

    public Class getMyProfileViewHolderClass(){
        return myProfileViewHolderClass;
    }

    public Class getAttendeeViewHolderClass() {
        return attendeeViewHolderClass;
    }

    /**
     * Maps an option name to a QPAttendee column key. Eleven of the twelve entries map to the same
     * string, for example "email" to "email". Only "photo" differs, and it maps to
     * "smallImageUrl".
     */
    @Deprecated
    public static Map<String, String> ATTENDEE_PROFILE_COMPONENT_KEY_MAP = new HashMap<String, String>();
    static{
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(firstName.name(), QPAttendee.FirstName);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(lastName.name(), QPAttendee.LastName);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(title.name(), QPAttendee.Title);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(company.name(), QPAttendee.Company);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(email.name(), QPAttendee.Email);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(phone.name(), QPAttendee.Phone);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(allowMessage.name(), QPAttendee.AllowMessage);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(allowEmail.name(), QPAttendee.AllowEmail);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(allowPhone.name(), QPAttendee.AllowPhone);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(website.name(), QPAttendee.Website);
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(bio.name(), QPAttendee.Bio);
        // The photo option is tied to the small image column, not the medium or large one. A
        // lookup of "photo" therefore reaches the same column that getSmallImageUrl reads.
        ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(photo.name(), QPAttendee.SmallImageUrl);
    }
}
