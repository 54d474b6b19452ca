package com.brinelia.cms.net.model

/**
    type  200:普通新闻详情页，211: 视频详情页, 201: sdk广告
    // 补充几个  263:短视频详情页  278:补签 281:刮刮卡 282:喝水 292:补领  293:抽奖

 */
class CoinEntity {
    var token: String? = ""
    var id: String? = ""
    var isStop: Int = 0 //0 未禁用  1禁用
    var coins: Int = 0             // 金币
    var seconds: Int = 0           // 上次调用时间差值
    /**
     * Money amounts are Float while coin counts are Int.
     */
    var cash: Float = 0f             // 红包钱数
    var availableCoins: Int = 0    // 上一时段可用金币
    var progress: Int = 0          // 金币进度条 //变为补签按钮进度
    var redPacket: Float = 0f        // 微信红包
    var redPacketNum: String? = ""
    var todayCoins: Int = 0 // 今日金币 //变为签到奖励总额度
    var showCoinSwitch: Int = 0 // 隐藏入口 默认0,显示 1,隐藏
    var status: Int = 0 // 邀请未提交 0,已完成 1,未完成 2,  配合邀请码内容增加 -1,  null 隐藏
    var invite_code: String? = "" // 邀请码内容
    var sessionId: String? = ""
    /**
     * From here on the fields are nullable, unlike the non-null ones above, so readers must handle
     * null.
     */
    var isExtAward: Int? = 0 //1为正常领取  2为超级领取   完成任务是否领取过金币
    var extCoins: Int? = 0 //当前领取任务金币数量
    var continueNum: Int? = 0 // 服务器给的当前签到次数
    var coinMultiple: Int? = 0 //签到金币数量平时是1，连续签到一周后10倍
    var coinMultipleStr: String? = ""
    /**
     * A string flag, "1" or "0", unlike the Int flags beside it.
     */
    var isShowContinueTask: String? = ""//显示进入连续任务或提现的入口1是0否
    var continueTaskDayNum: Int? = 0//连续签到的总天数，型如：7
    var continueTaskCash: String? = ""//领取提现金额，文案组装：可提现1q（后续可自行添加差距文案）

    /**
     * Type codes sent with coin requests. Some of them are not listed in the class doc above.
     */
    companion object {
        val NEWS_DETAIL_TYPE = 200 //普通新闻详情页
        val VIDEO_DETAIL_TYPE = 211 //视频详情页
        val EXTERNAL_SDK_AD_TYPE = 201 //SDK广告
        val SHORT_VIDEO = 256 //短视频页
        val SHORT_VIDEO_ = 258 //短视频底部tab
        val SHORT_VIDEO_SHORT = 263 //短视频详情页
        val ACHIEVEMENT = 267 //时光成就，原大富翁
        val REWARD_BUBBLES_3 = 268 //时光成就 消除得金币
        val REWARD_BUBBLES = 264 //得金币小游戏
        val REWARD_EXCHANGE = 265 //能量兑换
        val REWARD_DOUBLE = 261 //猜拳双倍领取
        val NATIVE_TASK = 266 //Native广告弹窗任务
        val NEW_USER = 269 //新用户阅读任务
        val SHORT_VIDEO_SMALL = 262//正常视频播放页
        val DRINK_WATER_REWARD = 282//喝水任务
        val WATER_REPAIR = 278// 补水签到任务
        val SCRAPING_CARD = 281 //刮刮卡
        /**
         * A separate code from SCRAPING_CARD (281) even though both share the same label.
         */
        val SCRAPING_CARD_REWARD = 280 //刮刮卡
        val ADD_REWARD = 292 //补领任务
        val ADD_LUCKY_CARD = 293 //猜拳次数任务 选卡
    }
}
