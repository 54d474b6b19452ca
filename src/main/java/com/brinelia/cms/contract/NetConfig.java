/*
 * Holds the network addresses used by the app, grouped into static nested classes by feature area
 * such as news, video, ads, user, tasks, payments and withdrawals. Most entries are relative paths
 * with no scheme or host, which must be joined to one of the base URLs declared at the top before
 * a request is made. Other entries are full URLs that carry their own host and are used as they
 * stand. Only static initialization runs here. The few non-final fields are process-wide mutable
 * state that other code can overwrite.
 */
package com.brinelia.cms.contract;

/**
 * Every member is static, so the class is only a namespace and never needs an instance. A static
 * final String with a literal or constant-expression initializer is a compile-time constant that
 * javac copies into each class reading it, so changing such a value requires recompiling those
 * readers.
 */
public class NetConfig {

    /**
     * All base URLs in this class end with "/", so a path appended by plain concatenation should
     * not start with one. Pay.MEMBERCETER_URL is built from this base that way.
     */
    public static final String BASE_URL = "http://feedapi.service-host.example/";
    /**
     * Other.URL_USER_VERSION is built from this constant. The absolute login and binding URLs in
     * User spell the same host out literally, so changing this value does not move them.
     */
    public static final String URL_USER_BASE = "https://api.service-host.example/";
    /**
     * Home.HOME_BANNER_DATA_URL writes out this host followed by "v3/ads" without a trailing
     * slash, whereas Ad.URL_GET_ADS_V3 is the relative "v3/ads/" with one.
     */
    public static final String HOME_BANNER_BASE_URL = "https://bs.service-host.example/";
    /**
     * Not final, so it is not a compile-time constant: readers fetch whatever value was last
     * assigned at runtime. It names the same host as HOME_BANNER_BASE_URL but over http.
     */
    public static String BASE_AD_URL = "http://bs.service-host.example/";
    public static final String URL_PAY_NOTES_BASE = "http://app-h5.service-host.example/";// 购买记录
    public static final String URL_PAY_BASE = "http://pay.service-host.example/";// 支付（充值、内购）
    /**
     * Other.URL_EVENT holds a full URL on this host that is typed out rather than concatenated
     * from this constant, so the two must be edited together.
     */
    public static final String URL_REPORT_BASE = "http://report.service-host.example/";// 事件上报
    /**
     * Each ad unit identifier name has a DEV counterpart with a different value. Nothing in this
     * class chooses between them, so the caller decides which pair member is used.
     */
    public static final String GOOGLE_USER_ADUNITID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String GOOGLE_USER_DEV_ADUNITID = "ca-app-pub-3940256099942544/2247696110";
    public static final String GOOGLE_GUIDE_ADUNITID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static final String GOOGLE_GUIDE_DEV_ADUNITID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Web page addresses kept as public mutable statics. Every field except WEB_URL_APPLY_NOVELC
     * and WEB_URL_READ_HELP has no initializer and is null until some code assigns it, so readers
     * must allow for null.
     */
    public static class H5 {
        /**
         * The query ends in "key=", so a key value has to be appended before the page is loaded.
         * The preceding query parameter is fixed.
         */
        public static String WEB_URL_APPLY_NOVELC = "http://app-h5.service-host.example/ApplyNovelc?q=3502412a&key=";

        public static String WEB_URL_CHANGE_DETAIL; //推广赚钱
        public static String WEB_URL_READ_HELP = ""; //阅读攻略
        public static String WEB_URL_GLOD_DETAIL; //金币明细
        public static String WEB_URL_WITHDRAW_MATTERS_NEED; //提现注意事项
        public static String WEB_URL_REWARD_VIDEO; //邀请活动
        public static String ActivityRulesUrl;
        public static String MAKE_MONEY;
        public static String HEALTH_REPORT;
        public static String HEALTH_REPORT_HISTORY;
    }

    public static class News {

