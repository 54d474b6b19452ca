/*
 * Mutable model of a card list with countdown seconds and reward coins; each card is a nested
 * ShaveEntity whose flags and amounts are strings.
 */
package com.brinelia.cms.net.model

import java.io.Serializable

class ShaveListEntity {

    var list: List<ShaveEntity>? = null
    var countdownSecond: Int? = 0
    var rewardCoins: Int? = 0

    /**
     * Only this item type is Serializable; the enclosing list class is not.
     */
    class ShaveEntity : Serializable {
        var id: String? = ""
        var title: String? = ""
        var image: String? = ""
        var icon: String? = ""
        var rewardStr: String? = ""
        var isWin: String? = ""
        var rewardCoins: String? = ""
        var againRewardCoins: String? = ""
        var isShowAwardVideo: String? = ""
        var lockReason: String? = ""
        var type: String? = ""
        var status: Int? = 0 //-1被锁定     ｜0未刮卡        ｜ 1黄金会员可以额外领取     ｜2已领取
        var iconList: List<String>? = null

    }

}
