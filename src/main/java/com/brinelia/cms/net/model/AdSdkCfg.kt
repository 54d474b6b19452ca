/*
 * Groups three optional AdCfg entries, each null until assigned.
 */
package com.brinelia.cms.net.model

class AdSdkCfg {
    var gdt: AdCfg? = null
    var kdxf: AdCfg? = null
    var jrtt: AdCfg? = null
}
