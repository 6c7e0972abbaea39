/*
 * Mutable header descriptor holding a title, type, title and background colours, and a character
 * count; every setter returns the same instance, so calls chain, e.g. new
 * Header().setTitle(t).setBackgroundColor(c).
 */
package com.dralatix.quickstart.model;

import android.graphics.Color;

public class Header {

    /**
     * Title and type start as empty strings, so their getters return non-null values unless a
     * caller explicitly stores null.
     */
    private String mTitle = "";
    private int mTitleColor = Color.WHITE;
    private int mBackgroundColor = Color.DKGRAY;
    private String mType = "";
    /**
     * Defaults to -1 until a caller sets it; the class applies no range check to any value it is
     * given.
     */
    private int numberOfCharactersForHeader = -1;

    public Header() {
    }

    /**
     * Only the title and type are set here; the colours keep their defaults of white text on dark
     * grey.
     */
    public Header(String title, String type) {
        this.mTitle = title;
        this.mType = type;
    }

    public Header setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public int getTitleColor() {
        return this.mTitleColor;
    }

    public Header setTitleColor(int titleColor) {
        this.mTitleColor = titleColor;
        return this;
    }

    public int getBackgroundColor() {
        return this.mBackgroundColor;
    }

    public Header setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        return this;
    }

    public Header setType(String type) {
        this.mType = type;
        return this;
    }

    public String getType() {
        return this.mType;
    }

    public int getNumberOfCharactersForHeader() {
        return numberOfCharactersForHeader;
    }

    public Header setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
        this.numberOfCharactersForHeader = numberOfCharactersForHeader;
        return this;
    }

}
