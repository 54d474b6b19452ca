/*
 * Holds md5 and lua strings with optional global, switch and login sections.
 */
package com.brinelia.cms.net.model

class AppConfig {
    val md5: String = ""
    val lua: String = ""
    var global_config: GlobalConfig? = null
    var switch: Switch? = null
    var latest_login_info: LatestLoginInfo? = null
}
