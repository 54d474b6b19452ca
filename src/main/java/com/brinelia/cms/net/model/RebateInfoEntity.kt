/*
 * Four amounts, cancommision, arrivecommission, accumulatecommison and cash, all stored as
 * strings, so arithmetic needs parsing first.
 */
package com.brinelia.cms.net.model

class RebateInfoEntity {
    var cancommision = ""
    var arrivecommission = ""
    var accumulatecommison = ""
    var cash = ""
}
