/*
 * Holds a coin amount together with a timestamp, status, description and remaining seconds.
 */
package com.brinelia.cms.net.model

class DateCoins {
    var coins: String? = null
    var ts: Long = 0
    var status: Int? = 0
    var desc: String? = ""
    var left_seconds: Long? = 0

}
