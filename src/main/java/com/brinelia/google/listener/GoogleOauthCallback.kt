/*
 * Defines the sign-in callback type whose success delivers a GoogleSignInAccount.
 */
package com.brinelia.google.listener

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

interface GoogleOauthCallback : OauthCallback<GoogleSignInAccount> {
}
