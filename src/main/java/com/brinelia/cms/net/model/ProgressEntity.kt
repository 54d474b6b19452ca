/*
 * Mostly nullable progress fields, where only isShow and progressType are non-null and
 * progressType defaults to 200 rather than zero.
 */
package com.brinelia.cms.net.model

class ProgressEntity {
    var isShow : Boolean = false
    var isDetail: Boolean?  = false
    var progressText: String?  = ""
    var progressType: Int = 200
    var progress: Int? = 0
    var coins: String? = ""
}
