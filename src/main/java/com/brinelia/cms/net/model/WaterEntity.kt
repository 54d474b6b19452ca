/*
 * Water state: step count, total water, and a nullable Drink holding button text and countdowns.
 */
package com.brinelia.cms.net.model

class WaterEntity {

    var todayStep: Int? = 0
    var drink: Drink? = null
    var totalWater: Int? = 0

    class Drink {
        var buttonText: String? = ""
        var targetType: Int? = 0
        var coinCountdown: Int? = 0
        var clockCountdown: Int? = 0
        var desc: String? = ""
    }
}
