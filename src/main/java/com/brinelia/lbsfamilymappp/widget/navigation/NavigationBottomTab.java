/*
 * A single tab of the bottom bar: a 28dp icon centered above an 11sp label inside a 48dp inner
 * layout. The tab id drives its layout and behavior: 17 gets a taller row and a large image, 11
 * posts refresh events when selected again, and 1, 2 and 15 spin and post a refresh when selected
 * again. select and unSelect swap the icon and title color and track isSelected, which is how a
 * repeat tap is told apart from a first one. The id also becomes the view id, which
 * BottomNavigationHelper's click listener passes to selectTabInternal.
 */
package com.brinelia.lbsfamilymappp.widget.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.cms.common.AppliContext;
import com.brinelia.cms.net.RxBus;
import com.brinelia.cms.utils.Utils;
import com.brinelia.lbsfamilymappp.R;

/**
 * widgets to show each tab
 */
public class NavigationBottomTab extends RelativeLayout {
    /**
     * Set before initView runs, because initView branches on it and applies it with setId.
     */
    private int mId;
    // Drawables
    private Drawable mCompactIcon;//icon img
    private Drawable mCompactSelectIcon;// icon img select

    // Colors of the texts
    private int mTitleColor;
    private int mTitleSelectColor;


    // Texts
    private String mTitle;


    /**
     * Still true from the previous select when select is called again, which is what turns a
     * repeated tap into a refresh.
     */
    private boolean isSelected = false;

    ImageView iconView;
    TextView labelView;
    ImageView bigImageView;
    Animation scaleAnimation;
    Animation rotateAnimation;

    /**
     * Icons may be null and are then left unset; every field must be assigned before initView,
     * which reads mId, mTitle and the icons.
     */
    public NavigationBottomTab(Context context, String title, Drawable icon, Drawable selectIcon, int titleColor, int titleSelectColor, int id) {
        super(context);

        mTitle = title;

        if (icon != null) {
            mCompactIcon = DrawableCompat.wrap(icon);//兼容低版本
        }

        if (selectIcon != null) {
            mCompactSelectIcon = DrawableCompat.wrap(selectIcon);//兼容低版本
        }

        mId = id;
        mTitleColor = titleColor;
        mTitleSelectColor = titleSelectColor;
        initView();
    }

    /**
     * The two attribute-based constructors leave mId at 0 and the title, icons and colors unset,
     * so they build a plain 48dp tab without a big image.
     */
    public NavigationBottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Tab 17 gets a 64dp row and an extra large image, and every other tab is 48dp.
        if (this.mId == 17) {
            // For tab 17 the row is 64dp tall, so the big image has room to rise above the 48dp
            // row of the others.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(64));
            layoutParams.weight = 1.0F;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(48));
            layoutParams.weight = 1.0F;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            setLayoutParams(layoutParams);
        }

        // The inner layout is fixed at 48dp, so the icon and label take the same height in every
        // tab, including the taller tab 17.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(48)));


        // The icon is a 28dp square.
        int dp2px = Utils.dip2px(28);
        // Played on every select, unless a repeat tap on tab 1, 2 or 15 plays the rotation
        // instead.
        this.scaleAnimation = AnimationUtils.loadAnimation(AppliContext.get(), R.anim.anim_bottom_button);


        this.iconView = new ImageView(getContext());
        //图标

        this.labelView = new TextView(getContext());
        //text
        RelativeLayout.LayoutParams LabelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label sits at the bottom center.
        LabelLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        LabelLayoutParams.addRule(CENTER_HORIZONTAL);
        LabelLayoutParams.topMargin = Utils.dip2px(2);
        LabelLayoutParams.bottomMargin = Utils.dip2px(8);
        this.labelView.setLayoutParams(LabelLayoutParams);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        labelView.setText(this.mTitle);
        // The icon's ABOVE rule points at this id, so the icon stays directly above the label.
        labelView.setId(R.id.id_navigation_tab_icon);
        //设置iconView

        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(dp2px, dp2px);
        imgLayoutParams.addRule(ABOVE, R.id.id_navigation_tab_icon);
        imgLayoutParams.addRule(CENTER_HORIZONTAL);
        this.iconView.setLayoutParams(imgLayoutParams);
        rotateAnimation = AnimationUtils.
                loadAnimation(AppliContext.
                        get(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed.
        rotateAnimation.setInterpolator(lin);
        // Runs once iconView and labelView exist, because unSelect uses labelView with no null
        // check; it shows the normal icon and title color at the start.
        this.unSelect();
        relativeLayout.addView(iconView);
        relativeLayout.addView(labelView);

        addView(relativeLayout);
        // The big image always shows the selected icon and is added after the inner layout, so it
        // is drawn on top of it.
        if (mId == 17) {
            bigImageView = new ImageView(getContext());
            RelativeLayout.LayoutParams bigImageLayoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(58), Utils.dip2px(64));
            bigImageLayoutParams.addRule(CENTER_HORIZONTAL);
            bigImageLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            bigImageLayoutParams.bottomMargin = Utils.dip2px(6);
            bigImageView.setLayoutParams(bigImageLayoutParams);
            bigImageView.setImageDrawable(mCompactSelectIcon);
            addView(bigImageView);
        }

        // Lets the click listener recover the tab id through getId.
        setId(mId);
    }

    /**
     * Show the selected icon and title color, with an animation
     */
    public void select() {
        // Checked before isSelected is set true below, so the two events are posted only when tab
        // 11 is tapped while already selected.
        if (isSelected && mId == 11) {
            //首页刷新
            RxBus.get().post("refresh_news", 0);
            RxBus.get().post("open_page_home", 0);
        }
        iconView.setImageDrawable(mCompactSelectIcon);
        // Stops any running animation so the one started below begins from its start.
        iconView.clearAnimation();

        if (isSelected) {//点击选中
            // A repeat tap on tabs 1, 2 or 15 spins the icon, and 500 ms later posts the tab id so
            // a listener can reload its data.
            if (mId == 2 || mId == 1 || mId == 15) {

                iconView.startAnimation(rotateAnimation);
                iconView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.get().post("refresh_news_or_video_data", mId);
                    }
                }, 500);

            } else
                iconView.startAnimation(scaleAnimation);
        } else //选中图片
            iconView.startAnimation(scaleAnimation);
        // A color of 0 means none was given, and the label's color is then left unchanged.
        if (mTitleSelectColor != 0)
            labelView.setTextColor(getContext().getResources().getColor(mTitleSelectColor));
        isSelected = true;
    }

    /**
     * Resets the selection flag, stops any animation and restores the normal icon and title color.
     */
    public void unSelect() {

        isSelected = false;
        // The check covers any call made before initView has created iconView.
        if (iconView != null) {
            iconView.clearAnimation();
            // When no normal icon was given, the icon keeps the image it already shows.
            if (mCompactIcon != null) {
                iconView.setImageDrawable(mCompactIcon);
            }
        }

        // As in select, a color of 0 leaves the label's color unchanged.
        if (mTitleColor != 0)
            labelView.setTextColor(getContext().getResources().getColor(mTitleColor));

    }
}
