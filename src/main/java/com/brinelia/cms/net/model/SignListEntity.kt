package com.brinelia.cms.net.model

class SignListEntity {

    var dayList: List<SignData>? = null
    var status: Int? = 0 //0不能双倍 1双倍 2不能双倍了
    var sid: String? = ""
    var continuousAwardDayNum: Int? = 0
    var continueNum: Int? = 0 //连签天数
    var nextContinuousAwardDay: Int? = 0

    class SignData {
        var day = ""
        var coins = ""
        /**
         * isSign holds codes as Strings, so compare it with "1" rather than 1. isCanDoubling below
         * is an Int.
         */
        var isSign = "" //0 未签到 1 已签到 2可签到
        var dayInWeek = ""
        var type = ""
        var isToday = ""
        var isCanDoubling = 0 // 0 未签到 1 是否可以双倍 2 已双倍 是 1 可以 0 不可以
    }
}
