package com.dralatix.conference.start.adapter;

import android.os.Bundle;

import com.dralatix.conference.messaging.QPMessagingComponent;
import com.dralatix.conference.messaging.dao.MessageDAO;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.quickstart.configuration.QPComponent;

public class DrawerItem {
    private String title;
    private int iconResId;
    private int secondaryResId;
    private Bundle extras;
    private String sectionTitle;
    private QPComponent qpComponent;

    public String getTitle() {
        return title;
    }

    public DrawerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public DrawerItem setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public int getSecondaryResId() {
        return secondaryResId;
    }

    public DrawerItem setSecondaryResId(int secondaryResId) {
        this.secondaryResId = secondaryResId;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public DrawerItem setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public DrawerItem setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
        return this;
    }

    public QPComponent getQPComponent() {
        return qpComponent;
    }

    public void setQPComponent(QPComponent qpComponent) {
        this.qpComponent = qpComponent;
    }

	public String getNotificationText() {
		
		if(qpComponent == null || !qpComponent.getQPQuickEvent().getQPUserManager().getUserLoggedIn()){
			return null;
		} else if( QPMessagingComponent.getComponentName().equals( qpComponent.getName() ) ){
			QPMessagingComponent messageComponent = (QPMessagingComponent)qpComponent.getQPQuickEvent().getQPComponentsByName().get(QPMessagingComponent.getComponentName());
			MessageDAO messageDAO = messageComponent.getMessageDAO();
			return "" + messageDAO.getNumberOfUnreadMessages(qpComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());
		} else if( QPQuickMeetingsComponent.getComponentName().equals( qpComponent.getName() ) ){
			QPQuickMeetingsComponent meetingsComponent = (QPQuickMeetingsComponent)qpComponent.getQPQuickEvent().getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
			MeetingDAO meetingDAO = meetingsComponent.getMeetingDAO();
			return "" + meetingDAO.getNumberOfPendingInvites(qpComponent.getQPQuickEvent().getQPUserManager().getUserAttendeeId());
		} else {
			return null;
		}
		
	}
    
    
}
