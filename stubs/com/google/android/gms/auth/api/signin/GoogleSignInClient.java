// Plain stand-in for Google sign-in: the client (obfuscated members s() silent sign-in,
// r() sign-out). Nothing here signs anyone in; see GoogleSignIn.signInForTest.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import d.b.b.a.g.Task;

public final class GoogleSignInClient {
    /** Action of the sign-in Intent; nothing handles it and its result signs nobody in. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";

    private final String packageName;

    GoogleSignInClient(String packageName) {
        this.packageName = packageName;
    }

    /** A plain Intent with action ACTION_SIGN_IN, kept to the app's own package. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(packageName);
    }

    /** Silent sign-in: succeeds with the signed-in account, fails when nobody is signed in. */
    public Task<GoogleSignInAccount> s() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return Task.failed(new IllegalStateException("Not signed in (stand-in sign-in)"));
        }
        return Task.succeeded(account);
    }

    /** Sign-out: signs the account out; always succeeds. */
    public Task<Void> r() {
        GoogleSignIn.signOutForTest();
        return Task.succeeded(null);
    }
}
