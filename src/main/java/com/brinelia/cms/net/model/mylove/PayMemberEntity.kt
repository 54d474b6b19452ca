/*
 * Describes one selectable payment item with a price, activity text and Int flags for the tip icon
 * and selection.
 */
package com.brinelia.cms.net.model.mylove

class PayMemberEntity {
    var id: String? = ""//商品的id
    var money: String? = ""//商品的价格
    var desc: String? = ""//商品的活动信息
    var isTipsView: Int? = 0//是否显示提示小图标
    var isSelect: Int? = 0//是否选中

    constructor()

    /**
     * This constructor leaves id at its empty-string default.
     */
    constructor(
        money: String?,
        desc: String?,
        isTipsView: Int?,
        isSelect: Int
    ) {

        this.money = money
        this.desc = desc
        this.isTipsView = isTipsView
        this.isSelect = isSelect
    }
}
