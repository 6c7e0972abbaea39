/*
 * Base sponsor detail screen: it loads a sponsor by the "ID" intent extra, finds and fills its
 * views, colors them, and logs analytics for taps on website, email and phone links. onCreate here
 * only loads data. SponsorDetailsActivity then calls setupActivity, bindContents and styleViews,
 * and bindContents needs both the views found in setupActivity and a loaded mDetailObject. The DAO
 * comes from the sponsors component registered in qpQuickEvent, so initializeDAOs must run before
 * the lookup. The class is its own TextUtilsCallback, receiving the taps from the links it builds.
 */
package com.dralatix.conference.sponsors.view.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.sponsors.QPSponsorsComponent;
import com.dralatix.conference.sponsors.dao.SponsorDAO;
import com.dralatix.conference.sponsors.model.QPSponsor;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class SponsorParentDetailsActivity extends QMDetailsActivity implements TextUtility.TextUtilsCallback{
    protected ImageView sponsorLogoImageView;
    protected TextView companyNameTextView, companyURLTextView, contactNameTextView, contactTitleTextView, 
    addressTextView, contactEmailTextView,
    contactPhoneTextView, descriptionTextView;
    protected ViewGroup contactHeaderView;

    private SponsorDAO mSponsorDAO;
    /**
     * Set only when the intent carries extras. bindContents, getAnalyticsParams and the click
     * callbacks all dereference it, so the screen must be opened with extras.
     */
    protected QPSponsor mDetailObject;
    private QPSponsorsComponent qpSponsorsComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookup below, which needs mSponsorDAO.
        initializeDAOs();

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // Bundle.getLong returns 0 when "ID" is absent, so extras without that key still
            // trigger a lookup with id 0.
            long id = b.getLong("ID");
            mDetailObject = mSponsorDAO.init(id);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        sponsorLogoImageView = (ImageView)findViewById(R.id.sponsorDetailsCompanyLogo);
        companyNameTextView = (TextView)findViewById(R.id.sponsorDetailsCompanyName);
        companyURLTextView = (TextView)findViewById(R.id.sponsorDetailsCompanyURL);
        contactNameTextView = (TextView)findViewById(R.id.sponsorDetailsContactName);
        contactTitleTextView = (TextView)findViewById(R.id.sponsorDetailsContactTitle);
        contactEmailTextView = (TextView)findViewById(R.id.sponsorDetailsEmail);
        contactPhoneTextView = (TextView)findViewById(R.id.sponsorDetailsPhone);
        descriptionTextView = (TextView)findViewById(R.id.sponsorDetailsDescription);
        addressTextView = (TextView)findViewById(R.id.sponsorDetailsAddress);
        contactHeaderView = (ViewGroup)findViewById(R.id.sponsorContactHeading);
        // Labels the contact section from the localized LABEL_CONTACT key, with "Contact" as the
        // given default, in the secondary color at size 16.
        TextUtility.setLocalizedSectionHeaderView(contactHeaderView, L.LABEL_CONTACT, "Contact", styleSheet.getSecondaryColor(), 16);
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextColor(companyNameTextView, styleSheet.getPrimaryColor());

        // The website, email and phone links share this color, while plain contact text uses the
        // secondary color.
        int contactInfoClickableTextColor = Color.WHITE;

        TextUtility.setTextColor(companyURLTextView, contactInfoClickableTextColor);
        TextUtility.setTextColor(contactNameTextView, (styleSheet.getSecondaryColor()));
        TextUtility.setTextColor(contactTitleTextView, (styleSheet.getSecondaryColor()));
        TextUtility.setTextColor(contactEmailTextView, contactInfoClickableTextColor);
        TextUtility.setTextColor(contactPhoneTextView, contactInfoClickableTextColor);
        TextUtility.setTextColor(descriptionTextView, Color.BLACK);
        TextUtility.setTextColor(addressTextView, (styleSheet.getSecondaryColor()));

    }

    @Override
    protected void bindContents() {
        TextUtility.setText(companyNameTextView, mDetailObject.getCompany());

        // The website link is shown only for a non-empty URL, so a sponsor without a site shows no
        // empty link.
        if(!TextUtils.isEmpty(mDetailObject.getUrl())) {
            companyURLTextView.setVisibility(View.VISIBLE);
            TextUtility.setClickableTextViewToURL(companyURLTextView,
                    L.getString(L.LABEL_WEBSITE, "Website"), mDetailObject.getUrl(),
                    styleSheet.getButtonTextColor(), this, false, this);
        } else {
            companyURLTextView.setVisibility(View.GONE);
        }

        String contactFullName = mDetailObject.getContactFullName();
        // Trimming matters because getContactFullName always inserts a space: with both names
        // empty it returns " ", which trims to "" and hides the header. The name view below is
        // still filled.
        if(TextUtils.isEmpty(contactFullName.trim()))
            contactHeaderView.setVisibility(View.GONE);
        TextUtility.setText(contactNameTextView, mDetailObject.getContactFullName());
        TextUtility.setText(contactTitleTextView, mDetailObject.getContactTitle());
        // Labels come from localized keys, with string resources as defaults. Passing this as the
        // callback routes taps to emailClicked and phoneClicked.
        TextUtility.setClickableEmailTextView(contactEmailTextView, L.getString(L.BUTTON_EMAIL, getString(R.string.BUTTON_EMAIL)), mDetailObject.getContactEmail(),
                -1, this,false, this);
        TextUtility.setClickablePhoneNumberTextView(contactPhoneTextView, L.getString(L.BUTTON_CALL, getString(R.string.BUTTON_CALL)),mDetailObject.getContactPhone(), 
                -1, this,false,true,this);

        TextUtility.setText(descriptionTextView, mDetailObject.getDescription());
        // The third argument joins state and postal code after a comma, e.g. state "ON" and code
        // "K1A" give ", ON K1A".
        TextUtility.setText(addressTextView, TextUtility.formatAddress(mDetailObject.getContactStreet(), mDetailObject.getContactCity(), "," + " " + mDetailObject.getContactState()+" "+mDetailObject.getContactPostalCode(),
                mDetailObject.getContactCountry()));

        // Load the company logo
        QPic.with(this)
        .loadWithoutMemCache(mDetailObject.getImageUrl())
        .placeholder(R.drawable.image_sponsor_default)
        .into(sponsorLogoImageView);
    }

    @Override
    public String[] getAnalyticsParams() {
        // Analytics for this screen are keyed by the sponsor's object id.
        return new String[]{mDetailObject.getObjectId()};
    }

    @Override
    public void emailClicked(String url) {
        // Each callback ignores the tapped url and logs the component name, an action label and
        // the sponsor's object id.
        reportAnalyticsWithName(QPSponsorsComponent.getComponentName(), "compose:primary",mDetailObject.getObjectId());
    }

    @Override
    public void phoneClicked(String url) {
        reportAnalyticsWithName(QPSponsorsComponent.getComponentName(), "phone:primary",mDetailObject.getObjectId());
    }

    @Override
    public void urlClicked(String url) {
        reportAnalyticsWithName(QPSponsorsComponent.getComponentName(), "website:primary",mDetailObject.getObjectId());
    }

    @Override
    public void refresh() {

    }

    private void initializeDAOs() {
        // Takes the sponsors component from qpQuickEvent's name map and casts it, so a component
        // registered under that name must be a QPSponsorsComponent.
        qpSponsorsComponent = (QPSponsorsComponent) qpQuickEvent.getQPComponentsByName().get(QPSponsorsComponent.getComponentName());
        mSponsorDAO = qpSponsorsComponent.getSponsorDAO();
    }
}
