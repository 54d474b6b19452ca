/*
 * Plain static fields shared by the whole process, with no instances and no synchronization. Any
 * value assigned at run time is lost when the process restarts. Until assignment, each field keeps
 * its initializer, or Java's default of 0, null or false. The nested classes only group the values
 * by use.
 */
package com.brinelia.cms.common;

import java.util.List;

/**
 * App-wide values: constants, and settings filled from the server config at start-up.
 */
public class Constant {

    /**
     * Request code for runtime permission requests. Android hands it back with the permission
     * result so the request can be recognised there.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * RxBus tag of a payment result.
     */
    public static final String PAY_RESULT = "pay_result";

    /**
     * A boxed Boolean starting at false. If null were ever assigned, unboxing it into a boolean
     * would throw.
     */
    public static Boolean isHasMessage = false;
    /**
     * Both counts start at 3 and keep that value until something assigns them.
     */
    public static int pay_reconnection_number = 3;
    public static int goods_reconnection_number = 3;
    /**
     * Fields without an initializer read 0 for ints and null for strings and lists until they are
     * assigned. Readers must expect those values before the config has been applied.
     */
    public static int map_page_style;
    public static String successMsg;
    public static int newAwardFlag;
    public static int price_draw_switch;
    public static int home_today_data_switch;
    public static int task_tab_switch;
    public static String pay_button_text;
    public static int superMasterTab;
    public static String team_url;
    /**
     * Unlike the int tab settings above, this is a String starting at "13". Because it is not
     * final, it can be replaced at run time.
     */
    public static String DETAULT_TAB = "13";
    public static int force_login;
    public static int home_signin;
    public static int to_kandian_withdraw;
    public static int first_open_navigate;
    public static String wxName;
    public static String novel_read_award_desc;
    /**
     * Null until assigned, so iterating it needs a null check first.
     */
    public static List<String> first_login_img;

    /**
     * Addresses, ids and slot names as strings. All are null until set, except the two with
     * initializers.
     */
    public static class Param {
        /**
         * OpenFiles uses this same text followed by ".fileprovider" as its FileProvider authority.
         */
        public static final String mPacketName = "com.brinelia.lbsfamilymappp";
        /**
         * Share icon used when no user is stored.
         */
        public static String APPICON = "";
        /**
         * Held in memory only. SettingPreference keeps its own persisted uid under the key "uid",
         * separate from this field.
         */
        public static String uid;
        public static String bannerSlotId;
        public static String manSlotId;
        public static String womanSlotId;
        public static String baoPingSlotId;
        public static String collectSlotId;
        public static String welfareCenterUrl;
        public static String detailSlotId;
        public static String splashSlotId;
        public static String helpUrl;
        public static String newHelpUS;
        public static String new_user_popup;
        public static String couponTitle;
        public static String coinUrl;
        public static String inviteUrl;
        public static String achievementUrl;
        public static String download;
        public static String taskDetailsUrl;
        public static String CommonProblemsUrl;
        public static String ActivityRulesUrl;
        public static String MakeMoneyUrl;
        public static String makingMoneyUrl;
        public static String payAgreementUrl;
        public static String userAgreementUrl;
        public static String privacyAgreementUrl;
        public static String wx_share;
        public static String invite;
        public static String tutorial;
        public static String onlineService;
    }

    /**
     * Ad SDK keys from the server config.
     */
    public static class SdkKey {
        /**
         * Every key here starts as null. Each one holds a single SDK id or slot key as text once
         * assigned.
         */
        public static String kdxf_app_id;
        public static String gdt_app_id;
        public static String gdt_feed;
        public static String gdt_bookrack;
        public static String gdt_news_content_3img;
        public static String gdt_news_content_bigimg;
        public static String gdt_date_coins;
        public static String gdt_prize_draw_bottom;
        public static String gdt_prize_draw_result;
        public static String gdt_sign;
        public static String byte_dance_feed;
        public static String byte_dance_bookrack;
        public static String byte_dance_mini_video;
        public static String byte_dance_news_content_3img;
        public static String byte_dance_news_content_bigimg;
        public static String byte_dance_novel_content_bottom;
        public static String byte_dance_novel_content_bigimg;
        public static String byte_dance_novel_detail;
        public static String byte_dance_exciting_video;
        public static String byte_dance_date_coins;
        public static String signin_popup_bigimage;
        public static String chengjiu_popup_video;
        public static String chengjiu_popup_bigimage;
        public static String new_user_award_bigimage;
        public static String byte_dance_video_feed;
        public static String byte_dance_prize_draw_bottom;
        public static String byte_dance_prize_draw_result;
        public static String byte_dance_sign;
        public static String byte_dance_mini_video_list;
        public static String byte_dance_splash;
        public static String byte_dance_prize_draw_video;
        public static String transform_limit_Video;
        public static String daily_active_video;
        public static String daily_active_bigimage;
        public static String novel_svideos_awardt_video;
        public static String novel_mini_award_video;
        public static String novel_feed_award_video;
        public static String signin_popup;
        public static String bubble_popup;
        public static String signin_popup_video;
        public static String bubble_popup_video;
        public static String exciting_video;
    }

    /**
     * Ad slot names of the splash screens.
     */
    public static class SlotId {
        /**
         * These are compile-time constants, so Java copies their text into the classes that use
         * them. Changing them requires those classes to be rebuilt.
         */
        public static final String taskLoadSplash = "task_load_splash";
        public static final String resumeLoadSplash = "resume_load_splash";
    }

    public static class Switch {
        /**
         * Starts false and is shared by the whole process. It is not volatile, so a write from one
         * thread is only guaranteed to be seen by another through other synchronization.
         */
        public static boolean isShowUpdateDialoging;
    }
}
