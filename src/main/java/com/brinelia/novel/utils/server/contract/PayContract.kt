/*
 * Pairs the payment presenter, which orders and pays by Alipay or WeChat for an activity, with the
 * view hearing order and verification outcomes.
 */
package com.brinelia.novel.utils.server.contract

import android.app.Activity

import com.brinelia.cms.net.model.data.NovelReqEntity

class PayContract {

    interface Presenter {
        /**
         * 支付宝下单并支付
         */
        fun aliPay(activity: Activity, entity: NovelReqEntity)

        /**
         * 微信下单并支付
         */
        fun wechatPay(activity: Activity, entity: NovelReqEntity)
    }

    interface View {
        fun requestOrderSuc()
        fun requestOrderFail()
        fun verifyOrderFail()
        fun verifyOrderSuc(order: String)
    }
}
