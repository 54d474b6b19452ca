/*
 * Holds three nullable strings, all null until assigned.
 */
package com.brinelia.cms.net.model

class LatestLoginInfo {
    var headimgurl: String? = null
    var nickname: String? = null
    var phoneNo: String? = null
}