        public static final String URL_NEWS_CHANNEL = "v1/news/channels"; //新闻频道url
        public static final String URL_NEWS_URL = "app/v2/novel/news/fetchWithVideoAndAds"; //新闻列表url
        public static final String URL_NEWS_AWARDDATA = "app/v2/info/getInfoAwardData";//获取资讯奖励数据
        public static final String URL_NEWS_STOREINFOCOIN = "app/v2/info/storeInfoCoin";//上传资讯阅读事件
        /**
         * Same path as Novel.NOVEL_AWARD_URL. The two constants are independent, so editing one
         * leaves the other unchanged.
         */
        public static final String URL_NEWS_AWARD = "app/v2/common/award";
        public static final String URL_NEWS_COLLECT = "api/v1/info/collect";//新闻收藏
        public static final String URL_NEWS_UN_COLLECT = "api/v1/info/cancelCollect";//新闻取消收藏
        public static final String URL_NEWS_QUERY_COLLECT = "api/v1/info/collectStatus";//查询新闻收藏
        public static final String URL_NEWS_INFODETAIL = "app/v2/info/getInfoDetailData";//获取资讯详情数据

        public static final String URL_NEW_TYPE_AWARD_DATA = "app/v2/info/getTypeAwardData";//获取资讯类型专属奖励

        public static final String URL_NEWS_TIMEAWARD = "app/v2/novel/timeAward/feed";//信息流激励

        /**
         * Unlike its neighbours this one is absolute. Video.URL_NEWS_STOREINFOTAB holds only the
         * relative "api/v1/info/storeInfoTab", so the same endpoint appears in two forms that need
         * different handling before a request.
         */
        public static final String URL_NEWS_STOREINFOTAB = "https://api.service-host.example/api/v1/info/storeInfoTab";
        /**
         * Identical value to Video.URL_NEWS_USERTABLIST.
         */
        public static final String URL_NEWS_USERTABLIST = "api/v1/info/userTabList";
    }

    public static class Video {
        public static final String URL_VIDEO_LIST = "app/v2/novel/news/sVideos/listWithAds";
        /**
         * URL_VIDEO_ChANNEL and URL_VIDEO_SAVE_ChANNEL share the "app/v2/novel/news/sVideos/"
         * prefix with URL_VIDEO_LIST.
         */
        public static final String URL_VIDEO_ChANNEL = "app/v2/novel/news/sVideos/channelsV2";
        public static final String URL_VIDEO_SAVE_ChANNEL = "app/v2/novel/news/sVideos/collectChannel";

        /**
         * These entries through URL_NEWS_VIDEO_INFO_V2 begin with a version segment rather than
         * "app/" or "api/". URL_NEWS_VIDEO_INFO_V1 and URL_NEWS_VIDEO_INFO_V2 differ only in that
         * first segment.
         */
        public static final String URL_NEWS_VIDEOS_FETCH_WITH_ADS = "v2/videos/fetchWithAds";
        public static final String URL_NEWS_VIDEO_LIST = "v2/miniVideos/listWithAds";
        public static final String URL_NEWS_VIDEO_CHANNELS = "v2/videos/channels";
        public static final String URL_NEWS_VIDEO_INFO_V1 = "v1/videos/content";
        public static final String URL_NEWS_VIDEO_INFO_V2 = "v2/videos/content";

        public static final String URL_VIDEO_PRAIES = "app/v2/novel/video/getVideoData";//请求点赞区的数据接口
        public static final String URL_SET_VIDEO_PRAIES = "app/v2/novel/video/setVideoData";//点赞信息上报
        public static final String URL_SET_VIDEO_COMMENT_LIST = "app/v2/novel/video/comment";//视频评论列表，
        public static final String URL_SET_VIDEO_REPLY_LIST = "app/v2/novel/video/commentReply";//视频评论回复列表
        public static final String URL_VIDEO_INFO =  "app/v2/info/getVideoDetailData";//获取视频详情数据
        public static final String URL_VIDEO_STOREVIDEOCOIN = "app/v2/info/storeVideoCoin"; //上传小视频阅读事件

        /**
         * This and the next two entries repeat channel paths found in News. URL_NEWS_STOREINFOTAB
         * here is the relative form of News' absolute one.
         */
        public static final String URL_NEWS_TABLIST = "api/v1/info/tabList";//获取频道列表
        public static final String URL_NEWS_STOREINFOTAB  ="api/v1/info/storeInfoTab";//保存用户频道
        public static final String URL_NEWS_USERTABLIST ="api/v1/info/userTabList";//获取用户频道列表

    }

    public static class Collect {
        /**
         * The read path uses v2 while COLLECT_SAVE_OR_DELETE_DATA_URL uses v1, so reading and
         * modifying collections go to different API versions.
         */
        public static final String COLLECT_DATA_URL = "app/v2/novel/collection";
        public static final String COLLECT_SAVE_OR_DELETE_DATA_URL = "app/v1/novel/collection";
    }

