// Stand-in for Google Sign-In's GoogleSignInAccount. The stand-in never signs anyone in, so no
// account is ever handed out; the class exists for the code's types.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    private GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
