// Stand-in for Google Sign-In's GoogleSignInAccount: an account the stand-in signed in, known by
// its generated ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
