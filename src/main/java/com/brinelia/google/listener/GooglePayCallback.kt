/*
 * Extends the callback contract for payments, adding a verfication hook that takes a verification
 * view.
 */
package com.brinelia.google.listener

interface GooglePayCallback:OauthCallback<Any> {
    fun verfication(callback: VerificationProcessingContract.View)
}
