/*
 * Wraps a single coin count, stored as a string that defaults to empty.
 */
package com.brinelia.cms.net.model.data

class RewardsNumEntity() {

    var countCoins: String = ""
}