    public static class Ad {
        /**
         * Ends with a slash, unlike the absolute Home.HOME_BANNER_DATA_URL that reaches the same
         * "v3/ads" path.
         */
        public static final String URL_GET_ADS_V3 = "v3/ads/";

        /**
         * 获取用户获取广告的状态
         */
        public static final String URL_AD_GET_STATUS = "app/v2/novel/getAdStatusNew";
        /**
         * Same value as User.URL_USER_COIN.
         */
        public static final String URL_USER_COIN = "app/v2/novel/userTaskAware"; //查询金币奖励
    }

    /**
     * 工具链接
     */
    public static class Other {
        /**
         * Unlike Novel.NOVEL_INIT_URL, which is on the BASE_URL host, this points at a separate
         * host and already carries an appKey query parameter.
         */
        public static final String INIT_URL = "http://feed.ssp.content-host.example/app/v1/novel/info?appKey=YOUR_APP_KEY";
        /**
         * FENLEI_URL and PRIVACY_PROTOCOL_URL start with the same page. Both are non-final, so
         * either can be reassigned at runtime without affecting the other.
         */
        public static String FENLEI_URL = "http://newspool.content-host.example/sspapiNovel/su/custom/novelapp/privacy.html";
        public static String PRIVACY_PROTOCOL_URL = "http://newspool.content-host.example/sspapiNovel/su/custom/novelapp/privacy.html";
        public static String HELP_AND_FEEDBACK_URL = "http://newspool.content-host.example/sspapiNovel/su/custom/novelapp/help.html";
        public static String ABOUT_US_URL = "http://newspool.content-host.example/sspapiNovel/su/custom/novelapp/aboutMe.html";
        public static final String FEEDBACK_URL = "app/v1/user/feedback";
        public static final String COINS_URL = "app/v2/novel/coins/rule";
        public static final String APP_CONFIG = "app/v1/novel/lua";
        /**
         * Final, unlike the other page URLs on this host above, so it is a compile-time constant
         * and cannot be replaced at runtime.
         */
        public static final String USER_PROTOCOL_URL = "http://newspool.content-host.example/sspapiNovel/su/custom/novelapp/user.html";
        public static final String URL_STATUS = "app/v2/novel/timeAward/getStatus"; //新老广告位获取url
        public static final String URL_AWARD = "app/v2/novel/timeAward/award"; //新老广告位获取奖励的url
        public static final String URL_AWARD_VIDEO_COUNTDOWN = "app/v1/water/drink/award-video-countdown";//视频广告倒计时

        /**
         * 体质监测接口
         */
        public static final String STEP_HEALTH_REPORT_URL = "app/v1/step/health/report";//上传体质监测报告
        public static final String URL_STEP_INFO = "app/v1/step/stepData";//获取步数启动信息，包括任务和提现检测等列表。
        public static final String URL_LAST_HEART_RATE = "app/v1/step/health/report/last";//上次体质监测报告接口
        /**
         * Same value as Task.URL_STEP_TRANSFORM_DATA.
         */
        public static final String URL_NEXT_STEP = "app/v1/step/stepTransformData";
        public static final String URL_SYNC_STEP = "app/v1/step/syncStepData";// 同步步数数据
        /**
         * Absolute and written out literally rather than built from URL_REPORT_BASE.
         */
        public static final String URL_EVENT= "http://report.service-host.example/logCollection/log/v1/userLogCollection";//事件上报
        public static final String URL_WATER_DATA = "app/v1/water/getWaterData";
        /**
         * Public and non-final, so any code can overwrite it and every later reader sees the
         * replacement.
         */
        public static String big_award = "";
        /**
         * Uses v1, while User.URL_WATER_DRINK_SCRATCH_LIST uses v2 for the same scratch-card list
         * path.
         */
        public static final String URL_SHAVE_LIST = "app/v1/scratch-card/list";
        public static final String URL_USER_VERSION = URL_USER_BASE+"api/v1/"+"version/";
    }

