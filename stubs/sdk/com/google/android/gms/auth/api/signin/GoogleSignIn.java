// Stand-in for Play services' GoogleSignIn: the sign-in intent's result data gives the account the person picked, an
// email under EXTRA_EMAIL and a display name under EXTRA_DISPLAY_NAME (AccountPickerActivity sets them); with no email
// there the result task fails with ApiException(SIGN_IN_FAILED). The account signed in last stays until the client's
// signOut or revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String EXTRA_EMAIL = "email", EXTRA_DISPLAY_NAME = "displayName";

    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_FAILED));
        lastSignedInAccount = new GoogleSignInAccount(email, data.getStringExtra(EXTRA_DISPLAY_NAME));
        return Tasks.forResult(lastSignedInAccount);
    }
}
