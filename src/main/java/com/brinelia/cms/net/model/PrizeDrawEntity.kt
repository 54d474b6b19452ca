/*
 * Carries integer result fields of a prize draw plus a float cash amount, all zero by default.
 */
package com.brinelia.cms.net.model

class PrizeDrawEntity {
    var status = 0
    var coins = 0
    var prizeDrawIndex = 0
    var prizeDraw = 0
    var canClose = 0
    var coinMultiple = 0
    var cash = 0.0f
    var availableCoins = 0
}
