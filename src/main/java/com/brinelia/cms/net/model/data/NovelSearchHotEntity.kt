/*
 * Holds one page of hot search terms, with paging counts kept as strings.
 */
package com.brinelia.cms.net.model.data

class NovelSearchHotEntity {

    var currentPage: String = ""

    var total: String = ""

    var hots: List<String>? = null
}
