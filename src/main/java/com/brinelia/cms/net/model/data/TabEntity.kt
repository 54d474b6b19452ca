/*
 * Describes one tab; it implements Serializable, so the whole object and its fields can go through
 * Java serialization.
 */
package com.brinelia.cms.net.model.data

import java.io.Serializable

class TabEntity : Serializable {
    var title: String
    var type: String? = null
    var tabType = 0
    var rowKey: String? = null
    var channel: String? = null
    var id = 0
    var name: String? = null
    var mediaType: String? = ""

    /**
     * Only title is required here; id and tabType stay 0 and the other fields stay at their
     * defaults.
     */
    constructor(title: String) {
        this.title = title
    }

    constructor(title: String, id: Int, name: String, tabType: Int) {
        this.title = title
        this.id = id
        this.name = name
        this.tabType = tabType
    }
}