    /**
     * 天气
     */
    public static class Weather {
        /**
         * All weather paths share the "app/weather/v1/" prefix.
         */
        public static final String URL_WEATHER_CITY_INFO = "app/weather/v1/IndexData"; //获取天气概要信息和生活建议
        public static final String URL_WEATHER_AIR_QUALITY = "app/weather/v1/airQualityDetails";// 获取空气质量详细信息
        public static final String URL_WEATHER_CITY_DAY_INFO = "app/weather/v1/realTimeWeather"; // 获取当日天气详细信息
        public static final String URL_WEATHER_DAILY_INFO = "app/weather/v1/dailyWeather"; // 获取近7日天气详细信息
        public static final String URL_WEATHER_ADD_CITY="app/weather/v1/addCity";//添加城市
        public static final String URL_WEATHER_COLLECT_CITY="app/weather/v1/getCities";//获取收藏城市
        public static final String URL_WEATHER_HOT_CITY="app/weather/v1/hotCities";//热门搜索城市
        public static final String URL_WEATHER_SEARCH_CITY="app/weather/v1/search/city";//搜索城市
        public static final String URL_WEATHER_DEL_CITY="app/weather/v1/removeCity";//删除某个城市
        /**
         * Unlike the rest of this group it sits under "app/v1/app/" rather than the weather
         * prefix.
         */
        public static final String URL_EXIT  = "app/v1/app/shake-hands";
    }

    public static class Category {
        /**
         * Each path in this group starts with "/", while every base URL here ends with one. Plain
         * concatenation would therefore yield "//", and how that is treated depends on the joining
         * step.
         */
        public static final String CATEGORY_LIST = "/app/v1/novel/channels";
        public static final String CATEGORY_DATA_URL_V1 = "/app/v1/novel/booksWithPin";
        /**
         * The unsuffixed CATEGORY_DATA_URL holds the v2 path. In the list pair below, the
         * unsuffixed CATEGORY_DATA_LIST_URL holds v1, so check the value rather than the name.
         */
        public static final String CATEGORY_DATA_URL = "/app/v2/novel/booksWithPin";
        public static final String CATEGORY_DATA_LIST_URL = "/app/v1/novel/books";
        public static final String CATEGORY_DATA_LIST_URL_V2 = "/app/v2/novel/books";
    }

    public static class History {
        public static final String HISTORY_HISTORY_URL = "app/v1/novel/history";
        public static final String HISTORY_HISTORY_DELETER_URL = "app/v1/novel/del/history";
    }

    public static class Home {
        /**
         * Absolute. It is the HOME_BANNER_BASE_URL host with "v3/ads" appended by hand.
         */
        public static final String HOME_BANNER_DATA_URL = "https://bs.service-host.example/v3/ads";
        public static final String HOME_WEB_DATA_URL = "";
        public static final String HOME_DATA_URL = "app/v1/novel/booksWithTag";
        public static final String HOME_SEARCH_HOTS_URL = "app/v1/novel/hots";
        public static final String TRACK_LIST = "app/v1/location/sync-location-data-list";
        public static final String TRACK_LAST = "app/v1/location/sync-location-data/last";
        public static final String AREA_LIST = "app/v1/country-info";
        /**
         * Same value as Task.URL_STEP_TASK_LIST.
         */
        public static final String TASK_URL = "app/v2/novel/taskListWithStat";//任务列表
    }

    public static class Novel {

        /**
         * Equals BASE_URL followed by "app/v1/novel/info" but is written out literally, so it will
         * not follow a change to BASE_URL.
         */
        public static final String NOVEL_INIT_URL = "http://feedapi.service-host.example/app/v1/novel/info";
        public static final String NOVEL_CATALOG_CHAPTER_URL = "app/v1/novel/chapters";
        public static final String NOVEL_CATALOG_CONTENT_URL = "app/v2/novel/content";
        /**
         * This and NOVEL_REWARD_NUM_URL are absolute URLs on the HOME_BANNER_BASE_URL host.
         */
        public static final String NOVEL_REWARD_URL = "https://bs.service-host.example/v1/coin/record/call";
        public static final String NOVEL_REWARD_NUM_URL = "https://bs.service-host.example/v1/coin/count";

        public static final String NOVEL_AWARD_URL = "app/v2/common/award";
        public static final String NOVEL_COMPLETE_TASK_URL = "apollo/v1/fiction/task/complete";
        /**
         * Extends NOVEL_AWARD_URL with "/doublingAward".
         */
        public static final String NOVEL_DOUNLE_AWARD_URL = "app/v2/common/award/doublingAward";//双倍奖励
        /**
         * Package-private and non-final, so only code in com.brinelia.cms.contract can read or
         * assign it.
         */
        static String BASE_NOVEL_URL = "";
    }

