/*
 * Holds a search response made of summary fields and a nullable list of Detail records. Each
 * Detail carries a display size, links, script code, third-party tracking URL lists and click
 * coordinates.
 */
package com.brinelia.cms.net.model.data

class SearchEntity {

    var stg: String? = ""

    var desc: String? = ""

    var award_limit: Int? = 0

    var total_coins: String? = ""

    var award_num: Int? = 0

    var detail: List<Detail>? = null

    /**
     * Declared inner, so each Detail keeps a reference to an enclosing SearchEntity and can only
     * be created through one.
     */
    inner class Detail {
        var ad_height: String? = ""
        var ad_width: String? = ""
        var title: String? = ""
        var type: String? = ""
        var jsCode: String? = ""
        var deep_url_re: String? = ""
        var alert: String? = ""
        var delay: Int? = 0
        var url: String? = ""
        var src: String? = ""
        var sid: String? = ""//广告ID
        var hot: Int? = 0
        var imp_tracking: List<String>? = null//展示第三方监测链接
        var clk_tracking: List<String>? = null//点击第三方监测链接
        var clickId: String? = ""
        /**
         * Click coordinates are strings, not numbers, so any arithmetic on them needs parsing
         * first.
         */
        var clickDownX: String? = ""
        var clickDownY: String? = ""
        var clickUpX: String? = ""
        var clickUpY: String? = ""
        var clickViewUpX: String? = ""
        var clickViewUpY: String? = ""
        var clickViewDownX: String? = ""
        var clickViewDownY: String? = ""
    }
}
