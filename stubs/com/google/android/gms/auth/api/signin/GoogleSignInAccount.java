// Plain stand-in for Google sign-in: a signed-in account, made only by
// GoogleSignIn.signInForTest.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String displayName;

    GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount(" + displayName + ")";
    }
}
