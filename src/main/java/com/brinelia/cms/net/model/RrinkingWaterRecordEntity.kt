/*
 * Groups Entity lists for morning, noon, afternoon, night and a general entitys list, with next
 * check-in time, check-in count and countdown.
 */
package com.brinelia.cms.net.model

class RrinkingWaterRecordEntity {
    var morning: List<Entity>? = null
    var noon: List<Entity>? = null
    var afternoon: List<Entity>? = null
    var night: List<Entity>? = null
    var entitys: List<Entity>? = null
    var nextCheckInTime = ""
    var canCheckInNum = ""
    var countDownSecond: Int? = 0

    /**
     * Nested rather than inner, so it can be built without an outer instance, and the no-arg
     * constructor leaves all three fields empty.
     */
    class Entity {
        var id = ""
        var status = ""
        var title = ""

        constructor() {}
        constructor(title: String) {
            this.title = title
        }
    }
}
