/*
 * List fragment that adds an instruction header above a sticky-header list. onCreateView runs the
 * base setup, then setupFragment, styleViews and bindContents in that order, so the instruction
 * view is found before it is styled and filled.
 */
package com.dralatix.conference.sessionqa.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmactivity.QPListFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

public class SessionQAListFragment extends QPListFragment<QMCursorAdapter, Cursor> {
	
	private TextView mQAInstructionTextView;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setupFragment(mView);
        styleViews();
        bindContents();
        return mView;
    }
	
	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		View vw = view.findViewById(R.id.listViewTextHeader);
		// The instruction text lives inside the header view, which also gets the stylesheet's bar
		// tint as its background.
		mQAInstructionTextView = (TextView) vw.findViewById(R.id.rowTextTop);
		vw.setBackgroundColor(styleSheet.getBarTintColor());
	}
	
	@Override
	protected void styleViews() {
		// The text is one size step above the stylesheet default and uses the header title colour.
		TextUtility.setTextStyle(mQAInstructionTextView, styleSheet.getDefaultTextSize() + 1f, styleSheet.getHeaderTitleColor(), 0);
	}
	
	@Override
	protected void bindContents() {
		super.bindContents();
		// Uses the localized label, falling back to the bundled string resource.
		TextUtility.setText(mQAInstructionTextView, L.getString(L.LABEL_SESSION_QA_INSTRUCTIONS, mContext.getString(R.string.LABEL_SESSION_QA_INSTRUCTIONS)));
	}
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.list_view_sticky_with_text_header;
	}
}
