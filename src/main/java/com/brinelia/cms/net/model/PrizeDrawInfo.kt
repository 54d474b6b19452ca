/*
 * Aggregates draw counters, a Long countdown and an optional list of PrizeDrawList entries, which
 * stays null until assigned.
 */
package com.brinelia.cms.net.model

class PrizeDrawInfo {
    var countDownSecond: Long = 0
    var leftAwardNum = 0
    var threeTimesCardNum = 0
    var totalPrizeDrawNum = 0
    var autoTurn = 0
    var stepPrizeDrawList: List<PrizeDrawList>? = null

}
