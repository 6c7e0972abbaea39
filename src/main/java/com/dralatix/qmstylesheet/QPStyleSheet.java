/*
 * Holds the app's theme: nine configurable colors parsed from hex strings, fixed colors and text
 * sizes, and two typefaces created on first use. The color setters write int fields that the plain
 * getters and the derived getters (details background, row header background, activity feed and
 * Twitter row colors) read back. So init or the setters should run before colors are read; until
 * then each color field is 0, which is fully transparent. Text sizes and the fixed white and black
 * colors are constants and do not depend on any state.
 */
package com.dralatix.qmstylesheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dralatix.safety2015.R;

public class QPStyleSheet {

    /**
     * String keys naming each configurable color; each one corresponds to one of the color setters
     * below.
     */
    public static final String STYLE_PRIMARY_RGB_COLOR = "primaryRGBColor";
    public static final String STYLE_SECONDARY_RGB_COLOR = "secondaryRGBColor";
    public static final String STYLE_TERTIARY_RGB_COLOR = "tertiaryRGBColor";
    public static final String STYLE_QUATERNARY_RGB_COLOR = "quaternaryRGBColor";
    public static final String STYLE_QUINARY_RGB_COLOR = "quinaryRGBColor";
    public static final String STYLE_NAVIGATION_BACKGROUND_RGB_COLOR = "navigationBackgroundColor";
    public static final String STYLE_NAVIGATION_TEXT_RGB_COLOR = "navigationTextColor";
    public static final String STYLE_BAR_TINT_RGB_COLOR = "barTintColor";
    public static final String STYLE_BACKGROUND_DEFAULT_RGB_COLOR = "backgroundColor";

    /**
     * Colors are kept as packed ARGB ints, as returned by Color.parseColor.
     */
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private int quaternaryColor;
    private int quinaryColor;
    private int backgroundColor;
    private int barTintColor;
    private int navBackgroundColor;
    private int navTextColor;
    /**
     * Created on the first call to the matching typeface getter and reused after that.
     */
    private Typeface sansSerifTypeface;
    private Typeface sansSerifLightTypeface;

    public QPStyleSheet() {
    }

    /**
     * Sets every configurable color except backgroundColor to black, and the navigation text to
     * #DFDFDF. backgroundColor keeps its previous value, which is 0 on a new instance.
     */
    public void init() {

        setBarTintColor("#000000");

        setPrimaryColor("#000000");
        setSecondaryColor("#000000");
        setTertiaryColor("#000000");
        setQuarternaryColor("#000000");
        setQuinaryColor("#000000");
        setNavigationBackgroundColor("#000000");
        setNavigationTextColor("#DFDFDF");
    }

    /**
     * Null or empty input leaves the current value untouched. Any other string goes to
     * Color.parseColor, which accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything it cannot parse; for example "#FF0000" is stored as
     * 0xFFFF0000. Every color setter below follows the same rule.
     */
    public final void setPrimaryColor(String primaryColor) {
        if(!TextUtils.isEmpty(primaryColor)) {
            this.primaryColor = Color.parseColor(primaryColor);
        }
    }

    public final void setSecondaryColor(String secondaryColor) {
        if(!TextUtils.isEmpty(secondaryColor)) {
            this.secondaryColor = Color.parseColor(secondaryColor);
        }
    }

    public final void setTertiaryColor(String tertiaryColor) {
        if(!TextUtils.isEmpty(tertiaryColor)) {
            this.tertiaryColor = Color.parseColor(tertiaryColor);
        }
    }

    public final void setQuarternaryColor(String quaternaryColor) {
        if(!TextUtils.isEmpty(quaternaryColor)) {
            this.quaternaryColor = Color.parseColor(quaternaryColor);
        }
    }

    public final void setQuinaryColor(String quinaryColor) {
        if(!TextUtils.isEmpty(quinaryColor)) {
            this.quinaryColor = Color.parseColor(quinaryColor);
        }
    }

    public final void setBarTintColor(String barTintColor) {
        if(!TextUtils.isEmpty(barTintColor)) {
            this.barTintColor = Color.parseColor(barTintColor);
        }
    }

    public final void setBackgroundColor(String backgroundColor) {
        if(!TextUtils.isEmpty(backgroundColor)) {
            this.backgroundColor = Color.parseColor(backgroundColor);
        }
    }

    public final void setNavigationBackgroundColor(String navBackgroundColor) {
        if(!TextUtils.isEmpty(navBackgroundColor)) {
            this.navBackgroundColor = Color.parseColor(navBackgroundColor);
        }
    }

    public final void setNavigationTextColor(String navTextColor) {
        if(!TextUtils.isEmpty(navTextColor)) {
            this.navTextColor = Color.parseColor(navTextColor);
        }
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }

