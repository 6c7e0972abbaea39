/*
 * Renders one popular event as a feed card. The constructor stores the event, sets the card
 * priority and loads the event's speakers once through the speakers component's DAO. bindContents
 * finds the row views and fills in the title, the start–end time, the location and a strip of
 * speaker thumbnails whose length depends on screen density. styleContents then styles the
 * TextViews that bindContents stored, so it relies on bindContents having run first. Tapping the
 * card opens the event detail, and tapping a thumbnail opens that speaker's detail; both pass the
 * object's long id under "ID". cleanupFeedItem invalidates the event and every loaded speaker.
 */
package com.dralatix.conference.events.dataSource;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.conference.activityfeed.dao.DataSourceFeedItemLink;
import com.dralatix.conference.activityfeed.view.FeedItem;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QPEvent;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

import java.util.ArrayList;

public class PopularEventsFeedItem extends FeedItem {
    
    private SpeakerDAO speakerDAO;
    private QPSpeakersComponent speakersComponent;
    
    private QPEvent event;
    /**
     * Stays null when the event has no linked speakers; bindContents and cleanupFeedItem check for
     * that.
     */
    private ArrayList<QPSpeaker> speakerList;
    
//    TABLE ELEMENTS DATA MEMBERS
    protected TextView mTitleTextView;
    protected TextView mTimeTextView;
    protected TextView mLocationTextView;
    private ImageView mEventImage;
    protected LinearLayout myGallery;

	public PopularEventsFeedItem(QPQuickEvent qpSnapEvent,
			QPEvent event, boolean isTransparencyOn) {
		super(qpSnapEvent, isTransparencyOn);
		this.event = event;
		
		// The event is assigned on the line above, before this call; the getTimeDisplayValue and
		// getDateDisplayValue overrides read this.event.
		setPriority(calculatePriorityBasedOnDisplayTime());
		
		initializeDAOs(qpSnapEvent);
		
	    /**
	     * Speakers
	     */
	    Cursor speakersCursor = speakerDAO.getSpeakersByEventId(event.getEventId());
	    // Speakers are fetched once here, not on every bind. An empty cursor is closed and
	    // speakerList is left null; a non-empty one is handed to getSpeakers.
	    if (speakersCursor.getCount() > 0) {
	      speakerList = speakerDAO.getSpeakers(speakersCursor);
	    } else {
	    	speakersCursor.close();
	    }
	}

	/**
	 * Requires the speakers component in the component map; a missing entry leaves
	 * speakersComponent null and the DAO lookup throws.
	 */
	private void initializeDAOs(QPQuickEvent qpSnapEvent) {
	    // Get speaker DAO from Speaker component
        this.speakersComponent = (QPSpeakersComponent) qpSnapEvent.getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
        this.speakerDAO = speakersComponent.getSpeakerDAO();          	
	}

	@Override
	protected void bindContents(View view) {
			
	    mTitleTextView = (TextView)view.findViewById(R.id.eventRowTitle);
	    mTimeTextView = (TextView)view.findViewById(R.id.eventRowScheduledTime);
	    mLocationTextView = (TextView)view.findViewById(R.id.eventRowLocation);
	    myGallery = (LinearLayout) view.findViewById(R.id.mygallery);
	    
		String eventTitle = this.event.getTitle();	
		TextUtility.setText(mTitleTextView, eventTitle);	
		
		String startTime = DateTimeExtensions.formatTime(this.event.getStartTime());		
		String endTime = DateTimeExtensions.formatTime(this.event.getEndTime());
		String displayOnEventDate = DateTimeExtensions.formatDateString(this.event.getEventDate(), "EEEE MMMM d");
		String compareDate = DateTimeExtensions.formatDateString(this.event.getEventDate(), "EEE, MMM d, yyyy");	
		TextUtility.setText(mTimeTextView, startTime + " - " + endTime);
		
		// The venues component is optional, so venueDAO may be passed as null. The events
		// component on the next lines is required.
		QPVenuesComponent qpVenuesComponent = (QPVenuesComponent) this.mQPQuickEvent.getQPComponentsByName().get(QPVenuesComponent.getComponentName());	
		VenueDAO venueDAO = null;
		if(qpVenuesComponent != null){
			venueDAO = qpVenuesComponent.getVenueDAO();
		}
		
        QPEventsComponent qpEventsComponent = (QPEventsComponent) this.mQPQuickEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());		
		EventDAO eventDAO = qpEventsComponent.getEventDAO();
        
		TextUtility.setText(mLocationTextView, eventDAO.getEventLocationWithVenue(this.event, venueDAO));
		
