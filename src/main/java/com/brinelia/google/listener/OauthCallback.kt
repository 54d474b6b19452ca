/*
 * Generic callback contract for account success, error text, cancellation and completed payment
 * results.
 */
package com.brinelia.google.listener

import com.brinelia.google.bean.GooglePayResult

interface OauthCallback<T> {
    fun onSuccess(account: T)
    fun onError(error: String)
    fun onCancel()
    fun onPaySuccess(purchase: GooglePayResult)
}
