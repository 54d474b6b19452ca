/*
 * Integer status with a message string, defaulting to zero and an empty string.
 */
package com.brinelia.cms.net.model

class RebateEntity {
    var status = 0
    var msg = ""
}
