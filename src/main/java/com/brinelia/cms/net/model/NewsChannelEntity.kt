/*
 * Mutable model of one channel; url, channel and title are nullable and start null.
 */
package com.brinelia.cms.net.model

class NewsChannelEntity {
    var id: String = ""
    var tabType: Int = 0
    var name: String = ""
    var url: String? = null
    var type: Int = 0
    /**
     * A mutable flag, so selection can change on the instance itself.
     */
    var isSelect: Boolean = false
    var redPacketNum: Int = 0
    var channel: String? = null
    var title: String? = null
}
