/*
 * Groups one nullable Value per named slot, such as splash, feed and the various popup and video
 * slots. Every property starts as null and can be set on its own, so callers must null-check each
 * slot before use; an unset slot looks the same as one explicitly set back to null.
 */
package com.brinelia.cms.net.model

class SlotCfg {
    var bookrack: Value? = null

    var feed: Value? = null

    var daily_active_bigimage: Value? = null

    var daily_active_video: Value? = null

    var new_user_award_bigimage: Value? = null

    var mini_video: Value? = null

    var mini_video_list: Value? = null

    var personal_page_bigimage: Value? = null

    var splash: Value? = null

    var novel_feed_award_video: Value? = null

    var novel_mini_award_video: Value? = null

    var novel_detail: Value? = null

    var novel_time_award: Value? = null

    /**
     * Property names are case-sensitive, so transform_limit_Video and signIn_result must be
     * referenced with their exact mixed casing.
     */
    var transform_limit_Video: Value? = null

    var bubble_popup: Value? = null

    var bubble_popup_video: Value? = null

    var signIn_result: Value? = null

    var signin_popup: Value? = null

    var chengjiu_popup_bigimage: Value? = null

    var chengjiu_popup_video: Value? = null

    var prize_draw_bottom: Value? = null

    var signin_popup_video: Value? = null

    var signin_popup_bigimage: Value? = null

    var prize_draw_video: Value? = null

    var prize_draw_result: Value? = null

    var exciting_video: Value? = null

    var novel_short_video_feed: Value? = null

    var novel_svideos_awardt_video: Value? = null

    var novel_content_bigimg: Value? = null

    var novel_content_bottom: Value? = null

    var news_content_bigimg: Value? = null

    var news_content_3img: Value? = null

}
