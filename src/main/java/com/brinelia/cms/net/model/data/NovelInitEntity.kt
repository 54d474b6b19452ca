package com.brinelia.cms.net.model.data

import com.brinelia.cms.net.model.GlobalConfig

/**
 * Every nested section below defaults to null, so callers must null-check switch, config, h5_url
 * and slotIds before reading them.
 */
class NovelInitEntity {
    class Switch {
        var task_tab_switch: Int = 0//首页数据接口刷数据
        var home_today_data_switch: Int = 0 //收益tab显示
        var first_open_navigate: Int = 0 //开启非首次判断开关
        var price_draw_switch: Int = 0 //新版本金币与现金转换比例
        var superMasterTab: Int = 1 //超级导演
        /**
         * The two retry counts default to 3 and superMasterTab defaults to 1; the other switches
         * default to 0.
         */
        var pay_reconnection_number: Int = 3 //充值金额接口重连
        var goods_reconnection_number: Int = 3   //充值商品json列表重连
        var fex: Int = 0 //特殊厂商退出判断
    }

    class Config {
        /**
         * These fields are nullable even though they default to "", so callers have to handle both
         * null and an empty value.
         */
        var pay_button_text: String? = "" //支付按钮文案
        var couponTitle: String? = "" //优惠券Title
        var new_user_pop: String? = "" //保存签到提示框文案
    }

    class SlotIds {
        var bannerSlotId: String? = "" //阅读页广告位id
        var manSlotId: String? = "" //男频广告id
        var womanSlotId: String? = "" //女频广告id
        var baoPingSlotId: String? = ""//保屏广告id
        var collectSlotId: String? = "" //书架广告id
        var kaipinSlotId: String? = "" //开屏广告id
        var detailSlotId: String? = "" //书籍详情id
    }

    /**
     * Some fields here share names with top-level fields (welfareCenterUrl, aboutUs, inviteUrl,
     * coinUrl); each pair is stored separately.
     */
    class WebUrl {
        var activity_center: String? = "" //key:activity_center活动领奖web页面
        var MakeMoneyUrl: String? = "" //wap 赚钱页链接
        var aboutUs: String? = "" //纯网页关于我们页面
        var makingMoneyUrl: String? = "" //金币提现下面白色webView跳转地址
        var achievementUrl: String? = "" //我的成就界面地址
        var invite: String? = "" //招贤
        var invite_help: String? = "" //招贤帮助
        var tutorial: String? = "" //教程
        var CommonProblemsUrl: String? = "" //任务下常见问题
        var ActivityRulesUrl: String? = "" //任务下活动规则
        var expect_award: String? = ""  //key:expect_award 敬请期待webView页面
        var walking_description: String? = ""  //key:walking_description 走路说明
        var pointsEarned: String? = ""
        var welfareCenterUrl: String? = "" //福利详情
        var taskDetailsUrl: String? = "" //任务步骤
        var matters_need: String? = "" //填写提现信息注意事项
        var wx_share: String? = ""//分享文案
        var user_agreement: String? = "" //用户协议
        var individuation: String? = "" // 个性化设置
        var share_ad_desc: String? = "" //视频分享描述
        var onlineService: String? = "" //客服
        var task_center: String? = ""  //任务中心活动页面
        var share_invite: String? = ""   //分享招贤URL
        var privacy: String? = ""  //隐私协议
        var glod_detail: String? = "" //钻石详情
        var health_report: String? = "" //健康报告
        var health_history_report: String? = "" //历史健康报告
        var downloadUrl: String? = "" //安装包地址
        var pay: String? = "" //支付页面
        var super_team: String? = "" //签到页面小视频
        var read_help: String? = "" //帮助
        var task_hall: String? = "" //任务大厅
        var about: String? = "" //关于
        var video: String? = "" //小视频领钻详情
        var about_us: String? = "" //关于我们
        var user_level: String? = "" //升级规则
        var change_detail: String? = ""      //金币明细，现金明细
        var user: String? = "" //每日任务头部web
        var awardHelpUrl: String? = "" //奖励说明
        var inviteUrl: String? = "" //招贤
        var coinUrl: String? = "" //钻石提现规则
    }

    var global_config: GlobalConfig? = null
    var config: Config? = null
    var md5: String? = "" //插件脚本加密串
    var lua: String? = "" //插件脚本地址
    var welfareCenterUrl: String? = "" //平台详情跳转

    var help: String? = "" //领奖帮助
    var aboutUs: String? = ""//关于我们
    var inviteUrl: String? = ""//招贤
    var coinUrl: String? = ""//钻石提现规则
    var newHelpUS: String? = ""//最新编辑的关于我们
    var bannerSlotId: String? = "" //阅读广告位
    var switch: Switch? = null
    var agreement: String? = ""  //用户协议
    var cate: String? = "" //开关
    var big_award: String? = "" //大额奖励说明
    var h5_url: WebUrl? = null

    var slotIds: SlotIds? = null

    /**
     * image_url reuses the Config type, so it carries the same three text fields as config, not
     * image-specific ones.
     */
    var image_url: Config? = null //H5自定义图片地址
}
