/*
 * Binds the generic callback to Facebook login results.
 */
package com.brinelia.facebook.listener

import com.facebook.login.LoginResult

interface FacebookOauthCallback : OauthCallback<LoginResult>
