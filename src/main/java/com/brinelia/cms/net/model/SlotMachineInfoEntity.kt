/*
 * Slot machine status with counts and a countdown, plus a nested list of chest entries, each with
 * a target number, coins and status.
 */
package com.brinelia.cms.net.model

class SlotMachineInfoEntity {

    var status: Int? = 0
    var availableNum: Int? = 0
    var totalNum: Int? = 0
    var nextAwardNum: Int? = 0
    var countdownSecond: Int? = 0
    var todayTotalNum: Int? = 0
    var chestList: List<Entity>? = null

    class Entity {
        var id: Int? = 0
        var targetNum: Int? = 0
        var coins: Int? = 0
        var status: Int? = 0
    }

}
