/*
 * Every field is nullable, so a null can replace the zero or empty defaults.
 */
package com.brinelia.cms.net.model

class AdStatusEntity {
    var status: Int? = 0
    var delay: Int? = 0
    var time_trigger: Int? = 0
    var redirect_reset: Int? = 0
    var alert: String? = ""
    var alertRenderType: Int? = 0
    var adSign: String? = ""
    var sid: Int? = 0
}
