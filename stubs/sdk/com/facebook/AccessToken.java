// Stand-in for the Facebook SDK's AccessToken. Login never completes here, so there is no current token.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final Date expires;

    private AccessToken(Date expires) {
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
