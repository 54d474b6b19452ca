package com.brinelia.lbsfamilymappp.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brinelia.cms.common.AppliContext;
import com.brinelia.cms.net.model.BottomNavigationItem;
import com.brinelia.lbsfamilymappp.R;

/**
 * A horizontal bar that builds its tabs in every constructor. Tab state sits in
 * BottomNavigationHelper's static fields, so each further instance's tabs replace the earlier ones.
 */
public class NavigationBottomView extends LinearLayout {


    public NavigationBottomView(Context context) {
        super(context);
        initView();
    }

    public NavigationBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        this.setItemData();
    }

    /**
     * 添加子view
     */
    private void createItemView() {
        /*首页*/
        BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(1, AppliContext.get().getString(R.string.nav_tab_home_text), R.drawable.main_nav_love, R.drawable.main_nav_love_select));
        /*无*/
        BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(2, "", 0, 0));

        /*我的*/
        BottomNavigationHelper.bindTabWithData(this, new BottomNavigationItem(3, AppliContext.get().getString(R.string.nav_tab_my_text), R.drawable.main_nav_user, R.drawable.main_nav_user_select));
    }


    /**
     * Pass the listener from where it is called
     *
     * @param listener listener
     * @return this view
     */
    public NavigationBottomView setTabSelectedListener(NavigationBottomView.OnTabSelectedListener listener) {
        // Stored statically, so it replaces the listener of every other instance.
        BottomNavigationHelper.setTabSelectedListener(listener);
        return this;
    }

    /**
     * To initialize each tab with available data
     */
    public void setItemData() {
        // Adds three tabs with ids 1, 2 and 3. Tab 2 has an empty title and 0 for both icon
        // resources.
        createItemView();
    }

    /**
     * Get the current selected ID
     *
     * @return id
     */
    public int getSelectId() {
        return BottomNavigationHelper.getSelectedId();
    }

    /**
     * To select an item manually, pass the id
     *
     * @param tabId id
     */
    public void selectTabInternal(int tabId) {
        // An id that is not among the tabs acts on the first tab.
        BottomNavigationHelper.selectTabInternal(tabId);
    }

    /**
     * for listener from where this is called
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tabId);
    }
}
