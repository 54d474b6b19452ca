/*
 * One message text, starting as "". It is nullable so a JSON null can be stored in it.
 */
package com.brinelia.cms.net.model.data

class FeedBackEntity {
    var msg: String? = ""
}
