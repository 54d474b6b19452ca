package com.brinelia.cms.net.model.mylove

//联系人实体类
class EmergencyContactEntity {
    /**
     * The no-arg constructor leaves every field at its default: empty strings and 0.
     */
    constructor()

    constructor(phoneNumber: String?) {

        this.phoneNo = phoneNumber
    }

    /**
     * Fields not passed in, such as id and friendUid, keep their empty-string defaults.
     */
    constructor(phoneNumber: String?, state: Int) {

        this.phoneNo = phoneNumber
        this.state = state
    }

    var id: String? = ""  // 	id	联系人id
    var phoneNo: String? = ""  //  phoneNo	联系人手机号
    var friendUid: String? = ""  //		friendUid	联系人uid
    var state: Int? = 0    //state	此联系人现在的身份

    var isDelete: Int? = 0//是否删除

}
