package com.brinelia.cms.net.model.mylove

//商品实体
class MemberEntity {
    //产品列表
    var goodsList: List<ProductDetail>? = null
    //支付方式列表
    var payTypeList: List<PayType>? = null
    var couponStr: String? = ""//优惠券背景文字


    /**
     * Prices and days are held as strings, so callers must parse them before doing arithmetic on
     * them.
     */
    class ProductDetail {
        var goodsId: String? = ""//商品id
        var productId: String? = ""//后端产品id
        var cash: String? = ""//商品现价
        var unit: String? = ""//货币单位
        var name: String? = ""//商品名字
        var fen: String? = ""//商品原价
        var days: String? = ""//总天数
        var leftTopIconUrl: String? = ""//商品左上角标签
        var redBgStr: String? = ""//红色 背景文案
        var greyBgStr: String? = ""//灰色 背景文案
        var payDesc: String? = ""//支付说明
    }

    class PayType {
        var id: Int? = 0//支付方式类型
        var name: String? = ""//支付方式类型名字
        var randomReduce: Boolean? = false//是否随机优惠
    }


}
