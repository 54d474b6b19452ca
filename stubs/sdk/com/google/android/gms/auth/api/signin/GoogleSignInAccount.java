// Stand-in for Play services' GoogleSignInAccount: GoogleSignIn makes it from the email and display name that the
// sign-in intent's result carries; the other fields stay unset.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import java.util.Set;

public final class GoogleSignInAccount {
    private Account account;
    private String email, id, displayName, familyName, givenName;
    private Set<String> grantedScopes, requestedScopes;
    private Uri photoUrl;
    private boolean expired;

    GoogleSignInAccount(String email, String displayName) {
        this.account = new Account(email, "com.google");
        this.email = email;
        this.displayName = displayName;
    }

    public Account getAccount() { return account; }
    public String getEmail() { return email; }
    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public String getFamilyName() { return familyName; }
    public String getGivenName() { return givenName; }
    public Set<String> getGrantedScopes() { return grantedScopes; }
    public Set<String> getRequestedScopes() { return requestedScopes; }
    public Uri getPhotoUrl() { return photoUrl; }
    public boolean isExpired() { return expired; }
}
