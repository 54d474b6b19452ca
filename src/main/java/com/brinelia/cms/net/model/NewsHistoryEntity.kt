/*
 * Serializable record of a title, image and url, copied from the constructor arguments into
 * mutable properties.
 */
package com.brinelia.cms.net.model

import java.io.Serializable

class NewsHistoryEntity(title: String, image: String, url: String) : Serializable {
    var title = ""
    var image = ""
    var url = ""

    init {
        this.title = title
        this.image = image
        this.url = url
    }
}
