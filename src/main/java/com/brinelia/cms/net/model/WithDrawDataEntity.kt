/*
 * Holds coin and cash amounts as nullable strings, defaulting to empty.
 */
package com.brinelia.cms.net.model

class WithDrawDataEntity {
    var coins: String? = ""
    var cash: String? = ""
}
