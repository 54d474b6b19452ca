/*
 * Holds one activity's state: the current and next match names with their participant counts,
 * clock-in window and pool figures, countdown values and an optional popup.
 */
package com.brinelia.cms.net.model

class ActivityEntity {
    var nowMatchName: String = ""
    var nextTakePartNum: String = "" //下场参与人数
    var nowTakePartNum: String = "" //今场参与人数
    var dayNum: Int = 0
    var awardText: String = "" //奖励文案
    var nextMatchName: String = ""
    /**
     * These participation flags are Int and default to zero.
     */
    var isTakePartInNow: Int = 0
    var isTakePartInNext: Int = 0
    var clockInNum: String = ""
    var countdownText: String = ""
    var clockInStart: String = ""
    var clockInEnd: String = ""
    var coinPool: String = ""
    var awardCoins: String = ""
    var isClockIn: String = ""
    var isCanClockIn: Int = 0
    var countdown: String = ""
    /**
     * The countdown is kept both as text and as whole seconds.
     */
    var countdownSecond: Int = 0
    /**
     * Stays null unless a popup is supplied.
     */
    var popup: Popup? = null
}
