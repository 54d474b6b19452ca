/*
 * Receives either a typed result or a failure's string code and message.
 */
package com.brinelia.cms.net.callback

interface DataCallBack<T> {
    fun onSuc(data: T)
    fun onFial(code: String, msg: String)
}
