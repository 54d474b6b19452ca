/*
 * Serializable request holder whose four fields are all nullable and default to empty text or
 * zero.
 */
package com.brinelia.cms.net.model

import java.io.Serializable

class NovelCoinReqEntity : Serializable {
    var pkg: String? = ""
    var payType: Int? = 0
    var totalFee: String? = ""
    var orderType: String? = ""
}
