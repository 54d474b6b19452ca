/*
 * Serializable pair of date and step strings, both starting empty.
 */
package com.brinelia.cms.net.model

import java.io.Serializable

class StepData : Serializable {
    var date:String = ""
    var step:String = ""
}
