/*
 * One entry with text id, coins and prizeDrawLimit plus an integer status, so coins and limit are
 * strings, not numbers.
 */
package com.brinelia.cms.net.model

class PrizeDrawList {
    var id = ""
    var coins = ""
    var prizeDrawLimit = ""
    var status = 0
}