		if(this.speakerList != null){
			// Densities the switch does not list (for example low density) keep the default of 4.
			// Example: on an extra-extra-high-density screen with eight speakers, seven of them
			// with image URLs, the first six speakers that have URLs are shown.
			int limitCounter = 4;
			switch (view.getResources().getDisplayMetrics().densityDpi) {
		    case DisplayMetrics.DENSITY_MEDIUM:
		         limitCounter = 4;
		         break;
		    case DisplayMetrics.DENSITY_HIGH:
		    	 limitCounter = 4;
		         break;
		    case DisplayMetrics.DENSITY_XHIGH:
		    	limitCounter = 5;
		         break;
		    case DisplayMetrics.DENSITY_XXHIGH:
		    	limitCounter = 6;
		         break;
		    }

			// Clears thumbnails from an earlier bind of the same view, so binding again does not
			// stack duplicates.
			myGallery.removeAllViews();
			for (final QPSpeaker speaker: this.speakerList){
				// Speakers with an empty or null small image URL are skipped and do not use up the
				// limit.
				if(limitCounter > 0 && !TextUtils.isEmpty(speaker.getSmallImageUrl())){
					myGallery.addView(insertPhoto(speaker, view));
					limitCounter--;
				}
			}
		}	
	}
	
	/**
	 * Builds one thumbnail 53 by 64 dp with an 8 dp right margin, center-cropped. The image is
	 * loaded asynchronously with a default speaker placeholder, and a tap opens the speaker detail
	 * screen.
	 */
	private View insertPhoto(final QPSpeaker speaker, View view) {
        ImageView imageView = new ImageView(view.getContext());
        final Context context = view.getContext();
        // Sizes are given in dp and converted to pixels for the context's density, so thumbnails
        // keep the same physical size on any screen.
        LinearLayout.LayoutParams speakerImagePramas = new LinearLayout.LayoutParams(ActivityUtility.convertDipToPxInt(context,53), ActivityUtility.convertDipToPxInt(context,64));

        speakerImagePramas.setMargins(0, 0, ActivityUtility.convertDipToPxInt(context,8), 0);
        imageView.setLayoutParams(speakerImagePramas);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Load speaker image in background asynchronously
        QPic.with(view.getContext())
        .load(speaker.getSmallImageUrl())
        .placeholder(R.drawable.image_speaker_default)
        .into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The speaker's long id from getId goes into the bundle, not a string identifier.
				bundle.putLong("ID", speaker.getId());
				
				QPComponent qpSpeakersComponent = mQPQuickEvent
				        .getQPComponentsByName().get(QPSpeakersComponent.getComponentName());				
				// The speakers component is looked up again at tap time and must be registered.
				// The null second argument is passed through as is.
				Intent intent = qpSpeakersComponent
				        .getDetailIntent(context, null);;
				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

        return imageView;        
    }
	
	@Override
	protected void styleContents() {
	    // Size and typeface are the same for title and details; the colour depends on
	    // mIsTransparencyOn through the primary or secondary activity-feed colour.
	    TextUtility.setTextStyle(mTitleTextView, styleSheet.getCardTitleTextSize(), styleSheet.getActivityFeedPrimaryColor(mIsTransparencyOn), styleSheet.getSansSerifLightTypeface());
	    TextUtility.setTextStyle(mTimeTextView, styleSheet.getCardSecondaryTextSize(), styleSheet.getActivityFeedSecondaryColor(mIsTransparencyOn), styleSheet.getSansSerifLightTypeface());
	    TextUtility.setTextStyle(mLocationTextView, styleSheet.getCardSecondaryTextSize(), styleSheet.getActivityFeedSecondaryColor(mIsTransparencyOn), styleSheet.getSansSerifLightTypeface());
	}

	@Override
	protected void showCurrentView(View view) {
	    LinearLayout linearLayoutItem = (LinearLayout) view.findViewById(R.id.cardItemPopEvents);
	    TextUtility.setViewVisibility(linearLayoutItem, View.VISIBLE);
	}

	@Override
	protected String getTimeDisplayValue() {
		return event.getStartTime();
	}

	@Override
	protected String getDateDisplayValue() {
		return event.getEventDate();
	}

	@Override
	public void setCardDisplayTime(View view, String timeValue, String dateValue) {
		
		// The time strings are parsed with the "H:mm:ss" pattern together with the date. The end
		// time always comes from the event itself, not from the parameters.
		long unixTimeStartTime = DateTimeExtensions.convertToUnixTimestamp(timeValue, dateValue, "H:mm:ss");
		long unixTimeEndTime = DateTimeExtensions.convertToUnixTimestamp(event.getEndTime(), event.getEventDate(), "H:mm:ss");
		
		// The start and end timestamps are combined into the card's relative time text, with "MMM
		// d" as the date pattern.
		String displayTime = DateTimeExtensions.showDelayedTimeFromDateTimeForPopularEvents(unixTimeStartTime, unixTimeEndTime, "MMM d");
		
		TextView cardDisplayTime = (TextView)view.findViewById(R.id.cardDisplayTime);
		TextUtility.setText(cardDisplayTime, displayTime );
        TextUtility.setTextColor(cardDisplayTime, styleSheet.getActivityFeedSecondaryColor(mIsTransparencyOn));
        TextUtility.setTextSize(cardDisplayTime, styleSheet.getDefaultTextSize());          
        // Resets the typeface to normal on this shared time field.
        cardDisplayTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); 
	}
	
	@Override
	public DataSourceFeedItemLink.ComponentType getComponentType() {
		return DataSourceFeedItemLink.ComponentType.Events;
	}

	@Override
	public void onItemClick(Context context) {
        QPComponent qpEventsComponent = mQPQuickEvent
                .getQPComponentsByName().get(QPEventsComponent.getComponentName());

        Bundle bundle = new Bundle();
        // Passes the object's long id from getId, not the string returned by getEventId.
        bundle.putLong("ID", event.getId());

        Intent intent = qpEventsComponent
                .getDetailIntent(context, null);

        intent.putExtras(bundle);

        context.startActivity(intent);
	}

	@Override
	public void cleanupFeedItem() {
		// Invalidates the event, then each speaker loaded in the constructor. A null speakerList
		// means the constructor found no speakers.
		if(this.event != null){
			this.event.invalidate();
		}
		
		if(this.speakerList != null){
			for(QPSpeaker s : speakerList){
				s.invalidate();
			}
		}
		
	}
}
