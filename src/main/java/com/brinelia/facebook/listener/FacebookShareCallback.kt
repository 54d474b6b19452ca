/*
 * Binds the generic callback to Facebook share dialog results.
 */
package com.brinelia.facebook.listener

import com.facebook.share.Sharer

interface FacebookShareCallback : OauthCallback<Sharer.Result>
