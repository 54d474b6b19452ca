package com.brinelia.cms.net.model

import java.io.Serializable

/**
 * Serializable record of a package name, vn, vc, and its install and update times.
 */
class AppInfo : Serializable {
    var pkg: String? = ""
    var vn: String? = ""
    var vc: Int? = 0
    var install_time: String? = ""
    var update_time: String? = ""
}