    public static class User {
        public static final String URL_CODE_INVITE = "app/v1/location/friend/code-invite";
        /*  用户信息区域  */

        public static final String URL_INVITE_CODE = "app/v2/invite/storeCode";//上传邀请码
        public static final String URL_SAVE_USER_INFO = "app/v2/novel/saveUserInfo";//保存用户信息
        /**
         * These absolute auth URLs begin with URL_USER_BASE's text but are not built from it.
         */
        public static final String URL_USER_PHONE_LOGIN = "https://api.service-host.example/api/v1/auth/syLoginV2";//手机号登陆
        public static final String URL_WITHDRAW = "api/v1/wd";//提现
        public static final String URL_USER_WXLOGIN = "https://api.service-host.example/api/v1/auth/wxLogin";//微信登陆
        public static final String URL_USER_BINDWX = "https://api.service-host.example/api/v1/auth/bindWx";//绑定微信
        public static final String URL_USER_BINDPHONE = "https://api.service-host.example/api/v1/auth/bindPhone";//绑定手机号
        public static final String URL_USER_SAVEUSERINFO = "https://api.service-host.example/api/v1/auth/storeUserInfo";//保存用户信息
        public static final String URL_USER_CODE_LOGIN = "app/v1/auth/phoneCodeLogin";//验证码登录

        //签到
        public static final String URL_DO_DAILY = "app/v1/step/doDailyActivity";//签到接口ip
        public static final String URL_DAILY_LIST = "app/v1/step/dailyActivityList";//签到信息接口

        /**
         * Absolute. It names the BASE_URL host but over https, while BASE_URL itself uses http.
         */
        public static final String URL_USER_SEND_CODE = "https://feedapi.service-host.example/app/v1/auth/sendCode";//获取验证码
        public static final String URL_DEVEICE_LOGIN = "app/v1/auth/tourist-login"; // 游客登录
        public static final String URL_USER_ONE_KEY_LOGIN = "api/v1/auth/fastLogin"; // 一键登录
        public static final String URL_USER_PASSLOGIN = "api/v1/auth/phonePassLogin";//用户密码登录
        public static final String URL_USER_RESETPASSWORD = "api/v1/auth/resetPass";//用户重置密码
        public static final String URL_USER_LOGOUT = "app/v1/auth/logout";//注销接口
        public static final String URL_USER_GET_USERINFO_ = "app/v1/location/user/info";//获取用户信息
        //user info-----------
        public static final String URL_USER_WITHDRAWCFG = "api/v1/wdTypes";//提现配置列表接口
        public static final String URL_USER_WITHDRAWNUM = "api/v1/wdLimits";//限制列表接口
        //trace--------------------
        public static final String URL_UPLOAD_LOCATION = "app/v1/location/sync-location-data"; //上传位置
        // info--------------------
        public static final String URL_LOGIN_DIALOG_IMG = "app/v1/step/new/popupCfg"; //登录弹窗配置
        public static final String URL_FRIEND = "app/v1/location/friend/list"; //获取好友列表
        public static final String URL_PHONE_ADD_FRIEND = "app/v1/location/friend/phone-no-invite"; //添加好友手机号
        public static final String URL_SET_NICK_NAME = "app/v1/location/friend/nickname";//设置好友备注
        public static final String URL_AGREE = "app/v1/location/friend/agree-lf";//同意添加好友url
        public static final String URL_DEL_FRIENDS = "app/v1/location/friend/remove";//删除好友
        public static final String URL_FIND_USER = "app/v1/location/user/find";//扫描精确查找用户
        public static final String URL_MODIFY_NICKNAME = "app/v1/location/user/set-nickname";//修改昵称
        public static final String URL_PAY_CONFIG = "app/v1/location/user/pay-config";//支付配置信息
        public static final String URL_PAY_ORDER = "app/v1/location/user/pay";//支付下单
        public static final String URL_CONTACT_LIST = "app/v1/location/friend/contact/list";//远亲联系人列表
        public static final String URL_CONTACT_SEND = "app/v1/location/friend/contact/send";//远亲联系人发送消息
        public static final String URL_CONTACT_REMOVE = "app/v1/location/friend/contact/remove";//远亲联系人删除
        public static final String URL_CONTACT_ADD = "app/v1/location/friend/contact-by-phoneNo";//远亲联系人添加
        public static final String URL_MESSAGE_LIST = "app/v1/location/message-list";//获取消息列表
        public static final String URL_READ_MSG = "app/v1/location/user/read-msg";//阅读某一条消息
        public static final String URL_has_new_msg = "app/v1/location/user/has-new-msg";//是否有新消息
        public static final String URL_READ_TIME = "app/v1/novel/record/readTime";//阅读时长上传
        public static final String URL_WATER_DRINK_CHECKIN = "app/v1/water/drink/checkIn";//喝水打卡
        public static final String URL_WATER_DRINK_SCRATCH = "app/v2/scratch-card";//刮刮卡
        public static final String URL_WATER_DRINK_SCRATCH_LIST = "app/v2/scratch-card/list";//刮刮卡列表
        public static final String URL_SYNCWATER_DATA = "app/v1/water/syncWaterData";//同步喝水提醒

