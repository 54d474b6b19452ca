// Stand-in for the Facebook SDK's LoginResult: LoginManager makes it with the new AccessToken when a login succeeds.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
