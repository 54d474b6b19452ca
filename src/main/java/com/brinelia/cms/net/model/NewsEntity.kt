/*
 * Holds one item of a content feed (a news article, a video or an ad) as a flat, mutable,
 * Serializable set of fields with ready defaults. The nested MiniPro and VideoSrc objects carry
 * mini-program and video-tracking data, and are Serializable themselves so that writing an entity
 * that references them does not fail. The companion constants give named numeric codes that
 * integer fields such as redPacketFlag are compared against. Nothing here validates or links
 * fields, so callers set and read each one independently.
 */
package com.brinelia.cms.net.model

import android.content.Intent
import java.io.Serializable

/**
 * No serialVersionUID is declared, so the stream version is computed from the class shape. Adding,
 * removing or retyping a field makes instances serialized earlier fail to deserialize. Java
 * deserialization also skips these constructors and initializers, so the defaults below only apply
 * to objects built with a constructor.
 */
class NewsEntity : Serializable {
    var position = 0

    /**
     * 新闻详情类型
     */
    var type = 0


    /**
     * tab id
     */
    var tab_id = ""

    /**
     * 新闻ID
     */
    var id = ""

    /**
     * 渠道名称
     */
    var slotName: String? = ""

    /**
     * 广告位ID
     */
    var slot_id: String? = ""

    /**
     * 阅读量
     */
    var read_num: String? = ""

    /**
     * 阅读赚得金币
     */
    var read_coins: String? = ""

    /**
     * 阅读赚得总金币
     */
    var total_read_coins: String? = ""

    /**
     * 作者名字
     */
    var author_name: String = ""

    /**
     * 新闻类型
     * 新闻在新闻列表处于哪个渠道
     */
    var category: String? = ""
    var timeTrigger: String? = ""
    var alertRenderType: String? = ""
    var current_nums: String? = ""
    /**
     * 数据来源
     */
    var source: String? = ""
    var awardLimit: String? = ""
    /**
     * Like the other nullable fields that start with a value, this still admits null through its
     * setter, so readers must handle null and not rely on the default 0.
     */
    var awardNum: Int? = 0
    var sourceUrl: String? = ""

    /**
     * 新闻URL
     */
    var url: String? = ""

    /**
     * 新闻深链
     */
    var deepLink: String? = ""

    /**
     * 新闻标题
     */
    var title: String? = ""

    /**
     * 新闻描述
     */
    var description: String? = ""

    /**
     * 发布时间
     */
    var pubDate: String? = ""

    /**
     * This is a separate field from tab_id above, so setting one leaves the other unchanged.
     */
    var tabid: String? = ""

    /**
     * 视频每隔多久触发一次
     */
    var delay = 0

    /**
     * 图片地址
     */
    var image_url: String? = ""

    var useH5DetailUrl: Int? = 0

    var deep_url_re: String? = ""
    var alert: String? = ""
    var isPlaying = false
    var isShow = false
    var explorerType: String? = ""
    var pk: String? = ""
    var coins: String? = ""
    var buttonImg: String? = ""
    var pkg: String? = ""
    var total_coins: String? = ""
    var desc: String? = ""
    var redPackageText: String? = ""
    var awardDesc: String? = ""
    var awardRenderType: String? = ""
    var buttonText: String? = ""
    var contentType: String? = ""

    /**
     * 广告点击坐标
     */
    var clickDownX: String? = ""
    var clickDownY: String? = ""
    var clickUpX: String? = ""
    var clickId: String? = ""
    var clickUpY: String? = ""
    var progress: String? = ""
    var newProgress: Int? = 0
    var countdownSecond: Long? = 0
    var height: Int? = 0
    var width: Int? = 0
    var autoPlay = 0
    var quiet = 0
    var ts: String? = ""
    var ad_width: String? = ""
    var ad_height: String? = ""
    var adMarkImage: String? = ""
    var adMark: String? = ""
    var label: String? = ""
    var videoAdBody: String? = ""
    var rowKey: String? = ""
    var shareType: String? = ""
    var shareUrl: String? = ""
    var image_render_type = 0
    var reqId: String? = ""
    var sdkRenderType: Int? = 0
    var bindSlotId: String? = ""
    var clickViewUpY: String? = ""
    var clickViewUpX: String? = ""
    var clickViewDownY: String? = ""
    var clickViewDownX: String? = ""
    var cornerText: String? = ""
    var from: String? = ""
    var date: String? = ""
    var duration: String? = ""
    var appComments: String? = ""
    var awardCoins: String? = ""

    /**
     * newsDetailsType, detailsType, newsType and type are independent fields. No code here keeps
     * them consistent.
     */
    var newsDetailsType: Int? = 0

    /**
     * 来自feed流的上报
     */
    var showFromFeed: MutableList<String>? = null

    /**
     * 来自feed流的上报
     */
    var playFromFeed: MutableList<String>? = null

    var isStick = 0
    var icon_url: String? = null

    /**
     * 0 nothing 1会跳转
     */
    var opentype = 0

    var detailsType: Int? = 0
    var isDowanload = false
    var isDowanloaded = false
    var isClick = false

    /**
     * 0普通广告 1红包广告
     */
    var redPacketFlag = 0
    var appScore: Int? = 0

    @Transient var intent: Intent? = null

