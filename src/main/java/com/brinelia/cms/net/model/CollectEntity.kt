/*
 * A mutable holder for one collected item, where every field is nullable and most default to an
 * empty string.
 */
package com.brinelia.cms.net.model

class CollectEntity {
    /**
     * This stays null, not an empty list, until it is assigned.
     */
    var images: List<String>? = null //图片数组
    var status: Int? = 0 //当前是否已关注  0,1
    var uid: String? = ""
    var md5: String? = ""
    var id: String? = ""
    var created_at: String? = ""
    var updated_at: String? = ""
    var url: String? = ""
    var tabid: String? = ""
    var description: String? = ""
    var title: String? = ""
}
