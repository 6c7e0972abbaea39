/*
 * Binds one list row to a QPComponent: the component's icon, resolved by DrawableUtility with the
 * current event, fills the row image, and its title fills the row text in the style sheet's
 * primary color. If the icon resolves to null, the image view is set to GONE so that it takes no
 * space in the row.
 */
package com.dralatix.conference.community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class CommunityRowArrayAdapter extends QMArrayAdapter<QPComponent> {

	public CommunityRowArrayAdapter(Context context,
			QPQuickEvent incomingQMEvent, int rowResourceId,
			ArrayList<?> objects) {
		super(context, incomingQMEvent, rowResourceId, objects);

	}

	@Override
	protected void bindViews(View view, int position) {

		// qList, qpQuickEvent and styleSheet are inherited from QMArrayAdapter, and position must
		// be a valid index into qList.
		QPComponent item = qList.get(position);
		ImageView iv = (ImageView) view.findViewById(R.id.generic_image);
		TextView tv = (TextView) view.findViewById(R.id.generic_text);
		Drawable d;

		d = DrawableUtility.getDrawable(getContext(), item.getIcon(),

		qpQuickEvent);

		// If any of these calls throws Resources.NotFoundException, it is swallowed and the steps
		// after it are skipped.
		try {
			if (d != null) {
				iv.setImageDrawable(d);
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}

			TextUtility.setText(tv, item.getTitle());
			TextUtility.setTextColor(tv, styleSheet.getPrimaryColor());

		} catch (Resources.NotFoundException e) {
			// assume by default we're good to go
		}

	}

}
