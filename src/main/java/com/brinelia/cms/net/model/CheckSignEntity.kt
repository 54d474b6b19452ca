package com.brinelia.cms.net.model

/**
这个类是用来记录用户签到是否成功
 */
class CheckSignEntity {
    //根据IsSign是否是1 ，1为已签到，0为未签到
    var dayList: List<Sign>? = null
    var continueNum: Int? = 0//签到的天数
    var sessionId: String? = ""
    var coins: Int? = 0//可领取金币数量
    var coinMultiple: Int? = 0//当前领取任务金币倍数
    var coinMultipleStr: String? = "" //当前领取任务金币倍数
    /**
     * Defaults to 1, so a response that lacks this field reads as already completed.
     */
    var todayIsSignin: Int? = 1//当天签到任务是否已完成，0为未完成，非0为已完成

    class Sign {
        var day: Int? = 0 //第几天
        var isSign: Int? = 0 //是否签到
        var coins: Int? = 0 //金币数
        var type: Int? = 0 //0为正常领取 1为提现奖励 2为超级奖励  3为领取完字段： 1/5 1/2 1/2 1等
    }

}
