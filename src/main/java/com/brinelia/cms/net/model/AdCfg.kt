/*
 * Holds one ad source's app name and ids, plus optional slot settings.
 */
package com.brinelia.cms.net.model

class AdCfg {
    var app_name: String = ""
    var app_id: String = ""
    var ad_id: String = ""
    var slot_cfg: SlotCfg? = null
}
