/*
 * Holds the fields of an order request as a Serializable class; every field is nullable and
 * defaults to an empty string, or to 0 for payType.
 */
package com.brinelia.cms.net.model.data

import java.io.Serializable

/**
 * 下单入参
 */
class NovelReqEntity : Serializable {
    var goodsId: String? = ""
    var pkg: String? = ""
    var orderType: String? = ""
    var body: String? = "" //描述
    var subject: String? = "" //标题
    var payType: Int? = 0  //0：人工客服,1:微信支付-扫码,2：支付宝-扫码，3：支付宝-H5支付，4：QQ-扫码，5：微信-H5支付
    var totalFee: String? = ""
    var showPrice: String? = "" //价格
}
