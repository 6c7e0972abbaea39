package com.dralatix.conference.start.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.quickstart.configuration.QPComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.safety2015.R;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class MainDrawerMenuAdapter extends QMArrayAdapter<DrawerItem> {

    private ImageView mRowIconIV;
    private TextView mRowTitleTV, mRowNotificationTV;    
    
    private int mSelectedPosition = -1;
    
    
    public MainDrawerMenuAdapter(Context ctx, QPQuickEvent qpQuickEvent,
            int layoutId, ArrayList listData) {
        super(ctx, qpQuickEvent, layoutId, listData);
    }

    @Override
    protected void bindViews(View view, int position) {   
        mRowIconIV = (ImageView) view.findViewById(R.id.rowIcon);
        mRowTitleTV = (TextView) view.findViewById(R.id.rowTitle);
        mRowNotificationTV = (TextView) view.findViewById(R.id.rowNotificationTV);
        
        TextUtility.setTextStyle(mRowTitleTV, styleSheet.getDefaultNavigationTextSize(), styleSheet.getNavigationTextColor(), styleSheet.getSansSerifLightTypeface());
        TextUtility.setTextStyle(mRowNotificationTV, styleSheet.getDefaultNavigationTextSize(), styleSheet.getNavigationTextColor(), styleSheet.getSansSerifLightTypeface());

        Object obj = getItem(position);
        DrawerItem drawerItem = (DrawerItem) obj;
         
        QPComponent qpComp = drawerItem.getQPComponent();
        if (qpComp != null) {
            TextUtility.setText(mRowTitleTV, qpComp.getTitle());
            
            Drawable drawable = DrawableUtility.getDrawable(getContext(), qpComp.getIcon(), R.drawable.icon, qpQuickEvent);
            if(drawable != null){
                mRowIconIV.setImageDrawable(drawable);
            }
        } else {
        	TextUtility.setText(mRowTitleTV, drawerItem.getTitle());
            mRowIconIV.setImageResource(drawerItem.getIconResId());
        }
        TextUtility.setText(mRowNotificationTV, drawerItem.getNotificationText() );
        
        if(mSelectedPosition >= 0 && position == mSelectedPosition){
            int selectedColor = BitmapDrawableUtility.getPressedColorByPercentage(styleSheet.getNavigationBackgroundColor(), 30);
            view.setBackgroundColor( selectedColor );
        } else {
        	view.setBackgroundResource(R.drawable.list_transparent_row_selector);
        }
        
    }

    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }
    
    
}
