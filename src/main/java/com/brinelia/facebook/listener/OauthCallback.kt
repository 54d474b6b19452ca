/*
 * The three outcomes that a login or share flow reports back to callers.
 */
package com.brinelia.facebook.listener

interface OauthCallback<T>{
    fun onCancel()
    fun onError(error: String)
    fun onSuccess(account: T?)
}
