/*
 * Pairs two text values, coins and matchName, both empty by default, so coins is a string here.
 */
package com.brinelia.cms.net.model

class Popup {
    var coins = ""
    var matchName = ""
}
