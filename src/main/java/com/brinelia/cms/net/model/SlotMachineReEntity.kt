/*
 * Holds a single received count, stored as a nullable string.
 */
package com.brinelia.cms.net.model

class SlotMachineReEntity {

    var receiveNum: String? = ""
}
