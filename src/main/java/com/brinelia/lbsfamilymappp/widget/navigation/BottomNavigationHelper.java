package com.brinelia.lbsfamilymappp.widget.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brinelia.cms.net.model.BottomNavigationItem;
import com.brinelia.lbsfamilymappp.R;

import java.util.ArrayList;

/**
 * Helper to manage bottom navigation
 */
public class BottomNavigationHelper {

    /**
     * selected id
     */
    private static int mSelectedId = 1;

    /**
     * listener to know the selected state of tab
     */
    private static NavigationBottomView.OnTabSelectedListener mTabSelectedListener;

    /**
     * List of bottom layouts
     */
    private static ArrayList<NavigationBottomTab> mBottomNavigationTabs =
            new ArrayList<>();

    /**
     * Parallel to mBottomNavigationTabs: index i holds tab i's id, so both lists change
     * together. All state here is static, shared by every NavigationBottomView; a tab bound under
     * an id already held replaces the earlier one, so the lists hold the bar built last.
     */
    private static ArrayList<Integer> mBottomNavigationIds = new ArrayList<>();//用id找下标

    public static void setTabSelectedListener(NavigationBottomView.OnTabSelectedListener listener) {
        mTabSelectedListener = listener;
    }

    /**
     * Unselects the old tab and selects the new one. Reselecting the current tab calls select()
     * again, which the tab treats as a repeat tap. The listener fires in both cases.
     */
    public static void selectTabInternal(int tabId) {
        if (mSelectedId != tabId) {
            mBottomNavigationTabs.get(getPosition(mSelectedId)).unSelect();
            mBottomNavigationTabs.get(getPosition(tabId)).select();
            mSelectedId = tabId;
        } else {
            mBottomNavigationTabs.get(getPosition(tabId)).select();
        }

        if (mTabSelectedListener != null) {
            mTabSelectedListener.onTabSelected(tabId);
        }
    }

    /**
     * An unknown id maps to position 0, so it acts on the first tab and does not fail.
     */
    public static int getPosition(int id) {
        int index = mBottomNavigationIds.indexOf(id);
        if (index == -1)
            return 0;
        return index;
    }

    public static int getSelectedId() {
        return mSelectedId;
    }

    /**
     * initialize and bind bottom layouts with available data
     *
     * @param bottomNavigationView pass the view
     * @param item                 data to fill each layout
     */
    @SuppressWarnings("ResourceType")
    static void bindTabWithData(final NavigationBottomView bottomNavigationView, BottomNavigationItem item) {
        Context context = bottomNavigationView.getContext();

        String title = item.getTitle();
        Drawable icon = item.getIcon(context);
        Drawable selectIcon = item.getSelectedIcon(context);
        int titleColor = R.color.color_BEC0C7;
        int titleSelectColor = R.color.color_25262B;
        int id = item.getmId();
        final NavigationBottomTab view = new NavigationBottomTab(
                context, title, icon, selectIcon, titleColor, titleSelectColor, id
        );

        int position = mBottomNavigationIds.indexOf(id);
        if (position != -1) {
            mBottomNavigationIds.remove(position);
            mBottomNavigationTabs.remove(position);
        }
        mBottomNavigationIds.add(item.getmId());

        bottomNavigationView.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab's view id equals its item id (set in NavigationBottomTab.initView), so
                // selecting by view id works.
                selectTabInternal(view.getId());
            }
        });
        mBottomNavigationTabs.add(view);
    }

}
