/*
 * One slot machine history record; every field is a nullable string.
 */
package com.brinelia.cms.net.model

class SlotMachineHistory {

    var resultNum: String? = null

    var createdAt: String? = ""

    var uid: String? = ""

    var desc: String? = ""

    var datedate: String? = ""

    var coins: String? = ""
}
