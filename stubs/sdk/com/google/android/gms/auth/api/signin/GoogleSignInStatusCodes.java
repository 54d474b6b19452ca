// Stand-in for Play services' GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;

    private GoogleSignInStatusCodes() {}

    /**
     * Names 12500 only; Play services names more codes.
     */
    public static String getStatusCodeString(int statusCode) {
        return statusCode == SIGN_IN_FAILED ? "SIGN_IN_FAILED" : "unknown status code: " + statusCode;
    }
}
