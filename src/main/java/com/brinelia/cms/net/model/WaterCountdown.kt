/*
 * Holds one nullable countdown integer, defaulting to zero.
 */
package com.brinelia.cms.net.model

class WaterCountdown {
    var countdown: Int? = 0
}
