/*
 * Carries step and award counters, timing seconds and two display strings, all zero or empty
 * initially.
 */
package com.brinelia.cms.net.model

class PreviewWebEntity {
    var stepCount = 0
    var totalStepSeconds = 0
    var nextStepSeconds = 0
    var awardNum = 0
    var awardLimit = 0
    var loadingText = ""
    var stopText = ""
}
