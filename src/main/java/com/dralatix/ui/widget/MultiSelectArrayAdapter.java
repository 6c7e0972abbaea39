/*
 * Binds each DataSourceUIModel row with its title in bold, a check image visible only when the
 * item is selected, and an optional icon. The style sheet's primary color is used for both the
 * label text and the check image background.
 */
package com.dralatix.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class MultiSelectArrayAdapter extends QMArrayAdapter<DataSourceUIModel> {

	private TextView mLabel;
	private ImageView mCheckImage;
	private ImageView mIcon;

	public MultiSelectArrayAdapter(Context context, QPQuickEvent mEvent,
			int resource, ArrayList<DataSourceUIModel> list) {
		super(context, mEvent, resource, list);
	}

	@Override
	protected void bindViews(View view, int position) {
		// Overwritten on every call, so these fields only hold the views of the row bound last.
		DataSourceUIModel currentItem = this.qList
				.get(position);
		mLabel = (TextView) view.findViewById(R.id.label);
		mCheckImage = (ImageView) view.findViewById(R.id.checkBoxImage);
		mIcon = (ImageView) view.findViewById(R.id.icon);

		TextUtility.setText(mLabel, currentItem.getTitle());

		if (currentItem.isSelected()) {
			TextUtility.setViewVisibility(mCheckImage, View.VISIBLE);
		} else {
			TextUtility.setViewVisibility(mCheckImage, View.GONE);
		}

		// An icon id of 0 leaves the icon view as it was.
		if (currentItem.getIconResourceId() != 0) {
			mIcon.setImageResource(currentItem.getIconResourceId());
		}

		TextUtility.setTextColor(mLabel, styleSheet.getPrimaryColor());
		TextUtility.setTextSize(mLabel, (float) (styleSheet
				.getDefaultTextSize() + 2));
		mLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mCheckImage.setBackgroundColor(styleSheet.getPrimaryColor());
	}
}
