/*
 * Serializable city and weather record; every field is nullable, strings default empty and status
 * defaults to zero.
 */
package com.brinelia.cms.net.model

import java.io.Serializable

class WeatherCityEntity : Serializable {
    var id: String? = ""
    var belongRegion: String? = ""
    var simpleName: String? = ""
    var showName: String? = ""
    var sort: String? = ""
    var city: String? = ""
    var searchShowName: String? = ""
    var regionPy: String? = ""
    var addTime: String? = ""

    var high: String? = ""       //	最高气温
    var low: String? = ""       //最低气温
    var textDay: String? = ""       //	白天天气现象文字
    var codeDay: String? = ""       //	天气预报图标
    var voiceText: String? = ""       //天气播报文案
    var status: Int? = 0

    /**
     * Builds a record with only the display name; every other field keeps its default.
     */
    constructor(showName: String?) {
        this.showName = showName
    }

    /**
     * Sets name, high, low and icon code; day text, voice text and city metadata stay empty.
     */
    constructor(showName: String?, high: String?, low: String?, codeDay: String?) {
        this.showName = showName
        this.high = high
        this.low = low
        this.codeDay = codeDay
    }
}
