package com.brinelia.cms.net.model

class DailyEntity {
    var id : String? = ""         //任务id
    var title : String? = ""      //任务标题
    var description : String? = "" //任务详情
    var iconUrl : String? = ""    //任务icon
    var coins : String? = ""      //可获得的金币数量
    var calories : String? = ""   //可获得的能量
    /**
     * Only 1 to 4 are defined, and the default 0 matches none of them.
     */
    var status : Int? = 0         //任务状态   1：未完成   2：待领取   3：已领取   4：今天已完成
    var btnText : String? = ""   //按钮文字
    var duration : Long? = 0

}
