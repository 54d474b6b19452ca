/*
 * Mutable model of one clock-in record; only totalClockInNum and coinPool may be null.
 */
package com.brinelia.cms.net.model

class HistoryList {
    var totalClockInNum: String? = ""
    var clockInStatus: Int = 0
    var awardCoins: Int = 0
    var status: Int = 0
    var userType: Int = 0
    var matchName: String = ""
    var type: String = ""
    var coinPool: String? = ""
}
