package com.brinelia.cms.net.model

/**
 * Holds nullable cash, description and coin values with defaults.
 */
class ChangeCashEntity {
    var cash: Float? = 0f
    var desc: String? = ""
    var coins: Int? = 0
}
