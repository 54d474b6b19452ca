/*
 * Update info from the server. Fields keep 0 or "" when the JSON leaves them out.
 */
package com.brinelia.cms.net.model

// 版本更新信息
class VersionEntity {
    var versionCode: Int = 0
    var versionName: String? = ""
    var title: String? = ""
    var desc: String? = ""
    /**
     * 1 = the update is mandatory.
     */
    var isForce: Int = 0
    var url: String? = ""
}
