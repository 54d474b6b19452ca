/*
 * Mutable holder for share content; both integer type codes default to -1.
 */
package com.brinelia.cms.net.model

class ShareEntity {

    var title = ""
    var desc = ""
    var img = ""
    var icon = ""
    var url = ""
    var share_media = -1 //分享类型
    var share_type = -1 //分享类型
}
