/*
 * Decides whether the viewed attendee's e-mail and phone details may be shown. Each check starts
 * from the attendee's own flag. Only when that flag is false does it look for a contact exchange
 * record, then a lead generation record, between the viewed attendee and the current user, and
 * either existing record grants access. Both DAOs are optional and are skipped when null.
 */
package com.dralatix.conference.attendees.view.details;

import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.contactexchange.dao.MyContactExchangeDAO;
import com.dralatix.conference.contactexchange.model.QPMyContactExchange;
import com.dralatix.conference.core.user.QPUserManagerInterface;
import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.conference.leadgeneration.model.QPMyLeadGeneration;

public class AttendeePrivacySettingsImpl implements AttendeePrivacySettings {
	private QPAttendee mAttendee;
	private MyContactExchangeDAO mContactExchangeDAO = null;
	private MyLeadGenerationDAO mLeadGenerationDAO = null;
	private QPUserManagerInterface mUserManager;

	/**
	 * 
	 * @param attendee the attendee that we are viewing
	 * @param contactExchangeDAO (can be null) DAO of the contact exchange component if it exists;
	 * @param leadGenerationDAO (can be null) DAO of the lead generation component if it exists;
	 * @param userManager manager of the current user
	 */
	public AttendeePrivacySettingsImpl(QPAttendee attendee, MyContactExchangeDAO contactExchangeDAO,
			MyLeadGenerationDAO leadGenerationDAO, QPUserManagerInterface userManager) {
		mAttendee = attendee;
		mContactExchangeDAO = contactExchangeDAO;
		mLeadGenerationDAO = leadGenerationDAO;
		mUserManager = userManager;
	}
	
	public boolean allowEmail() {
		// Example: if getAllowEmail is false and there is no contact exchange record but a lead
		// generation record exists, the method returns true; with neither record it returns the
		// false flag.
		boolean result = mAttendee.getAllowEmail();
		
		if (!result) {
			if(mContactExchangeDAO != null){
				// The lookup pairs the viewed attendee's id with the current user's attendee id.
				QPMyContactExchange contactExchange = mContactExchangeDAO.init(mAttendee.getAttendeeId(), mUserManager.getUserAttendeeId());
				if(contactExchange.exists()){
					return true;
				}
			}
		
			if(mLeadGenerationDAO != null){
				QPMyLeadGeneration leadGeneration = mLeadGenerationDAO.init(mAttendee.getAttendeeId(), mUserManager.getUserAttendeeId());
				if(leadGeneration.exists()){
					return true;
				}
			}
		}
		return result;
	}
	
	public boolean allowPhone() {
		// Follows the same rules as allowEmail, applied to the phone flag; a true flag is returned
		// at once without querying either DAO.
		boolean result = mAttendee.getAllowPhone();
		
		if (!result) {
			if(mContactExchangeDAO != null){
				QPMyContactExchange contactExchange = mContactExchangeDAO.init(mAttendee.getAttendeeId(), mUserManager.getUserAttendeeId());
				if(contactExchange.exists()){
					return true;
				}
			}
		
			if(mLeadGenerationDAO != null){
				QPMyLeadGeneration leadGeneration = mLeadGenerationDAO.init(mAttendee.getAttendeeId(), mUserManager.getUserAttendeeId());
				if(leadGeneration.exists()){
					return true;
				}
			}
		}
		return result;
	}

}
