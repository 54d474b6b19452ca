/*
 * Immutable tab data: an id, a title and two drawable resource ids. The icon getters load the
 * drawable through ContextCompat on each call, using the context passed in.
 */
package com.brinelia.cms.net.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * One tab of the bottom navigation; an icon resource of 0 means no icon.
 */
public class BottomNavigationItem {

    private final int mId;
    private final String mTitle;
    private final int mIcon;
    private final int mSelectedIcon;

    public BottomNavigationItem(int id, String title, @DrawableRes int icon, @DrawableRes int selectedIcon) {
        mId = id;
        mTitle = title;
        mIcon = icon;
        mSelectedIcon = selectedIcon;
    }

    public int getmId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Drawable getIcon(Context context) {
        // ContextCompat.getDrawable throws for resource id 0, so 0 is checked first. The same
        // check applies to the selected icon.
        return mIcon == 0 ? null : ContextCompat.getDrawable(context, mIcon);
    }

    public Drawable getSelectedIcon(Context context) {
        return mSelectedIcon == 0 ? null : ContextCompat.getDrawable(context, mSelectedIcon);
    }
}
