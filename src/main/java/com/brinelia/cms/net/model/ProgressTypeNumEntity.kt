/*
 * Two integer counters, awardNum and awardLimit, both zero by default, the same pair that
 * PreviewWebEntity also carries.
 */
package com.brinelia.cms.net.model

class ProgressTypeNumEntity {
    var awardNum = 0
    var awardLimit = 0
}
