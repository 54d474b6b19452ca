/*
 * Mutable result of a slot spin: result numbers, coins, cash and available coins.
 */
package com.brinelia.cms.net.model

class SlotEntity {

    var resultNumArray: MutableList<Int>? = null
    var coins: Int? = 0
    var cash = 0f
    var availableCoins: Int?= 0
}
