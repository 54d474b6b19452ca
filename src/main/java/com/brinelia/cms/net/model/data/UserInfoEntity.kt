/*
 * Holds a user's profile, session token, coin balances and membership state. It implements
 * Serializable, so the whole object can be serialized at once.
 */
package com.brinelia.cms.net.model.data

import java.io.Serializable

class UserInfoEntity : Serializable {
    var successMsg: String? = ""
    var token: String? = ""
    var uid: String? = ""
    var headImage: String? = ""//用户头像
    var nickname: String? = ""
    var sex: String? = ""
    var phoneNo: String? = ""
    var availCoins: Int? = 0//可用金币
    var coins: Int? = 0//金币
    var isTourist: Int? = 0
    var weight: String? = ""
    var height: String? = ""
    /**
     * The two Long ids default to 0L, not null, though their type still allows null.
     */
    var gaodeTrackId: Long? = 0L
    var gaodeTerminalId: Long? = 0L
    var age: String? = ""
    var memberEndTime: String? = ""//有效期截止时间
    /**
     * Unlike most fields here, this is a non-null Boolean, so it is false until set and never
     * null.
     */
    var isMember = false//是否会员
    var memberType = 0
    var newAwardFlag = 0
    var appIcon: String? = ""


    var shareCode: String? = ""


}