        public static final String URL_SYNCTERMINALINFO = "app/v1/location/syncTerminalInfo";//同步手机终端信息
        /**
         * Absolute on the pay host, written literally rather than built from URL_PAY_BASE.
         */
        public static final String URL_GOOGLE_NOTIFY ="http://pay.service-host.example/unifiedpay/gateway/google/com.brinelia.lbsfamilymappp/notify/order";
        /**
         * Same value as Ad.URL_USER_COIN.
         */
        public static final String URL_USER_COIN =  "app/v2/novel/userTaskAware"; //查询金币奖励
    }

    /**
     * 个人中心界面
     */
    public static class Welfare {
        public static final String WELFARE_CENTER_URL = "";
    }

    /**
     * 购买页面
     */
    public static class Pay {
        public static final String MEMBERCETER_URL = BASE_URL + "app/v2/novel/membConfig";
        /**
         * Relative, unlike the absolute entries around it, so it still needs a base joined on.
         */
        public static final String COIN_CONVERT_URL = "app/v2/novel/coins/convert";
        public static final String COIN_CONVERT_MEMBER_URL = URL_PAY_BASE + "unifiedpay/gateway/createCoinOrder";
        public static final String ORDER_PAY_URL = URL_PAY_BASE + "unifiedpay/gateway/createOrder";
        public static final String VERIFY_PAY_URL = "app/v1/location/user/pay-order";
        public static final String PAY_NOTES = URL_PAY_NOTES_BASE + "BuyRecords";
    }

    public static class Task {
        public static final String URL_PHYSICAL_TASK = "app/v2/task/popular"; //合并任务
        /**
         * Same value as Home.TASK_URL.
         */
        public static final String URL_STEP_TASK_LIST = "app/v2/novel/taskListWithStat"; //计步任务上报接口
        public static final String URL_NEWS_HOTSEARCH = "app/v1/search/hotWords"; //热搜接口,搜索时，热搜json
        public static final String URL_TASK_ACTIVITY_JOIN = "app/v1/activity/take-part-in";//参与状态获取
        public static final String URL_TASK_ACTIVITY_CLOCK_IN = "app/v1/activity/clock-in";//打卡
        public static final String URL_TASK_ACTIVITY_CLOCK_HISTORY = "app/v1/activity/clock-in/history";//打卡历史记录
        public static final String URL_TASK_ACTIVITY_CENTER = "app/v1/activity/clock-in-match/info";//比赛中心信息
        public static final String URL_TASK_PREVIEW_INFO = "app/v2/novel/browserAwardData";//阅读得奖相关数据
        public static final String URL_TASK_ADD_COINS = "app/v2/novel/storeCoin";//每日签到阅读等任务上报
        public static final String URL_STEP_PRIZE_DRAW = "app/v2/novel/stepPrizeDraw";//计步之米中奖第一个奖励
        public static final String URL_PRIZE_DRAW_INFO = "app/v2/novel/prizeDrawInfo";//计步之米中奖第N个信息
        public static final String URL_PRIZE_DRAW = "app/v2/novel/prizeDrawV2";//计步之米中奖非第一个奖励
        public static final String URL_MINUS_CARD = "app/v2/novel/minusCard";//计步之米完成任务
        public static final String URL_TASK_NAV_DESC = "api/v1/cfg/taskPageConfig";//获取导航栏的描述文字

