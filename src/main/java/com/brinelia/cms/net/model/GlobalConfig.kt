/*
 * Mutable model of app-wide settings, including a nullable image list and a nested AdSdkCfg that
 * starts null.
 */
package com.brinelia.cms.net.model

class GlobalConfig {
    var force_login: Int = 0
    var home_signin: Int = 0
    var first_login_img: List<String>? = null
    var to_kandian_withdraw: Int = 0
    /**
     * Kept as a Long, so values beyond the Int range fit.
     */
    var splash_intreval: Long = 0
    var default_tab: String = ""
    var ad_sdk_cfg: AdSdkCfg? = null
    var novel_read_award_desc: String = ""
    var wxName: String = ""
    var pushUserAccount: String? = ""
}
