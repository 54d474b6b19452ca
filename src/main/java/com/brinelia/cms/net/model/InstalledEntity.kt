/*
 * Pairs a package string with a nullable string list, both set in init.
 */
package com.brinelia.cms.net.model

class InstalledEntity(pkg: String, list: List<String>?) {
    var pkg: String = ""
    var list: List<String>? = null

    init {
        this.pkg = pkg
        this.list = list
    }
}
