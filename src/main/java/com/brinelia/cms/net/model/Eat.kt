/*
 * Mutable model of one list entry, with every field defaulting to zero or an empty string.
 */
package com.brinelia.cms.net.model

/**
 * 领取状态
 */
class Eat {
    var id: Int = 0
    var coin: String = ""
    var durningDesc: String = ""
    var title: String = ""
    var status: String = ""
    /**
     * The begin and end seconds are kept as strings, not numbers.
     */
    var beginSecond: String = ""
    var endSecond: String = ""
}
