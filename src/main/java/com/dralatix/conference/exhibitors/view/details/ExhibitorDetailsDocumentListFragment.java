/*
 * Shows the documents of one exhibitor as a list that can be capped in length, inside a detail
 * screen. newInstance puts the exhibitor id and an optional row cap into the arguments. onCreate
 * reads them, loads the exhibitor and picks up the documents component. onCreateView then finds
 * the views and calls bindContents, which may switch to the exhibitor collateral component,
 * queries documents for the signed-in attendee and exhibitor, and inflates one tappable row plus
 * divider per document. The cursor stays open until onDestroy closes it.
 */
package com.dralatix.conference.exhibitors.view.details;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.documents.model.QPDocument;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.conference.exhibitorcollateral.dao.ExhibitorDocumentDAOImpl;
import com.dralatix.conference.exhibitors.QPExhibitorsComponent;
import com.dralatix.conference.exhibitors.dao.ExhibitorDAO;
import com.dralatix.conference.exhibitors.model.QPExhibitor;
import com.dralatix.core.database.QPObject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class ExhibitorDetailsDocumentListFragment extends QMFragment {

	private Cursor mCursor;
	private QPExhibitor mExhibitor;
	private QPExhibitorsComponent mQPExhibitorsComponent;
	private QPDocumentsComponent mQPDocumentsComponent;
	private ViewGroup mListLayout;
	private View mHeaderSection;
	/**
	 * Row cap; -1, or any value of zero or less, means show every document.
	 */
	private int mFragmentListRowLimit = -1; 
	
	/**
	 * Passes -1, so every document is listed.
	 */
	public static ExhibitorDetailsDocumentListFragment newInstance(String exhibitorId) {		
		return newInstance(exhibitorId, -1);
	}
	
	public static ExhibitorDetailsDocumentListFragment newInstance(String exhibitorId, int fragmentListLimit) {		
		ExhibitorDetailsDocumentListFragment f = new ExhibitorDetailsDocumentListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ID", exhibitorId);
		bundle.putInt(QMBundleKeys.FRAGMENT_LIST_ROW_LIMIT_COUNT, fragmentListLimit);
		f.setArguments(bundle);
		return f;
	  }
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.list_fragment_partial;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQPExhibitorsComponent = (QPExhibitorsComponent)super.qpComponent;
		ExhibitorDAO exhibitorDAO = mQPExhibitorsComponent.getExhibitorDAO();
		// Relies on the "ID" argument that newInstance always sets.
		mExhibitor = exhibitorDAO.init(getArguments().getString("ID"));
		mFragmentListRowLimit = getArguments().getInt(QMBundleKeys.FRAGMENT_LIST_ROW_LIMIT_COUNT, -1); 
		mQPDocumentsComponent = (QPDocumentsComponent) qpQuickEvent.getQPComponentsByName().get(QPDocumentsComponent.getComponentName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is assigned before bindContents, because bindContents hides mView itself when no
		// documents match.
		mView =  super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		bindContents();
		return mView;
	}
	
	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mListLayout = (ViewGroup) view.findViewById(R.id.genericListLayout);
		mHeaderSection = view.findViewById(R.id.headerSection);
	}
	
	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {
		TextUtility.setLocalizedSectionHeaderView(mHeaderSection, L.LABEL_DOCUMENTS, getString(R.string.LABEL_DOCUMENTS), Color.BLACK, styleSheet.getDefaultTextSize());
		
		// switch to the exhibitor collateral component if it is available
		if(mQPDocumentsComponent.exhibitorCollateralComponentIsAvailable()){
			// Overwrites the field, so later calls in this fragment use the collateral component.
			// The DAO cast requires it to be an ExhibitorDocumentDAOImpl, and the unlock-all flag
			// is set before the query below so that the query applies it.
			mQPDocumentsComponent = (QPExhibitorCollateralComponent) getQPQuickEvent().getQPComponentsByName().get(QPExhibitorCollateralComponent.getComponentName());
			((ExhibitorDocumentDAOImpl)mQPDocumentsComponent.getDocumentDAO()).setUnlockAll(((QPExhibitorCollateralComponent) mQPDocumentsComponent).shouldUnlockAll());
		}
		
		String attendeeId = getQPQuickEvent().getQPUserManager().getUserAttendeeId();
		// Documents are looked up by the signed-in user's attendee id and the exhibitor's object
		// id.
		mCursor = mQPDocumentsComponent.getDocumentDAO().getDocumentsByExhibitorId(attendeeId, mExhibitor.getObjectId());
		// No documents: the header, the list and the whole fragment view are hidden, so nothing
		// blank is left on screen.
		if (mCursor.getCount() == 0){
			TextUtility.setViewVisibility(mHeaderSection, View.GONE);
			TextUtility.setViewVisibility(mListLayout, View.GONE);
			TextUtility.setViewVisibility(mView, View.GONE);
		}else{
			int numOfRowsToGenerate = mCursor.getCount(); 
			// Caps only when the limit is positive and smaller than the count, e.g. limit 3 with 5
			// documents gives 3 rows, while limit 10 or -1 gives all 5.
			if (mFragmentListRowLimit > 0 && mFragmentListRowLimit < numOfRowsToGenerate){
				numOfRowsToGenerate = mFragmentListRowLimit;
			}
			for (int i = 0; i < numOfRowsToGenerate; i++) {
				// Builds document i from the cursor row at index i.
				QPDocument qpd = mQPDocumentsComponent.getDocumentDAO().init(mCursor, i);
				View v = View.inflate(mContext, R.layout.documents_row, null);
				TextView tv = (TextView) v.findViewById(R.id.documentRowTitle);
				TextUtility.setText(tv, qpd.getTitle());
		        TextUtility.setTextStylePrimary(tv, styleSheet);
		        v.setOnClickListener(getItemClickListener(qpd));
				mListLayout.addView(v);
				// A divider follows every row, the last one included.
				View line = View.inflate(mContext, R.layout.line_divider, null);
				mListLayout.addView(line);
			}
			if (numOfRowsToGenerate < mCursor.getCount()){
			}
		}
	}
	
	/**
	 * The listener keeps the document so a tap opens its details.
	 */
	private View.OnClickListener getItemClickListener( final QPObject object){
		return new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the plain documents component again rather than using
				// mQPDocumentsComponent, so the detail screen comes from that component even after
				// the collateral swap.
				QPDocumentsComponent qpDocComponent =  (QPDocumentsComponent) qpQuickEvent.getQPComponentsByName().get(QPDocumentsComponent.getComponentName());
				Intent detail = qpDocComponent.getDetailIntent(mContext, null);
				Bundle bundle = new Bundle();
				// The detail screen gets the document's numeric id under "ID", plus the app id
				// added by attachAppIdToBundle.
				bundle.putLong("ID", object.getId());
				attachAppIdToBundle(bundle);
				detail.putExtras(bundle);
				startActivity(detail);
			}
		};	
	}
	
	@Override
	public boolean hasContentToShow(Bundle bundle) {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// mCursor is null if the fragment is destroyed before bindContents ran.
		if (mCursor != null){
			mCursor.close();
		}

	}
	
}