    /**
     * 自定义数据
     */
    var showParams: MutableMap<String, String>? = null
    var playParams: MutableMap<String, String>? = null
    var appActiveSucc: MutableList<String>? = null
    var appmodel_id = 0
    var videoSrc: VideoSrc? = null
    var miniProgram: MiniPro? = null
    var newsType: Int? = 0
    /**
     * Unlike the other list fields, this one starts as an empty list rather than null, so it can
     * be appended to at once. Any list stored here or in the other list and map fields must itself
     * be serializable, or writing the entity fails.
     */
    var trackFailIndex: MutableList<Int> = mutableListOf()
    var codeId: String? = ""
    var closeViewType: Int? = 0
    var slot_ad_type = 0
    var downloadSucc: MutableList<String>? = null
    var installSucc: MutableList<String>? = null
    var deeplinkSucc: MutableList<String>? = null
    var startDownload: MutableList<String>? = null
    var startInstall: MutableList<String>? = null
    var big_images: MutableList<String>? = null
    var images: MutableList<String>? = null
    var status = 0
    /**
     * This is the only nullable Boolean here, and it defaults to true, while the plain Boolean
     * flags default to false.
     */
    var closeAble: Boolean? = true
    var isDowanloadSuc = false
    var isInstall = false
    var isDeeplinkSuc = false
    var awardParticle: Int? = 0
    var clk_tracking: MutableList<String>? = null
    var imp_tracking: MutableList<String>? = null
    var incentive_level = 0

    /**
     * 广告主类型
     */
    var adType = 0

    constructor()
    /**
     * With no primary constructor, each constructor first runs every property initializer. Here
     * title is set to "" and then overwritten, so NewsEntity("Hi") ends with title "Hi" and all
     * other fields at their defaults.
     */
    constructor(title: String?) {
        this.title = title
    }

    /**
     * It declares no members, so a serialized Track carries only its class identity.
     */
    class Track : Serializable

    class MiniPro : Serializable {
        var miniPath: String? = ""
        var miniId: String? = ""
        var appId: String? = ""
    }

    /**
     * Every field here starts as null, so each event list must be null-checked before iterating.
     */
    class VideoSrc : Serializable {
        var videoURL: String? = null
        var playStart: MutableList<String>? = null
        var loadStart: MutableList<String>? = null
        var loadSuccess: MutableList<String>? = null
        var playCancel: MutableList<String>? = null
        var playClose: MutableList<String>? = null
        var play12: MutableList<String>? = null
        var play14: MutableList<String>? = null
        var play34: MutableList<String>? = null
        var playComplete: MutableList<String>? = null
        var loadFail: MutableList<String>? = null
        var followButtonText: String? = null
        var followVideoH5: String? = null
        var followVideoImage: String? = null
        var followVideoURL: String? = null
    }

    companion object {
        /**
         * 新闻
         */
        const val TYPE_NEWS = 0

        /**
         * 短视频广告
         */
        const val TYPE_DRAW_VIDEO_AD = 1

        /**
         * 视频新闻
         */
        const val TYPE_VIDEO = 2

        /**
         * CMS 广告 包括图文，视频
         */
        const val TYPE_CMS_AD = 3

        /**
         * DSP 广告
         */
        const val TYPE_DSP_AD = 5

        /**
         * gdt 广告
         */
        const val TYPE_GDT_AD = 141

        /**
         * 快手广告
         */
        const val TYPE_KUAISHOU_AD = 2039

        /**
         * 快手信息流广告
         */
        const val TYPE_KUAISHOU_FEED_AD = 2232

        /**
         * This holds the same value, 2232, as TYPE_KUAISHOU_FEED_AD, so the code cannot tell the
         * two names apart. In a when listing both as separate branches, only the first branch
         * would ever run.
         */
        const val TYPE_KS_AD = 2232

        /**
         * 百汇激励视频广告
         */
        const val TYPE_BAIHUI_REWARD_VIDEO_AD = 2263

        /**
         * 百汇全屏视频广告
         */
        const val TYPE_BAIHUI_FULL_VIDEO_AD = 2264

        /**
         * shahu 广告
         */
        const val TYPE_SHAHU_VIDEO_AD = 2166

        const val TYPE_MEITU_SPLASH_AD = 2296
        const val TYPE_MEITU_VIDEO_AD = 2299

        /**
         * gdt 视频广告
         */
        const val TYPE_GDT_VIDEO_AD = 2046

        /**
         * 信息流视频广告
         */
        const val TYPE_FEED_VIDEO_AD = 1934

        /**
         * 全屏视频广告
         */
        const val TYPE_FULL_VIDEO_AD = 2086

        /**
         * 开屏直出
         */
        const val TYPE_PUMA_AD = 126

        /**
         * IFYD 图片广告
         */
        const val TYPE_IFYD_IMG_AD = 2239

        const val TYPE_IFYD_VIDEO_AD = 2240

        /**
         * 搜狗广告
         */
        const val TYPE_SOGOU_AD = 119

        /**
         * FEED广告
         */
        const val TYPE_FEED_AD = 118
        /**
         * These two values match the 0 and 1 meanings documented on redPacketFlag, so comparisons
         * against that field can use these names.
         */
        const val NONE_REDPACKET = 0
        const val REDPACKET = 1

        /**
         * 下载
         */
        const val AD_TYPE_DOWNLOAD = 6

        /**
         * 唤醒
         */
        const val AD_TYPE_WAKEUP = 5

        /**
         * 分享
         */
        const val AD_TYPE_SHARE = 4

        /**
         * 跳转url
         */
        const val AD_TYPE_URL = 2

        /**
         * SDK渠道
         */
        const val AD_TYPE_SDK = 1

        /**
         * 自有API渠道
         */
        const val AD_TYPE_API = 3

        /**
         * 自有AppModel渠道
         */
        const val AD_TYPE_APPMODEL = 7

        /**
         * 视频渠道
         */
        const val AD_TYPE_VIDEO = 9

        /**
         * 小程序渠道
         */
        const val AD_TYPE_MINI_PROGRAM = 8
    }
}
