package com.brinelia.lbsfamilymappp.page.user.contract

import android.app.Activity

import com.brinelia.cms.net.model.mylove.MemberEntity
import com.brinelia.google.pay.GooglePlay

class MemberContract {

    interface Presenter {

        /**
         * 获取产品列表
         */
        fun getProductList()
        /**
         * 微信支付下单
         * @param googdsId 商品id
         */
        fun requestWechatPayOrder(activity: Activity, googdsId:String)
        /**
         * 支付宝下单
         * @param googdsId 商品id
         */
        fun requestAliPayOrder(activity: Activity, googdsId:String)

        /**
         * 谷歌支付
         * @param goodsId 商品id
         * @param productId 产品id
         * @param googlePay 谷歌回调
         */
        fun requestGooglePayOrder(activity: Activity, goodsId:String, productId:String, googlePay: GooglePlay?)

        /**
         * Tells the page whether to show the WeChat pay option.
         */
        fun getIsVisibilityWx(): Boolean
        fun getIsVisibilityAli(): Boolean

        /**
         * 验证支付
         * @param  order 订单号
         */
        fun verifyPay(order: String?, payType:Int)
    }


    interface View  {

        fun onProductList(result: MemberEntity?)

        fun requestOrderFail()
        fun requestOrderSuc()

        fun verifyOrderFail()
        /**
         * Receives the order number that passed verification.
         */
        fun verifyOrderSuc(orsder:String)
    }

}
