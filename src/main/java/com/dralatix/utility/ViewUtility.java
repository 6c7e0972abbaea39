/*
 * Configures one child view, found by id inside a parent view, through chained setters, then
 * applies the settings in a single getter call. Callers construct it with a context and an id,
 * pass the parent with setView, and add image or text options. They finish with getImageView or
 * getTextView, which look the child up, make it visible and apply the options, skipping most of
 * those still at their unset markers (-1, 0 or empty). Image sizes are given in dip and converted
 * to pixels with the static density converters at the end. Pictures load through the shared QPic
 * instance.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QPStyleSheet;
import com.dralatix.utility.picasso.QPic;

public class ViewUtility {


	/**
	 * General Vars
	 */
    private Context mContext = null;
    /**
     * Parent searched by findViewById in both getters, so setView must be called before either
     * getter.
     */
    private View mView = null;
    private int mIdView = 0;

	/**
	 * General Image Vars
	 */
    private ImageView mGenericImage = null;
    private ViewGroup.LayoutParams mLayoutParams = null;
    private ViewGroup.MarginLayoutParams mMarginParams = null;
    private String mImagePath = "";
    private int mImageDefault = 0;
    private boolean mIsBackground = false;
    private float mWidth = 0;
    private float mHeight = 0;
    /**
     * -1 marks a margin as unset; once any margin is set, getImageView applies each unset one as
     * 0.
     */
    private int mMarginLeft = -1;
    private int mMarginRight = -1;
    private int mMarginTop = -1;
    private int mMarginBottom = -1;
    
    
	/**
	 * General Text Vars
	 */
    private TextView mGenericTextView = null;
    private String mText = "";
    private int mTextColor = -1;
    private int mTextBackgroundColor = -1;
    private float mTextSize = -1;		
    private int mTextGravity = -1;
    private int mTextStyle = -1;
    
	
    public ViewUtility(Context context, int idView) {

    	mContext = context;
    	mIdView = idView;
    	mGenericImage = null;
    	mLayoutParams = null;
    	mMarginParams = null;
    	mImagePath = "";
    	mImageDefault = 0;
    	mWidth = 0;
    	mHeight = 0;
    	mMarginLeft = -1;
        mMarginRight = -1;
        mMarginTop = -1;
        mMarginBottom = -1;
        mText ="";
        mTextColor = -1;
        mTextBackgroundColor = -1;
        mTextSize = -1;
        mTextGravity = -1;
        mTextStyle = -1;
    }
    
    public ViewUtility setView(View view) {
    	
    	mView = view;
    	return this;
    }
    
	/**
	 * Build Image
	 */ 
    public ViewUtility setImage(String imagePath, int imageDefault) {

    	mImagePath = imagePath;
    	mImageDefault = imageDefault;
    	return this;
    }
    
    public ViewUtility setImageSize(float width, float height) {
    	
    	mWidth = width;
    	mHeight = height;
    	return this;
    }
    
    /**
     * The top value lands in mMarginRight and the right value in mMarginTop; getImageView reads
     * them back in that same crossed order.
     */
    public ViewUtility setImageMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
    	
    	mMarginLeft = marginLeft;
    	mMarginRight = marginTop;
    	mMarginTop = marginRight;
    	mMarginBottom = marginBottom;
    	return this;
    }
    
    public ViewUtility setImageBackground(boolean isBackground) {
    	
    	mIsBackground = isBackground;
    	return this;
    }
    
    /**
     * Returns the found ImageView, or null with nothing applied when the parent has no view with
     * this id.
     */
    public ImageView getImageView() {
    	
    	/**
    	 * Get View
    	 */
    	mGenericImage = (ImageView) mView.findViewById(mIdView);

    	if (mGenericImage != null) {
    		
    		/**
    		 * Make sure View is Visible
    		 */
    		mGenericImage.setVisibility(View.VISIBLE);

    		/**
    		 * If Dimensions Are Set
    		 */
    		if (mWidth + mHeight > 0) {
    			// Sizes are in dip and converted here: at density 1.5 a width of 40 dip becomes 60
    			// px. The check above passes when either size is set, so an unset one is applied
    			// as 0 px.
    			mLayoutParams = mGenericImage.getLayoutParams();
    			mLayoutParams.height = (int)convertDipToPx(mContext,mHeight);
    			mLayoutParams.width = (int)convertDipToPx(mContext,mWidth);
    			
    			mGenericImage.setLayoutParams(mLayoutParams);
    			// FIT_XY stretches the picture to the exact box, ignoring its aspect ratio.
    			mGenericImage.setScaleType(ImageView.ScaleType.FIT_XY);
    		}
    		

    		/**
    		 * If Margins Are Set
    		 */
    		if (mMarginLeft + mMarginRight + mMarginTop + mMarginBottom > -4) {
    			
    			// The enclosing check passes once any margin leaves its default: with all four at
    			// -1 the sum is -4, while setting only left to 8 gives 8 - 3 = 5.
    			mLayoutParams = mGenericImage.getLayoutParams();
    		    ViewGroup.MarginLayoutParams mMarginParams = new ViewGroup.MarginLayoutParams(mLayoutParams);
    		    // setMargins takes left, top, right, bottom, so the crossed fields hand it the top
    		    // and right values the caller gave.
    		    mMarginParams.setMargins(
    		    		(mMarginLeft > -1) ? mMarginLeft : 0,
    		    		(mMarginRight > -1) ? mMarginRight : 0,
    		    		(mMarginTop > -1) ? mMarginTop : 0,
    		    		(mMarginBottom > -1) ? mMarginBottom : 0);
    		    
		    	// Margins are copied onto the existing params only when the parent layout's params
		    	// support margins; otherwise the params are set back unchanged and the margins
		    	// have no effect.
		    	if (mLayoutParams instanceof ViewGroup.MarginLayoutParams) {
		    		
		    		ViewGroup.MarginLayoutParams mNewLayoutParams = (ViewGroup.MarginLayoutParams) mLayoutParams;
		    		mNewLayoutParams.setMargins(mMarginParams.leftMargin, mMarginParams.topMargin,
		    				mMarginParams.rightMargin, mMarginParams.bottomMargin);
		    		mGenericImage.setLayoutParams(mNewLayoutParams);
		    		
		    	} else 
	    		{
		    		
		    		mGenericImage.setLayoutParams(mLayoutParams);
	    		}
    		}
    		
    		/**
    		 * If Image Is Set
    		 */
    		if (!TextUtils.isEmpty(mImagePath) && !mIsBackground) {
    			
    			// A path takes priority; the default resource shows while it loads.
    			QPic.with(mContext).load(mImagePath)
    			.placeholder(mImageDefault)
    			.into(mGenericImage);
    			
    		/**
    		 * If Default Image Is Set
    		 */
    		} else if (mImageDefault > 0 && !mIsBackground) {
    			
    			// With no path, the default resource id is loaded as the picture itself; 0 counts
    			// as no default.
    			QPic.with(mContext).load(mImageDefault)
    			.placeholder(mImageDefault)
    			.into(mGenericImage);
    			
    		/**
    		 * If Default Image Is Set As Background
    		 */
    		} else if (mIsBackground) {
    			
    			// Background mode uses only the default resource and ignores any path, even when
    			// the id is 0.
    			mGenericImage.setBackgroundResource(mImageDefault);
    			
    		/**
    		 * Otherwise, Make Sure Image Is Hidden
    		 */
    		} else {
    			
    			// GONE also removes the view's space from the layout.
    			mGenericImage.setVisibility(View.GONE);
    		}
		}
		

		return mGenericImage;
    }
    
	/**
	 * Build Text
	 */ 
    public ViewUtility setText (String text) {
    	
    	mText = text;
    	return this;
    }

    public ViewUtility setTextColor (int textColor) {
    	
    	mTextColor = textColor;
    	return this;
    }
    
    public ViewUtility setTextBackgroundColor (int textBackgroundColor) {
    	
    	mTextBackgroundColor = textBackgroundColor;
    	return this;
    }
    

    public ViewUtility setTextSize (float textSize) {
    	
    	mTextSize = textSize;
    	return this;
    }
    
    public ViewUtility setTextGravity (int textGravity) {
    	
    	mTextGravity = textGravity;
    	return this;
    }
    
    public ViewUtility setTextStyle (int textStyle) {
    	
    	mTextStyle = textStyle;
    	return this;
    }
    
	/**
	 * Looks up the TextView like getImageView and returns null with no changes if it is absent;
	 * the style sheet is read only when no text size was set.
	 */
	public TextView getTextView(QPStyleSheet styleSheet) {

		
    	/**
    	 * Get View
    	 */
		mGenericTextView = (TextView)mView.findViewById(mIdView);


    	if (mGenericTextView != null) {
    		
			/**
			 * Make sure view is visible
			 */
			mGenericTextView.setVisibility(View.VISIBLE);
			
			/**
			 * If Gravity Is Set
			 */
			if (mTextGravity > -1) {
	         mGenericTextView.setGravity(mTextGravity); 
			}
			
			

			/**
			 * Apply Text Size Property
			 */
			float textSize;
			// Any size of 0 or more counts as set; the default -1 falls back to the style sheet's
			// size.
			if (mTextSize > -1) {
				
				textSize = mTextSize;
			} else {
				
				textSize = styleSheet.getDefaultTextSize();
			}
			
			/**
			 * Apply Background
			 */
			if (mTextBackgroundColor != -1) {
				
				// A color equal to -1 is treated as unset, so opaque white (0xFFFFFFFF, which is
				// -1 as an int) can't be applied this way.
				mGenericTextView.setBackgroundColor(mTextBackgroundColor);
			}
			
			/**
			 * Apply Text Style Property
			 */
			int textStyle = Typeface.NORMAL;
			// Without a style value the text is Typeface.NORMAL.
			if (mTextStyle > -1) {
				
				textStyle = mTextStyle;
			} 
			
			/**
			 * Apply Text
			 */
			TextUtility.setText(mGenericTextView, mText);
			
			
			/**
			 * Style Text
			 */
			TextUtility.setTextStyle(mGenericTextView, textSize, mTextColor, textStyle);
    	}
    	
    	

		return mGenericTextView;
	}
    
	/**
	 * Static Converters
	 */
	public static float convertPxToDip(Context context, float pixels) {
		
		/**
		 * The density is relative to a baseline of 160 dpi, so on an xhdpi display
		 * the density factor is 2
		 */
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Inverse of convertDipToPx: 60 px at density 1.5 gives 40 dip.
		return pixels / dm.density;
	}
	
	/**
	 * Multiplies by the screen density: at 1.5, 40 dip gives 60 px. The result is a float, and
	 * getImageView truncates it with an int cast.
	 */
	public static float convertDipToPx(Context context, float dip) {
		
		/**
		 * The density is relative to a baseline of 160 dpi, so on an xhdpi display
		 * the density factor is 2
		 */
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (dm.density * dip);
	}
	
	
}
