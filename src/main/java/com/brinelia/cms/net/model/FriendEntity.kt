/*
 * Mutable model of one friend record; most strings are non-null and start empty, while the two
 * tracking ids are nullable.
 */
package com.brinelia.cms.net.model

class FriendEntity {
    var contact: Int = 0
    var status: Int = 0
    var friendUid: String = ""
    var gaodeTrackId: String? = ""
    var gaodeTerminalId: String? = ""
    var showName: String = ""
    var phoneNo: String = ""
    var nickname: String = ""
    var lastSyncTime: String = ""
    var address: String = ""
    var headImage: String = ""
}
