/*
 * Holds one day's almanac data: solar and lunar dates, zodiac, deities, clash and evil directions,
 * auspicious and inauspicious activities, and yearly cycle terms.
 */
package com.brinelia.cms.net.model

class AlmanacEntity {
    var year: String = ""
    var month: String = ""
    var day: String = ""
    var pzbj: String = ""
    var star: String = ""
    var shengxiao: String = ""
    var taishen: String = ""
    var nongli: String = ""
    var emonth: String = ""
    var eweek: String = ""
    var nongliday: String = ""
    var zhiri: String = ""
    var nongliYear: String = ""
    var xishen: String = "" //喜神
    var fushen: String = ""//福神
    var caishen: String = ""//财神
    var chong: String = ""//冲
    var sha: String = ""//煞
    var week: String = ""
    /**
     * The three list fields start as null rather than empty lists, so readers must handle null;
     * the other fields default to empty strings.
     */
    var yi: List<String>?=null          //宜
    var ji: List<String>?=null          //忌
    var jishenyiqu: String = "" //吉神宜趋
    var yangli: String = ""
    var jiri: String = "" //吉日
    var xiongshen: String = "" //凶神
    var wuxing: String = ""
    var suici: List<String>?=null  //岁次

}
