package com.brinelia.cms.net.model

/**
 * Two integer award counters, both starting at zero.
 */
class AwardEntity {
    var awardNum: Int = 0//中奖次数
    var awardLimit: Int = 0//奖品个数
}
