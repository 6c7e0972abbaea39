/*
 * Shows one exhibitor. onCreate loads it by the "ID" extra through the Exhibitors component's DAO,
 * then finds, binds and styles the views in that order. On first creation it adds a fragment
 * listing the exhibitor's documents. The options menu adds or removes the exhibitor from My
 * Exhibitors and opens My Notes; toggling invalidates the menu so onPrepareOptionsMenu updates the
 * toggle's title. Taps on the website, email and phone links come back through the
 * TextUtilsCallback methods, which report analytics. The loaded exhibitor is invalidated in
 * onDestroy.
 */
package com.dralatix.conference.exhibitors.view.details;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.conference.gamification.QPGamificationComponent;
import com.dralatix.conference.gamification.service.GamificationNetworkHelper;
import com.dralatix.conference.myexhibitors.dao.MyExhibitorsDAO;
import com.dralatix.conference.myfavourites.model.QPMyFavourite;
import com.dralatix.conference.mynotes.QPMyNotesComponent;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.safety2015.R;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class ExhibitorDetailsActivity extends QMDetailsActivity implements TextUtility.TextUtilsCallback {

	private QPExhibitor mDetailObject;
	private QPExhibitorsComponent mExhibitorsComponent;

	protected ImageView mLogoImageView;
	protected TextView mCompanyTextView, mBoothTextView, mURLTextView, mEmailTextView, mPhoneTextView,
			mAddressTextView, mContactNameTextView, mContactTitleTextView;
	protected ViewGroup mContactHeaderView;
	protected WebView mDescriptionWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The component is looked up by name, so the event must have an Exhibitors component for
		// the cast and the DAO calls below.
		mExhibitorsComponent = (QPExhibitorsComponent) qpQuickEvent.getQPComponentsByName().get(QPExhibitorsComponent.getComponentName());
		// A missing "ID" key gives 0 from getLong, while missing extras throw a
		// NullPointerException.
		long objectId = getIntent().getExtras().getLong("ID");
		mDetailObject = mExhibitorsComponent.getExhibitorDAO().init(objectId);

		setContentView(R.layout.exhibitor_details);
		// setupActivity must run before bindContents and styleViews, because it fills the view
		// fields they use.
		setupActivity();
		bindContents();
		styleViews();

		// After recreation the fragment manager restores the documents fragment, so adding it only
		// on first creation keeps it from appearing twice.
		if (savedInstanceState == null) {
			ExhibitorDetailsDocumentListFragment documentsFragment = ExhibitorDetailsDocumentListFragment.newInstance(mDetailObject.getObjectId());
			// The arguments bundle created by newInstance gets the ids the fragment needs to reach
			// the Exhibitors component.
			documentsFragment.getArguments().putString("component_id", mExhibitorsComponent.getComponentId());
			documentsFragment.getArguments().putString("snapEventAppId", getQPQuickEvent().getAppId());
			getSupportFragmentManager().beginTransaction().add(R.id.exhibitorDetailsDocuments, documentsFragment).commit();
		}
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mLogoImageView = (ImageView) findViewById(R.id.exhibitorDetailsLogo);
		mCompanyTextView = (TextView) findViewById(R.id.exhibitorDetailsCompany);
		mBoothTextView = (TextView) findViewById(R.id.exhibitorDetailsBooth);
		mURLTextView = (TextView) findViewById(R.id.exhibitorDetailsURL);
		mEmailTextView = (TextView) findViewById(R.id.exhibitorDetailsEmail);
		mPhoneTextView = (TextView) findViewById(R.id.exhibitorDetailsPhone);
		mAddressTextView = (TextView) findViewById(R.id.exhibitorDetailsAddress);
		mContactHeaderView = (ViewGroup) findViewById(R.id.exhibitorContactHeading);
		mContactNameTextView = (TextView) findViewById(R.id.exhibitorDetailsContactName);
		mContactTitleTextView = (TextView) findViewById(R.id.exhibitorDetailsContactTitle);
		mDescriptionWebView = (WebView) findViewById(R.id.exhibitorDetailsDescriptionWebView);
		TextUtility.setLocalizedSectionHeaderView(mContactHeaderView, L.LABEL_CONTACT, "Contact", styleSheet.getSecondaryColor(), 16);
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyle(mCompanyTextView, styleSheet.getDefaultTextSize() + 2, styleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextColor(mBoothTextView, styleSheet.getSecondaryColor());
		TextUtility.setTextColor(mAddressTextView, styleSheet.getSecondaryColor());
		TextUtility.setTextColor(mContactNameTextView, styleSheet.getSecondaryColor());
		TextUtility.setTextColor(mContactTitleTextView, styleSheet.getSecondaryColor());
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mCompanyTextView, mDetailObject.getCompany());

		String boothNumber = mDetailObject.getBoothNumber();
		if (TextUtils.isEmpty(boothNumber)) {
			mBoothTextView.setVisibility(View.GONE);
		} else {
			TextUtility.setText(mBoothTextView, L.getString(L.LABEL_SEARCH_BOOTH, getString(R.string.LABEL_SEARCH_BOOTH)) + " " + boothNumber);
		}

		// The company's own email and phone are preferred, and the main contact's are used when
		// those are empty. For example, an empty email with a contact email "x@y" uses "x@y".
		String email = TextUtils.isEmpty(mDetailObject.getEmail()) ? mDetailObject.getMainContactEmail() : mDetailObject.getEmail();
		String phone = TextUtils.isEmpty(mDetailObject.getPhone()) ? mDetailObject.getMainContactPhone() : mDetailObject.getPhone();
		int linkColor = styleSheet.getButtonTextColor();
		// The activity is passed as the callback, so taps reach urlClicked, emailClicked and
		// phoneClicked.
		TextUtility.setClickableTextViewToURL(mURLTextView, L.getString(L.LABEL_WEBSITE, "Website"), mDetailObject.getUrl(), linkColor, this, false, this);
		TextUtility.setClickableEmailTextView(mEmailTextView, L.getString(L.BUTTON_EMAIL, getString(R.string.BUTTON_EMAIL)), email, linkColor, this, false, this);
		TextUtility.setClickablePhoneNumberTextView(mPhoneTextView, L.getString(L.BUTTON_CALL, getString(R.string.BUTTON_CALL)), phone, linkColor, this, false, true, this);

		// The state and zip code are joined with a leading comma into one piece before formatting.
		// State "CA" and zip "90001" give ", CA 90001".
		TextUtility.setText(mAddressTextView, TextUtility.formatAddress(mDetailObject.getAddress(), mDetailObject.getCity(),
				", " + mDetailObject.getState() + " " + mDetailObject.getZipCode(), mDetailObject.getCountry()));

		// The name is trimmed, so a single missing name part leaves no stray space. When both
		// parts are empty only the header is hidden; the name and title views are still set.
		String contactName = (mDetailObject.getMainContactFirstName() + " " + mDetailObject.getMainContactLastName()).trim();
		if (TextUtils.isEmpty(contactName)) {
			mContactHeaderView.setVisibility(View.GONE);
		}
		TextUtility.setText(mContactNameTextView, contactName);
		TextUtility.setText(mContactTitleTextView, mDetailObject.getMainContactTitle());

		String description = mDetailObject.getDescription();
		if (TextUtils.isEmpty(description)) {
			mDescriptionWebView.setVisibility(View.GONE);
		} else {
			TextUtility.setTextInWebView(mDescriptionWebView, description, styleSheet.toHexString(styleSheet.getTertiaryColor()), true);
			// Links in the description open in the device browser, and returning true stops the
			// WebView from loading them itself.
			mDescriptionWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					ActivityUtility.openInDeviceBrowser(ExhibitorDetailsActivity.this, url);
					return true;
				}
			});
		}

		String imageUrl = mDetailObject.getImageUrl();
		if (TextUtils.isEmpty(imageUrl)) {
			mLogoImageView.setVisibility(View.GONE);
		} else {
			QPic.with(this)
			.loadWithoutMemCache(imageUrl)
			.placeholder(R.drawable.image_exhibitor_default)
			.into(mLogoImageView);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.exhibitor_details_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Localer localer = getQPQuickEvent().getLocaler();
		MenuItem myExhibitorsItem = menu.findItem(R.id.myExhibitorsToggle);
		if (myExhibitorsItem != null) {
			// The title follows the saved state; toggleMyExhibitor invalidates the menu so this
			// runs again after each change.
			if (isMyExhibitor()) {
				myExhibitorsItem.setTitle(localer.getString("LABEL_REMOVE_FROM_MY_EXHIBITORS", getString(R.string.exh_RemoveFromMyExhibitors)));
			} else {
				myExhibitorsItem.setTitle(localer.getString("LABEL_ADD_TO_MY_EXHIBITORS", getString(R.string.exh_AddToMyExhibitors)));
			}
		}
		MenuItem notesItem = menu.findItem(R.id.exhibitorNotes);
		if (notesItem != null) {
			notesItem.setTitle(L.getString(L.LABEL_NOTES, getString(R.string.exh_Notes)));
			// The notes item is shown only when the event has a My Notes component.
			notesItem.setVisible(getQPQuickEvent().getQPComponentsByName().containsKey(QPMyNotesComponent.getComponentName()));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.myExhibitorsToggle:
			toggleMyExhibitor();
			break;
		case R.id.exhibitorNotes:
			showMyNotes();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * @return whether the user has saved this exhibitor to My Exhibitors
	 */
	protected boolean isMyExhibitor() {
		String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
		String objectType = mExhibitorsComponent.getExhibitorDAO().getObjectTypeName();
		// Each call checks the database for this attendee, object type and exhibitor id.
		return mExhibitorsComponent.getMyExhibitorsDAO().isMyFavouriteInDB(attendeeId, objectType, mDetailObject.getObjectId());
	}

	/**
	 * Saves the exhibitor to My Exhibitors, or removes it when it is already there.
	 */
	protected void toggleMyExhibitor() {
		MyExhibitorsDAO myExhibitorsDAO = mExhibitorsComponent.getMyExhibitorsDAO();
		String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
		String objectType = mExhibitorsComponent.getExhibitorDAO().getObjectTypeName();
		Localer localer = getQPQuickEvent().getLocaler();

		if (isMyExhibitor()) {
			// On removal, the stored favourite is marked inactive and then invalidated.
			QPMyFavourite myExhibitor = myExhibitorsDAO.init(mDetailObject.getObjectId(), attendeeId, objectType);
			myExhibitor.inActivate();
			myExhibitor.invalidate();
			ActivityUtility.showShortToastMessage(this, localer.getString("ALERT_REMOVED_FROM_MY_EXHIBITORS", getString(R.string.exh_RemovedFromMyExhibitors)));
		} else {
			// On adding, a favourite is built from the exhibitor and saved. The gamification
			// report happens only after a successful save, and any exception shows the generic
			// error toast instead.
			QPMyFavourite myExhibitor = myExhibitorsDAO.init(mDetailObject, attendeeId, objectType);
			try {
				myExhibitor.save();
				ActivityUtility.showShortToastMessage(this, localer.getString("ALERT_ADDED_TO_MY_EXHIBITORS", getString(R.string.exh_AddedToMyExhibitors)));

				//Notify the Gamification Component
				if (getQPQuickEvent().getQPComponentsByName().containsKey(QPGamificationComponent.getComponentName())) {
					QPGamificationComponent comp = (QPGamificationComponent) getQPQuickEvent().getQPComponentsByName().get(QPGamificationComponent.getComponentName());
					comp.submitGameActivity(null, GamificationNetworkHelper.GAME_ACTIVITY_ACTION_CODE.myExhibitor.name(), "");
				}
			} catch (Exception exception) {
				ActivityUtility.showShortToastMessage(this, getString(R.string.ALERT_ERROR_MESSAGE));
			}
			// The new favourite is invalidated whether or not the save succeeded.
			myExhibitor.invalidate();
		}
		// The menu is rebuilt so the toggle title matches the new state.
		supportInvalidateOptionsMenu();
	}

	/**
	 * Opens My Notes with the notes about this exhibitor.
	 */
	protected void showMyNotes() {
		QPComponent myNotesComponent = getQPQuickEvent().getQPComponentsByName().get(QPMyNotesComponent.getComponentName());
		if (myNotesComponent == null) {
			return;
		}
		Intent intent;
		// When My Notes needs a login, the log-on screen opens instead of the notes.
		if (myNotesComponent.isLoginRequired()) {
			intent = getQPQuickEvent().getQPUserManager().getLogOnView();
		} else {
			intent = myNotesComponent.getMainViewIntent(this);
			// Notes are keyed by getId rather than getObjectId, and the type name tells My Notes
			// that the notes belong to an exhibitor.
			intent.putExtra("ID", mDetailObject.getId());
			intent.putExtra("myNotesObjectType", QPMyNotesComponent.FROM_TYPE.EXHIBITOR_TYPE.name());
		}
		startActivity(intent);
	}

	@Override
	public String[] getAnalyticsParams() {
		// Analytics for this screen carry the exhibitor's object id.
		return new String[] { mDetailObject.getObjectId() };
	}

	@Override
	public void emailClicked(String url) {
		// Each link callback reports under the Exhibitors component name with its own action key;
		// the url is not used.
		reportAnalyticsWithName(QPExhibitorsComponent.getComponentName(), "compose:primary", mDetailObject.getObjectId());
	}

	@Override
	public void phoneClicked(String url) {
		reportAnalyticsWithName(QPExhibitorsComponent.getComponentName(), "phone:primary", mDetailObject.getObjectId());
	}

	@Override
	public void urlClicked(String url) {
		reportAnalyticsWithName(QPExhibitorsComponent.getComponentName(), "website:primary", mDetailObject.getObjectId());
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDestroy() {
		// The null check covers an exhibitor that was never loaded.
		if (mDetailObject != null) {
			mDetailObject.invalidate();
		}
		super.onDestroy();
	}
}
