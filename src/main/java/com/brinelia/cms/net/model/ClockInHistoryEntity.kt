/*
 * Holds a list of clock-in history entries and summary figures, all kept as strings.
 */
package com.brinelia.cms.net.model

class ClockInHistoryEntity {
    var historyList: List<HistoryList>? = null
    var takePartInNum: String = ""
    var maxCoins: String = ""
    var earliest: String = ""
}
