/*
 * Holds a name, location, date and an Int settings-visibility flag; the empty constructor keeps
 * the empty-string and zero defaults.
 */
package com.brinelia.cms.net.model.mylove

class MyLoveEntity {
    var name: String? = ""
    var location: String? = ""
    var date: String? = ""
    var isShowSettings: Int? = 0

    constructor()

    constructor(
        name: String?,
        location: String?,
        date: String?,
        isShowSettings: Int?
    ) {
        this.name = name
        this.location = location
        this.date = date
        this.isShowSettings = isShowSettings
    }
}
