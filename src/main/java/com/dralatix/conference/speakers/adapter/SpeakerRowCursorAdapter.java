/*
 * Fills speakers_row views from a speaker cursor: full name, title, company, and an image loaded
 * through QPic. The medium image URL is preferred and the small one is the fallback. Filtering
 * runs the DAO query chosen by the search type and reports the result count. Section headers group
 * rows by the first letter of the last name. The four view fields are shared: bindContents
 * reassigns them for each row, and styleContents styles whichever views were stored last, skipping
 * when none are stored yet.
 */
package com.dralatix.conference.speakers.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.speakers.QPSpeakersComponent;
import com.dralatix.conference.speakers.dao.SpeakerDAO;
import com.dralatix.conference.speakers.model.QPSpeaker;
import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPic;

public class SpeakerRowCursorAdapter extends QMCursorAdapter{
	
	/**
	 * Value 0 selects name search. runQueryOnBackgroundThread handles 1 (company) and 2 (any
	 * field) as bare literals.
	 */
	public static final int SHOW_NAME = 0;

	protected QPSpeakersComponent speakersComponent;
	protected SpeakerDAO speakerDAO;

	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mSpeakerImageView;

	/**
	 * When false, getHeaderViewText returns null, so getHeaderId gives 0 for every row and all
	 * rows share one header.
	 */
	private boolean mShowHeaders = true;

	public SpeakerRowCursorAdapter(Context context, QPStyleSheet styleSheet, QPSpeakersComponent speakersComponent, Cursor cursor, int layoutResourceId) {
		
		super(context, styleSheet, cursor, layoutResourceId, true);
		this.speakersComponent = speakersComponent;
		// The DAO is read once here. If the component's DAO is replaced later, this adapter keeps
		// the old one.
		this.speakerDAO = speakersComponent.getSpeakerDAO();

		setShowType(SHOW_NAME);
		setSearchType(SHOW_NAME);
		
	}
	
	public void setShowHeaders(boolean toggle){
		mShowHeaders = toggle;
	}
	

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		QPSpeaker speaker = speakerDAO.init(cursor);
		String imageUrl = speaker.getMediumImageUrl();
		// TextUtils.isEmpty treats null and "" alike, so either one switches to the small image
		// URL.
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl = speaker.getSmallImageUrl(); 
		}
		
		mNameTextView = (TextView)view.findViewById(R.id.speakerRowName);
		mTitleTextView = (TextView)view.findViewById(R.id.speakerRowTitle);
		mCompanyTextView = (TextView)view.findViewById(R.id.speakerRowCompany);
		mSpeakerImageView = (ImageView)view.findViewById(R.id.speakerRowImage);

		String firstName = speaker.getFirstName();
		String lastName = speaker.getLastName();
		String title = speaker.getTitle();
		String company = speaker.getCompany();

		// If either name part is null, Java string concatenation puts the word null in its place.
		mNameTextView.setText(firstName+" "+lastName);
		mTitleTextView.setText(title);
		mCompanyTextView.setText(company);
		
		QPic.with(context)
		.loadWithoutMemCache(imageUrl)
		.placeholder(R.drawable.image_speaker_default)
		.into(mSpeakerImageView);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor mCursor;
		// A custom FilterQueryProvider takes precedence. Its cursor is returned without
		// sendMessageHandle being called.
		if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        // search type: 0 = names, 1 = companies, 2 = any field
        switch(getSearchType()){
			case SHOW_NAME:
				// constraint must be non-null, because each branch calls toString on it.
				mCursor = speakerDAO.getSpeakersListFilterByNames(constraint.toString());
				break;
			case 1:
				mCursor = speakerDAO.getSpeakersListFilterByCompanies(constraint.toString());
				break;
			case 2:
				mCursor = speakerDAO.getUniversalSpeakersListFilter(constraint.toString());
				break;
			// Any search type other than 0, 1 or 2 falls back to name search.
			default:
				mCursor = speakerDAO.getSpeakersListFilterByNames(constraint.toString());
				break;
        }
        
        // The match count is reported through sendMessageHandle before the cursor is handed back.
        sendMessageHandle(mCursor.getCount());
        return mCursor;
	}

	@Override
	protected void styleContents() {
		try {
			mNameTextView.setTextColor(styleSheet.getPrimaryColor());
			// The name is drawn two units larger than the other fields; for example, a default of
			// 14 gives 16.
			TextUtility.setTextSize(mNameTextView, styleSheet.getDefaultTextSize() + 2);
			
			mTitleTextView.setTextColor(styleSheet.getSecondaryColor());
			TextUtility.setTextSize(mTitleTextView, styleSheet.getDefaultTextSize());

			mCompanyTextView.setTextColor(styleSheet.getSecondaryColor());
			TextUtility.setTextSize(mCompanyTextView, styleSheet.getDefaultTextSize());
			
			mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}catch(NullPointerException npe){
			// views not bound yet; styling is skipped
		}
		
	}
	
	@Override
	public long getHeaderId(int position) { 
		String headerText = this.getHeaderViewText(position);
		// Upper-casing merges case variants: "smith" gives "s" and "Stone" gives "S", both of
		// which hash as "S" and so share a header. null header text gives id 0.
		return headerText == null ? 0 : headerText.toUpperCase().hashCode();
    }

	@Override
	protected String getHeaderViewText(int position) {
			String desired = null;
			
			if(mShowHeaders){	
				// Reads the row at position from the adapter's current cursor, not from the row
				// being bound.
				QPSpeaker qSpeaker = speakerDAO.init(getCursor(),position);
				String lastName = qSpeaker.getLastName();
				// Header text keeps the first character's original case; a null or empty last name
				// gives "".
				desired = TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 1);
			}
			
			return desired;			
	}
}