    public final int getSecondaryColor() {
        return secondaryColor;
    }

    public final int getTertiaryColor() {
        return tertiaryColor;
    }

    public final int getQuaternaryColor() {
        return quaternaryColor;
    }

    public final int getQuinaryColor() {
        return quinaryColor;
    }

    public final int getBarTintColor() {
        return barTintColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }


    public final int getNavigationBackgroundColor() {
        return navBackgroundColor;
    }

    public final int getNavigationTextColor() {
        return navTextColor;
    }

    /**
     * Fixed transparent, so listings show whatever is drawn behind them.
     */
    public final int getListingViewBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Follows the primary color, so it changes whenever setPrimaryColor stores a new value.
     */
    public final int getDetailsViewBackgroundColor() {
        return getPrimaryColor();
    }

    public final int getHeaderTitleColor() {
        return Color.WHITE;
    }
    /**
     * A bare float; no unit conversion happens here, so the caller decides how the size is
     * applied.
     */
    public final float getHeaderTitleSize() {
        return 17f;
    }

    public final int getRowHeaderTextColor() {
        return Color.WHITE;
    }
    /**
     * Follows the bar tint color rather than holding its own value.
     */
    public final int getRowHeaderBackgroundColor(){
        return getBarTintColor();
    }
    public final int getButtonTextColor() {
        return Color.WHITE;
    }
    /**
     * Masks off the alpha byte and prints the low 24 bits as six upper-case hex digits. For
     * example, 0x80112233 gives "#112233" and Color.WHITE gives "#FFFFFF", so any transparency is
     * lost.
     */
    public final String toHexString(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * A transparent background always gets white; otherwise the current primary color is used. For
     * example, false with primary "#336699" returns 0xFF336699.
     */
    public final int getActivityFeedPrimaryColor(boolean isTransparentBackground) {
        int toReturn;
        if(isTransparentBackground) {
            toReturn = Color.WHITE;
        }else {
            toReturn = getPrimaryColor();
        }
        return toReturn;
    }

    /**
     * Same choice as the primary variant, but the non-transparent case uses the secondary color.
     */
    public final int getActivityFeedSecondaryColor(boolean isTransparentBackground) {
        int toReturn;
        if(isTransparentBackground) {
            toReturn = Color.WHITE;
        }else {
            toReturn = getSecondaryColor();
        }
        return toReturn;
    }


    public final float getDefaultTextSize() {
        return 15f;
    }

    public final float getDefaultSectionHeaderTextSize() {
        return 14f;
    }

    public final float getCardTimeTextSize() {
        return 14f;
    }

    public final float getCardTitleTextSize() {
        return 24f;
    }

    public final float getCardSecondaryTextSize() {
        return 18f;
    }

    public final float getCardThirdTextSize() {
        return 16f;
    }

    public final float getDefaultNavigationTextSize() {
        return 18f;
    }

    public final float getOptionsTextSize() {
        return 18f;
    }

    public final float getAttendeeTitleTextSize() {
        return 18f;
    }

    public final float getAttendeeSecondaryTextSize() {
        return 14f;
    }

    /**
     * Reads R.color.bg_content_secondary from the app resources on each call. A null context
     * returns 0 (transparent) instead of throwing.
     */
    public final int getSeparatorColor(Context context) {
        int color = 0;
        if(context != null) {
            color = context.getResources().getColor(R.color.bg_content_secondary);
        }
        return color;
    }

    public final int getPhotoGalleryCaptionColor() {
        return Color.WHITE;
    }

    public final int getPhotoGalleryUnavailablePhotoTextColor() {
        return Color.WHITE;
    }

    /**
     * The left and right edges both follow the primary color, and the bottom edge follows the
     * secondary color.
     */
    public final int getTwitterRowLeftColor() {
        return getPrimaryColor();
    }
    public final int getTwitterRowRightColor() {
        return getPrimaryColor();
    }
    public final int getTwitterRowBottomColor() {
        return getSecondaryColor();
    }
    public final int getTwitterCharactersLeftColor() {
        return Color.BLACK;
    }
    public final int getTweetAboutPrefixLabelColor() {
        return Color.BLACK;
    }
    public final int getCurrentTwitterHashTagColor () {
        return Color.BLACK;
    }

    /**
     * Built with Typeface.create from a family name in NORMAL style, then cached in the field so
     * later calls return the same object.
     */
    public Typeface getSansSerifLightTypeface() {
        if (sansSerifLightTypeface == null) {
            sansSerifLightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return sansSerifLightTypeface;
    }
    public Typeface getSansSerifTypeface() {
        if (sansSerifTypeface == null) {
            sansSerifTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return sansSerifTypeface;
    }
}
