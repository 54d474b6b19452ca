package com.brinelia.cms.net.model.data

class NovelRewardEntity {
    var count: String = "" //奖励数量
    var coins: String = ""
    /**
     * status and count are strings, so compare against "1", not the number 1.
     */
    var status: String = "" //0:未签到,展示签到界面， 签到成功1：升级成功可增加dialog, 3：今日参与人数已满
    var message: String = "" // "恭喜获得 x 元，活跃气氛获得更多奖励" 中间x 为count


    override fun toString(): String {
        return "NovelRewardEntity(coins='$coins', count='$count', message='$message', status='$status')"
    }

}
