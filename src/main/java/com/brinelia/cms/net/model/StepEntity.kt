/*
 * Mutable step state: today's count, progress, two texts, video flag and a nullable rule list.
 */
package com.brinelia.cms.net.model

class StepEntity {
    var todayStep: Int? = 0
    var progress: Int = 0
    var desc = ""
    var description = ""
    var forcePlayVideo: Int = 0
    var forcePlayVideoDesc = ""
    var nextStepCount: Int = 0
    var stepRules: List<Int>? = null
}
