/*
 * Describes a card with nullable text fields, an optional iconList, and nullable integer flags and
 * coin amounts that default to zero.
 */
package com.brinelia.cms.net.model

class ScratchCardEntity {
    var id: String? = ""
    var icon: String? = ""
    var status: String? = ""
    var title: String? = ""
    var rewardStr: String? = ""
    var iconList: List<String>? = null
    var image: String? = ""
    /**
     * isWin and isShowAwardVideo are stored as nullable Int values rather than Boolean.
     */
    var isWin: Int? = 0
    var againRewardCoins: Int? = 0
    var rewardCoins: Int? = 0
    var isShowAwardVideo: Int? = 0
    var lockReason: String? = ""
    var type: Int? = 0
}
