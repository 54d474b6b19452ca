/*
 * Mutable model for dialog images; the open types start at zero and the nullable flags start
 * false.
 */
package com.brinelia.cms.net.model

class DialogImgEntity {
    var newOpenType: Int = 0
    var returnOpenType: Int = 0
    var images: List<String>? = null
    var isForce: Boolean? = false
    var useStrategy: Boolean? = false
}
