/*
 * Shows one attendee's details. onCreate loads the attendee from an id passed as a fragment
 * argument. onCreateView then finds the views, styles them and fills them in that order. Each
 * detail row comes from one of the attendees component's general list items: the item's name is
 * mapped to a view holder class, built by reflection, and every holder shares one privacy-settings
 * object. The primary action button is wired by the attendees component for messaging; the
 * secondary one starts a new meeting, or opens the log-on screen first when no user is logged in.
 */
package com.dralatix.conference.attendees.view.details;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.attendees.dao.AttendeeDAO;
import com.dralatix.conference.attendees.model.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP;
import com.dralatix.conference.attendees.model.QPAttendee;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailItemViewHolder;
import com.dralatix.conference.contactexchange.QPContactExchangeComponent;
import com.dralatix.conference.contactexchange.dao.MyContactExchangeDAO;
import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.conference.leadgeneration.QPLeadGenerationComponent;
import com.dralatix.conference.leadgeneration.dao.MyLeadGenerationDAO;
import com.dralatix.conference.quickmeetings.QPQuickMeetingsComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.event.QPListItem;
import com.dralatix.safety2015.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class AttendeeDetailsWithPhotoFragment extends QMFragment{
    
	/**
	 * Tag for the warnings and errors logged while looking up view holders.
	 */
	public static final String TAG = AttendeeDetailsWithPhotoFragment.class.getName();

	private QPAttendeesComponent mQPAttendeesComponent;

	private ImageView mButtonActionPrimary;
	private ImageView mButtonActionSecondary;
    
    private AttendeeDAO mAttendeeDAO;
    private QPAttendee mDetailObject;
    
    /**
     * Rows collected in bindContents and then added to the info container; the list is cleared at
     * the start of each bind, so it holds only rows from the current one.
     */
    private ArrayList<View> mAttendeeDetailInfoViews = new ArrayList<View>();
    
    protected ImageView mAttendeeDetailsBackgroundView;
    
    /**
     * Chooses, in styleViews, between the plain stylesheet background and the background image.
     */
    private boolean isOpaque = true;
    
    protected View mAttendeeDetailHeadingView;
   
    protected ViewGroup mAttendeeDetailInfoView;
    
    /**
     * The id is stored under the same argument key that onCreate reads; changing one key without
     * the other leaves onCreate reading null.
     */
    public static AttendeeDetailsWithPhotoFragment newInstance(String attendeeId){
        AttendeeDetailsWithPhotoFragment frag = new AttendeeDetailsWithPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activeRecordObjectID", attendeeId);
        frag.setArguments(bundle);
        return frag;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// The component supplied by the superclass must be the attendees component, or this cast
		// throws ClassCastException; its DAO loads the attendee that every later step reads.
		mQPAttendeesComponent = (QPAttendeesComponent)qpComponent;
	    mAttendeeDAO = mQPAttendeesComponent.getQPAttendeeDAO();
		String attendeeId = getArguments().getString("activeRecordObjectID");
	    mDetailObject = mAttendeeDAO.init(attendeeId);
	}
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setupFragment must run before styleViews and bindContents, because both use the view
		// fields it assigns, which would otherwise still be null.
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}
    
	protected boolean providesOptionsMenu(){
		return true;
	}
	
    @Override
    protected int getFragmentLayout(){
    	return R.layout.attendee_details_with_photo_fragment;
    }
    
    protected void setupFragment(View view){
    	super.setupFragment(view);
    	mAttendeeDetailHeadingView = view.findViewById(R.id.attendeeHeadingView);
    	mAttendeeDetailInfoView = (ViewGroup) view.findViewById(R.id.attendeeDetailsInfoView);
    	mAttendeeDetailsBackgroundView = (ImageView) view.findViewById(R.id.attendeeDetailsBackgroundView);
    	mButtonActionPrimary = (ImageView) view.findViewById(R.id.attendeeActionButtonPrimary);
    	mButtonActionSecondary = (ImageView) view.findViewById(R.id.attendeeActionButtonSecondary);
    }
    
    protected void styleViews(){
    	// When opaque, the background image is hidden and the root view takes the stylesheet
    	// background color; otherwise the image is shown with the event's main background
    	// drawable.
    	if(isOpaque){
    		mAttendeeDetailsBackgroundView.setVisibility(View.GONE);
        	mView.setBackgroundColor(styleSheet.getBackgroundColor());
    	}else{
    		mAttendeeDetailsBackgroundView.setVisibility(View.VISIBLE);
    		Drawable mainImageBackgroundDrawable = DrawableUtility.getDrawable(mContext, "image_main_bg", R.drawable.bg_views_default, qpQuickEvent);
    		mAttendeeDetailsBackgroundView.setImageDrawable(mainImageBackgroundDrawable);
    	
    	}
        // In both cases the two action buttons are tinted with the bar tint color.
        BitmapDrawableUtility.styleImageView(mButtonActionPrimary, styleSheet.getBarTintColor());
        BitmapDrawableUtility.styleImageView(mButtonActionSecondary, styleSheet.getBarTintColor());
    }
    
    
    @Override
    protected void bindContents() {
    	super.bindContents();
    	mAttendeeDetailInfoViews.clear();
    	
    	
		// Rows are built only when the event has an attendees component; the action buttons below
		// are set up either way.
		QPComponent attendeeComp = getQPQuickEvent().getQPComponentsByName().get(QPAttendeesComponent.getComponentName());
		if (attendeeComp != null) {

	        // The contact exchange and lead generation DAOs stay null when their component is
	        // absent, and the privacy settings then skip that check.
	        MyContactExchangeDAO contactExchangeDAO = null;
	        QPContactExchangeComponent contactExchangeComponent = (QPContactExchangeComponent)getQPComponentByName(QPContactExchangeComponent.getComponentName());
	        if(contactExchangeComponent != null){
	        	contactExchangeDAO = contactExchangeComponent.getMyContactExchangeDAO();
	        }
	        
	        MyLeadGenerationDAO leadGenerationDAO = null;
	        QPLeadGenerationComponent leadGenerationComponent = (QPLeadGenerationComponent)getQPComponentByName(QPLeadGenerationComponent.getComponentName());
	        if(leadGenerationComponent != null){
	        	leadGenerationDAO = leadGenerationComponent.getMyLeadGenerationDAO();
	        }
			
			AttendeePrivacySettings privacySettings = new AttendeePrivacySettingsImpl(mDetailObject, contactExchangeDAO, leadGenerationDAO, getQPQuickEvent().getQPUserManager());
			
			// Each list item names one option key. If the item has an "isVisible" field, it is
			// parsed from text; if not, the row defaults to visible.
			for (QPListItem listItem : attendeeComp.getComponentGeneralListItems()) {
                    boolean isVisible = true;
                    if (listItem.containsField("isVisible")) {
                            isVisible = TextUtility.parseString(listItem.getField("isVisible"));
                    }
                    AttendeeDetailItemViewHolder viewHolder = getAttendeeViewHolderByOptionKey(listItem.getName(),listItem.getTitle(), isVisible, privacySettings);
                    
                    // A null holder means an unknown key, a key with no class, or a failed
                    // construction, and the item is skipped. A visible row is collected only when
                    // its holder reports a generated view that should be shown; a hidden row is
                    // set to GONE and not collected.
                    if (viewHolder != null) {
                            View view = viewHolder.createView(mView, getLayoutInflater(getArguments()));
                            view.setBackgroundColor(Color.TRANSPARENT);
                            if (isVisible) {
                            	TextUtility.setViewVisibility(view, View.VISIBLE);
                                    if (viewHolder.isGeneratedView() && viewHolder.shouldShowView()) {
                                            mAttendeeDetailInfoViews.add(view);
                                    }
                            }else{
                            	TextUtility.setViewVisibility(view, View.GONE);
                            }      
                    }
            }
			
			for (int i=0; i < mAttendeeDetailInfoViews.size(); i++) {
				View view = mAttendeeDetailInfoViews.get(i);
				// Only the last collected row has its separator hidden, so no separator trails the
				// list. For example, with three rows only i = 2 matches (2 + 1 == 3).
				if ((i+1) == mAttendeeDetailInfoViews.size()) {
					AttendeeDetailItemViewHolder.hideSeparator(view);
				}
				mAttendeeDetailInfoView.addView(view);
	    	}
		}
		

		mButtonActionSecondary.setImageResource(R.drawable.button_invite_attendee_selector);
		
		//decide if this attendee is the user
		String currentUserAttendeeId = QPUserManagerCore.sharedUserManager().getUserAttendeeId();
		// True when the viewed attendee's id differs from the current user's attendee id, so the
		// meeting button is not offered on the user's own profile.
		boolean notLoggedInAsAttendee = !currentUserAttendeeId.equals(mDetailObject.getAttendeeId());
		
		
        // The secondary button is shown and enabled only when the event has a quick meetings
        // component and the profile is not the user's own; otherwise it is GONE.
        if(getQPQuickEvent().getQPComponentsByName().containsKey(QPQuickMeetingsComponent.getComponentName())
        		&& notLoggedInAsAttendee){
	        mButtonActionSecondary.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					addNewMeeting();
				}
			});

	        mButtonActionSecondary.setVisibility(View.VISIBLE);
	        mButtonActionSecondary.setEnabled(true);
			
		}else{
			mButtonActionSecondary.setVisibility(View.GONE);
		}
		
		mButtonActionPrimary.setImageResource(R.drawable.button_row_email_selector);
		// Click handling for the primary button is left to the attendees component, which receives
		// the attendee shown here.
		mQPAttendeesComponent.setMessageAttendeeButtonOnClickListener(mContext, mButtonActionPrimary, mDetailObject);
		
    }
    
    /**
     * Login is required whenever the event's user manager reports no logged-in user.
     */
    protected boolean isLoginRequired() {
		return !getQPQuickEvent().getQPUserManager().getUserLoggedIn();
	}
	

    private void addNewMeeting() {
		
    	// Without a login, the log-on intent is started with the login-request flag. Its own
    	// "component_id" extra is copied into the bundle that is then merged back into it.
    	if(isLoginRequired()){
			Bundle bundle = new Bundle();
            bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
            Intent logOnIntent = getQPQuickEvent().getQPUserManager().getLogOnView();
            bundle.putString("component_id", logOnIntent.getStringExtra("component_id"));
            logOnIntent.putExtras(bundle);
            startActivity(logOnIntent);
    		
		}else{
			// Relies on the quick meetings component being present, which bindContents checked
			// before wiring this click. The attendee's numeric id is passed under "ID".
			QPQuickMeetingsComponent meetingComp = (QPQuickMeetingsComponent) qpQuickEvent.getQPComponentsByName().get(QPQuickMeetingsComponent.getComponentName());
	        Intent intent = meetingComp.getNewMeetingIntent(mContext, null);
	        Bundle bundle = new Bundle();
	        bundle.putLong("ID", mDetailObject.getId());
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
        
	}
    
    /**
     * Maps an option key to a view holder instance. It returns null when the key is unknown, has
     * no holder class, or the holder cannot be constructed.
     */
    private AttendeeDetailItemViewHolder getAttendeeViewHolderByOptionKey(String optionKey, String title, boolean isVisible, AttendeePrivacySettings privacySettings){
    	MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP viewHolderMapping = null;
        try{
            // valueOf throws for a key that matches no enum constant; the catch leaves the mapping
            // null, which leads to the warning below.
            viewHolderMapping = MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.valueOf(optionKey);
        }catch(Exception e){
            // unknown option keys are reported below
        }
        if(viewHolderMapping == null){
            QL.tag(TAG).w("No mapping found for my profile key " + optionKey);
            return null;
        }
        
        AttendeeDetailItemViewHolder viewHolder = null;
        Class<? extends AttendeeDetailItemViewHolder> viewHolderClass = viewHolderMapping.getAttendeeViewHolderClass();
        if(viewHolderClass == null){
            return null;
        }
        
        try{
        	// Holder classes must declare a public constructor with exactly these six parameter
        	// types, in this order, because getConstructor finds only public constructors. Any
        	// reflection failure is logged and yields null.
        	Constructor<? extends AttendeeDetailItemViewHolder> constructor = viewHolderClass.getConstructor(Fragment.class, QPAttendee.class, String.class, String.class, QPStyleSheet.class, AttendeePrivacySettings.class);
        	viewHolder = constructor.newInstance(this, mDetailObject, title, optionKey, styleSheet, privacySettings);
          }catch(Exception e){
              QL.tag(TAG).e(viewHolderClass.getSimpleName() + " does not have the default constructor", e);
          }
        return viewHolder;
    }
    
    @Override
    public void onDestroy() {
	    super.onDestroy();
        // The attendee loaded in onCreate is invalidated when the fragment is destroyed.
        if (mDetailObject != null) {
			mDetailObject.invalidate();
		}
    }
    
}