        //新手余额任务
        public static final String URL_TASK_GETSIGNLIST = "api/v1/signIn/getSignRecords";
        /**
         * Sign-in paths come in v3 and v4 forms (URL_TASK_SIGNIN and URL_SIGN_IN_RECORD versus
         * URL_SIGN_IN and URL_SIGN_RECODE), and only the names tell them apart.
         */
        public static final String URL_TASK_SIGNIN = "app/v3/novel/sign/signIn";
        public static final String URL_SIGN_RECODE = "app/v4/sign/signInRecode";
        public static final String URL_SIGN_IN_RECORD = "app/v3/novel/sign/signInRecord";
        public static final String URL_SIGN_IN = "app/v4/sign/signIn";
        public static final String URL_TASK_NEWTASKLIST = "api/v1/userTask/newUserTaskList";
        public static final String URL_TASK_DAILYTASKLIST = "api/v1/userTask/dailyUserTaskList";
        public static final String URL_TASK_QUERYTASK = "api/v1/userTask/getAdStatus";

        public static final String URL_TASK_ALMANAC = "v1/app/huangli"; //万年历，
        public static final String URL_COINS_HISTORY = "app/v3/coins/history"; // 金币历史记录

        public static final String URL_SLOT_MACHINE_RECEIVE_HISTORY = "app/v1/activity/slot-machine/history"; // 老虎机领取记录
        public static final String URL_SLOT_MACHINE_RECEIVE = "app/v1/activity/slot-machine/receive"; // 老虎机加钱按钮
        public static final String URL_SLOT_MACHINE = "app/v1/activity/slot-machine"; // 老虎机数据
        //活动相关
        public static final String URL_IDIOM = "app/v1/activity/idiom"; //获取进入成语活动的相关内容接口
        public static final String URL_LUCKY_CARD = "app/v1/activity/luck-card";
        public static final String URL_REDPACKET = "app/v1/activity/pop-red-envelope"; //        弹窗接口
        /**
         * Same value as Other.URL_NEXT_STEP.
         */
        public static final String URL_STEP_TRANSFORM_DATA = "app/v1/step/stepTransformData"; //        步数转化数据
        public static final String URL_STEP_BUBBLE_LIST = "app/v1/step/bubbleList";
        //能量之米相关
        public static final String URL_MEAL_INFO = "app/v1/activity/meal/mealInfo";
    }

    /**
     * 提现
     */
    public static class Withdraw {
        public static final String URL_USER_WITHDRAW_BIND_WX = "app/v2/novel/setWithdrawWx";//提现绑定微信
        public static final String URL_USER_WITHDRAW_NEW_DATA = "app/v1/activity/seven-day/withdraw-data"; //连续七日
        public static final String URL_USER_WITHDRAW_NEW_CASH = "app/v1/activity/seven-day/withdraw";//    post 连续7日提现
        public static final String URL_USER_WITHDRA_LIST = "app/v2/novel/award/withdrawCoinsListV2"; //新版提现列表
        public static final String URL_USER_CONVERSION_WX = "app/v2/novel/award/wx"; // 微信提现
        public static final String URL_USER_CONVERSION_ALI = "app/v2/novel/award/ali"; // ali提现
        /**
         * Shares its name with Withdrawcfg.URL_USER_WITHDRAWCFG and User.URL_USER_WITHDRAWCFG but
         * holds "app/v2/novel/award/config" rather than "api/v1/wdTypes". The enclosing class
         * named in a reference decides which endpoint is used.
         */
        public static final String URL_USER_WITHDRAWCFG = "app/v2/novel/award/config"; //提现配置信息，

    }

    //个人中心
    public static class Withdrawcfg {
        /**
         * Both values repeat User's constants of the same names. Editing one copy does not update
         * the other.
         */
        public static final String URL_USER_WITHDRAWNUM = "api/v1/wdLimits";//限制列表接口
        public static final String URL_USER_WITHDRAWCFG = "api/v1/wdTypes";//提现配置列表接口
        public static final String URL_USER_REDPACKET = "api/v1/detail/redPacketDetail";
        public static final String URL_USER_STPREFEEDADCOINS = "api/v1/coin/storeFeedAdCoins";

        public static final String URL_USER_STORECODE ="api/v1/award/storeCode";
        public static final String URL_USER_WITHDRAWCASH = "api/v1/withdrawCash";
    }
}
