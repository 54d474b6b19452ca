/*
 * Generic envelope with status and msg strings, where the payload sits under result.data and
 * either level may be null.
 */
package com.brinelia.cms.net.model

import java.io.Serializable

class Response<T> {
    var status: String? = ""
    var msg: String? = ""
    var result: Result<T>? = null

    /**
     * Being inner, each Result needs an enclosing Response instance, and its own T parameter
     * shadows the outer T.
     */
    inner class Result<T> : Serializable {
        var data: T? = null
    }
}
