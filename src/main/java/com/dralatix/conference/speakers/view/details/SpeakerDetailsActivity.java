/*
 * Shows one speaker's details above a list of the events that speaker takes part in. onCreate
 * reads the speaker id from the intent, loads the speaker through the speakers component's DAO and
 * puts the speaker info layout in as a non-selectable header of the list. It then finds the views,
 * styles them and binds text, biography HTML, photo and the event list. The event cursor is
 * queried again on every resume, and tapping an event opens that event's detail screen through the
 * events component.
 */
package com.dralatix.conference.speakers.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.events.adapter.EventRowCursorAdapter;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.conference.venues.QPVenuesComponent;
import com.dralatix.conference.venues.dao.VenueDAO;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class SpeakerDetailsActivity extends QMDetailsActivity {
	
	private final static String TAG = SpeakerDetailsActivity.class.getName();

	/**
	 * Loaded once in onCreate and read by bindContents, setSpeakerEventsList and
	 * getAnalyticsParams, so it must be set before any of them run.
	 */
	private QPSpeaker mDetailObject;

	protected TextView mNameTextView, mTitleTextView, mCompanyTextView, mEmailTextView, mEventsBarTextView;
	protected WebView mDescriptionWebView;
	protected ImageView mProfileImageView;
	protected ListView mEventsListView;
	protected SlidingDrawer drawer;

	/**
	 * Replaced with a fresh query each time setSpeakerEventsList runs; onDestroy closes whichever
	 * cursor it holds last.
	 */
	protected Cursor mCursor;

	private SpeakerDAO speakerDAO;
	private QPSpeakersComponent speakersComponent;
	private QPEventsComponent mQPEventsComponent;

	/**
	 * Sends the list's row id rather than its position, which the header row would shift by one;
	 * nothing happens if no events component is registered.
	 */
	protected AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			QPComponent eventComponent = qpQuickEvent.getQPComponentsByName().get(QPEventsComponent.getComponentName());
			if(eventComponent != null) {
				Intent intent = eventComponent.getDetailIntent(SpeakerDetailsActivity.this, null);
				intent.putExtra("ID", id);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);

		initializeDAOs();

		// The starting intent must carry a long extra under "ID"; Bundle.getLong gives 0 if that
		// key is absent.
		long objectId = getIntent().getExtras().getLong("ID");
		mDetailObject = speakerDAO.init(objectId);
		ListView listView = (ListView)findViewById(R.id.listView);
		View headerView = getLayoutInflater().inflate(R.layout.speaker_info_details, null);
		headerView.setBackgroundColor(Color.TRANSPARENT);
		headerView.setClickable(false);
		// Passing false for isSelectable keeps the speaker info header from reacting to taps, so
		// only event rows reach onListClick.
		listView.addHeaderView(headerView, null, false);

		// Order matters: setupActivity looks up the views that styleViews and bindContents then
		// use.
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the speaker's events each time the screen returns to the front, so changes
		// made elsewhere show up; on first start this follows the query already run by
		// bindContents.
		setSpeakerEventsList(R.layout.events_row);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mNameTextView = (TextView)findViewById(R.id.speakerDetailsName);
		mTitleTextView = (TextView)findViewById(R.id.speakerDetailsTitle);
		mCompanyTextView = (TextView)findViewById(R.id.speakerDetailsCompany);
		mEmailTextView = (TextView)findViewById(R.id.speakerDetailsEmail);
		mDescriptionWebView = (WebView)findViewById(R.id.descriptionWebView);
		mProfileImageView = (ImageView)findViewById(R.id.speakerDetailsImage);
		mEventsListView = (ListView)findViewById(R.id.listView);
		mEventsBarTextView = (TextView)findViewById(R.id.headerTextView);
		// Cached here because setSpeakerEventsList later takes the event DAO for the adapter from
		// this field.
		mQPEventsComponent = (QPEventsComponent) qpComponent.getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
	}
	@Override
	protected void styleViews(){
		QPStyleSheet styles = styleSheet;

		mNameTextView.setTextColor(styles.getPrimaryColor());
		mTitleTextView.setTextColor(styles.getSecondaryColor());
		mCompanyTextView.setTextColor(styles.getSecondaryColor());
		mEmailTextView.setTextColor(styles.getSecondaryColor());
		
		// The name is drawn two units above the style sheet's default size so it stands out from
		// title, company and email.
		TextUtility.setTextSize(mNameTextView, styles.getDefaultTextSize() + 2);
		TextUtility.setTextSize(mTitleTextView, styles.getDefaultTextSize());
		TextUtility.setTextSize(mCompanyTextView, styles.getDefaultTextSize());
		TextUtility.setTextSize(mEmailTextView, styles.getDefaultTextSize());

		mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mEmailTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		// A transparent background lets the layout's background show behind the biography HTML.
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mNameTextView, mDetailObject.getFirstName() + " " + mDetailObject.getLastName());
		TextUtility.setText(mTitleTextView, mDetailObject.getTitle());
		TextUtility.setText(mCompanyTextView, mDetailObject.getCompany());
		TextUtility.setText(mEmailTextView, mDetailObject.getEmail());
		
		String mBioText = mDetailObject.getDescription();

		// Builds a CSS rule that colours the body text with the tertiary colour; it is put before
		// the biography so the HTML follows the theme.
		String cssColor = String.format("<style type=\"text/css\">body {color:%s;}</style>", styleSheet.toHexString(styleSheet.getTertiaryColor()));

		if(!TextUtils.isEmpty(mBioText)){
			mBioText = cssColor+mBioText;
			mDescriptionWebView.loadDataWithBaseURL("www.fake.com", mBioText, "text/html", "utf-8", "www.fake.com");
		} else {
			// With no biography, a string resource is shown instead, without the colour rule.
			mDescriptionWebView.loadDataWithBaseURL("www.fake.com", getResources().getString(R.string.speakerDetails_NoBio), "text/html", "utf-8", "www.fake.com");
		}

		// Falls back from large to medium to small image; e.g. an empty large URL and a medium of
		// m.png loads m.png.
		String imageUrl = mDetailObject.getLargeImageUrl();
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = mDetailObject.getMediumImageUrl();

			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = mDetailObject.getSmallImageUrl();
			}
		}
		QPic.with(this)
		.loadWithoutMemCache(imageUrl)
		.placeholder(R.drawable.image_speaker_default)
		.into(mProfileImageView);

		setSpeakerEventsList(R.layout.events_row);
		// styleViews runs again after binding, so styles are applied once more after the text has
		// been set.
		styleViews();

	}
	/**
	 * Queries the events linked to this speaker's object id and binds them to the list with the
	 * given row layout; the venue DAO is passed as null when no venues component exists.
	 */
	protected void setSpeakerEventsList(int eventRowId){

		QPEventsComponent qpEventsComponent = (QPEventsComponent) getQPQuickEvent().getQPComponentsByName().get(QPEventsComponent.getComponentName());
		EventDAO eventDAO = qpEventsComponent.getEventDAO();
		mCursor = eventDAO.getEventsListBySpeakerId(mDetailObject.getObjectId());

		manageCursor(mCursor, TAG);

		QPStyleSheet styleSheet = getQPQuickEvent().getStyleSheet();

		QPVenuesComponent qpVenuesComponent = (QPVenuesComponent) getQPQuickEvent().getQPComponentsByName().get(QPVenuesComponent.getComponentName());
		VenueDAO venueDAO = null;
		if (qpVenuesComponent != null) {
			venueDAO = qpVenuesComponent.getVenueDAO();
		}
		EventRowCursorAdapter cAdapter = new EventRowCursorAdapter(this, styleSheet, mQPEventsComponent.getEventDAO(), venueDAO, mCursor, eventRowId);


		// The events header bar and drawer are shown only when at least one event is found; with
		// zero rows both are hidden, leaving just the speaker info.
		if(mCursor.getCount() > 0){
			TextUtility.setTextVisibility(mEventsBarTextView, View.VISIBLE);
			TextUtility.setText(mEventsBarTextView, L.getString(L.LABEL_EVENTS_HEADER, getResources().getString(R.string.speakerDetails_eventsBar)));
			TextUtility.setTextColor(mEventsBarTextView, styleSheet.getRowHeaderTextColor());
			TextUtility.setTextBackgroundColor(mEventsBarTextView, styleSheet.getRowHeaderBackgroundColor());
			if(drawer != null){
				drawer.setVisibility(View.VISIBLE);
			}
		}else{
			if(drawer != null){
				drawer.setVisibility(View.GONE);
			}
			TextUtility.setTextVisibility(mEventsBarTextView, View.GONE);
		}
		ActivityUtility.showDebugMessage(this, mCursor.getCount()+" events found");

		cAdapter.setShowDate(true);
		cAdapter.setShowShortDay(true);
	
		mEventsListView.setAdapter(cAdapter);
		mEventsListView.setOnItemClickListener(onListClick);
		super.manageCursor(mCursor, "prtSpkrDtl");
	}

	@Override
	public String[] getAnalyticsParams(){
		// The speaker's object id is the only analytics parameter sent.
		String speakerId = mDetailObject.getObjectId();
		String[] params = new String[] { speakerId };
		return params;
	}

	@Override
	public void onDestroy() {
		// Assumes setSpeakerEventsList has already set mCursor, which bindContents does during
		// onCreate.
		mCursor.close();
		super.onDestroy();
	}

	@Override
	public void refresh() {
	}

	private void initializeDAOs() {
		// The cast and the getSpeakerDAO call assume the speakers component is registered under
		// its component name.
		speakersComponent = (QPSpeakersComponent) qpQuickEvent.getQPComponentsByName().get(QPSpeakersComponent.getComponentName());
		speakerDAO = speakersComponent.getSpeakerDAO();
	}
}
