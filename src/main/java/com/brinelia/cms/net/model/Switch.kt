/*
 * Holds one switch flag, superMasterTab, which defaults to 1.
 */
package com.brinelia.cms.net.model

class Switch {
    var superMasterTab: Int = 1 //超级大师tab开关
}
