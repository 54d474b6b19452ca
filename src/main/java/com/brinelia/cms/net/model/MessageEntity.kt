/*
 * Mutable model of one message; strings start empty and status starts at zero.
 */
package com.brinelia.cms.net.model

class MessageEntity {
    var status: Int = 0
    var title: String = ""
    var content: String = ""
    var time: String = ""
    var lfId: String = ""
}
