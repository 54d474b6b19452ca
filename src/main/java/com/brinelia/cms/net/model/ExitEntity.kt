/*
 * Holds a single nullable integer switch, which starts at zero rather than null.
 */
package com.brinelia.cms.net.model

class ExitEntity {
    var fex_switch: Int? = 0
}
