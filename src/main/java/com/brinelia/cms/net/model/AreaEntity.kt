package com.brinelia.cms.net.model

/**
 * Pairs a region's phone code with its English name.
 */
class AreaEntity {
    var phoneCode: String = ""
    var englishName: String = ""
}
