/*
 * Wraps a nullable WechatWakeup whose string fields hold the parameters of a WeChat Pay request.
 */
package com.brinelia.cms.net.model.data

// 获取微信支付信息 实体
class WeChatPayEntity {

    var wakeup: WechatWakeup? = null

    /**
     * Nested rather than inner, so it can be built without an outer instance.
     */
    class WechatWakeup {
        var sign: String? = ""
        var appId: String? = ""
        var partnerId: String? = ""
        var prepayId: String? = ""
        var packageValue: String? = ""
        var nonceStr: String? = ""
        var timeStamp: String? = ""
        var extData: String? = ""
    }
}
